/*
 * Integration tests for the plugin's licence actions: upload, the checkPurchase endpoint, the
 * update job, the missing-licence alert and the settings service. ActivationHelper here refuses
 * every key and every registration, so most expected results are those refusals, naming the
 * instance id that LicenseConfigurationService gives.
 */
package com.elvevik.plugins.features;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elvevik.api.ui.pages.ProcessingService;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenceActionsIT {

	/**
	 * Matches the text ActivationHelper.parseLicense throws; %s takes the instance id.
	 */
	static final String REFUSED = "Licence refused for %s: the activation stand-in grants no licence";

	@Test
	void uploadGivesEachFileToTheLicenceService(@TempDir Path dir) throws Exception {
		var start = Host.start();
		var blank = Files.writeString(dir.resolve("blank.lic"), " \n");
		var key = Files.writeString(dir.resolve("key.lic"), "LICENCE-KEY");
		// A whitespace-only file is accepted, so it never reaches parseLicense, which throws for
		// any key; adding a file with text then fails the upload.
		assertEquals("info: The licence was uploaded.\n", start.run("upload", "license", blank.toString()));
		var instance = Host.bean(LicenseConfigurationService.class).getTenantInstance().instanceId();
		assertEquals("failed: java.lang.IllegalStateException: " + REFUSED.formatted(instance) + "\n",
				start.run("upload", "license", blank.toString(), key.toString()));
	}

	@Test
	void checkPurchaseAlwaysReturnsToAbout() {
		var start = Host.start();
		// The redirect line comes first because Start.run prints the caught PageRedirect before
		// the Feedback messages.
		assertEquals("redirect: about\ninfo: The licence was refreshed.\n", start.run("get", "/app/api/checkPurchase"));
		System.setProperty("host.revenueGenerating", "true");
		var instance = Host.bean(LicenseConfigurationService.class).getTenantInstance().instanceId();
		// With revenue generating on, the IOException from registerInstance becomes an error
		// message, yet the redirect to about still happens.
		assertEquals("redirect: about\nerror: Could not check for an updated licence: Activation server refused " + instance
				+ ": the activation stand-in reaches no server\n", start.run("get", "/app/api/checkPurchase"));
	}

	@Test
	void updateJobRunsNowAndReportsItsFailure() {
		var start = Host.start("revenueGenerating=true");
		var instance = Host.bean(LicenseConfigurationService.class).getTenantInstance().instanceId();
		// Revenue generating makes the job system only and it fails with the refusal; tenant
		// licensing alone clears that flag and the job ends without error.
		assertEquals("LicenseUpdateJob (system only: true) failed: Activation server refused " + instance
				+ ": the activation stand-in reaches no server\n", start.run("run", "licenseUpdateJob"));
		System.setProperty("host.revenueGenerating", "false");
		System.setProperty("host.tenantLicensing", "true");
		assertEquals("LicenseUpdateJob (system only: false) done\n", start.run("run", "licenseUpdateJob"));
	}

	@Test
	void alertsAskTenantsWithoutALicenceToUploadOne() {
		var start = Host.start("revenueGenerating=true", "tenantLicensing=true", "tenant=acme");
		// A tenant without a licence gets an error alert whose action leads to the upload page;
		// the system tenant, or a host that is not revenue generating, gets none.
		assertEquals("ERROR NEVER: This installation has no licence.\naction Upload licence: redirect: license-upload\n", start.run("alerts"));
		System.setProperty("host.tenant", "system");
		assertEquals("", start.run("alerts"));
		System.setProperty("host.tenant", "acme");
		System.setProperty("host.revenueGenerating", "false");
		assertEquals("", start.run("alerts"));
	}

	@Test
	void settingsPurchaseJobAndLinks() throws Exception {
		var start = Host.start("revenueGenerating=true");
		var licenses = Host.bean(LicenseConfigurationService.class);
		var configuration = new LicenseConfiguration();
		configuration.setLicenseKey("LICENCE-KEY");
		// Saving a key sends it to parseLicense, whose refusal reaches the caller with the same
		// type and message.
		var refused = assertThrows(IllegalStateException.class, () -> licenses.saveOrUpdate(configuration));
		assertEquals(REFUSED.formatted(licenses.getTenantInstance().instanceId()), refused.getMessage());

		start.run("get", "/app/api/checkPurchase");
		// Fetches the job that checkPurchase left, by the key newProcessingJob returns; it should
		// lead back to about and stay unapplied.
		var job = start.context.getBean(ProcessingService.class).jobs.get(licenses.newProcessingJob());
		assertEquals("http://localhost:8080/app/ui/about", job.returnUrl());
		assertFalse(job.applied().get());

		// Example: the return path /app/ui/about is URL-encoded to %2Fapp%2Fui%2Fabout after
		// uuid=u1; the manage link differs only in its stripe/manage path.
		assertEquals("https://shop/app/api/purchaseOptions?uuid=u1&returnTo=%2Fapp%2Fui%2Fabout",
				LicenseConfigurationService.toBuyUrl("https://shop", "/app/ui/about", "u1"));
		assertEquals("https://shop/app/api/stripe/manage?uuid=u1&returnTo=%2Fapp%2Fui%2Fabout",
				LicenseConfigurationService.toManageUrl("https://shop", "/app/ui/about", "u1"));
	}
}
