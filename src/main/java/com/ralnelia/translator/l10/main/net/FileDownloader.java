package com.ralnelia.translator.l10.main.net;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Voice-pack client: asks the download server for a file's size, and fetches a file from a
 * resume offset into an open stream on a worker thread, reporting through the status listener.
 */
public class FileDownloader {
	private String mServerURL;
	private String mAppCode;
	private FileDownloadStatusListener mListener;
	/**
	 * Written by stopDownload on the caller's thread and read by the worker, hence volatile.
	 */
	private volatile HttpURLConnection mConnection;
	private volatile boolean mStopped;
	private final Handler mMain = new Handler(Looper.getMainLooper());

	public FileDownloader(String url, String appCode) {
		mServerURL = url;
		mAppCode = appCode;
	}

	public void setFileDownloadStatusListener(FileDownloadStatusListener listener) {
		mListener = listener;
	}

	private HttpURLConnection open(String ver, String name) throws IOException {
		// Each value is URL-encoded, so a name with spaces or & stays one parameter.
		URL url = new URL(mServerURL + "?app=" + URLEncoder.encode(mAppCode, "UTF-8")
				+ "&ver=" + URLEncoder.encode(ver, "UTF-8") + "&file=" + URLEncoder.encode(name, "UTF-8"));
		return (HttpURLConnection) url.openConnection();
	}

	/**
	 * Blocks until the server answers; 0 when it can't be reached or has no such file.
	 */
	public int getFileSize(String ver, String name) {
		HttpURLConnection con = null;
		try {
			con = open(ver, name);
			con.setRequestMethod("HEAD");
			// getContentLength is -1 when the server sends no length.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
				return con.getContentLength();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (con != null)
				con.disconnect();
		}
		return 0;
	}

	/**
	 * Appends the file from byte offset on to out, on a worker thread: progress is status 0 with
	 * the bytes of this transfer and the whole size, then out is flushed and onFileDownFinish gets
	 * the whole size on the UI thread, after the progress (the listener closes out there, then
	 * starts the next file); a failure is status 99. After stopDownload nothing more is reported.
	 */
	public void downloadFile(final FileOutputStream out, final String ver, final String name, final int offset) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection con = null;
				try {
					con = open(ver, name);
					mConnection = con;
					// A range from offset to the end resumes a partial file; offset 0 asks for the
					// whole file.
					con.setRequestProperty("Range", "bytes=" + offset + "-");
					// Only 206 is accepted: a 200 would resend the whole file and append it after
					// the bytes already written.
					if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
						throw new IOException("HTTP " + con.getResponseCode());
					// Content-Length is the remaining bytes, so offset is added: offset 1000 with
					// 4000 left gives total 5000.
					int total = offset + con.getContentLength();
					InputStream in = con.getInputStream();
					byte[] buffer = new byte[8192];
					int received = 0;
					int read;
					// The stop flag is checked before each read; the disconnect in stopDownload
					// also breaks a blocked read with an IOException.
					while (!mStopped && (read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
						received += read;
						mListener.onStatusChange(0, received, total);
					}
					// A stopped transfer reports nothing, not even the bytes already written.
					if (mStopped)
						return;
					out.flush();
					final int size = offset + received;
					// Posting puts onFileDownFinish on the UI thread; mStopped is checked again
					// because stopDownload may come in between.
					mMain.post(new Runnable() {
						public void run() {
							if (!mStopped)
								mListener.onFileDownFinish(true, size);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					// The disconnect from stopDownload lands here as an IOException; the flag
					// keeps it from being reported as error 99.
					if (!mStopped)
						mListener.onStatusChange(99, 0, 0);
				} finally {
					if (con != null)
						con.disconnect();
				}
			}
		}.start();
	}

	public void stopDownload() {
		// Set before disconnecting, so the worker sees the stop when the disconnect breaks its
		// read.
		mStopped = true;
		if (mConnection != null)
			mConnection.disconnect();
	}
}
