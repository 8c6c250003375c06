// Stand-in for the platform's product settings, read from -Dhost.* system properties.
package com.elvevik.api.product;

import com.elvevik.api.permissions.FeatureGroup;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class ProductService {

	public boolean isTenantLicensing() {
		return Boolean.getBoolean("host.tenantLicensing");
	}

	public boolean isRevenueGenerating() {
		return Boolean.getBoolean("host.revenueGenerating");
	}

	public String getProductId() {
		return System.getProperty("host.productId", "demo");
	}

	public String getProductName() {
		return System.getProperty("host.productName", "Demo");
	}

	/**
	 * The group that the edition names, or FREE.
	 */
	public FeatureGroup getFeatureGroup(Optional<String> edition) {
		return Arrays.stream(FeatureGroup.values()).filter(group -> edition.filter(group.name()::equalsIgnoreCase).isPresent())
				.findFirst().orElse(FeatureGroup.FREE);
	}

	public Map<String, String> generateMetrics() {
		return Map.of("productId", getProductId(), "tenantLicensing", String.valueOf(isTenantLicensing()));
	}
}
