// Stand-in for the platform's permissions: the user is an administrator unless -Dhost.administrator=false.
package com.elvevik.api.permissions;

import org.springframework.stereotype.Service;

@Service
public class PermissionService {

	public boolean isAdministrator() {
		return Boolean.parseBoolean(System.getProperty("host.administrator", "true"));
	}
}
