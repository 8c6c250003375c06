// Stand-in for the activation library, a licence-server client. It never grants a licence: every key and every
// registration is refused, and no instance is ever active. Its clock stands for the server's.
package com.elvevik.activation;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class ActivationHelper {

	private static final Map<Instance, byte[]> vendorKeys = new ConcurrentHashMap<>();

	public static void initialize(Instance instance, InputStream vendorKeyStream) throws IOException {
		try(vendorKeyStream) {
			vendorKeys.put(instance, vendorKeyStream.readAllBytes());
		}
	}

	public static void parseLicense(Instance instance, String key) {
		throw new IllegalStateException("Licence refused for " + instance.instanceId() + ": the activation stand-in grants no licence");
	}

	public static ActivationStatus getLicenseState(Instance instance) {
		return new ActivationStatus(Optional.empty(), Optional.empty(), Optional.empty(), Optional.of(Instant.now()));
	}

	public static boolean isLicenseActive(Instance instance) {
		return false;
	}

	public static void registerInstance(Instance instance, String scope, String group, String product, String comments,
			Map<String, String> metrics) throws IOException {
		throw new IOException("Activation server refused " + instance.instanceId() + ": the activation stand-in reaches no server");
	}
}
