// Stand-in for the platform's object scopes.
package com.elvevik.api.entity;

public enum ObjectScope {
	GLOBAL
}
