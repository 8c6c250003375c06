// Stand-in for the platform's sign-in pages.
package com.elvevik.api.ui;

public interface AuthenticationPage extends Page {
}
