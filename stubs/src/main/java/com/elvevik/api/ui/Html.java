// Stand-in for the platform's HTML helpers.
package com.elvevik.api.ui;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Html {

	public static Element div(String cssClass) {
		return new Element("div").addClass(cssClass);
	}

	/**
	 * The view of a page or extender: the resource named after its class, beside it.
	 */
	public static Document view(Class<?> type) {
		try(var in = type.getResourceAsStream(type.getSimpleName() + ".html")) {
			return Jsoup.parse(in, "UTF-8", "");
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
