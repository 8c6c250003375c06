// Stand-in for the platform's licensed feature declaration.
package com.elvevik.api.permissions;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@Repeatable(LicensedFeature.List.class)
public @interface LicensedFeature {
	String value();
	FeatureGroup group();
	String[] includeProducts() default {};
	String[] excludeProducts() default {};

	@Retention(RetentionPolicy.RUNTIME)
	@interface List {
		LicensedFeature[] value();
	}
}
