/*
 * Holds one SQL column value with its java.sql.Types code, filling integer, string and byte forms
 * from whichever constructor is used.
 */
package org.torlanix.lms.common;

import java.io.Serializable;
import java.sql.Types;

public class SqlValue implements Serializable {
	private int type,integer_value;
	private String string_value;
	private byte[] bytes_value;
	/**
	 * 42 gives the string "42" and that string's bytes in the platform charset.
	 */
	public SqlValue(int type,int value) {
		this.type=type; integer_value=value;
		try {
			string_value=String.valueOf(integer_value);
			bytes_value=string_value.getBytes();
		} catch(Exception e) { }
	}
	/**
	 * The integer form stays 0 here.
	 */
	public SqlValue(int type,byte[]value) {
		this.type=type; bytes_value=value;
		string_value=new String(bytes_value);
	}
	/**
	 * A non-numeric string leaves the integer at 0; the exception is swallowed.
	 */
	public SqlValue(int type,String value) {
		this.type=type; string_value=value;
		try {
			bytes_value=string_value.getBytes();
			integer_value=Integer.parseInt(string_value);
		} catch(Exception e) { }
	}
	public int getType() { return type; }
	public int getInt() { return integer_value; }
	public byte[] getBytes() { return bytes_value; }
	/**
	 * Integer and binary types rebuild text from their own forms; all other types return the
	 * stored string.
	 */
	public String getString() {
		switch(type) {
			case Types.VARCHAR:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				return string_value;
			case Types.INTEGER:
				return String.valueOf(integer_value);
			case Types.LONGVARBINARY:
				return (new String(bytes_value));
			default: return string_value;
		}
	}
}
