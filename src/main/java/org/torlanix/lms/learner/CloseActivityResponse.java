package org.torlanix.lms.learner;

import org.torlanix.lms.common.Message;

public class CloseActivityResponse extends Message {
	public int getType() {
		// Type 14 answers request type 13 and carries only login and password.
		return CLOSEACTIVITY_RESPONSE;
	}
	
	public CloseActivityResponse(String login, String password) {
		super(login, password);		
	}
}
