/*
 * Reply holding the user's data as a string array, returned exactly as the constructor received
 * it.
 */
package org.torlanix.lms.common;

public class UserDataResponse extends Message {
	public int getType() { return USERDATA_RESPONSE; }
	private String data[];
	public UserDataResponse(String login,String password,String[] data) {
		super(login,password);
		this.data=data;
	}
	public String[] getUserData() { return data; }
}
