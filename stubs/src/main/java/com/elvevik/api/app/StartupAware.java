// Stand-in for the platform's startup hook.
package com.elvevik.api.app;

public interface StartupAware {

	void onApplicationStartup();
}
