// Stand-in for the platform's About page.
package com.elvevik.api.ui.pages;

import com.elvevik.api.permissions.EnforceFeature;
import com.elvevik.api.ui.AuthenticatedPage;

import org.springframework.stereotype.Component;

@Component
@EnforceFeature("unlicensed")
public class About implements AuthenticatedPage {

	@Override
	public String getUri() {
		return "about";
	}
}
