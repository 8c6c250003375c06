// Stand-in for the platform's Spring plugin: the plugin's context scans its package, with the host's context as parent.
package com.elvevik.api.spring;

import com.elvevik.api.app.ApplicationServiceImpl;

import org.pf4j.PluginWrapper;
import org.pf4j.spring.SpringPlugin;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public abstract class AbstractSpringPlugin extends SpringPlugin {

	public AbstractSpringPlugin(PluginWrapper wrapper) {
		super(wrapper);
	}

	@Override
	public void start() {
		getApplicationContext();
	}

	@Override
	protected ApplicationContext createApplicationContext() {
		var context = new AnnotationConfigApplicationContext();
		context.setClassLoader(getWrapper().getPluginClassLoader());
		context.setParent(ApplicationServiceImpl.getInstance().getContext());
		context.scan(getClass().getPackageName());
		context.refresh();
		return context;
	}
}
