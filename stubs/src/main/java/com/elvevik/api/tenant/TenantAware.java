// Stand-in for the platform's tenant hook.
package com.elvevik.api.tenant;

public interface TenantAware {

	void initializeTenant(Tenant tenant, boolean newSchema);
}
