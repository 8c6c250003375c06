// Stand-in for the platform's page extenders that bring a view of their own.
package com.elvevik.api.ui;

import org.jsoup.select.Elements;

public interface TemplatedPageExtender extends HtmlPageExtender {

	default Elements template() {
		return Html.view(getClass()).body().children();
	}
}
