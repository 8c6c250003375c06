// Stand-in for the platform's tenant: the one named "system" is the system tenant.
package com.elvevik.api.tenant;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public record Tenant(String name) {

	public static final String SYSTEM = "system";

	public String getName() {
		return name;
	}

	public String getUuid() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
	}

	public boolean isSystem() {
		return SYSTEM.equals(name);
	}
}
