package com.elvevik.plugins.features;

import org.pf4j.ExtensionPoint;

/**
 * Optional feature that can be used to enable a licensed feature. Several beans
 * may exist, implementing this interface in different modules, and if any
 * state that it is enabled, the feature will be enabled.
 *
 */
public interface DynamicFeature extends ExtensionPoint {

	/**
	 * Returns if the implementation has the named feature enabled.
	 * 
	 * @param resourceKey enablement
	 * @return enabled
	 */
	boolean isEnabled(String resourceKey);
}
