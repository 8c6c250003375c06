/*
 * Integration tests that run the built plugin through Host and check which features the FREE,
 * PROFESSIONAL and UNLIMITED editions, the product id and added beans enable. Later steps change
 * host.* system properties in place, because each run or call reads them again.
 */
package com.elvevik.plugins.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvevik.api.permissions.AccessDeniedException;
import com.elvevik.api.tenant.FeatureEnablementService;

import org.junit.jupiter.api.Test;

class FeaturesIT {

	@Test
	void featuresFollowTheEditionAndTheProduct() {
		var start = Host.start();
		// By default dashboard and reports are on, webhooks is declared but off, and kiosk and
		// nothing are not features.
		assertEquals("dashboard: enabled true, feature true\nreports: enabled true, feature true\nwebhooks: enabled false, feature true\n"
				+ "kiosk: enabled false, feature false\nnothing: enabled false, feature false\n",
				start.run("feature", "dashboard", "reports", "webhooks", "kiosk", "nothing"));
		// Revenue generating alone gives FREE: reports goes off and sso comes on.
		System.setProperty("host.revenueGenerating", "true");
		assertEquals("edition: FREE\nenabled: dashboard, sso\nall: audit, dashboard, reports, sso, webhooks\n", start.run("features"));
		System.setProperty("host.tenantLicensing", "true");
		assertEquals("edition: UNLIMITED\nenabled: audit, dashboard, reports, sso, webhooks\nall: audit, dashboard, reports, sso, webhooks\n",
				start.run("features"));
		// Under UNLIMITED even an undeclared key reads as enabled.
		assertEquals("nothing: enabled true, feature false\n", start.run("feature", "nothing"));
	}

	@Test
	void productListsDecideWhichFeaturesRegister() {
		var start = Host.start("productId=legacy");
		// The legacy product gives PROFESSIONAL, adds kiosk and drops audit and sso.
		assertEquals("edition: PROFESSIONAL\nenabled: dashboard, kiosk, reports\nall: dashboard, kiosk, reports, webhooks\n", start.run("features"));
	}

	@Test
	void tenantAndDynamicFeaturesDecideWhenPresent() {
		var start = Host.start();
		var features = Host.bean(FeatureEnablementService.class);
		// A DynamicFeature bean added after start turns webhooks on, but kiosk, which is not
		// declared, stays off.
		start.context.getBeanFactory().registerSingleton("dynamic", (DynamicFeature) key -> key.equals("webhooks") || key.equals("kiosk"));
		assertTrue(features.isEnabled("webhooks"));
		assertFalse(features.isEnabled("kiosk"));

		// With a tenant bean present, reports goes off and kiosk comes on, so the edition default
		// no longer decides.
		Host.tenantFeatures(start, key -> key.equals("sso"));
		assertTrue(features.isEnabled("sso"));
		assertTrue(features.isEnabled("kiosk"));
		assertFalse(features.isEnabled("reports"));
	}

	@Test
	void deniedFeaturesAndMissingTenantsFail() {
		Host.start();
		var features = Host.bean(FeatureEnablementService.class);
		assertEquals("The webhooks feature is not licensed!", assertThrows(AccessDeniedException.class, () -> features.assertFeature("webhooks")).getMessage());
		System.setProperty("host.tenant", "");
		assertThrows(IllegalStateException.class, () -> features.isEnabled("dashboard"));
	}
}
