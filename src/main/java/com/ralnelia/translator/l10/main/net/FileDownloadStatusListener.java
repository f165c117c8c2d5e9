package com.ralnelia.translator.l10.main.net;

/**
 * Voice-pack download events. Status 0 is progress (value = bytes so far), 99 an error, 3 an
 * unusable temp folder; any other status is the end of the stream.
 */
public interface FileDownloadStatusListener {
	/**
	 * Called on the download's worker thread; UI changes must be posted to a handler.
	 */
	void onStatusChange(int status, int value, int total);

	/**
	 * Called on the UI thread.
	 */
	void onFileDownFinish(boolean isSuccess, int size);

	void onDecompressComplete(int position, boolean isSuccess);
}
