// Stand-in for the platform's scheduled tasks.
package com.elvevik.api.scheduler;

import java.io.Serializable;

public interface ScheduledTask extends Serializable {

	void execute() throws Exception;

	boolean isSystemOnly();
}
