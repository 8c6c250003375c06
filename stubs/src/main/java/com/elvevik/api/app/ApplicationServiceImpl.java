// Stand-in for the platform's application service: the host's context and the plugins that PF4J started.
package com.elvevik.api.app;

import java.util.ArrayList;
import java.util.List;

import org.pf4j.PluginManager;
import org.pf4j.spring.SpringPlugin;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class ApplicationServiceImpl implements App {

	private static ApplicationServiceImpl instance;

	@Autowired
	private ApplicationContext context;

	@Autowired
	private PluginManager pluginManager;

	public ApplicationServiceImpl() {
		instance = this;
	}

	public static ApplicationServiceImpl getInstance() {
		return instance;
	}

	public ApplicationContext getContext() {
		return context;
	}

	@Override
	public <T> T getBean(Class<T> type) {
		return context.getBean(type);
	}

	/**
	 * A plugin's class that is also a bean of its context is taken once, as that bean.
	 */
	public <T> List<T> beansOf(Class<T> type) {
		var all = new ArrayList<T>(context.getBeansOfType(type).values());
		for(var plugin : pluginManager.getStartedPlugins()) {
			if(plugin.getPlugin() instanceof SpringPlugin springPlugin) {
				all.addAll(springPlugin.getApplicationContext().getBeansOfType(type).values());
			}
			for(var extension : pluginManager.getExtensions(type, plugin.getPluginId())) {
				if(all.stream().noneMatch(bean -> bean.getClass() == extension.getClass())) {
					all.add(extension);
				}
			}
		}
		return all;
	}

	/**
	 * Autowires an object that the host made, from the context of the plugin that owns its class.
	 */
	public void autowire(Object object) {
		var plugin = pluginManager.whichPlugin(object.getClass());
		var owner = plugin != null && plugin.getPlugin() instanceof SpringPlugin springPlugin ? springPlugin.getApplicationContext() : context;
		owner.getAutowireCapableBeanFactory().autowireBean(object);
	}
}
