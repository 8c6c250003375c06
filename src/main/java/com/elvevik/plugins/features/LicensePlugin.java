/*
 * Plugin entry point that passes its wrapper to the Spring-based plugin base class.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.spring.AbstractSpringPlugin;

import org.pf4j.PluginWrapper;

public class LicensePlugin extends AbstractSpringPlugin {

	public LicensePlugin(PluginWrapper wrapper) {
		super(wrapper);
	}

}
