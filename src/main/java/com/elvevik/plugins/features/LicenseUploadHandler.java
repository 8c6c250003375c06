/*
 * Accepts uploads under the URI name license for requests with a session. Each uploaded file is
 * read as UTF-8 text and handed to the license service as a new license, and an info message
 * follows once all files are done.
 */
package com.elvevik.plugins.features;

import com.elvevik.api.permissions.AuthenticatedService;
import com.elvevik.api.session.SessionTimeoutException;
import com.elvevik.api.session.UnauthorizedException;
import com.elvevik.api.ui.Feedback;
import com.elvevik.api.upload.UploadHandler;
import com.elvevik.api.upload.UploadIterator;
import com.sshtools.common.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Extension
public class LicenseUploadHandler extends AuthenticatedService implements UploadHandler {

	static Logger log = LoggerFactory.getLogger(LicenseUploadHandler.class);

	@Autowired
	private LicenseConfigurationService licenseConfigurationService;

	@Override
	public boolean isSessionRequired() {
		return true;
	}

	@Override
	public String getURIName() {
		return "license";
	}

	@Override
	public void handleUpload(final String handlerName, final String uri, final Map<String, String[]> parameters, UploadIterator uploads)
			throws IOException, SessionTimeoutException, UnauthorizedException {
		try {
			// Files are applied one at a time in order. A read failure stops the remaining files,
			// and files applied earlier are not undone here.
			uploads.forEachRemaining((u) -> {
				try(InputStream in = u.openStream()) {
					licenseConfigurationService.updateLicense(IOUtils.readStringFromStream(in, "UTF-8"));
				} catch (IOException e) {
					// Checked IOExceptions cannot leave the lambda, so they are wrapped in an
					// unchecked exception.
					throw new IllegalStateException(e.getMessage(), e);
				}

			});

			Feedback.info("licensing", "info.licenseUploaded");
		} catch(RuntimeException re) {
			throw re;
		} catch (Throwable e) {
			log.error("Failed to upload license", e);
			throw new IOException(e.getMessage(), e);
		}
	}

}
