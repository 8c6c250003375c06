/*
 * Adds licence details to the About page for administrators. isExtending decides whether the page
 * is touched at all. processStart appends the template's elements into the "abouts" container, and
 * processEnd then fills or removes the licence, subscription and connectivity rows by element id,
 * using the licence service.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.app.ApplicationServiceImpl;
import com.elvevik.api.app.PropertyService;
import com.elvevik.api.i18n.I18nService;
import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.product.ProductService;
import com.elvevik.api.tenant.TenantService;
import com.elvevik.api.ui.Html;
import com.elvevik.api.ui.Page;
import com.elvevik.api.ui.TemplatedPageExtender;
import com.elvevik.api.ui.pages.About;
import com.elvevik.utils.Utils;

import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.pf4j.Extension;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;

@Extension
public class LicenseAboutPageExtender implements TemplatedPageExtender {

	@Autowired
	private LicenseConfigurationService licenseService;

	@Autowired
	private PropertyService propertyService;
	
	@Autowired
	private TenantService tenantService;
	
	@Autowired
	private ProductService productService;
	
	@Autowired
	private I18nService i18nService;

	@Autowired
	private PermissionService permissionService;
	
	@Override
	public boolean isExtending(Page page, String uri) {
		// All three conditions must hold: an About page, a stored messaging.uuid property (saved
		// by getTenantInstance on first use), and an administrator.
		if(page instanceof About 
				&& StringUtils.isNotBlank(propertyService.getString("messaging.uuid", ""))
				&& permissionService.isAdministrator()) {
			
			if(!productService.isRevenueGenerating()) {
				return false;
			}
			
			// The system tenant of a per-tenant licensed product has no licence of its own to
			// show.
			if(licenseService.isLicensedPerTenant() && tenantService.isSystemTenant()) {
				return false;
			}
			
			try {
				var tfe = (TenantFeatureEnablement)ApplicationServiceImpl.getInstance().getBean(TenantFeatureEnablement.class);
				// When a TenantFeatureEnablement bean exists, it decides whether licensing is
				// shown. Without one, the catch below returns true.
				return tfe.isLicenseEnabled() && productService.isRevenueGenerating();
			} catch(NoSuchBeanDefinitionException e) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void processStart(Document doc, String uri, Page page) {
		Element abouts = doc.getElementById("abouts");
		template().stream().forEach(abouts::appendChild);
	}
	
	@Override
	public void processEnd(Document doc, String uri, Page page) {
		doc.getElementById("productName").after(Html.div("text-muted").html(licenseService.getEdition()));
		doc.getElementById("licenseUUID").html(licenseService.getTenantInstance().instanceId().toString());
		
		// The licensee and subscription rows are filled only for an active, non-free licence;
		// otherwise both rows are removed from the page.
		if(licenseService.hasLicense() && !licenseService.isFree()) {
			doc.getElementById("licensee").html(licenseService.getLicensee());
		
			/* Calculate subscription date */
			Element subscriptionExpireEl = doc.getElementById("subscriptionExpire");
			// Support expiry is in epoch milliseconds. Once it has passed, a localised expired
			// badge replaces the date.
			if(licenseService.getSupportExpires() < System.currentTimeMillis()) {
				
				subscriptionExpireEl.
					html(i18nService.format("licensing", Locale.getDefault(), "expiredSubscription.text")).
					addClass("badge").
					addClass(getStatusClass(licenseService.getSupportExpires()));
			} else {
				subscriptionExpireEl.html(Utils.formatDate(new Date(licenseService.getSupportExpires()), "E, d MMM, yyyy"));
			}
		} else {
			doc.getElementById("licenseeRow").remove();
			doc.getElementById("subscriptionExpireRow").remove();
		}
		
		Element checkUrl = doc.getElementById("checkUrl");
		// When the last check marked the service live, the offline notice is removed; otherwise
		// the check link's parent element is removed.
		if(licenseService.isLive()) {
			doc.getElementById("offline").remove();
		}  else {
			checkUrl.parent().remove();
		}

	}

	/**
	 * Picks a badge style from the time left: under 7 days gives danger, under 30 gives warning,
	 * else primary. For example, 10 days left gives warning, and a past date (negative difference)
	 * gives danger.
	 */
	private String getStatusClass(long date) {
		long now = System.currentTimeMillis();
		if(date - now < Duration.ofDays(7).toMillis()) {
			return "danger";
		} else if(date - now < Duration.ofDays(30).toMillis()) {
			return "warning";
		} else {
			return "primary";
		}
	}
}
