// Stand-in for the platform's feature groups; each group holds those before it.
package com.elvevik.api.permissions;

public enum FeatureGroup {
	FREE, PROFESSIONAL, UNLIMITED
}
