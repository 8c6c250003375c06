// Stand-in for the platform's object error.
package com.elvevik.api.entity;

public class ObjectException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ObjectException(String message) {
		super(message);
	}
}
