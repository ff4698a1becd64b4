/*
 * Message carrying one activity id along with the login and password passed to Message; getType
 * returns the close-activity request tag.
 */
package org.torlanix.lms.learner;

import org.torlanix.lms.common.Message;

public class CloseActivityRequest extends Message {
	private String id;
	
	public int getType() {
		return CLOSEACTIVITY_REQUEST;
	}
	
	public CloseActivityRequest(String login, String password, String id) {
		super(login, password);
		this.id = id;
	}
	
	public String getID() { return id; }
}
