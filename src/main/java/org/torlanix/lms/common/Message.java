/*
 * Base of every serializable message exchanged between client and server. Each subclass fixes one
 * type code through getType, and receivers branch on that code before casting to the subclass.
 * Every message carries the sender's login and password, which the constructor stores in public
 * fields. getMessageName turns the code into readable text for logs.
 */
package org.torlanix.lms.common;

import java.io.Serializable;

public abstract class Message implements Serializable {
	/**
	 * Code 0 is the error reply; from 1 to 16 each request has an odd code and its matching reply
	 * the next even code.
	 */
	public static final int EXCEPTION_RESPONSE=0;
	public static final int HELLO_REQUEST=1;
	public static final int HELLO_RESPONSE=2;
	public static final int USERDATA_REQUEST=3;
	public static final int USERDATA_RESPONSE=4;
	public static final int QUERY_REQUEST=5;
	public static final int QUERY_RESPONSE=6;
	public static final int UPDATE_REQUEST=7;
	public static final int UPDATE_RESPONSE=8;
	public static final int INSERTACTIVITY_REQUEST=9;
	public static final int INSERTACTIVITY_RESPONSE=10;
	public static final int UPDATEACTIVITY_REQUEST=11;
	public static final int UPDATEACTIVITY_RESPONSE=12;
	public static final int CLOSEACTIVITY_REQUEST=13;
	public static final int CLOSEACTIVITY_RESPONSE=14;
	public static final int CLOSESERVER_REQUEST=15;
	public static final int CLOSESERVER_RESPONSE=16;
	public abstract int getType();
	public String login,password;
	public Message(String login,String password) {
		this.login=login; this.password=password;
	}
	/**
	 * Codes outside the table still give a name, such as "unknown type: 42".
	 */
	public String getMessageName() {
		if(getType()==EXCEPTION_RESPONSE) return "exception response";
		else if(getType()==HELLO_REQUEST) return "hello request";
		else if(getType()==HELLO_RESPONSE) return "hello response";
		else if(getType()==USERDATA_REQUEST) return "user data request";
		else if(getType()==USERDATA_RESPONSE) return "user data response";
		else if(getType()==QUERY_REQUEST) return "query request";
		else if(getType()==QUERY_RESPONSE) return "query response";
		else if(getType()==UPDATE_REQUEST) return "update request";
		else if(getType()==UPDATE_RESPONSE) return "update response";
		else if(getType()==INSERTACTIVITY_REQUEST) return "insert activity request";
		else if(getType()==INSERTACTIVITY_RESPONSE) return "insert activity response";
		else if(getType()==UPDATEACTIVITY_REQUEST) return "update activity request";
		else if(getType()==UPDATEACTIVITY_RESPONSE) return "update activity response";
		else if(getType()==CLOSEACTIVITY_REQUEST) return "close activity request";
		else if(getType()==CLOSEACTIVITY_RESPONSE) return "close activity response";
		else if(getType()==CLOSESERVER_REQUEST) return "closeserver request";
		else if(getType()==CLOSESERVER_RESPONSE) return "closeserver response";
		else return "unknown type: "+getType();
	}
}
