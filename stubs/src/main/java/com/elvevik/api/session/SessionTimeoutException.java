// Stand-in for the platform's session timeout.
package com.elvevik.api.session;

public class SessionTimeoutException extends Exception {

	private static final long serialVersionUID = 1L;
}
