/*
 * Defines a global, system-level collection entity for one licensed feature, stored under the
 * resource key "feature" and listed by its name column.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.entity.ObjectScope;
import com.elvevik.api.entity.ObjectType;
import com.elvevik.api.repository.NamedUUIDEntity;
import com.elvevik.api.template.ObjectDefinition;

@ObjectDefinition(resourceKey = "feature", defaultColumn = "name", scope = ObjectScope.GLOBAL, type = ObjectType.COLLECTION, system = true)
public class Feature extends NamedUUIDEntity {

	private static final long serialVersionUID = 3031516338207509577L;
	public final static String RESOURCE_KEY = "feature";

	public Feature() {
		super();
	}
	
	/**
	 * The one string becomes both name and UUID, so a feature's identifier equals its name.
	 */
	public Feature(String feature) {
		super();
		setName(feature);
		setUuid(feature);
	}

	@Override
	public String getResourceKey() {
		return RESOURCE_KEY;
	}
}
