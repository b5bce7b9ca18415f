/*
 * Holds one attachment's name, extension, size and path as strings. There are no setters, so the
 * fields get values only through reflection or deserialisation.
 */
package com.pelmeto.liao.entity;

import java.io.Serializable;

/**
 * An attachment of an article, as listed by the attachment request and passed on in the "data" extra.
 */
public class AttachFile implements Serializable {

	/**
	 * Kept fixed so the serialised form's version check does not change between builds.
	 */
	private static final long serialVersionUID = 1L;

	private String file_name;
	private String file_ext;
	private String file_size;
	private String file_path;

	public String getFile_name() {
		return file_name;
	}

	public String getFile_ext() {
		return file_ext;
	}

	public String getFile_size() {
		return file_size;
	}

	public String getFile_path() {
		return file_path;
	}
}
