/*
 * Request carrying no login or password, identified by its hello type code.
 */
package org.torlanix.lms.common;

public class HelloRequest extends Message {
	public int getType() { return HELLO_REQUEST; }
	public HelloRequest() { super(null,null); }
}
