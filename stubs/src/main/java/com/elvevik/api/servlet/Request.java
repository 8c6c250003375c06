// Stand-in for the platform's current request; the start sets it for each command.
package com.elvevik.api.servlet;

public class Request {

	public static Request current;

	private final String url;

	public Request(String url) {
		this.url = url;
	}

	public static Request get() {
		return current;
	}

	public StringBuffer getRequestURL() {
		return new StringBuffer(url);
	}
}
