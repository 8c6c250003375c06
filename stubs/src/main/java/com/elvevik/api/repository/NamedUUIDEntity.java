// Stand-in for the platform's named entity.
package com.elvevik.api.repository;

import java.io.Serializable;

public abstract class NamedUUIDEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String uuid;

	public void setName(String name) {
		this.name = name;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public abstract String getResourceKey();
}
