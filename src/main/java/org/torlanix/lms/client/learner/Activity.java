package org.torlanix.lms.client.learner;

import java.sql.Timestamp;

/**
 * An activity recorded by LearnerClient. The id and the date are those the server stored, or null
 * when no server registered it; the activity then begins now.
 */
public class Activity {
	private String id;
	private long initialMillis;
	public Activity(String id,String date) {
		this.id=id;
		initialMillis=date==null?System.currentTimeMillis():Timestamp.valueOf(date).getTime();
	}
	public String getID() { return id; }
	public long getInitialMillis() { return initialMillis; }
}
