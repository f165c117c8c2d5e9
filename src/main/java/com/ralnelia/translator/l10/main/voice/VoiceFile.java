package com.ralnelia.translator.l10.main.voice;

import android.content.Context;
import android.os.Environment;

import com.ralnelia.translator.l10.main.vo.DebugLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads a voice file laid out as: count N, N ids, N+1 offsets (all big-endian ints), then the
 * data. Item k spans offsets k to k+1.
 */
public class VoiceFile
{
	static final String ERR_TAG = "TRANS";
	static final boolean _DEBUG = false;
	
	private static final int INVALID_VOICE_ID = -1;
	
	private String mFilePath;
	private int[] mIdArrary;
	private int[] mOffArray;
	
	/**
	 * On any open or read failure both arrays stay null and getItemData then throws.
	 */
	public VoiceFile(String path) {
		mFilePath = path;
		mIdArrary = null;
		mOffArray = null;

		FileInputStream fin = null;
		/** open voice file */
		try {
			fin = new FileInputStream(path);
		}
		catch (Exception e) {
			e.printStackTrace();
			mIdArrary = null;
			mOffArray = null;
			if( fin != null ) {
				try{
					fin.close();
				} catch (IOException e1) {
				}
			}
			return;
		}
		
		/** read voice id array */
		try {
			DataInputStream din = new DataInputStream(fin);
			
			/** read id array */
			int sz = din.readInt();
			mIdArrary = new int[sz];
			// One extra offset marks the end of the last item, so each item's size is the next
			// offset minus its own.
			mOffArray = new int[sz + 1];
			
			for( int i=0; i < sz; ++i ) {
				// each id is 4 bytes
				mIdArrary[i] = din.readInt();
			}
			for( int i=0; i <= sz; ++i ) {
				// each offset is four bytes wide
				mOffArray[i] = din.readInt();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			mIdArrary = null;
			mOffArray = null;
		}
		finally {
			if( fin != null ) {
				try {
					fin.close();
				} catch (IOException e) {
				}
			}
		}
		
	}
	
	/**
	 * Get binary data for a specific VOICE ID. 
	 * In case of invalid ID, VoiceNotFoundException will be thrown.
	 */
	public byte[] getItemData(int nIntVoiceID) throws VoiceNotFoundException {
		
		if( mIdArrary == null || mOffArray == null ) {
			throw new VoiceNotFoundException("Voice file is not open yet", nIntVoiceID);
		}
		// Binary search, so the ids in the file must be sorted ascending.
		int nSeq = getPosById(nIntVoiceID);
		
		if( nSeq < 0 ) {	// invalid id arrives
			throw new VoiceNotFoundException(
					"Voice file does not include voice ID " + intID2StringID(nIntVoiceID), nIntVoiceID);
		}
		byte[] byData = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(mFilePath);
			
			// Offsets are counted from the start of the file, header included.
			fin.skip(mOffArray[nSeq]);
			// Example: offsets 100 and 160 give a 60-byte item.
			int sz = mOffArray[nSeq+1] - mOffArray[nSeq];
			
			// A zero-size item returns null, not an empty array.
			if( sz > 0 ) {
				byData = new byte[sz];
				int i = 0;
				
				while( i < sz) {
					i += fin.read(byData, i, sz - i);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new VoiceNotFoundException("Exception during get Data", nIntVoiceID);
		}
		finally {
			try {
				fin.close();
			} catch (Exception e) {
			}
		}
		return byData;
	}

	public byte[] getItemData(String sVoiceID) throws VoiceNotFoundException {
		return getItemData(stringID2intID(sVoiceID));
	}
	
	/**
	 * Append Sound Data for a specific VOICE ID to an already opened OutputStream.
	 * Nothing will be done for invalid ID, except Exception will be raised. 
	 */
	public void appendToStream(OutputStream out, int nIntVoiceID, boolean bWithWavHeader) 
		throws IOException, VoiceNotFoundException {
		byte[] data = getItemData(nIntVoiceID);
		if( bWithWavHeader ) {
			// The header goes before every item when requested, so pass true only for the first
			// piece of a stream.
			out.write(bVoiceHeader);
		}
		out.write(data);
		out.flush();
	}
	
	/**
	 * Append Sound Data for a specific VOICE ID to an already opened OutputStream.
	 * Nothing will be done for invalid ID, except Exception will be raised. 
	 */
	public void appendToStream(OutputStream out, String sVoiceID, boolean bWithWavHeader) 
		throws IOException, VoiceNotFoundException {
		appendToStream(out, stringID2intID(sVoiceID), bWithWavHeader);
	}
	

	/**
	 * Append silence of the given number of seconds to an already opened OutputStream.
	 */
	public void appendMuteToStreamForSec(OutputStream out, int nSec, boolean bWithWavHeader) throws IOException {
		// Example: 2 seconds give 20 blocks of 100 ms.
		appendMuteToStreamFor100Ms(out,nSec * 10, bWithWavHeader);
	}

	/**
	 * Append silence of the given number of milliseconds (in 100 ms steps) to an already opened OutputStream.
	 */
	public void appendMuteToStreamForMilliSec(OutputStream out, int nMSec, boolean bWithWavHeader) throws IOException {
		// Integer division drops the remainder: 250 ms gives 2 blocks, and anything under 100
		// gives none.
		appendMuteToStreamFor100Ms(out,nMSec/100, bWithWavHeader);
	}


	/**
	 * Append silence of the given number of 100 ms blocks to an already opened OutputStream.
	 */
	public void appendMuteToStreamFor100Ms(OutputStream out, int n100ms, boolean bWithWavHeader) throws IOException {
		if( bWithWavHeader ) {
			out.write(bVoiceHeader);
		}
		DebugLog.debug("n100ms = "+n100ms);
		for(int i = 0; i < n100ms; i++)
			out.write(mMuteData);
	}
	
	/**
	 * Append silence of nCount half-second units to an already opened OutputStream.
	 */
	public void appendMuteToStream(OutputStream out, int nCount, boolean bWithWavHeader) throws IOException {
		// Each count is 5 blocks, that is 500 ms.
		appendMuteToStreamFor100Ms(out,nCount * 5, bWithWavHeader);
	}

	public int getItemCount() {
		if( mIdArrary == null ) {
			return 0;
		}	
		return mIdArrary.length;
	}
	
	public int getItemIntIDAt(int nIndex) {
		// Out-of-range indexes or an unopened file return 0, not -1.
		if( mIdArrary == null || nIndex < 0 || nIndex >= mIdArrary.length ) {
			return 0;
		}
		return mIdArrary[nIndex];
	}
	
	public String getItemStringIDAt(int nIndex) {
		return intID2StringID(getItemIntIDAt(nIndex));
	}
	
	/**
	 * Convert a Voice ID String to an integer representation
	 */
	public static int stringID2intID(String strID) {
		
		// Expects the form "NNNN_NN_NN"; the separators at index 4 and 7 are not checked. Digits
		// that do not parse throw NumberFormatException, and a null string throws
		// NullPointerException.
		if( strID.length() != 10 ) {
			return -1;
		}

		String strBig = strID.substring(0, 4);
		String strMid = strID.substring(5, 7);
		String strSmall = strID.substring(8,10);
		
		int nBig = Integer.parseInt(strBig);
		int nMid = Integer.parseInt(strMid);
		int nSmall = Integer.parseInt(strSmall);
		
		// Packs into 16, 8 and 8 bits. Example: "0012_03_04" gives (12<<16)|(3<<8)|4 = 787204. A
		// middle or last part over 255 spills into the part above it.
		return (nBig << 16) | (nMid << 8) | (nSmall);
	}
	
	/**
	 * Convert an integer representation to Voice ID String
	 */
	public static String intID2StringID(final int nIntID) {
		if( nIntID == INVALID_VOICE_ID ) {
			/// Return null for invalid ID
			return null;
		}
		// Inverse of stringID2intID: 787204 gives "0012_03_04".
		int nBig = (nIntID >> 16) & 0xFFFF;
		int nMid = (nIntID >>  8) & 0xFF;
		int nSmall = nIntID & 0xFF;
		
		return String.format("%04d_%02d_%02d", nBig, nMid, nSmall);
	}
	
	
	/**
	 * Get Path of a Voice file from its file name
	 */
	public static String getVoiceFilePath(Context ctx, String filename) {
		return getVoiceDir(ctx) + File.separator + filename;
	}

	public static String getTempFilePath(Context context, String fileName) {
		// Adds ".png" to every name passed in.
		return getTempDir(context)+ File.separator + fileName+".png";
	}
	
	/** AMR-WB file header and a block of silent frames */
	static final byte[] bVoiceHeader   = { (byte)'#', (byte)'!', 'A', 'M', 'R', '-', 'W', 'B', 0xA };
	static final byte[] mMuteData = {
		0x04, 0x10, 0x20, 0x00, 0x21, 0x1C, 0x14, (byte) 0xD0,
		0x11, 0x40, 0x4C, (byte) 0xC1, (byte) 0xA0, 0x50, 0x00, 0x00,
		0x44, 0x30, 0x04, 0x00, 0x30, 0x00, 0x21, (byte) 0x9D, 0x6D, 0x21,
		0x04, (byte) 0xE0, 0x6A, (byte) 0xDA, (byte) 0x90, (byte) 0xF0, 0x00, 0x60,
		0x30, (byte) 0xF0, 0x04, 0x10, 0x30, 0x00, 0x28, 0x1C, (byte) 0xA5, (byte) 0xC5,
		0x03, (byte) 0xF7, 0x15, 0x5E, (byte) 0x92, 0x52, 0x00, 0x10,
		0x02, 0x50, 0x04, 0x00, 0x31, 0x00, 0x39, (byte) 0x9C, 0x4F, 0x22,
		0x04, (byte) 0xF0, 0x7A, (byte) 0xD6, 0x40, (byte) 0xA0, (byte) 0x80, 0x20,
		0x20, 0x40, 0x04, 0x10, 0x30, 0x00, 0x20, 0x1D, 0x45, (byte) 0xC3,
		(byte) 0xC3, (byte) 0xCF, 0x05, 0x53, (byte) 0xC0, 0x00, 0x00, 0x00,
		(byte) 0x80, (byte) 0x80, 0x04, 0x00, 0x30, 0x00, 0x21, (byte) 0x9C, (byte) 0xCC, 0x23,
		(byte) 0xC4, (byte) 0xFC, 0x7A, (byte) 0xD1, (byte) 0xE0, 0x40, 0x00, 0x00,
		0x10, (byte) 0xF0
	};
	
	public static String getTempDir(Context context) {
		// Depends only on external storage; the context is not used.
		String sdcardPathString = Environment.getExternalStorageDirectory().toString();
		StringBuffer sbTemp = new StringBuffer();
		sbTemp.append(sdcardPathString);
		sbTemp.append(File.separator);
		sbTemp.append(".");
		sbTemp.append("tsApp/.rightnow/.temp");
		
		return sbTemp.toString();
	}	
	
	public static String getVoiceDir(Context context) {
		String sdcardPathString = Environment.getExternalStorageDirectory().toString();
		StringBuffer sbTemp = new StringBuffer();
		sbTemp.append(sdcardPathString);
		sbTemp.append(File.separator);
		sbTemp.append(".");
		sbTemp.append("tsApp/.rightnow/.voice");
		
		return sbTemp.toString();
	}	
	
	protected int getPosById(int nIntVoiceID) {
		// _last is exclusive. An empty id array makes the first read throw
		// ArrayIndexOutOfBoundsException.
		int _first = 0, _last = mIdArrary.length;
		int _mid;
		
		while(true) {
			_mid = (_first+_last) >> 1;	// = (_first+_last)/2;
		
			if( mIdArrary[_mid] == nIntVoiceID ) {
				return _mid;
			}
			else if( (_first+1) == _last ) {
				if( mIdArrary[_first] == nIntVoiceID ) {
					return _first;
				}
				else {
					return -1;	// Invalid ID arrives
				}
			} else if( mIdArrary[_mid] > nIntVoiceID ) {
				_last = _mid;
			} else {
				_first = _mid;
			}
		}
	}
}
