package org.torlanix.lms.learner;

import org.torlanix.lms.common.Message;

public class UpdateActivityResponse extends Message {
	public int getType() {
		// Type 12 answers request type 11 and carries nothing beyond login and password.
		return UPDATEACTIVITY_RESPONSE;
	}
	
	public UpdateActivityResponse(String login, String password) {
		super(login, password);		
	}
}
