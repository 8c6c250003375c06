/*
 * Integration tests that render pages through the page command, parse the HTML with Jsoup and
 * check the licence panel on about and the redirects of the feature gate.
 */
package com.elvevik.plugins.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jsoup.Jsoup;
import org.junit.jupiter.api.Test;

class PagesIT {

	/**
	 * Expected output for a gated page when the host has no licence: the redirect, then the
	 * Feedback error.
	 */
	static final String NOT_LICENSED = "redirect: about\nerror: This installation has no licence. Upload one, or check for an updated licence, on the About page.\n";

	@Test
	void aboutShowsTheLicencePanelToAdministrators() {
		var start = Host.start("revenueGenerating=true");
		var about = Jsoup.parse(start.run("page", "about"));
		assertEquals("Community Edition", about.getElementById("productName").nextElementSibling().text());
		assertEquals(Host.bean(LicenseConfigurationService.class).getTenantInstance().instanceId().toString(), about.getElementById("licenseUUID").text());
		// With no licence the licensee, expiry and check-link rows are absent, while the offline
		// element is still shown.
		assertTrue(about.select("#licenseeRow, #subscriptionExpireRow, #checkUrl").isEmpty());
		assertTrue(about.getElementById("offline") != null);

		// A user who is not an administrator gets an empty #abouts container.
		System.setProperty("host.administrator", "false");
		assertTrue(Jsoup.parse(start.run("page", "about")).select("#abouts *").isEmpty());
	}

	@Test
	void unlicensedPagesStayOpenAndOthersGoToAbout() {
		var start = Host.start("revenueGenerating=true");
		var upload = Jsoup.parse(start.run("page", "license-upload")).selectFirst("form");
		assertEquals("/app/upload/license", upload.attr("action"));
		// Only the upload page, marked unlicensed, stays open; reports and dashboard go to about.
		assertEquals(NOT_LICENSED, start.run("page", "reports"));
		assertEquals(NOT_LICENSED, start.run("page", "dashboard"));

		System.setProperty("host.tenantLicensing", "true");
		assertEquals("<h1>Reports</h1>\n", start.run("page", "reports"));
	}

	@Test
	void featuresOfTheTemplateAndThePageClassGateThePage() {
		var start = Host.start();
		assertEquals("redirect: about\nerror: The webhooks feature is not part of your licence.\n", start.run("page", "webhooks"));
		assertEquals("<h1>Reports</h1>\n", start.run("page", "reports"));

		// A tenant bean that refuses only reports reverses both answers: reports is now gated and
		// webhooks opens.
		Host.tenantFeatures(start, key -> !key.equals("reports"));
		assertEquals("redirect: about\nerror: The reports feature is not part of your licence.\n", start.run("page", "reports"));
		assertFalse(start.run("page", "webhooks").contains("redirect"));
	}
}
