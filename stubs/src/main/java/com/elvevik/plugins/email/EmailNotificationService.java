// Stand-in for the email plugin's notification service.
package com.elvevik.plugins.email;

public interface EmailNotificationService {
}
