// Stand-in for the platform's page extenders: the host calls processStart on each, then processEnd.
package com.elvevik.api.ui;

import java.io.FileNotFoundException;

import org.jsoup.nodes.Document;
import org.pf4j.ExtensionPoint;

public interface HtmlPageExtender extends ExtensionPoint {

	boolean isExtending(Page page, String uri);

	default void processStart(Document doc, String uri, Page page) throws FileNotFoundException {
	}

	default void processEnd(Document doc, String uri, Page page) {
	}
}
