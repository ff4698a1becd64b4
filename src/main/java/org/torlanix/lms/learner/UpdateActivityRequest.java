/*
 * Message carrying an activity id and a string to append, along with login and password; getType
 * returns the update-activity request tag.
 */
package org.torlanix.lms.learner;

import org.torlanix.lms.common.Message;

public class UpdateActivityRequest extends Message {
	private String id, appendStr;
	
	public int getType() {
		return UPDATEACTIVITY_REQUEST;
	}
	
	public UpdateActivityRequest(String login, String password, String id, String appendStr) {
		super(login, password);
		this.id = id;
		this.appendStr = appendStr;
	}
	
	public String getID() { return id; }
	public String getAppendStr() { return appendStr; }
}
