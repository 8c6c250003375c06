/*
 * Runs before each authenticated page and blocks pages the current license does not cover.
 * processStart exempts pages marked with the feature unlicensed. It then redirects to About with
 * an error when a revenue-generating product has no license that applies. Next it checks the
 * LicensedFeature and EnforceFeature annotations on the template class and the page class, and
 * redirects on the first disabled feature. Redirects are thrown as PageRedirect, so any failed
 * check stops the rest of the processing.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.permissions.EnforceFeature;
import com.elvevik.api.permissions.LicensedFeature;
import com.elvevik.api.product.ProductService;
import com.elvevik.api.tenant.FeatureEnablementService;
import com.elvevik.api.tenant.TenantService;
import com.elvevik.api.ui.AuthenticatedPage;
import com.elvevik.api.ui.AuthenticationPage;
import com.elvevik.api.ui.Feedback;
import com.elvevik.api.ui.HtmlPageExtender;
import com.elvevik.api.ui.Page;
import com.elvevik.api.ui.PageCache;
import com.elvevik.api.ui.PageRedirect;
import com.elvevik.api.ui.pages.About;
import com.elvevik.api.ui.pages.TemplatePage;
import com.elvevik.plugins.dashboard.pages.Dashboard;

import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.jsoup.nodes.Document;
import org.pf4j.Extension;
import org.springframework.beans.factory.annotation.Autowired;

@Extension
public class LicensePageExtender implements HtmlPageExtender {

	@Autowired
	private TenantService tenantService;  
	
	@Autowired
	private LicenseConfigurationService licenseService;  	
	
	@Autowired
	private FeatureEnablementService featureService;  	
	
	@Autowired
	private ProductService productService; 
	
	@Autowired
	private PageCache pageCache; 
	
	/**
	 * Page URIs registered through allowPage; the constructor adds about and license-upload.
	 */
	Set<String> allowedPages = new HashSet<>();

	public LicensePageExtender() {
		allowPage("about");
		allowPage("license-upload");
	}

	@Override
	public boolean isExtending(Page page, String uri) {
		return page instanceof AuthenticatedPage;
	}

	@Override
	public void processStart(Document doc, String uri, Page page) throws FileNotFoundException {
		
		// A TemplatePage is judged by its template class and any other page by its own class. An
		// EnforceFeature value of unlicensed skips every check that follows.
		if(page instanceof TemplatePage) {
			var enforce = (EnforceFeature) ((TemplatePage)page).getTemplateClass().getAnnotation(EnforceFeature.class);
			if(enforce != null && enforce.value().equals("unlicensed")) {
				return;
			}
		} else { 
			var enforce = (EnforceFeature) page.getClass().getAnnotation(EnforceFeature.class);
			if(enforce != null && enforce.value().equals("unlicensed")) {
				return;
			}
		}
		
		// Runs before the feature checks, so a missing license is reported as such rather than as
		// a disabled feature.
		checkForLicensingIssue();
		
		
		if(page instanceof TemplatePage && Objects.nonNull(((TemplatePage)page).getTemplateClass())) {
			// Each repeated LicensedFeature must be enabled. For example, with features A and B
			// where only B is disabled, A passes and the redirect happens on B.
			var features = (LicensedFeature[]) ((TemplatePage)page).getTemplateClass().getAnnotationsByType(LicensedFeature.class);
			if(Objects.nonNull(features) && features.length > 0) {
				for(var feature : features) {
					if(!featureService.isEnabled(feature.value())) {
						Feedback.error("licensing", "featureNotLicensed.text", feature.value());
						throw new PageRedirect(pageCache.resolvePage(About.class));
					}
				}
			}
		
			
			var enforce = (EnforceFeature) ((TemplatePage)page).getTemplateClass().getAnnotation(EnforceFeature.class);
			if(Objects.nonNull(enforce)) {
				if(!featureService.isEnabled(enforce.value())) {
					Feedback.error("licensing", "featureNotLicensed.text", enforce.value());
					throw new PageRedirect(pageCache.resolvePage(About.class));
				}
			}
		}
		
		// Runs for every page, so a TemplatePage is also checked against an EnforceFeature on its
		// own page class.
		var enforce = (EnforceFeature) page.getClass().getAnnotation(EnforceFeature.class);
		if(Objects.nonNull(enforce)) {
			if(!featureService.isEnabled(enforce.value())) {
				Feedback.error("licensing", "featureNotLicensed.text", enforce.value());
				throw new PageRedirect(pageCache.resolvePage(About.class));
			}
		}
		
		// Default processing is reached only when all license and feature checks have passed.
		HtmlPageExtender.super.processStart(doc, uri, page);
		
		if(!tenantService.isSystemTenant()) {
			
			if(page.getUri().equals("logoff")) {
				return;
			}
			
			if(page instanceof Dashboard) {
				return;
			}
			
			if(page instanceof AuthenticationPage) {
				return;
			}
			
			if(allowedPages.contains(uri)) {
				return;
			}
			
	
		}

	}

	/**
	 * Applies only to revenue-generating products. Under per-tenant licensing the system tenant is
	 * exempt; otherwise a missing license shows an error and redirects to About.
	 */
	private void checkForLicensingIssue() throws FileNotFoundException {
		if(!productService.isRevenueGenerating()) {
			return;
		}
		
		if(licenseService.isLicensedPerTenant() && tenantService.isSystemTenant()) {
			return;
		}
		
		if(!licenseService.hasLicense()) {
			Feedback.error("licensing", "notLicensed.text");
			throw new PageRedirect(pageCache.resolvePage(About.class));
		} 
	}

	/**
	 * Adds a URI to allowedPages; adding the same URI again has no effect, since it is a set.
	 */
	public void allowPage(String page) {
		allowedPages.add(page);
	}

}
