/*
 * Defines the contract for licence state: edition and feature group, expiry times, licensee,
 * activation-server status and licence updates. It also provides static helpers that build
 * purchase and management links on the licence server.
 */
package com.elvevik.plugins.features;

import com.elvevik.activation.Instance;
import com.elvevik.api.permissions.FeatureGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public interface LicenseConfigurationService {

	FeatureGroup getLicensedFeatureGroup();
	
	boolean isLicensedPerTenant();
	
	void checkForUpdatedLicense() throws Exception;
	
	long getSupportExpires();

	long getLicenseExpires();

	String getEdition();

	String getComments();

	String getLicensee();

	String getLicenseURL();

	boolean hasLicense();

	boolean isLive();

	String newProcessingJob();

	/**
	 * returnTo is URL-encoded as UTF-8, while licenseUrl and uuid are appended as given. Java
	 * platforms must support UTF-8, so the catch is not expected to fire.
	 */
	static String toBuyUrl(String licenseUrl, String returnTo, String uuid) {
		try {
			return licenseUrl + "/app/api/purchaseOptions?uuid=" + uuid + "&returnTo="
					+ URLEncoder.encode(returnTo, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}

	}

	static String toManageUrl(String licenseUrl, String returnTo, String uuid) {
		try {
			return licenseUrl + "/app/api/stripe/manage?uuid=" + uuid + "&returnTo="
					+ URLEncoder.encode(returnTo, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	String updateLicense(String licenseKey);

	String saveOrUpdate(LicenseConfiguration object);

	boolean isFree();

	Instance getTenantInstance();
}
