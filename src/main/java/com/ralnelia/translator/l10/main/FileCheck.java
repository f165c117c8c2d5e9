package com.ralnelia.translator.l10.main;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Checks that expected files exist on external storage with exact sizes. The path is static, so
 * every instance shares the most recently set path.
 */
public class FileCheck
{
	private String[] fileNames;
	private int[] fileSizes;
	private static String path;

	public FileCheck()
	{
	}

	public FileCheck(String fileName, int size, String relativePath)
	{
		// relativePath is appended to the external storage root, so it is expected to start with a slash.
		path = Environment.getExternalStorageDirectory().toString() + relativePath;
		fileNames = new String[1];
		fileSizes = new int[1];
		fileNames[0] = fileName;
		fileSizes[0] = size;
	}

	public void setFile(String[] fileName)
	{
		fileNames = fileName;
	}

	public void setFile(String fileName)
	{
		fileNames = new String[1];
		fileNames[0] = fileName;
	}

	public void setSize(int[] fileSize)
	{
		fileSizes = fileSize;
	}

	public void setSize(int fileSize)
	{
		fileSizes = new int[1];
		fileSizes[0] = fileSize;
	}

	public void setPath(String relativePath)
	{
		path = Environment.getExternalStorageDirectory().toString() + relativePath;
	}

	public boolean directoryCheck()
	{
		File saveDir = new File(path);
		if (!saveDir.isDirectory())
			saveDir.mkdir();
		return hasStorage(true);
	}

	public boolean fileSizeCheck()
	{
		File saveFile;
		for (int i = 0; i < fileNames.length; i++)
		{
			saveFile = new File(path + "/", fileNames[i]);
			// Each file's byte length has to match fileSizes at the same index. The two arrays
			// must be the same length, or this throws an index exception.
			if (!saveFile.exists() || saveFile.length() != fileSizes[i])
				return false;
		}
		return true;
	}

	/**
	 * Returns true when the storage or directory is unusable, or when any file is missing or the
	 * wrong size.
	 */
	public boolean isNeededFileDownload()
	{
		if (!directoryCheck() || !fileSizeCheck())
			return true;
		return false;
	}

	@SuppressWarnings("deprecation")
	public long availableStorage()
	{

		// Free space on external storage, where the files are checked.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

		// The cast to long happens before multiplying, so the byte total does not overflow int.
		return (stat.getFreeBlocks() * (long) stat.getBlockSize());
	}

	public static boolean hasStorage(boolean requireWriteAccess)
	{
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			if (requireWriteAccess)
			{
				return checkFsWritable();
			} else
			{
				return true;
			}
		} else if (!requireWriteAccess &&
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{
			return true;
		}
		return false;
	}

	private static boolean checkFsWritable()
	{
		// path already contains the storage root.
		String directoryName = path;

		File directory = new File(directoryName);
		if (!directory.isDirectory())
		{
			if (!directory.mkdirs())
			{
				return false;
			}
		}

		if (directory.canWrite())
		{
			return true;
		}
		return false;
	}
}
