// Stand-in for the platform's missing tenant error.
package com.elvevik.api.tenant;

public class TenantRequiredException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
