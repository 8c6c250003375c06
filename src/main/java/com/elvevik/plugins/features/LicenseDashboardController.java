/*
 * Exposes a GET endpoint that asks the license service to fetch an updated license, records
 * success or failure as licensing feedback, and then sends the user to the About page.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.app.AutowiredExtension;
import com.elvevik.api.json.BootstrapTableController;
import com.elvevik.api.servlet.PluginController;
import com.elvevik.api.ui.Feedback;
import com.elvevik.api.ui.PageCache;
import com.elvevik.api.ui.PageRedirect;
import com.elvevik.api.ui.pages.About;
import com.elvevik.plugins.email.EmailNotificationService;

import java.io.FileNotFoundException;

import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Extension
@Controller
public class LicenseDashboardController extends BootstrapTableController<Feature> implements PluginController {

	static Logger log = LoggerFactory.getLogger(LicenseDashboardController.class);

	@Autowired
	private PageCache pageCache; 

	@AutowiredExtension
	private EmailNotificationService emailService;

	@Autowired
	private LicenseConfigurationService licenseService;
	 
	@RequestMapping(value = "/app/api/checkPurchase", method = RequestMethod.GET)
	public void checkPurchase() throws FileNotFoundException {
		
		// Any Throwable is caught, errors included, so the redirect below still runs and the
		// failure's message is shown to the user.
		try {
			licenseService.checkForUpdatedLicense();
			Feedback.info("licensing", "info.licenseRefreshed");
		} catch (Throwable e) {
			log.error("Failed to check for updated license", e);
			Feedback.error("licensing", "error.failedToCheckForUpdatedLicense", e.getMessage());
		}
		// The redirect is thrown rather than returned, so this method never completes normally; it
		// is reached after both the success and the failure path.
		throw new PageRedirect(pageCache.getPage(About.class));
	}

}
