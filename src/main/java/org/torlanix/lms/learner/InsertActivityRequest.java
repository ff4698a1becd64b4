/*
 * Message carrying an insert string, a user login and a course along with the sender's login and
 * password; getType returns the insert-activity request tag.
 */
package org.torlanix.lms.learner;

import org.torlanix.lms.common.Message;

public class InsertActivityRequest extends Message {
	/**
	 * user_login is stored apart from the login handed to super.
	 */
	private String insertStr, user_login, course;
	
	public int getType() {
		return INSERTACTIVITY_REQUEST;
	}
	
	public InsertActivityRequest(String login, String password, String insertStr, String user_login, String course) {
		super(login, password);
		this.insertStr = insertStr;
		this.user_login = user_login;
		this.course = course;
	}
	
	public String getInsertString() { return insertStr; }
	public String getUserLogin() { return user_login; }
	public String getCourse() { return course; }
}
