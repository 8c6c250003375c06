// Stand-in for the platform's tenants: the current one is named by -Dhost.tenant (default system; empty for none).
package com.elvevik.api.tenant;

import org.springframework.stereotype.Service;

@Service
public class TenantService {

	public boolean hasCurrentTenant() {
		return !System.getProperty("host.tenant", Tenant.SYSTEM).isEmpty();
	}

	public Tenant getCurrentTenant() {
		if(!hasCurrentTenant()) {
			throw new TenantRequiredException();
		}
		return new Tenant(System.getProperty("host.tenant", Tenant.SYSTEM));
	}

	public boolean isSystemTenant() {
		return getCurrentTenant().isSystem();
	}

	public Tenant getSystemTenant() {
		return new Tenant(Tenant.SYSTEM);
	}
}
