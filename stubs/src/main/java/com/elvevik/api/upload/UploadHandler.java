// Stand-in for the platform's upload handlers, which plugins add.
package com.elvevik.api.upload;

import com.elvevik.api.session.SessionTimeoutException;
import com.elvevik.api.session.UnauthorizedException;

import java.io.IOException;
import java.util.Map;

import org.pf4j.ExtensionPoint;

public interface UploadHandler extends ExtensionPoint {

	boolean isSessionRequired();

	String getURIName();

	void handleUpload(String handlerName, String uri, Map<String, String[]> parameters, UploadIterator uploads)
			throws IOException, SessionTimeoutException, UnauthorizedException;
}
