// Stand-in for the platform's base of services that act for the current user.
package com.elvevik.api.permissions;

import com.elvevik.api.tenant.Tenant;
import com.elvevik.api.tenant.TenantService;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AuthenticatedService {

	@Autowired
	private TenantService tenantService;

	public Tenant getCurrentTenant() {
		return tenantService.getCurrentTenant();
	}
}
