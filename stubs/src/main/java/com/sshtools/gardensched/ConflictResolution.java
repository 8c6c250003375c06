// Stand-in for gardensched's conflict resolutions.
package com.sshtools.gardensched;

public enum ConflictResolution {
	IGNORE
}
