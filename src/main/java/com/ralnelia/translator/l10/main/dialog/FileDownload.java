/*
 * Downloads a list of voice files one at a time, showing per-file and overall progress in a
 * dialog, then decodes each finished download into the voice directory. makeView sizes the
 * per-file arrays, builds temp and output paths and asks the server for every file size, and
 * create() then starts file 0. Each file is appended to a temp file, so a partial one resumes at
 * its current length. Downloader callbacks update shared counters and post Handler messages so the
 * widgets change on the Handler's thread. Each successful finish starts the next download plus a
 * DecompressThread for the file just completed, and stopDownload makes later finish and decompress
 * callbacks return early.
 */
package com.ralnelia.translator.l10.main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.DTO;
import com.ralnelia.translator.l10.main.SentenceDetail;
import com.ralnelia.translator.l10.main.file.DecInputStream;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.net.FileDownloader;
import com.ralnelia.translator.l10.main.vo.DebugLog;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.voice.VoiceFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 음성 파일들을 하나씩 다운로드하고 진행 상황을 다이얼로그에 보여준 뒤 압축을 해제한다.
 */
public class FileDownload extends AlertDialog.Builder implements FileDownloadStatusListener {
	/**
	 * These three values go to FileDownloader: the first two when it is built, and strAppEx with
	 * every getFileSize and downloadFile call.
	 */
	static final String strServerURL = "http://download.translator.example/index.php";
	static final String strAppCode = "trans10L";
	static final String strAppEx = "v1.3.6"; 
	
	/**
	 * Static and created in prepareFileDownload, so makeView must run before create() or
	 * stopDownload use it.
	 */
	static FileDownloader mdownloader;
	/**
	 * Bytes of fully downloaded files (preSize) plus the current file's reported progress,
	 * computed in onStatusChange; the handler adds mPredownloadSize to it to place the overall
	 * bar.
	 */
	static int totalResult;
	
	static final int NOTIFY_DOWONLOADER = 0x01;
	static final int NOTIFY_DECOMPRESS = 0x02;
	
// 이어받기에 사용되는 변수들이다.
	int mPredownloadSize;
	/**
	 * The append stream for the current temp file, opened in actionDownload and closed and nulled
	 * by the handler once the byte count reaches the file size or a non-zero status arrives.
	 */
	FileOutputStream mfos; 
	String[] mTempFilePath;		// 임시 다운로드 중 파일 이름 (png 형태)
	String[] mOutFilePath;		// 임시 파일로 부터 생성된 파일 이름
	/**
	 * filesSize, szTempFileName, the two path arrays and mVoiceFileName are parallel arrays
	 * indexed by file position and sized to the name count in initializeValues; filesSize holds
	 * the sizes the server reported.
	 */
	static int[] filesSize;
	String[] szTempFileName;
	String[] mVoiceFileName;
	
	/**
	 * Server-reported size of the file being downloaded; a size of 0 makes the handler show 0 %
	 * instead of dividing.
	 */
	static int mCurrentFileSize;
	int mTotalSize;
	/**
	 * currentFilePosition is the index now downloading; maxFilePosition equals the file count and
	 * ends the chain in onFileDownFinish.
	 */
	private int maxFilePosition;
	private int currentFilePosition;
	private int totalFileNumber;
	
	static final int DECOMPRESS_RUNNING = 0x01;
	static final int DECOMPRESS_COMPLETED = 0x02;
	
	// 다운로드 진행 상황과 완료를 알려줄 리스너
	private FileDownloadStatusListener mFileDownloadStatusListener;

	// 지금까지 다운로드 파일 사이즈를 나타내인다.
	int preSize = 0;
	
	public 	static final String PARAM_VOICE_FILE_NAME = "VOICE_FILE_NAME";

	private TextView tv1;
	private TextView tv2;
	private Context mContext;
	private ProgressBar p1;
	private ProgressBar p2;

	String currentFileStr;
	String allFileStr;

	/**
	 * Runs on the thread that created this builder; onStatusChange, actionDownload and
	 * DecompressThread post here so the progress bars and labels are not touched directly from
	 * their threads.
	 */
	private Handler mHandler = new Handler()	{
		public void handleMessage(Message  msg)	{
			switch (msg.what)	{
			case NOTIFY_DOWONLOADER :
				int value = msg.arg2;
				int status = msg.arg1;
				// mPredownloadSize 전에 다운로드된 총 바이트수
				value = mPredownloadSize + value;
				double per;
				
				// 둘 중 하나라도 0이면 NaN이 되지 않도록 0으로 처리한다.
				if (value==0 || mCurrentFileSize==0){
					per=0.0;
				}else{
					per = (double) value / (double) mCurrentFileSize;
				}
				// Status 0 is treated as progress; any other status only closes and drops the
				// stream.
				if ( status == 0) {
					try {
					p1.setProgress((int) (per*100));
					} catch (ArithmeticException e){
								
					}
					// p2's max is the sum of all file sizes, so adding the resumed bytes keeps the
					// overall bar in the same units.
					p2.setProgress(totalResult + mPredownloadSize);
					// On reaching the full size the stream is closed and the label keeps its last
					// percentage.
					if (value >= mCurrentFileSize) {
						try {
							if (mfos != null)	mfos.close();
						} catch (Exception e)	{
						}
						mfos = null;
					}
					else {
						try	{
							tv1.setText(currentFileStr + " " + (int) (per*100)  + " %");
						}
						catch (AbstractMethodError e)	{
						}
					}
				}	else {
					try {
						mfos.close();
					} catch (Exception e)	{
					}
					mfos = null;
				}
				break;
				
			case NOTIFY_DECOMPRESS :
				break;
			// arg1 is the zero-based file index, shown one-based: index 2 of 5 files reads "3/5".
			case ACTION_DOWN:
				// tv2 의 TextView 변경
				int presentDown = msg.arg1;
				int totalDown = msg.arg2;
				presentDown++;
			
				tv2.setText(allFileStr+" " + presentDown + "/" +totalFileNumber);					
				break;
			}
		}
	};	
	static	final int ACTION_DOWN	= 0x03;

//---------------------------------------------------------------------------------
// 생성자
//---------------------------------------------------------------------------------	
	public FileDownload(Context mContext)	{
			// setCancelable(true) lets the user dismiss the dialog; setStrings picks the label
			// prefixes once, from the user language at construction.
			super(mContext);
			this.mContext = mContext;
			setCancelable(true);
			setStrings();
	}
	/**
	 * Codes 1 to 10 pick a language's label strings and any other code falls back to English; code
	 * 3 pairs its own current-file label with the English all-file label.
	 */
	private void setStrings(){
		Resources r = mContext.getResources();
		switch (DTO.getUser_lang()) {
		case 1: //한국어
				currentFileStr = r.getString(R.string.down_current_file_kor);
				allFileStr = r.getString(R.string.dwon_all_file_kor);
				break;
		case 2: //영어
				currentFileStr = r.getString(R.string.down_current_file_eng);
				allFileStr = r.getString(R.string.dwon_all_file_eng);
				break;
		case 3: //일본어
				currentFileStr = r.getString(R.string.down_current_file_jap);
				allFileStr = r.getString(R.string.dwon_all_file_eng);
				break;
		case 4: //중국어
				currentFileStr = r.getString(R.string.down_current_file_chi);
				allFileStr = r.getString(R.string.dwon_all_file_chi);
				break;
		case 5: //프랑스어
				currentFileStr = r.getString(R.string.down_current_file_fra);
				allFileStr = r.getString(R.string.dwon_all_file_fra);
				break;
		case 6: //독일어
				currentFileStr = r.getString(R.string.down_current_file_deu);
				allFileStr = r.getString(R.string.dwon_all_file_deu);
				break;
		case 7: //스페인어
				currentFileStr = r.getString(R.string.down_current_file_esp);
				allFileStr = r.getString(R.string.dwon_all_file_esp);
				break;
		case 8: //태국어
				currentFileStr = r.getString(R.string.down_current_file_tha);
				allFileStr = r.getString(R.string.dwon_all_file_tha);
				break;	
		case 9: //베트남어
				currentFileStr = r.getString(R.string.down_current_file_vnm);
				allFileStr = r.getString(R.string.dwon_all_file_vnm);
				break;
		case 10: //인도네시아어
				currentFileStr = r.getString(R.string.down_current_file_idn);
				allFileStr = r.getString(R.string.dwon_all_file_idn);
				break;
		default: //영어
				currentFileStr = r.getString(R.string.down_current_file_eng);
				allFileStr = r.getString(R.string.dwon_all_file_eng);
				break;				
		}
	}
	//---------------------------------------------------------------------------------
// 다운로드 화면을 구성하고 다운로드를 준비함
//---------------------------------------------------------------------------------	

	public void makeView(String[] arrayStr, FileDownloadStatusListener fds)	{
		mFileDownloadStatusListener = fds;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.filedown, null);

		initializeWidgets(layout);
		initializeValues(arrayStr);

		setView(layout);

		prepareFileDownload();
	
	}

//---------------------------------------------------------------------------------
// findViewById()를 통해서 객체를 가져옴
//---------------------------------------------------------------------------------	
	private void initializeWidgets(View layout) {
		p1 = (ProgressBar) layout.findViewById(R.id.one_file_progress);		
		p2 = (ProgressBar) layout.findViewById(R.id.all_file_progress);			
		tv1 = (TextView) layout.findViewById(R.id.current_file);
		tv2 = (TextView) layout.findViewById(R.id.all_file);
		// Asks SentenceDetail to load its fonts when thaiFont is still null, before either font is
		// applied.
		if(SentenceDetail.thaiFont == null)
			SentenceDetail.getFont(mContext);
		// 태국어
		if(DTO.getUser_lang() == Sentence.THA){
			tv1.setTypeface(SentenceDetail.thaiFont);
			tv2.setTypeface(SentenceDetail.thaiFont);
		}else{
			tv1.setTypeface(SentenceDetail.nomalFont);
			tv2.setTypeface(SentenceDetail.nomalFont);
		}
	
	}
	
	/**
	 * arrayStr is kept as is, not copied; it must be non-null and non-empty because create()
	 * starts with index 0.
	 */
	private void initializeValues( String[] arrayStr)	{
		mTotalSize = 0;
		
			mVoiceFileName = arrayStr;
		
		totalFileNumber = mVoiceFileName.length;
		
		mTempFilePath = new String[totalFileNumber];
		mOutFilePath = new String[totalFileNumber];
		szTempFileName = new String[totalFileNumber];
		filesSize = new int[totalFileNumber];
		
		//전체 파일 다운로드하진 않고 하나씩 처리된다.
		currentFilePosition = 0;
		maxFilePosition = totalFileNumber;
	}
	/**
	 * A temp directory that cannot be used is reported as status 3 to the outer listener, but path
	 * setup and size queries still go on.
	 */
	private void prepareFileDownload() {
		String	strTempPath = VoiceFile.getTempDir(mContext);	
		String strAppPath = VoiceFile.getVoiceDir(mContext);

		boolean bValidTempDir = FileSystem.isDirExists(mContext, strTempPath, true);
		
		// 임시 폴더를 사용할 수 없을 경우 리스너에 알린다.
		if (bValidTempDir == false) {
			if( mFileDownloadStatusListener != null)	
				mFileDownloadStatusListener.onStatusChange(3, 0, 0);
		}	
			
		FileSystem.isDirExists(mContext, strAppPath, true);
		for (int i = 0; i < mVoiceFileName.length; i++) {
			// The temp name is also the name asked of the server: "a01" becomes temp path
			// <temp>/a01.png and output path <voice>/a01.
			szTempFileName[i] = mVoiceFileName[i]+".png";
			mTempFilePath[i] = strTempPath + File.separator + szTempFileName[i];
			mOutFilePath[i] = strAppPath + File.separator + mVoiceFileName[i];
		}
		
		
		tv1.setText("0/0");
		tv2.setText("0/0");
		
		
		mdownloader = new FileDownloader(strServerURL, strAppCode);	
		
		mTotalSize = 0;
		// Sizes of 1000 and 500 bytes give mTotalSize 1500, the overall bar's max.
		for (int i = 0; i < szTempFileName.length; i++) {
			filesSize[i] = mdownloader.getFileSize(strAppEx, szTempFileName[i]);
			mTotalSize += filesSize[i];
		}
		
		p2.setMax(mTotalSize);
	}
	
	// 파일 다운로드 액션 하는 부분
	public void actionDownload(int i) {
		Message  msg = new Message();
		msg.what=ACTION_DOWN;
		msg.arg1=i;
		msg.arg2=szTempFileName.length;
		mHandler.sendMessage(msg);
		
				
		p1.setMax(100);
		mCurrentFileSize = filesSize[i];
		
		mfos = null;
					
		try {
			File file = new File(mTempFilePath[i]);

			// The temp file's existing length, or 0 for a new file, serves as the resume offset
			// and is added to reported progress.
			mPredownloadSize = 0;
			
			if (file.exists())	{
				// File length is narrowed to int, matching the int sizes used throughout.
				mPredownloadSize = (int) file.length();
			}
			else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					DebugLog.debug("ioexception");
					e.printStackTrace();
				}
			}
			// Append mode keeps the bytes already on disk, so new bytes follow them.
			mfos = new FileOutputStream(file, true);
			// The downloader reports back to this object, whose callbacks drive the whole chain.
			mdownloader.setFileDownloadStatusListener(this);
			
			mdownloader.downloadFile(mfos, strAppEx, szTempFileName[i], mPredownloadSize);
		
		} 
		
		catch (FileNotFoundException e) {
			DebugLog.debug("file not found");
			e.printStackTrace();
			mFileDownloadStatusListener.onStatusChange(3, 0, 0);
		}
	}
	
	
	@Override
	public AlertDialog create( )	{
		actionDownload(currentFilePosition);
		return super.create();
	}
	
//-----------------------------------------------------------------------------
// Status Listener interface
// TextView를 바꾸는 작업은 UI 스레드에서 해야 하므로
// Message를 보내 처리한다.
//------------------------------------------------------------------------------	
	@Override
	public void onStatusChange(int status, int value, int totalSize) {
		if (status == 99)	{	
			mFileDownloadStatusListener.onFileDownFinish(false, 0);
		}
		else {
		Message msg = new Message();
        totalResult = preSize + value;
		msg.what = NOTIFY_DOWONLOADER;
		msg.arg1 = status;
		msg.arg2 = value;
		mHandler.sendMessage(msg);
		}
	}


	@Override
	public void onFileDownFinish(boolean isSuccess, int size)
	{
		if (isDnStop) {
			return;
		}
		if (isSuccess)
		{
			preSize += size;
			int position = currentFilePosition ++;
			
			if(currentFilePosition < maxFilePosition) {
				actionDownload(currentFilePosition);
			}
			else {
				if( mFileDownloadStatusListener != null) {
					mFileDownloadStatusListener.onFileDownFinish(true, size);
				}
			}
			new DecompressThread(this, position).start();
		}
		else
		{
			// A failed file ends the chain; no further download is started.
			mFileDownloadStatusListener.onFileDownFinish(false, size);		
		}
	}

	@Override
	public void onDecompressComplete(int position, boolean isSuccess)
	{
		if (isDnStop) {
			return;
		}
		if (position == maxFilePosition - 1) {
			mFileDownloadStatusListener.onDecompressComplete(0, !isDecompressFailed);
		}
	}
	
	/**
	 * Decodes one temp file through DecInputStream into its output path, 8096 bytes at a time,
	 * until read returns 0 or less.
	 */
	class DecompressThread extends Thread
	{
		int currentPosition;
		FileDownload mainView;
		public DecompressThread(FileDownload download, int position)
		{
			mainView = download;
			currentPosition = position;
		}

		@Override
		public void run()	{
			FileOutputStream fileOutputStream = null;
			FileInputStream fileInputStream = null;

			File in = null;
			
			try	{
				in = new File(mainView.mTempFilePath[currentPosition]);
				fileInputStream = new FileInputStream(in);
				fileOutputStream = new FileOutputStream(mainView.mOutFilePath[currentPosition]);
				DecInputStream is = new DecInputStream(fileInputStream);
				int read = 0;
				byte[] buffer = new byte[8096];
				
				while ((read =is.read(buffer, 0, 8096))>0) {
					fileOutputStream.write(buffer, 0, read);
				} 
			}
			catch (Exception e) {
				e.printStackTrace();
				// The shared flag records the failure for onDecompressComplete; the exception is
				// not rethrown.
				isDecompressFailed = true;
			}
			finally	{
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The temp file is deleted whether or not decoding worked, so a later download of
				// it starts from offset 0.
				if (in != null) {
					in.delete();
				}

			}
			
			// The handler's NOTIFY_DECOMPRESS case takes no action; completion is then reported
			// with true on this worker thread.
			Message  msg = new Message();
			msg.what = NOTIFY_DECOMPRESS;
			msg.arg1 = DECOMPRESS_COMPLETED;
			msg.arg2 = 0;
			mainView.mHandler.sendMessage(msg);
			onDecompressComplete(currentPosition, true);
		}
	}
	
	/**
	 * volatile because worker threads set it and onDecompressComplete reads it.
	 */
	private volatile boolean isDecompressFailed = false;
	/**
	 * Once set, onFileDownFinish and onDecompressComplete return at once, so no further downloads
	 * or outer callbacks follow.
	 */
	private boolean isDnStop = false;
	public void stopDownload(){
		isDnStop = true;
		mdownloader.stopDownload();
	}
};
