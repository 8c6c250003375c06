// Stand-in: one of the host's own pages, a template page whose template needs the unlimited feature.
package com.elvevik.api.ui.pages;

import com.elvevik.api.permissions.FeatureGroup;
import com.elvevik.api.permissions.LicensedFeature;

import org.springframework.stereotype.Component;

@Component
public class Webhooks extends TemplatePage {

	@LicensedFeature(value = "webhooks", group = FeatureGroup.UNLIMITED)
	public static class Webhook {
	}

	@Override
	public String getUri() {
		return "webhooks";
	}

	@Override
	public Class<?> getTemplateClass() {
		return Webhook.class;
	}
}
