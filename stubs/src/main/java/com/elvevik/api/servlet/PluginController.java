// Stand-in for the platform's plugin controllers; the host dispatches their @RequestMapping methods.
package com.elvevik.api.servlet;

import org.pf4j.ExtensionPoint;

public interface PluginController extends ExtensionPoint {
}
