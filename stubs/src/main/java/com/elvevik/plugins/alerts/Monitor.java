// Stand-in for the alerts plugin's monitors, which the host queries for alerts.
package com.elvevik.plugins.alerts;

import java.util.Optional;

public interface Monitor {

	Optional<Alert> query();
}
