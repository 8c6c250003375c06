// Stand-in for the dashboard plugin's page, with the host's free features.
package com.elvevik.plugins.dashboard.pages;

import com.elvevik.api.permissions.FeatureGroup;
import com.elvevik.api.permissions.LicensedFeature;
import com.elvevik.api.ui.AuthenticatedPage;

import org.springframework.stereotype.Component;

@Component
@LicensedFeature(value = "dashboard", group = FeatureGroup.FREE)
@LicensedFeature(value = "kiosk", group = FeatureGroup.FREE, excludeProducts = "demo")
@LicensedFeature(value = "sso", group = FeatureGroup.FREE, includeProducts = "demo")
public class Dashboard implements AuthenticatedPage {

	@Override
	public String getUri() {
		return "dashboard";
	}
}
