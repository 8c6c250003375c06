// Stand-in for the activation library's instance: a product installed for a tenant.
package com.elvevik.activation;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public record Instance(String productName, String tenantUuid) {

	public static Instance of(String productName, String tenantUuid) {
		return new Instance(productName, tenantUuid);
	}

	public UUID instanceId() {
		return UUID.nameUUIDFromBytes((productName + "/" + tenantUuid).getBytes(StandardCharsets.UTF_8));
	}
}
