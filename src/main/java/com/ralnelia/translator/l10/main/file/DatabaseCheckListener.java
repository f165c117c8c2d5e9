package com.ralnelia.translator.l10.main.file;

/**
 * Told by CopyFile, on its thread, how the database check ended: 1 ready, 2 IOException.
 */
public interface DatabaseCheckListener {
	/**
	 * Runs on CopyFile's thread, so any view change must be posted to the UI thread.
	 */
	void onDatabaseCheckeFinish(int result);
}
