// Stand-in for the platform's pages that show an object template.
package com.elvevik.api.ui.pages;

import com.elvevik.api.ui.AuthenticatedPage;

public abstract class TemplatePage implements AuthenticatedPage {

	public abstract Class<?> getTemplateClass();
}
