/*
 * Answers whether a licensed feature is enabled for the current tenant, and which features an
 * edition grants. Feature definitions come from LicensedFeature annotations on classes, which
 * assertFeatures registers lazily into two in-memory indexes before any lookup. isEnabled picks
 * its source by context: a system tenant under tenant licensing gets every supported feature, a
 * product with a TenantFeatureEnablement bean defers to that bean, and otherwise the licensed
 * edition decides. In the last two cases a DynamicFeature extension can still switch a feature on.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.app.App;
import com.elvevik.api.db.ClassLoaderService;
import com.elvevik.api.permissions.AccessDeniedException;
import com.elvevik.api.permissions.FeatureGroup;
import com.elvevik.api.permissions.LicensedFeature;
import com.elvevik.api.product.ProductService;
import com.elvevik.api.tenant.FeatureEnablementService;
import com.elvevik.api.tenant.TenantRequiredException;
import com.elvevik.api.tenant.TenantService;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FeatureEnablementServiceImpl implements FeatureEnablementService {

	static Logger log = LoggerFactory.getLogger(FeatureEnablementServiceImpl.class);
	
	/**
	 * Maps each group to its annotations and holds only features the current product supports. Its
	 * emptiness also serves as the not-yet-registered flag.
	 */
	EnumMap<FeatureGroup, Set<LicensedFeature>> featuresByGroup = new EnumMap<>(FeatureGroup.class);
	/**
	 * Looks up annotations by value. A later annotation with the same value replaces the earlier
	 * one here, while both stay in their group sets.
	 */
	Map<String, LicensedFeature> featuresByResourceKey = new HashMap<>();
	
	@Autowired
	private LicenseConfigurationService licenseService;
	
	@Autowired
	private TenantService tenantService;
	
	@Autowired
	private App appService;
	
	@Autowired
	private ClassLoaderService classService;
	
	@Autowired
	private ProductService productService;
	
	@Override
	public boolean isEnabled(String resourceKey) throws TenantRequiredException {
		
		// Registration must happen before the map lookup below, or featuresByResourceKey would
		// still be empty on first use.
		assertFeatures();
		
		if(tenantService.hasCurrentTenant()) {
			
			var feature = featuresByResourceKey.get(resourceKey);
						
			try {
				
				// The system tenant of a tenant-licensed product has no useful licence, so known
				// features pass on product support alone and unknown keys pass outright.
				if(productService.isTenantLicensing() && tenantService.isSystemTenant()) {
					if (Objects.nonNull(feature)) {
						return supportedProduct(feature);
					} else {
						return true;
					}
				} else {
					try {
						
						TenantFeatureEnablement tenantFeatures = (TenantFeatureEnablement) appService
								.getBean(TenantFeatureEnablement.class);
						var res = tenantFeatures.isEnabled(resourceKey);
						
						// A negative tenant answer can still be overridden: the first
						// DynamicFeature extension that reports the key enabled wins.
						if (!res) {
							for (DynamicFeature f : App.beans(DynamicFeature.class)) {
								if (f.isEnabled(resourceKey)) {
									return true;
								}
							}
						}
						
						return res;
					} catch (NoSuchBeanDefinitionException nsbde) {
						
						/* We don't have TenantFeatureEnablement for the product (not a hosted version that
						 * supports tenant level feature enablement)
						 */
						
						if (Objects.nonNull(feature)) {
							// Without tenant-level enablement, the key must be a registered
							// feature inside the licensed edition's groups. An unknown key is
							// denied.
							var res = getEnabledFeatures().contains(feature) && supportedProduct(feature);
							
							if(!res && supportedProduct(feature)) {
								for(DynamicFeature f : App.beans(DynamicFeature.class)) {
									if(f.isEnabled(resourceKey)) {
										return true;
									}
								}
							}
							return res;
						} else {
							return false;
						}
					}
				}
			} catch (Throwable t) {
				// Any exception or error raised while deciding is logged at info and turned into a
				// denial rather than propagated.
				log.info("Feature {} denied because {}", resourceKey, t.getMessage());
				return false;
			}
			
		} else {
			throw new IllegalStateException("Trying to enforce presence of a feature but no tenant is in context!");
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls scan the annotated classes once. If the scan
	 * registers nothing, the map stays empty and the scan runs again on the next call.
	 */
	private synchronized void assertFeatures() {
		if(!featuresByGroup.isEmpty()) {
			return;
		}
		
		log.info("Registering licensed features...");
		
		//Resolve all classes annotated with LicensedFeature
		for(Class<?> clz : classService.resolveAnnotatedClasses(LicensedFeature.class)) {
			
			LicensedFeature[] features = clz.getAnnotationsByType(LicensedFeature.class);
			for(LicensedFeature feature : features) {
				registerFeature(feature);
			}
		}
		log.info("Finished registering licensed features.");
	}

	private boolean supportedProduct(LicensedFeature feature) {
		// With an empty include list, a product is supported unless excluded. With only an include
		// list, it must be listed. With both lists, the exclude list alone decides. Example:
		// include {} and exclude {"A"} rejects product "A" and accepts "B".
		if (feature.includeProducts().length == 0) {
			return !Arrays.asList(feature.excludeProducts()).contains(productService.getProductId());
		} else if (feature.excludeProducts().length == 0) {
			return Arrays.asList(feature.includeProducts()).contains(productService.getProductId());
		} else {
			return !Arrays.asList(feature.excludeProducts()).contains(productService.getProductId());
		}
	}
	
	private void registerFeature(LicensedFeature feature) {
		
		if(supportedProduct(feature)) {

			Set<LicensedFeature> features = featuresByGroup.get(feature.group());
			if(Objects.isNull(features)) {
				features = new HashSet<>();
				featuresByGroup.put(feature.group(), features);
			}
			features.add(feature); 
			featuresByResourceKey.put(feature.value(), feature);
			
			if(log.isInfoEnabled()) {
				log.debug("Registered feature {}", feature.value());
			}
			
		} else {
			if(log.isInfoEnabled()) {
				log.info("Feature {} not supported in product {}", feature.value(), productService.getProductId());
			}
		}
		
		
	}

	@Override
	public void assertFeature(String resourceKey) {
		if(!isEnabled(resourceKey)) {
			// A denial surfaces as AccessDeniedException naming the key, so callers can guard an
			// operation with a single call.
			throw new AccessDeniedException(String.format("The %s feature is not licensed!", resourceKey));
		}
	}
	
	@Override
	public boolean isFeature(String resourceKey) {
		
		assertFeatures();
		
		for(var features : featuresByGroup.values()) {
			for(LicensedFeature feature : features) {
				if(feature.value().equals(resourceKey)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public Set<LicensedFeature> getEnabledFeatures() {

		// Same portal rule as in isEnabled: the system tenant under tenant licensing receives
		// every registered feature instead of the licensed edition's.
		if(productService.isTenantLicensing() && tenantService.isSystemTenant()) {
			/*
			 * On a portal, which has no useful license, just return all features.
			 */
			return allFeatures();
		} else {
			var licensedGroup = licenseService.getLicensedFeatureGroup();		
			return getFeaturesByGroup(licensedGroup);
		}
		
	}

	@Override
	public Set<LicensedFeature> getFeaturesByGroup(FeatureGroup licensedGroup) {
		assertFeatures();
		
		if(productService.isTenantLicensing() && tenantService.isSystemTenant()) {
			/*
			 * On a portal, which has no useful license, just return all features.
			 */
			return allFeatures();
		} else {	
			var features = new HashSet<LicensedFeature>();
			for(var group : FeatureGroup.values()) {
				// Editions are cumulative by enum order. With the licensed group at ordinal 2, the
				// sets for ordinals 0, 1 and 2 are merged.
				if(group.ordinal() <= licensedGroup.ordinal()) {
					var tmp = featuresByGroup.get(group);
					if(Objects.nonNull(tmp)) {
						features.addAll(tmp);
					}
				}
			}
			return features;
		}
	}

	@Override
	public Set<LicensedFeature> allFeatures() {
		
		assertFeatures();
		// Builds a new set on each call, so callers may modify the result without touching the
		// shared index.
		Set<LicensedFeature> features = new HashSet<>();
		for(var group : FeatureGroup.values()) {
			var tmp = featuresByGroup.get(group);
			if(Objects.nonNull(tmp)) {
				features.addAll(tmp);
			}
		}
		return features;
	}

	@Override
	public FeatureGroup edition() {
		return licenseService.getLicensedFeatureGroup();
	}

}
