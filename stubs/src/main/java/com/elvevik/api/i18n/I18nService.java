// Stand-in for the platform's messages: a bundle is found through the host's and the plugins' class loaders.
package com.elvevik.api.i18n;

import com.elvevik.api.db.ClassLoaderService;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.ResourceBundle;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class I18nService {

	@Autowired
	private ClassLoaderService classService;

	public String format(String bundle, Locale locale, String key, Object... args) {
		var text = classService.classLoaders().map(loader -> {
			try {
				return ResourceBundle.getBundle(bundle, locale, loader).getString(key);
			} catch(MissingResourceException e) {
				return null;
			}
		}).filter(Objects::nonNull).findFirst().orElseThrow(() -> new MissingResourceException(key, bundle, key));
		return MessageFormat.format(text, args);
	}
}
