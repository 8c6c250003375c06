// Stand-in for the platform's application service.
package com.elvevik.api.app;

public interface App {

	<T> T getBean(Class<T> type);

	/**
	 * Every bean of the host and of the started plugins, and every extension of those plugins.
	 */
	static <T> Iterable<T> beans(Class<T> type) {
		return ApplicationServiceImpl.getInstance().beansOf(type);
	}
}
