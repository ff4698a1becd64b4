/*
 * Reply to a hello request, also sent with no login or password.
 */
package org.torlanix.lms.common;

public class HelloResponse extends Message {
	public int getType() { return HELLO_RESPONSE; }
	public HelloResponse() { super(null,null); }
}
