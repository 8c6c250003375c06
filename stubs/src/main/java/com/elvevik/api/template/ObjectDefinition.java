// Stand-in for the platform's object template annotation.
package com.elvevik.api.template;

import com.elvevik.api.entity.ObjectScope;
import com.elvevik.api.entity.ObjectType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectDefinition {
	String resourceKey();
	String bundle() default "";
	String defaultColumn() default "";
	ObjectScope scope() default ObjectScope.GLOBAL;
	ObjectType type();
	boolean system() default false;
}
