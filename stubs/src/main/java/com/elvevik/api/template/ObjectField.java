// Stand-in for the platform's object field annotation.
package com.elvevik.api.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectField {
	FieldType type();
	String view() default "";
	String defaultValue() default "";
	boolean hidden() default false;
	boolean readOnly() default false;
	FieldRenderer[] renderer() default {};
}
