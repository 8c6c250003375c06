/*
 * Reports which licensed features a tenant has and whether a given feature key is enabled.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.permissions.LicensedFeature;

import java.util.Set;

public interface TenantFeatureEnablement {
	
	Set<LicensedFeature> getEnabledFeatures();
	
	/**
	 * Licensing counts as enabled unless an implementation overrides this.
	 */
	default boolean isLicenseEnabled() {
		return true;
	}
	
	boolean isEnabled(String key);

}
