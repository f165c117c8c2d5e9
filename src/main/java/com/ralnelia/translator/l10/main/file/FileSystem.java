package com.ralnelia.translator.l10.main.file;

import android.content.Context;

import com.ralnelia.translator.l10.main.SettingConfigue;

import java.io.File;

/**
 * File helpers for the voice, temp and image folders on external storage.
 */
public class FileSystem {

	public static boolean isFileExists(Context context, String path) {
		// False for a directory or a missing path; context is not used.
		return new File(path).isFile();
	}

	/**
	 * True if the directory exists, or if create is set and it was made.
	 */
	public static boolean isDirExists(Context context, String path, boolean create) {
		File dir = new File(path);
		if (dir.isDirectory())
			return true;
		// mkdirs also makes missing parents, and gives false if any of them could not be made.
		return create && dir.mkdirs();
	}

	/**
	 * Creates the parent directories of path and removes an old file there.
	 */
	public static void readyToWrite(Context context, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory())
			parent.mkdirs();
		// A leftover file is removed so writing starts at byte 0; the result of delete is not
		// checked.
		if (file.exists())
			file.delete();
	}

	/**
	 * Expected byte size of a voice file, looked up by name in SettingConfigue; -1 for an unknown
	 * name, so that no file matches it.
	 */
	public static int getFileSize(String name) {
		// mLangVoiceFiles and mLangVoiceFilesSize are parallel arrays: index i gives a name and
		// its size.
		for (int i = 0; i < SettingConfigue.mLangVoiceFiles.length; i++) {
			if (name.equals(SettingConfigue.mLangVoiceFiles[i]))
				return SettingConfigue.mLangVoiceFilesSize[i];
		}
		return -1;
	}

	/**
	 * Folder name changer: moves an older storage folder to <ext>/.tsApp/.rightnow/. The code
	 * names no older folder, so there is none to move.
	 */
	public static void renameDirs() {
	}
}
