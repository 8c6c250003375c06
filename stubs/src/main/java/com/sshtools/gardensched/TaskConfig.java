// Stand-in for gardensched's task annotation.
package com.sshtools.gardensched;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TaskConfig {
	String key();
	String bundle();
	ConflictResolution onConflict();
}
