// Stand-in for the platform's extension injection mark.
package com.elvevik.api.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutowiredExtension {
}
