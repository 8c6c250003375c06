/*
 * Tracks licence state through ActivationHelper, keyed by an Instance built from the product name
 * and the licensed tenant's UUID. At tenant initialisation it loads the vendor public key and runs
 * a first check, which registers the instance with the activation server and stores the activation
 * result in isLive. Startup also schedules a daily LicenseUpdateJob. The other getters read the
 * activation state on each call, falling back to defaults such as "Community Edition" or "Not
 * Registered" when a value is missing.
 */
package com.elvevik.plugins.features;

import com.elvevik.activation.ActivationHelper;
import com.elvevik.activation.ActivationStatus;
import com.elvevik.activation.Instance;
import com.elvevik.api.app.PropertyService;
import com.elvevik.api.app.StartupAware;
import com.elvevik.api.db.ClassLoaderService;
import com.elvevik.api.entity.ObjectException;
import com.elvevik.api.permissions.AuthenticatedService;
import com.elvevik.api.permissions.FeatureGroup;
import com.elvevik.api.product.ProductService;
import com.elvevik.api.scheduler.SchedulerService;
import com.elvevik.api.servlet.Request;
import com.elvevik.api.tenant.Tenant;
import com.elvevik.api.tenant.TenantAware;
import com.elvevik.api.tenant.TenantService;
import com.elvevik.api.ui.pages.ProcessingService;
import com.elvevik.utils.Utils;

import java.io.UncheckedIOException;
import java.net.URL;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LicenseConfigurationServiceImpl extends AuthenticatedService implements LicenseConfigurationService, StartupAware, TenantAware {
	
	private static Logger log = LoggerFactory.getLogger(LicenseConfigurationServiceImpl.class);
	
	@Autowired
	private ClassLoaderService classService;
	
	@Autowired
	private PropertyService propertyService;
	
	@Autowired
	private ProductService productService;
	
	@Autowired
	private TenantService tenantService;
	
	@Autowired
	private ProcessingService processingService;
	
	/**
	 * Starts true. checkForUpdatedLicense sets it from the activation result on success and to
	 * false on any failure. The About page reads it to choose between the offline notice and the
	 * check link.
	 */
	private boolean isLive = true;
	
	@Autowired
	private SchedulerService schedulerService;
	
	@Override
	public void onApplicationStartup() {
		// The first scheduled check runs a day after startup, then once a day. initializeTenant
		// performs the immediate check.
		schedulerService.schedule(new LicenseUpdateJob(),
				DateUtils.addDays(Utils.now(), 1), DateUtils.MILLIS_PER_DAY,
				UUID.randomUUID().toString());
	}

	@Override
	public void initializeTenant(Tenant tenant, boolean newSchema) {
		
		// The key file is looked up first without and then with a leading slash. Initialisation
		// stops with an exception only when both lookups fail.
		URL url = classService.getResource("vendor.pub");
		if(Objects.isNull(url)) {
			url = classService.getResource("/vendor.pub");
			if(Objects.isNull(url)) {
				throw new ObjectException("Licensing error");
			}
		}
		
		
		// Key-loading failures are only logged, so tenant initialisation continues and the licence
		// check below still runs.
		try {
			ActivationHelper.initialize(getTenantInstance(), url.openStream());
		} catch (Throwable e) {
			log.error("Cannot load vendor key", e);
		}
		
		try {
			checkForUpdatedLicense();
		} catch (Exception e) {
			log.error("Failed to check for updated license", e);
		}
	}
	
	@Override
	public final boolean isLicensedPerTenant() {
		return productService.isTenantLicensing();
	}

	/**
	 * Per-tenant licensing ties the licence to the current tenant; otherwise every tenant shares
	 * the system tenant's licence.
	 */
	private Tenant getLicensedTenant() {
		return isLicensedPerTenant() ? tenantService.getCurrentTenant() : tenantService.getSystemTenant();
	}
	
	@Override
	public FeatureGroup getLicensedFeatureGroup() {
		
		// Products that earn no revenue skip the licence and get PROFESSIONAL, so isFree returns
		// false for them.
		if(!productService.isRevenueGenerating()) {
			return FeatureGroup.PROFESSIONAL;
		}
		
		var tenant = getLicensedTenant();
		// A per-tenant product asked from its system tenant gets UNLIMITED. Any other case maps
		// the edition text, such as the default "Community Edition", through the product service.
		if(isLicensedPerTenant() && tenant.isSystem()) {
			return FeatureGroup.UNLIMITED;
		} else {
			return productService.getFeatureGroup(Optional.of(getEdition()));
		}
		
	}
	
	@Override
	public String saveOrUpdate(LicenseConfiguration object) {	
		// Only the key is read from the object; its UUID is returned to the caller.
		ActivationHelper.parseLicense(getTenantInstance(), object.getLicenseKey());
		return object.getUuid();
	}

	@Override
	public String getLicensee() {
		ActivationStatus state = ActivationHelper.getLicenseState(getTenantInstance());
		if(state.customerName().isPresent()) {
			return state.customerName().get();
		} else {
			return "Not Registered";
		}
	}
	
	@Override
	public String getComments() {
		return "No Comments";
	}
	
	@Override
	public String getEdition() {
		ActivationStatus state = ActivationHelper.getLicenseState(getTenantInstance());
		if(state.edition().isPresent()) {
			return state.edition().get();
		} else {
			return "Community Edition";
		}
	}

	@Override
	public long getSupportExpires() {
		ActivationStatus status =  ActivationHelper.getLicenseState(getTenantInstance());
		if(status.expiryDate().isPresent()) {
			// An expiry date becomes midnight in the server's default time zone. Without a date,
			// the result is 72 hours after the secure server timestamp.
			return status.expiryDate().get().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		} else {
			// Until credits expire (72 hours)
			return Date.from(status.secureServerTimestamp().get().plus(72, ChronoUnit.HOURS)).getTime();
		}
	}

	@Override
	public long getLicenseExpires() {
		return getSupportExpires();
	}

	@Override
	public Instance getTenantInstance() {
		// Rebuilt on each call from the product name and tenant UUID, so repeated calls for one
		// tenant pass the same inputs to Instance.of.
		var instance = Instance.of(productService.getProductName(), getLicensedTenant().getUuid());
		
		/* Store the instance ID as a property as soon as it is available, so it can be queried
		 * before the instance is registered on the activation server.
		 */
		propertyService.getStringOrSaveDefault("messaging.uuid", instance.instanceId().toString());
		
		return instance;
	}
	
	@Override
	public void checkForUpdatedLicense() throws Exception {
		
		try {
			if(!productService.isRevenueGenerating()) {
				return;
			}
			
			var instance = getTenantInstance();
			
			/* Register with this plugin's class loader as the context class loader */
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			try {
				// The plugin's class loader is set only for the registration call and is restored
				// in finally, even if registration throws.
				Thread.currentThread().setContextClassLoader(LicenseConfigurationService.class.getClassLoader());
				ActivationHelper.registerInstance(instance, "*", "com.elvevik", "elvevik-licensing", "",
						productService.generateMetrics());
			} finally {
				Thread.currentThread().setContextClassLoader(cl);
			}
			
			if(log.isInfoEnabled()) {
				log.info("Registered with activation server as {}", instance.instanceId().toString());
			}
					
			isLive = ActivationHelper.isLicenseActive(getTenantInstance());
		} catch (Throwable e) {
			// Any failure marks the service as not live before rethrowing. Runtime and checked
			// exceptions are rethrown as they are; errors are wrapped in IllegalStateException.
			isLive = false;
			if (e instanceof RuntimeException) {
				RuntimeException rex = (RuntimeException) e;
				throw rex;
			} else if(e instanceof Exception) {
				Exception ex = (Exception) e;
				throw ex;
			} else {
				throw new IllegalStateException(e);
			}
		}
	}
	
	@Override
	public String updateLicense(String licenseKey) {
		
		try {
			
			if(StringUtils.isNotBlank(licenseKey)) {
				ActivationHelper.parseLicense(getTenantInstance(), licenseKey);
				// Returns a SHA-256 hex digest of the key rather than the key itself. A blank key
				// is only logged, and an empty string is returned.
				return DigestUtils.sha256Hex(licenseKey);
			} else {
				if(log.isInfoEnabled()) {
					log.info("No license for {}", getCurrentTenant().getName());
				}
				return "";
			}
		
		} catch(UncheckedIOException uee) {
			throw new IllegalStateException(uee.getMessage(), uee);
		}
	}

	@Override
	public String getLicenseURL() {
		// The host can be overridden with the elvevik.licenseServer system property.
		return "https://" + System.getProperty("elvevik.licenseServer", "activation.example");
	}
	
	@Override
	public boolean hasLicense() {
		return ActivationHelper.isLicenseActive(getTenantInstance());
	}
	
	@Override
	public boolean isLive() {
		return isLive;
	}

	@Override
	public String newProcessingJob() {
		return processingService.setupJob("licensing", "purchaseComplete.title", "purchaseComplete.message", 
				"purchaseComplete.applied", "purchaseComplete.notapplied",
				Utils.getBaseURL(Request.get().getRequestURL().toString()) + "/app/ui/about", () -> {
			// The job waits three seconds before rechecking the licence. An interrupt just ends
			// the wait early.
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
			}
			checkForUpdatedLicense();
		});
	}

	@Override
	public boolean isFree() {
		// FREE can only come from productService.getFeatureGroup, since the other branches of
		// getLicensedFeatureGroup return PROFESSIONAL or UNLIMITED.
		return getLicensedFeatureGroup() == FeatureGroup.FREE;
	}
}
