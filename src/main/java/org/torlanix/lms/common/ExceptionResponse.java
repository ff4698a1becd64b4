/*
 * Carries an error text back to the client, which LearnerClient rethrows as an exception.
 */
package org.torlanix.lms.common;

public class ExceptionResponse extends Message {
	public int getType() { return EXCEPTION_RESPONSE; }
	private String exmsg;
	public ExceptionResponse(String login,String password,String exmsg) {
		super(login,password);
		this.exmsg=exmsg;
	}
	public String getExceptionMessage() { return exmsg; }
}
