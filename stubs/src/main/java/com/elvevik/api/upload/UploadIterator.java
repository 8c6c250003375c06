// Stand-in for the platform's uploaded files.
package com.elvevik.api.upload;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public interface UploadIterator extends Iterator<UploadIterator.Upload> {

	interface Upload {
		InputStream openStream() throws IOException;
	}
}
