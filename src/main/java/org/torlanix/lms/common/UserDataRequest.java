/*
 * Asks the server for the data of the user named by its login.
 */
package org.torlanix.lms.common;

public class UserDataRequest extends Message {
	public int getType() { return USERDATA_REQUEST; }
	public UserDataRequest(String login,String password) {
		super(login,password);
	}
}
