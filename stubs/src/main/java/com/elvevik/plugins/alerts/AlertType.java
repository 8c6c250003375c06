// Stand-in for the alerts plugin's alert types.
package com.elvevik.plugins.alerts;

public enum AlertType {
	INFO, WARNING, ERROR
}
