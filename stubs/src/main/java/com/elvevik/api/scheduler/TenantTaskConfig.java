// Stand-in for the platform's task settings.
package com.elvevik.api.scheduler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TenantTaskConfig {
	boolean logging();
	boolean allowTenantRunNow();
	boolean allowRunNow();
}
