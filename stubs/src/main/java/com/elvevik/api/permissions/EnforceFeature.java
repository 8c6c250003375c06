// Stand-in for the platform's mark of the feature a page needs.
package com.elvevik.api.permissions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EnforceFeature {
	String value();
}
