/*
 * Scheduled task that asks the license service to check for an updated license on each run. It can
 * be started on demand, including from a tenant.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.scheduler.ScheduledTask;
import com.elvevik.api.scheduler.TenantTaskConfig;
import com.sshtools.gardensched.ConflictResolution;
import com.sshtools.gardensched.TaskConfig;

import org.springframework.beans.factory.annotation.Autowired;

@TaskConfig(key = "licenseUpdateJob", bundle = "licensing", onConflict = ConflictResolution.IGNORE)
@TenantTaskConfig(logging = true, allowTenantRunNow=true, allowRunNow = true)
public class LicenseUpdateJob implements ScheduledTask {

	private static final long serialVersionUID = -6493828311685095691L;

	@Autowired
	private LicenseConfigurationService licenseService;
	
	@Override
	public void execute() throws Exception {
		licenseService.checkForUpdatedLicense();
	}

	/**
	 * Limited to the system context unless licensing is per tenant, in which case it runs for
	 * tenants too.
	 */
	@Override
	public boolean isSystemOnly() {
		return !licenseService.isLicensedPerTenant();
	}

}
