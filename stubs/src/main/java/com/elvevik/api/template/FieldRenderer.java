// Stand-in for the platform's field renderers.
package com.elvevik.api.template;

public enum FieldRenderer {
	OPTIONAL
}
