// Stand-in for the platform's start: loads the built plugin with PF4J, starts it, calls the host's hooks, then runs
// one command and prints what came back, with the Feedback messages and any redirect.
package com.elvevik.api;

import com.elvevik.api.app.App;
import com.elvevik.api.app.StartupAware;
import com.elvevik.api.i18n.I18nService;
import com.elvevik.api.permissions.LicensedFeature;
import com.elvevik.api.scheduler.SchedulerService;
import com.elvevik.api.servlet.PluginController;
import com.elvevik.api.servlet.Request;
import com.elvevik.api.tenant.FeatureEnablementService;
import com.elvevik.api.tenant.TenantAware;
import com.elvevik.api.tenant.TenantService;
import com.elvevik.api.ui.Feedback;
import com.elvevik.api.ui.Html;
import com.elvevik.api.ui.HtmlPageExtender;
import com.elvevik.api.ui.Page;
import com.elvevik.api.ui.PageRedirect;
import com.elvevik.api.upload.UploadHandler;
import com.elvevik.api.upload.UploadIterator;
import com.elvevik.plugins.alerts.Monitor;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.pf4j.ClassLoadingStrategy;
import org.pf4j.DefaultPluginManager;
import org.pf4j.ExtensionFactory;
import org.pf4j.JarPluginLoader;
import org.pf4j.PluginClassLoader;
import org.pf4j.PluginDescriptor;
import org.pf4j.PluginLoader;
import org.pf4j.PluginManager;
import org.pf4j.PluginWrapper;
import org.pf4j.spring.SpringExtensionFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.web.bind.annotation.RequestMapping;

public class Start {

	public final PluginManager pluginManager = new DefaultPluginManager() {

		@Override
		protected ExtensionFactory createExtensionFactory() {
			return new SpringExtensionFactory(this);
		}

		/**
		 * Classes come from the application first (APD), so a class that the host's class path holds too has one copy.
		 */
		@Override
		protected PluginLoader createPluginLoader() {
			return new JarPluginLoader(this) {
				@Override
				protected PluginClassLoader createPluginClassLoader(Path path, PluginDescriptor descriptor) {
					return new PluginClassLoader(pluginManager, descriptor, getClass().getClassLoader(), ClassLoadingStrategy.APD);
				}
			};
		}

		/**
		 * A plugin's class that came from the application is the plugin's when it lies in the plugin class's package,
		 * which is the package that AbstractSpringPlugin scans.
		 */
		@Override
		public PluginWrapper whichPlugin(Class<?> type) {
			var plugin = super.whichPlugin(type);
			return plugin != null ? plugin : getStartedPlugins().stream()
					.filter(started -> type.getPackageName().startsWith(started.getPlugin().getClass().getPackageName()))
					.findFirst().orElse(null);
		}
	};

	public final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();

	public Start(Path plugin) {
		context.getBeanFactory().registerSingleton("pluginManager", pluginManager);
		context.scan("com.elvevik.api", "com.elvevik.plugins.dashboard");
		context.refresh();
		pluginManager.loadPlugin(plugin);
		pluginManager.startPlugins();
		App.beans(StartupAware.class).forEach(StartupAware::onApplicationStartup);
		var tenants = context.getBean(TenantService.class);
		App.beans(TenantAware.class).forEach(aware -> aware.initializeTenant(tenants.getSystemTenant(), false));
		if(tenants.hasCurrentTenant() && !tenants.isSystemTenant()) {
			App.beans(TenantAware.class).forEach(aware -> aware.initializeTenant(tenants.getCurrentTenant(), false));
		}
	}

	public static void main(String[] args) {
		System.out.print(new Start(Path.of(System.getProperty("host.plugin", "target/features.jar"))).run(args));
	}

	/**
	 * Runs one command: page, get, upload, alerts, feature, features or run.
	 */
	public String run(String... args) {
		var out = new StringBuilder();
		Feedback.messages.clear();
		var path = switch(args[0]) {
		case "get" -> args[1];
		case "page" -> "/app/ui/" + args[1];
		default -> "/app/" + args[0];
		};
		Request.current = new Request(System.getProperty("host.url", "http://localhost:8080") + path);
		try {
			switch(args[0]) {
			case "page" -> out.append(page(args[1])).append('\n');
			case "get" -> get(args[1]);
			case "upload" -> upload(args[1], Arrays.copyOfRange(args, 2, args.length));
			case "alerts" -> alerts(out);
			case "feature" -> {
				var features = features();
				for(var key : Arrays.copyOfRange(args, 1, args.length)) {
					out.append(key).append(": enabled ").append(features.isEnabled(key)).append(", feature ").append(features.isFeature(key)).append('\n');
				}
			}
			case "features" -> {
				var features = features();
				out.append("edition: ").append(features.edition()).append('\n');
				out.append("enabled: ").append(keys(features.getEnabledFeatures())).append('\n');
				out.append("all: ").append(keys(features.allFeatures())).append('\n');
			}
			case "run" -> out.append(context.getBean(SchedulerService.class).runNow(args[1])).append('\n');
			default -> out.append("unknown command ").append(args[0]).append('\n');
			}
		} catch(PageRedirect redirect) {
			out.append("redirect: ").append(redirect.getPage().getUri()).append('\n');
		} catch(Throwable e) {
			out.append("failed: ").append(e).append('\n');
		}
		Feedback.messages.forEach(message -> out.append(message).append('\n'));
		return out.toString();
	}

	private String page(String uri) throws Exception {
		for(var candidate : App.beans(Page.class)) {
			if(candidate.getUri().equals(uri)) {
				var doc = Html.view(candidate.getClass());
				var extenders = new ArrayList<HtmlPageExtender>();
				App.beans(HtmlPageExtender.class).forEach(extender -> {
					if(extender.isExtending(candidate, uri)) {
						extenders.add(extender);
					}
				});
				for(var extender : extenders) {
					extender.processStart(doc, uri, candidate);
				}
				extenders.forEach(extender -> extender.processEnd(doc, uri, candidate));
				return doc.body().html();
			}
		}
		return "no page " + uri;
	}

	private void get(String path) throws Throwable {
		for(var controller : App.beans(PluginController.class)) {
			for(var method : controller.getClass().getMethods()) {
				var mapping = method.getAnnotation(RequestMapping.class);
				if(mapping != null && Arrays.asList(mapping.value()).contains(path)) {
					try {
						method.invoke(controller);
						return;
					} catch(InvocationTargetException e) {
						throw e.getCause();
					}
				}
			}
		}
		throw new IllegalArgumentException("no mapping " + path);
	}

	private void upload(String name, String... files) throws Exception {
		var paths = Arrays.stream(files).map(Path::of).iterator();
		for(var handler : App.beans(UploadHandler.class)) {
			if(handler.getURIName().equals(name)) {
				handler.handleUpload(name, "/app/upload/" + name, Map.of(), new UploadIterator() {
					@Override
					public boolean hasNext() {
						return paths.hasNext();
					}

					@Override
					public Upload next() {
						var path = paths.next();
						return () -> Files.newInputStream(path);
					}
				});
				return;
			}
		}
		throw new IllegalArgumentException("no upload handler " + name);
	}

	private void alerts(StringBuilder out) {
		var i18n = context.getBean(I18nService.class);
		for(var monitor : App.beans(Monitor.class)) {
			monitor.query().ifPresent(alert -> {
				out.append(alert.type()).append(' ').append(alert.dismission()).append(": ")
					.append(i18n.format(alert.bundle(), Locale.getDefault(), alert.resourceKey(), alert.contentArguments())).append('\n');
				alert.actions().forEach((key, action) -> {
					out.append("action ").append(i18n.format(alert.bundle(), Locale.getDefault(), key)).append(": ");
					try {
						action.run();
						out.append("done\n");
					} catch(PageRedirect redirect) {
						out.append("redirect: ").append(redirect.getPage().getUri()).append('\n');
					}
				});
			});
		}
	}

	private FeatureEnablementService features() {
		return App.beans(FeatureEnablementService.class).iterator().next();
	}

	private static String keys(Set<LicensedFeature> features) {
		return String.join(", ", features.stream().map(LicensedFeature::value).collect(Collectors.toCollection(TreeSet::new)));
	}
}
