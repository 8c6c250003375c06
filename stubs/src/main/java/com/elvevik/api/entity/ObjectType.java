// Stand-in for the platform's object types.
package com.elvevik.api.entity;

public enum ObjectType {
	COLLECTION, SINGLETON
}
