// Stand-in for the platform's field types.
package com.elvevik.api.template;

public enum FieldType {
	LONG, TEXT, ATTACHMENT
}
