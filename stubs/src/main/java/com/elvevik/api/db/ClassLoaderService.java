// Stand-in for the platform's class service: looks through the host's class loader and each started plugin's.
package com.elvevik.api.db;

import java.lang.annotation.Annotation;
import java.lang.annotation.Repeatable;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import org.pf4j.PluginManager;
import org.pf4j.PluginWrapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

@Service
public class ClassLoaderService {

	@Autowired
	private PluginManager pluginManager;

	public Stream<ClassLoader> classLoaders() {
		return Stream.concat(Stream.of(getClass().getClassLoader()),
				pluginManager.getStartedPlugins().stream().map(PluginWrapper::getPluginClassLoader));
	}

	/**
	 * Classes under com.elvevik that carry the annotation, once or repeated.
	 */
	public Set<Class<?>> resolveAnnotatedClasses(Class<? extends Annotation> annotation) {
		var scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AnnotationTypeFilter(annotation));
		var repeatable = annotation.getAnnotation(Repeatable.class);
		if(repeatable != null) {
			scanner.addIncludeFilter(new AnnotationTypeFilter(repeatable.value()));
		}
		var classes = new LinkedHashSet<Class<?>>();
		classLoaders().forEach(loader -> {
			scanner.setResourceLoader(new DefaultResourceLoader(loader));
			for(var candidate : scanner.findCandidateComponents("com.elvevik")) {
				classes.add(ClassUtils.resolveClassName(candidate.getBeanClassName(), loader));
			}
		});
		return classes;
	}

	public URL getResource(String name) {
		return classLoaders().map(loader -> loader.getResource(name)).filter(Objects::nonNull).findFirst().orElse(null);
	}
}
