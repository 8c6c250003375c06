// Stand-in for the platform's singleton entity.
package com.elvevik.api.repository;

import java.io.Serializable;

public abstract class SingletonUUIDEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public abstract String getResourceKey();
}
