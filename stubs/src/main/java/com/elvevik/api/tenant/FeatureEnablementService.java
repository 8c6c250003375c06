// Stand-in for the platform's feature checks, which a licensing plugin implements.
package com.elvevik.api.tenant;

import com.elvevik.api.permissions.FeatureGroup;
import com.elvevik.api.permissions.LicensedFeature;

import java.util.Set;

public interface FeatureEnablementService {

	boolean isEnabled(String resourceKey) throws TenantRequiredException;

	void assertFeature(String resourceKey);

	boolean isFeature(String resourceKey);

	Set<LicensedFeature> getEnabledFeatures();

	Set<LicensedFeature> getFeaturesByGroup(FeatureGroup licensedGroup);

	Set<LicensedFeature> allFeatures();

	FeatureGroup edition();
}
