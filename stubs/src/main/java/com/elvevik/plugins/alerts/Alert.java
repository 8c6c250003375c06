// Stand-in for the alerts plugin's alerts.
package com.elvevik.plugins.alerts;

import java.util.LinkedHashMap;
import java.util.Map;

public record Alert(String bundle, AlertType type, String resourceKey, Alert.Dismission dismission, Object[] contentArguments,
		Map<String, Runnable> actions) {

	public enum Dismission {
		UPGRADE, NEVER, LOGIN
	}

	public static class Builder {

		private String bundle;
		private AlertType type;
		private String resourceKey;
		private Dismission dismission;
		private Object[] contentArguments = new Object[0];
		private final Map<String, Runnable> actions = new LinkedHashMap<>();

		public Builder bundle(String bundle) {
			this.bundle = bundle;
			return this;
		}

		public Builder type(AlertType type) {
			this.type = type;
			return this;
		}

		public Builder resourceKey(String resourceKey) {
			this.resourceKey = resourceKey;
			return this;
		}

		public Builder dismission(Dismission dismission) {
			this.dismission = dismission;
			return this;
		}

		public Builder contentArguments(Object... contentArguments) {
			this.contentArguments = contentArguments;
			return this;
		}

		public Builder action(String key, Runnable action) {
			actions.put(key, action);
			return this;
		}

		public Alert build() {
			return new Alert(bundle, type, resourceKey, dismission, contentArguments, actions);
		}
	}
}
