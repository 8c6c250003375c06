// Stand-in for the platform's utilities.
package com.elvevik.utils;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static Date now() {
		return new Date();
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The scheme, host and port of the URL.
	 */
	public static String getBaseURL(String url) {
		var uri = URI.create(url);
		return uri.getScheme() + "://" + uri.getRawAuthority();
	}
}
