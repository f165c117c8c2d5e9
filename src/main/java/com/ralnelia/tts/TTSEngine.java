/*
 * Process-wide singleton that validates a play request, stops any current speech, checks the
 * network and creates a TTSDataSet that starts streaming. As the dataset's callback it relays
 * start, completion and error to its own Callback, and after completion or error it schedules a
 * release 100 ms later through a Handler whose message calls stopSound. isPlaying only reports
 * whether a dataset is held, so it stays true until that delayed release runs. playTTS removes
 * pending release messages so that a release left over from the previous clip cannot stop the new
 * one.
 */
package com.ralnelia.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class TTSEngine implements TTSDataSet.Callback {
	
	

	public static final String LANG_KOREAN = "ko";
	public static final String LANG_JAPANESE = "ja";
	public static final String LANG_CHINESE_SIMPLE = "zh-CN";
	public static final String LANG_ENGLISH = "en";
	public static final String LANG_FRANCE = "fr";
	public static final String LANG_GERMANY = "de";
	public static final String LANG_SPAIN = "es";
	public static final String LANG_THAI = "th";
	public static final String LANG_INDONESIAN = "id";
	public static final String LANG_VIETNAM = "vi";
	/**
	 * Matching against this list is exact and case-sensitive, so "EN" or "zh-cn" is rejected.
	 */
	private static final String LANG_SUPPOERTED[] = {LANG_KOREAN, LANG_JAPANESE, LANG_CHINESE_SIMPLE, 
		LANG_ENGLISH, LANG_FRANCE, LANG_GERMANY, LANG_SPAIN, LANG_THAI, LANG_INDONESIAN, LANG_VIETNAM};

	
	/**
	 * Return codes of playTTS: zero on success, negative on failure.
	 */
	public static final int ERROR_SUCCESS = 0;
	public static final int ERROR_NETWORK_NOT_CONNECTED = -1;
	public static final int ERROR_INVALID_PARAMETER = -2;
	public static final int ERROR_NOT_SUPPOERTED_LANGUAGE = -3;
	public static final int ERROR_SYSTEM = -4;

	private static TTSEngine singletone = null;
	Context mContext;
	TTSDataSet mDataSet;
	Callback mCallback;
	
	private ResourceReleaseHandler mHandler;
	
	/**
	 * Not synchronized; the first context passed is kept and contexts passed to later calls are
	 * ignored.
	 */
	public static TTSEngine getInstance(Context context)
	{
		if(singletone == null)
			singletone = new TTSEngine(context);
		
		return singletone;
	}
	

	private TTSEngine(Context context) {
		mContext = context;
	}
	public void setCallback(Callback callback)
	{
		mCallback = callback;
	}

	public int playTTS(String text, String code, float speed)
	{
		// Parameter and language checks come before stopSound, so a rejected call leaves the
		// current speech playing.
		if(text == null || text.length() < 1 || 
				speed <= 0 || code == null || code.length() < 1)
			return ERROR_INVALID_PARAMETER;
		if(!isSupportedLanguage(code))
			return ERROR_NOT_SUPPOERTED_LANGUAGE;
		
		// Stopping happens before the network check, so an offline call still silences the
		// previous speech and returns ERROR_NETWORK_NOT_CONNECTED.
		stopSound();
		// Drops a release scheduled by the previous clip's completion, which would otherwise run
		// after mDataSet is reassigned and stop the new clip.
		if(mHandler != null)
			mHandler.removeMessages(0);
		if(NetworkUtil.checkStatus(mContext) == NetworkUtil.STATUS_NOT_CONNECTED)
			return ERROR_NETWORK_NOT_CONNECTED;
		
		try
		{
			// Any failure while opening or preparing the stream leaves mDataSet null and returns
			// ERROR_SYSTEM.
			mDataSet = new TTSDataSet(mContext, text, code, this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			mDataSet = null;
			return ERROR_SYSTEM;
		}
		
		return ERROR_SUCCESS;
	}
	
	public boolean isPlaying()
	{
		return mDataSet != null;
	}
	
	public void stopSound()
	{
		if(mDataSet != null)
			mDataSet.releaseAll();
		
		mDataSet = null;
	}

	public static boolean isSupportedLanguage(String code)
	{
		try
		{
			// equals(null) is false, so a null code simply yields false.
			for(int i = 0; i < LANG_SUPPOERTED.length; i++)
			{
				if(LANG_SUPPOERTED[i].equals(code))
					return true;
			}
		}
		catch(Exception e)
		{
			
		}
		
		return false;
	}
	
	private void releasePlayerWithDelay(int delay)
	{
		// The handler is created on first use; message code 0 here matches removeMessages(0) in
		// playTTS.
		if(mHandler == null)
			mHandler = new ResourceReleaseHandler(this);
		
		mHandler.sendEmptyMessageDelayed(0, delay);

	}
	
	@Override
	public void onError(TTSDataSet dataset, int what, int extra) {
		// Events are acted on only while a dataset is held; after stopSound they are ignored.
		if(mDataSet != null)
		{
			// The release is deferred through the handler rather than done inside the MediaPlayer
			// callback itself.
			releasePlayerWithDelay(100);
			if(mCallback != null)
				mCallback.onStopPlayTTS(false, what, extra);
		}
	}

	@Override
	public void onCompletion(TTSDataSet dataset) {
		if(mDataSet != null)
		{
			releasePlayerWithDelay(100);
			if(mCallback != null)
				mCallback.onStopPlayTTS(true, 0, 0);
		}
	}
	
	@Override
	public void onPlayStarted(TTSDataSet dataset) {
		if(mCallback != null)
			mCallback.onStartPlayTTS();
	}
	public interface Callback {
		public void onStartPlayTTS();
		public void onStopPlayTTS(boolean success, int errWhat, int errExra);
	}
	
	/**
	 * Static nested handler holding an explicit engine reference; it ignores the message contents
	 * and always stops the current sound.
	 */
	static class ResourceReleaseHandler extends Handler
	{
		private TTSEngine mEngine;
		public ResourceReleaseHandler(TTSEngine parent)
		{
			super();
			mEngine = parent;
		}
		@Override
		public void handleMessage(Message msg) {
			mEngine.stopSound();
		}
	}
}
