// Stand-in for the platform's file attachment.
package com.elvevik.api.files;

import java.io.Serializable;

public class FileAttachment implements Serializable {

	private static final long serialVersionUID = 1L;
}
