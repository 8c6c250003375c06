// Stand-in for the platform's object view annotation.
package com.elvevik.api.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectViewDefinition {
	String value();
	String bundle();
}
