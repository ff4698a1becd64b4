/*
 * Reply message carrying a String array of info along with login and password; getType returns the
 * insert-activity response tag.
 */
package org.torlanix.lms.learner;

import org.torlanix.lms.common.Message;

public class InsertActivityResponse extends Message {
	private String[] info;
	
	public int getType() {
		return INSERTACTIVITY_RESPONSE;
	}
	
	public InsertActivityResponse(String login, String password, String[] info) {
		super(login, password);		
		this.info = info;
	}
	
	/**
	 * Returns the stored array itself, so a caller's changes to it show in this message.
	 */
	public String[] getInfo() { return info; }
}
