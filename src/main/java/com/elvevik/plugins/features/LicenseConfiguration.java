/*
 * Defines the singleton, system-level entity behind the licence form: the pasted key, an uploaded
 * licence file, read-only fields describing the licence, and a low-credit notification threshold.
 * Fields are grouped into views by their view attribute, and the key view is declared with the
 * licensing bundle.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.entity.ObjectType;
import com.elvevik.api.files.FileAttachment;
import com.elvevik.api.repository.SingletonUUIDEntity;
import com.elvevik.api.template.FieldRenderer;
import com.elvevik.api.template.FieldType;
import com.elvevik.api.template.ObjectDefinition;
import com.elvevik.api.template.ObjectField;
import com.elvevik.api.template.ObjectViewDefinition;
import com.elvevik.api.template.ObjectViews;

/**
 * The resource key doubles as the i18n bundle name, so labels for the entity and its key view come
 * from the licensing bundle.
 */
@ObjectDefinition(resourceKey = LicenseConfiguration.RESOURCE_KEY, bundle = LicenseConfiguration.RESOURCE_KEY, type = ObjectType.SINGLETON, system = true)
@ObjectViews({@ObjectViewDefinition(value = LicenseConfiguration.KEY_VIEW, bundle = LicenseConfiguration.RESOURCE_KEY)})
public class LicenseConfiguration extends SingletonUUIDEntity {

	private static final long serialVersionUID = -7608027441233694463L;
	public static final String RESOURCE_KEY = "licensing";

	public static final String KEY_VIEW = "keyView";
	public static final String NOTIFICATIONS_VIEW = "notificationsView";
	public static final String UPDATE_VIEW = "updateView";
	
	// Shown in the notifications view; defaults to 10 when no value is stored.
	@ObjectField(type = FieldType.LONG, view = NOTIFICATIONS_VIEW, defaultValue = "10")
	long paygLowCreditsNotificationThreshold;
	
	// Hidden in the form but kept on the entity. LicenseConfigurationServiceImpl.saveOrUpdate
	// passes this key to ActivationHelper.parseLicense.
	@ObjectField(type = FieldType.TEXT, view = KEY_VIEW, hidden = true)
	String licenseKey;
	
	@ObjectField(type = FieldType.ATTACHMENT, view = KEY_VIEW)
	FileAttachment licenseAttachment;
	
	// This field and the next three are read-only text for display. The expiry dates are kept as
	// strings, not as the epoch values the service returns.
	@ObjectField(type = FieldType.TEXT, readOnly = true, view = KEY_VIEW, renderer = FieldRenderer.OPTIONAL)
	String licensedTo;

	@ObjectField(type = FieldType.TEXT, readOnly = true, view = KEY_VIEW, renderer = FieldRenderer.OPTIONAL)
	String licenseType;
	
	@ObjectField(type = FieldType.TEXT, readOnly = true, view = KEY_VIEW, renderer = FieldRenderer.OPTIONAL)
	String licenseExpires;
	
	@ObjectField(type = FieldType.TEXT, readOnly = true, view = KEY_VIEW, renderer = FieldRenderer.OPTIONAL)
	String supportExpires;

	@Override
	public String getResourceKey() {
		return RESOURCE_KEY;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public String getLicensedTo() {
		return licensedTo;
	}

	public void setLicensedTo(String licensedTo) {
		this.licensedTo = licensedTo;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	public String getLicenseExpires() {
		return licenseExpires;
	}

	public void setLicenseExpires(String licenseExpires) {
		this.licenseExpires = licenseExpires;
	}
	
	// Returns the display string only. The numeric support expiry comes from
	// LicenseConfigurationService.getSupportExpires.
	public String getSupportExpires() {
		return supportExpires;
	}

	public void setSupportExpires(String supportExpires) {
		this.supportExpires = supportExpires;
	}

	public FileAttachment getLicenseAttachment() {
		return licenseAttachment;
	}

	public void setLicenseAttachment(FileAttachment licenseAttachment) {
		this.licenseAttachment = licenseAttachment;
	}

	public long getPaygLowCreditsNotificationThreshold() {
		return paygLowCreditsNotificationThreshold;
	}

	public void setPaygLowCreditsNotificationThreshold(long paygLowCreditsNotificationThreshold) {
		this.paygLowCreditsNotificationThreshold = paygLowCreditsNotificationThreshold;
	}
}
