/*
 * Builds at most one licensing alert for the current session. query checks the license service's
 * support and license expiry values in a fixed order and picks an alert type, a message key and a
 * dismissal mode; when nothing needs showing, it returns empty. Unless the license expiry is
 * Long.MAX_VALUE, the alert also gets an upload action that redirects to the license upload page.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.app.PropertyService;
import com.elvevik.api.product.ProductService;
import com.elvevik.api.tenant.TenantService;
import com.elvevik.api.ui.PageCache;
import com.elvevik.api.ui.PageRedirect;
import com.elvevik.plugins.alerts.Alert;
import com.elvevik.plugins.alerts.AlertType;
import com.elvevik.plugins.alerts.Monitor;
import com.elvevik.utils.Utils;

import java.time.Duration;
import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LicenseMonitor implements Monitor {

	
	@Autowired
	private LicenseConfigurationService licenseService;
	
	@Autowired
	private PropertyService propertyService;
	
	@Autowired
	private ProductService productService; 

	@Autowired
	private TenantService tenantService; 
	
	@Autowired
	private PageCache pageCache; 
	

	
	@Override
	public Optional<Alert> query() {
		// On revenue-generating products with tenant licensing, the system tenant never sees an
		// alert.
		if(productService.isRevenueGenerating() && productService.isTenantLicensing()) {
			if(tenantService.getCurrentTenant().isSystem()) {
				return Optional.empty();
			}	
		}	
		
		propertyService.getStringOrSaveDefault("messaging.uuid", UUID.randomUUID().toString());
		
		
		var bldr = new Alert.Builder().bundle("licensing");
		if(licenseService.hasLicense()) {
			
			// Order matters here: a free license, or a zero or negative support expiry, is caught
			// before any of the expiry comparisons below.
			if(licenseService.getSupportExpires() <= 0 || licenseService.isFree()) {
				bldr.
					type(AlertType.WARNING).
					resourceKey("alert.noSupport").dismission(Alert.Dismission.UPGRADE); 
			} else if(licenseService.getSupportExpires() < System.currentTimeMillis()) {
				bldr	
					.type(AlertType.ERROR)
					.resourceKey("alert.expiredSubscription").dismission(Alert.Dismission.NEVER);
			} else if(licenseService.getLicenseExpires() < 0) {
				bldr
					.type(AlertType.ERROR)
					.resourceKey("alert.noLicense").dismission(Alert.Dismission.NEVER);
			} else {
				// For example, support ending in 3 days gives ERROR and in 10 days gives WARNING;
				// in 30 days it gives INFO, and no alert is shown.
				var status = getStatusClass(licenseService.getSupportExpires());
				if(status == AlertType.INFO) {
					return Optional.empty();
				}
				bldr
					.type(status)
					.resourceKey("alert.supportExpiring")
					.contentArguments(Utils.formatDate(new Date(licenseService.getSupportExpires()), "E, d MMM, yyyy"))
					.dismission(Alert.Dismission.LOGIN);
			}
		} else {
			// With no license, only revenue-generating products licensed per tenant raise an
			// error; all other products show nothing.
			if(productService.isRevenueGenerating() && licenseService.isLicensedPerTenant()) {
				/**
				 * If a product generates revenue, is licensed per tenant, and there
				 * is no license at all, the license error will only appear when in a 
				 * non-system tenant.
				 */
				if(licenseService.isLicensedPerTenant() && tenantService.getCurrentTenant().isSystem()) {
					return Optional.empty();
				}
				bldr
					.type(AlertType.ERROR)
					.resourceKey("alert.noLicense").dismission(Alert.Dismission.NEVER);
			} else {
				return Optional.empty();
			}
		}
		

		if(licenseService.getLicenseExpires() != Long.MAX_VALUE) {
			bldr.action("action.uploadLicense", this::uploadLicense);
		}

		var alert = bldr.build();
		return Optional.of(alert);
	}
	
	/**
	 * date is in epoch milliseconds. A gap under 7 days gives ERROR, under 14 days gives WARNING,
	 * and anything longer gives INFO; a date in the past has a negative gap and so gives ERROR.
	 */
	private AlertType getStatusClass(Long date) {
		long now = System.currentTimeMillis();
		if(date - now < Duration.ofDays(7).toMillis()) {
			return AlertType.ERROR;
		} else if(date - now < Duration.ofDays(14).toMillis()) {
			return AlertType.WARNING;	
		}
		return AlertType.INFO;
	}

	/**
	 * Used as the alert action; the thrown redirect carries the navigation to the upload page.
	 */
	private void uploadLicense() {
		throw new PageRedirect(pageCache.getPage(LicenseUploadPage.class));
	}

}
