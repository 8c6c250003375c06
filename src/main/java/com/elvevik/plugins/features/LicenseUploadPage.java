package com.elvevik.plugins.features;

import com.elvevik.api.permissions.EnforceFeature;
import com.elvevik.api.ui.AuthenticatedPage;

import org.pf4j.Extension;

/**
 * Where LicenseMonitor's upload action leads. Its form posts to LicenseUploadHandler. Marked
 * "unlicensed", so the licence gate leaves it open without a licence.
 */
@Extension
@EnforceFeature("unlicensed")
public class LicenseUploadPage implements AuthenticatedPage {

	@Override
	public String getUri() {
		return "license-upload";
	}

}
