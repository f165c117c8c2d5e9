/*
 * Builds a speech URL from text and a language code, streams it through a MediaPlayer and forwards
 * the player's start, completion and error events to one Callback. The constructor opens the
 * stream and prepares it synchronously, and only then registers this object as the player's
 * listener. releaseAll is the single teardown path and can be called any number of times.
 */
package com.ralnelia.tts;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.net.URLEncoder;
import java.util.Locale;

class TTSDataSet implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener {
	
	/**
	 * The two %s slots are filled in order: the language code first, then the URL-encoded text.
	 */
	static final String URL_FORMAT = "http://translate.google.com/translate_tts?client=tw-ob&v=2.0&ie=UTF-8&tl=%s&q=%s";
	//http://translate.google.com/translate_tts?client=tw-ob&v=2.0&ie=UTF-8&tl=en&q=Tom+asked+her+if+she+had+been+dancing+with+another+man+before.
	private MediaPlayer mMediaPlayer;
	private Uri mDataSource;
	private Callback mCallback;
	
	public TTSDataSet(Context context, String text, String code, Callback callback) throws Exception
	{
		mCallback = callback;
		String param = null;
		try
		{
			param = URLEncoder.encode(text,"UTF-8");
		}
		catch(Exception e)
		{
			// If UTF-8 encoding throws, the one-argument encode is used instead, which encodes
			// with the platform default charset.
			param = URLEncoder.encode(text);
		}
		// Locale.ENGLISH keeps the formatting independent of the device locale.
		mDataSource = Uri.parse(String.format(Locale.ENGLISH, URL_FORMAT, code, param));

		mMediaPlayer = new MediaPlayer();
		try
		{
			mMediaPlayer.setDataSource(context, mDataSource);
			// prepare() blocks while the stream is opened; on failure the player is released and
			// the exception rethrown, so the caller never gets a half-built object.
			mMediaPlayer.prepare();
		}
		catch(Exception e)
		{
			releaseAll();
			throw e;
		}
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);

	}
	
	/**
	 * After the first call mMediaPlayer is null, so later calls return at once; stop() errors are
	 * swallowed so that release() is still attempted.
	 */
	public void releaseAll()
	{
		if(mMediaPlayer == null)
			return;
		
		try
		{
			mMediaPlayer.stop();
		}
		catch(Exception e)
		{}
		try
		{
			mMediaPlayer.release();
		}
		catch(Exception e)
		{}
		
		mMediaPlayer = null;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled so MediaPlayer does not also call
		// onCompletion; with no callback it returns false.
		if(mCallback != null)
		{
			mCallback.onError(this, what, extra);
			return true;
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(mCallback != null)
			mCallback.onCompletion(this);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		mCallback.onPlayStarted(this);
	}
	
	public interface Callback {
		public void onPlayStarted(TTSDataSet dataset);
		public void onCompletion(TTSDataSet dataset);
		public void onError(TTSDataSet dataset, int what, int extra);
	}
}
