// Stand-in for the activation library's licence state.
package com.elvevik.activation;

import java.time.Instant;
import java.time.LocalDate;
import java.util.Optional;

public record ActivationStatus(Optional<String> customerName, Optional<String> edition, Optional<LocalDate> expiryDate,
		Optional<Instant> secureServerTimestamp) {
}
