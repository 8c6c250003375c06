package com.elvevik.plugins.features;

import com.elvevik.api.Start;
import com.elvevik.api.app.App;
import com.elvevik.api.permissions.LicensedFeature;

import java.nio.file.Path;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Starts the built plugin in the host stand-in, as the README's start does, with the given
 * host.* settings.
 */
class Host {

	static Start start(String... settings) {
		System.getProperties().keySet().removeIf(key -> key.toString().startsWith("host."));
		for(var setting : settings) {
			var pair = setting.split("=", 2);
			System.setProperty("host." + pair[0], pair[1]);
		}
		return new Start(Path.of("target/features.jar"));
	}

	static <T> T bean(Class<T> type) {
		return App.beans(type).iterator().next();
	}

	/**
	 * Gives the host a per-tenant enablement bean, as a hosted product has.
	 */
	static void tenantFeatures(Start start, Predicate<String> enabled) {
		start.context.getBeanFactory().registerSingleton("tenantFeatures", new TenantFeatureEnablement() {
			@Override
			public Set<LicensedFeature> getEnabledFeatures() {
				return Set.of();
			}

			@Override
			public boolean isEnabled(String key) {
				return enabled.test(key);
			}
		});
	}
}
