// Stand-in for the platform's pages; a page's view is the HTML resource named after its class.
package com.elvevik.api.ui;

import org.pf4j.ExtensionPoint;

public interface Page extends ExtensionPoint {

	String getUri();
}
