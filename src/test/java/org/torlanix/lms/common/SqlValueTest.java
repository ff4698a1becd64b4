/*
 * The test checks that SqlValue.getString renders a value by its SQL type. Text and timestamp
 * types keep the string, INTEGER gives the number (so "007" becomes "7"), and binary types give
 * the bytes as text.
 */
package org.torlanix.lms.common;

import static org.junit.Assert.assertEquals;

import java.sql.Types;

import org.junit.Test;

public class SqlValueTest {

	@Test
	public void getStringFollowsTheSqlType() {
		assertEquals("007", new SqlValue(Types.VARCHAR, "007").getString());
		assertEquals("2026-12-17 10:00:00", new SqlValue(Types.TIMESTAMP, "2026-12-17 10:00:00").getString());
		assertEquals("7", new SqlValue(Types.INTEGER, "007").getString());
		assertEquals("42", new SqlValue(Types.INTEGER, 42).getString());
		assertEquals("bytes", new SqlValue(Types.LONGVARBINARY, "bytes".getBytes()).getString());
		assertEquals("x", new SqlValue(Types.CHAR, "x").getString());
	}
}
