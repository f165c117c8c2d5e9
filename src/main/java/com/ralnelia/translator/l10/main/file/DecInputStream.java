package com.ralnelia.translator.l10.main.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Decompressing stream for the app's data files (the database asset and the downloaded voice
 * packs), which are stored gzip-compressed. read(byte[]), read(byte[],int,int) and close() are
 * GZIPInputStream's.
 */
public class DecInputStream extends GZIPInputStream {

	public DecInputStream(InputStream in) throws IOException {
		// The gzip header is read here, so a stream that is not gzip fails at construction with an
		// IOException.
		super(in);
	}
}
