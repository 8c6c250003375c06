// Stand-in for the platform's pages behind sign-in.
package com.elvevik.api.ui;

public interface AuthenticatedPage extends Page {
}
