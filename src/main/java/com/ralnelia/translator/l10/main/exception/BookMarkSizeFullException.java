package com.ralnelia.translator.l10.main.exception;

/**
 * Thrown when a bookmark is added to a full bookmark list.
 */
public class BookMarkSizeFullException extends Exception {
	/**
	 * Exception is Serializable; a fixed id keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1L;
}
