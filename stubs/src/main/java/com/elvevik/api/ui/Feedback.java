// Stand-in for the platform's user messages, kept for the start to print.
package com.elvevik.api.ui;

import com.elvevik.api.app.ApplicationServiceImpl;
import com.elvevik.api.i18n.I18nService;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class Feedback {

	public static final List<String> messages = new CopyOnWriteArrayList<>();

	public static void info(String bundle, String key, Object... args) {
		add("info", bundle, key, args);
	}

	public static void error(String bundle, String key, Object... args) {
		add("error", bundle, key, args);
	}

	private static void add(String type, String bundle, String key, Object... args) {
		messages.add(type + ": " + ApplicationServiceImpl.getInstance().getBean(I18nService.class).format(bundle, Locale.getDefault(), key, args));
	}
}
