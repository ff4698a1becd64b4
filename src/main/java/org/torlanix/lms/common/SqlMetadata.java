package org.torlanix.lms.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SqlMetadata {
	/**
	 * The current local date and time as SQL writes it: yyyy-MM-dd HH:mm:ss.
	 */
	public static String getDateTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
