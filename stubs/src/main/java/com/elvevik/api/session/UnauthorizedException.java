// Stand-in for the platform's unauthorized error.
package com.elvevik.api.session;

public class UnauthorizedException extends Exception {

	private static final long serialVersionUID = 1L;
}
