// Stand-in: one of the host's own pages, gated by its professional feature.
package com.elvevik.api.ui.pages;

import com.elvevik.api.permissions.EnforceFeature;
import com.elvevik.api.permissions.FeatureGroup;
import com.elvevik.api.permissions.LicensedFeature;
import com.elvevik.api.ui.AuthenticatedPage;

import org.springframework.stereotype.Component;

@Component
@LicensedFeature(value = "reports", group = FeatureGroup.PROFESSIONAL)
@LicensedFeature(value = "audit", group = FeatureGroup.PROFESSIONAL, includeProducts = "enterprise", excludeProducts = "legacy")
@EnforceFeature("reports")
public class Reports implements AuthenticatedPage {

	@Override
	public String getUri() {
		return "reports";
	}
}
