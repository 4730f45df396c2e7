/*
 * Opens a full-screen player for one book chosen by the index and category extras, plays its sound
 * through a MediaPlayer, and schedules two 100 ms timers whose tasks are handed this activity.
 * onCreate picks the book, reads the stored settings, creates the wake lock and audio manager,
 * then calls startPlayback, startPageTimer, startTextTimer and showReadAlarm in that order.
 * Without both extras it opens the shelf and finishes instead. stopPlayback is the shared
 * teardown: it releases the player, cancels both timers and clears the notification. The
 * phone-state receiver is registered on the first onResume and kept until onDestroy, and onStop
 * posts a delayed runnable that onDestroy removes.
 */
package com.jalnoza.soundbook;

import android.telephony.TelephonyManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Ywz.BackPressHandler;
import com.jalnoza.wqjyjdpetxrsoundbook.R;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.Timer;

/**
 * Plays a book's sound together with its pages and text.
 */
public class BookPlayActivity extends Activity {
	
	/**
	 * Current player; it is null until startPlayback creates one and again after releasePlayer, so
	 * every user checks it for null first.
	 */
	MediaPlayer mediaPlayer;
	AudioManager audioManager;
	
	LayoutInflater inflater;
	private View playView;
	
    ImageView bookImage;
    TextView playText;
    TextView pageText;
    
    BookApp app;
	
    int bookIndex = 0;
    List<BookInfo> books;
    BookInfo currentBook;
    int bookCategory;
    
    /**
     * True from a successful start in startPlayback until stopPlayback or the read alarm's pause;
     * startPlayback does nothing while it is set.
     */
    boolean playing;
    boolean finished;
    boolean pausedByCall;
    boolean stopped;
    boolean muted;
    
    Timer playTimer;
    Timer textTimer;
    
    Handler handler = new Handler();
    private Runnable stopCallback;
    
    /**
     * Page switch times taken from the book, plus an array one slot longer than those times; both
     * are filled in by startPageTimer for its timer task.
     */
    int[] sentenceOffsets;
    int[] pageShown;
    
    /**
     * Text times and their companion array, filled in by startTextTimer only when text display is
     * enabled for this category.
     */
    int[] textOffsets;
    int[] textShown;
    
    private PowerManager powerManager = null;
    /**
     * Created only when the backlight setting is on, and not reference counted, so a single
     * release undoes the repeated acquires in startPlayback and onResume.
     */
    PowerManager.WakeLock wakeLock = null;
    Runnable lockReleaser;
    ControlPopupWindow controlWindow;
    
    /**
     * Starts at 0, which follows the system setting; setBrightnessMode describes the other values.
     */
    int brightnessMode = 0;
    
	Notification notification = null;
	NotificationManager notificationManager = null;
	Intent notifyIntent = null;
	PendingIntent pendingIntent = null;
	/**
	 * stopPlayback cancels the notification by this id.
	 */
	int notificationId = 2000;
    
	private boolean receiverRegistered = false;
	/**
	 * Compared against app.readAlarmTime and replaced in onCreate by the readalarm_cnt setting; a
	 * value of 0 turns the alarm off. The dialog divides it by 600 to show minutes, so the default
	 * 24000 shows 40.
	 */
	private int readAlarmLimit = 24000;
	int answer = 0;
	int playPosition = 0;
	
	/**
	 * Reads the system brightness setting and returns 0 when it cannot be read.
	 */
	private int getSystemBrightness(Activity activity)
    {
            int systemBrightness = 0;
            ContentResolver contentResolver = activity.getContentResolver();
            try 
            {
                    systemBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS); 
            } 
            catch (Exception e) 
            {
                    e.printStackTrace();
            }
            return systemBrightness;
    }
	
	/**
	 * Sets this window's brightness as a fraction of full, updates the control window's icon if
	 * one exists, then stores the mode. Mode 0 turns the system value into a fraction, so 128
	 * gives 128 / 255 ≈ 0.5. Modes 1 and 2 use 0.7 and 0.1, and any other value uses 0.4. If the
	 * window has no attributes, nothing changes, not even brightnessMode.
	 */
	void setBrightnessMode(int mode)  //0, system;  1, full max; 2, off min brightness; other, half
	{
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if(lp != null) {
			if(mode == 0) {
				lp.screenBrightness = getSystemBrightness(this) / 255f;
				getWindow().setAttributes(lp);
				if(controlWindow != null)
					controlWindow.brightnessButton.setImageResource(R.drawable.ic_brightness_half);
			}
			else if(mode == 1) {
				lp.screenBrightness = 0.7f;
				getWindow().setAttributes(lp);
				if(controlWindow != null)
					controlWindow.brightnessButton.setImageResource(R.drawable.ic_brightness_full);
			}
			else if(mode == 2) {
				lp.screenBrightness = 0.1f;
				getWindow().setAttributes(lp);
				if(controlWindow != null)
					controlWindow.brightnessButton.setImageResource(R.drawable.ic_brightness_off);
			}
			else {
				lp.screenBrightness = 0.4f;
				getWindow().setAttributes(lp);
				if(controlWindow != null)
					controlWindow.brightnessButton.setImageResource(R.drawable.ic_brightness_half);
			}
			this.brightnessMode = mode;
		}
	}
	
	final void resetPlayback() {
		stopPlayback();
	}
	
	/**
	 * The finally block nulls the field even if release throws, so the next startPlayback always
	 * starts from an empty slot.
	 */
	private void releasePlayer() {
	    if(mediaPlayer != null) {
	    	try {
	    		try {
	    			mediaPlayer.stop();
	    		} catch (IllegalStateException e) { // never prepared
	    		}
	    		mediaPlayer.release();
	    	}
	    	finally {
	    		mediaPlayer = null;
	    	}
	    }
	}
	
	/**
	 * Builds a fresh player for currentBook and starts it, but only when playing is false. The
	 * screen orientation follows the book's landscape flag and is set before the sound loads.
	 */
	final synchronized void startPlayback() {
		if(!playing) {
			releasePlayer(); // the sound before
	    	if(currentBook.getLandscape() == 1)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
	    	// A nonzero prebook value means getStatus supplies the raw resource id.
	    	// MediaPlayer.create returns null on failure, and the null check below handles that
	    	// case.
	    	if(currentBook.getPrebook() != 0)  //books bundled as resources
	    		mediaPlayer = MediaPlayer.create(this, currentBook.getStatus());
	    	else {                           //books downloaded
	    		// Downloaded books are read from their sound path and prepared synchronously on
	    		// the UI thread.
	    		mediaPlayer = new MediaPlayer();
	    		try {
	    			mediaPlayer.setDataSource(currentBook.getSoundpath());
	    			mediaPlayer.prepare();
	    		} catch (IOException ie) {
	    			Toast.makeText(this, "无法播放声音文件", Toast.LENGTH_SHORT).show();
	    			return;
	    		} 
	    	}
			if(mediaPlayer != null) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
				mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
				// playing is set before start, so a second call does not build another player.
				playing = true;
				mediaPlayer.start();
				// Keeps the screen on during playback and cancels any pending run of lockReleaser.
				if(wakeLock != null) {
					wakeLock.acquire();
					if(handler != null)
						handler.removeCallbacks(lockReleaser);
				}
			}
		}
	}
	
	/**
	 * Starts a non-daemon timer that runs a PageUpdateTimerTask every 100 ms after a first delay
	 * of 100 ms. pageShown gets one more slot than there are picture times, so 5 times give 6
	 * slots. stopPlayback cancels this timer.
	 */
	final void startPageTimer() {
		playTimer = new Timer(false);
		sentenceOffsets = currentBook.getPicTimes();
		pageShown = new int[sentenceOffsets.length + 1];
		playTimer.schedule(new PageUpdateTimerTask(this), 100, 100);
	}
	
	/**
	 * Starts the text timer only when the setting for this category is on; book text defaults to
	 * off and song text to on. It also returns early when the book has no text times, leaving
	 * textTimer unset.
	 */
	final void startTextTimer() {
		SharedPreferences sharedPref = this.getSharedPreferences("settings",  MODE_PRIVATE);
		boolean bookTextOn = sharedPref.getBoolean("book_text", false);
		boolean songTextOn = sharedPref.getBoolean("song_text", true);
		
		//book category 0 represents books, 1 represents songs
		if((bookCategory==0 && !bookTextOn) || (bookCategory==1 && !songTextOn))
			return;
		
		textOffsets = currentBook.getTextTimes();
		if(textOffsets == null)
			return;
		textTimer = new Timer(false);
		textShown = new int[textOffsets.length + 1];
		textTimer.schedule(new TextUpdateTimerTask(this), 100, 100);
	}
	
	/**
	 * Once the reading time passes the limit, asks a small sum to restart the count and pauses playback.
	 */
	final void showReadAlarm() {
		// Returns unless the limit is nonzero and the app-wide count has gone past it. With the
		// default 24000, a count of 24000 still passes and 24001 triggers the alarm.
		if(readAlarmLimit == 0 || app.readAlarmTime <= this.readAlarmLimit)
			return;
		
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
    	View layout = getLayoutInflater().inflate(R.layout.layout_unlock, null);
    	
    	dialog.setView(layout);
    	final Button buttonConfirm = (Button) layout.findViewById(R.id.button_center);
    	
    	TextView title = (TextView)layout.findViewById(R.id.textView_title);
    	title.setText("提醒");
    	
    	TextView text = (TextView)layout.findViewById(R.id.content_unlock);
    	text.setText("已经连续阅读" + readAlarmLimit/(10*60) + "分钟," +
    			"休息一下眼睛吧，请输入正确答案重新计时");
    	
    	//update readAlarmTime
    	this.getSharedPreferences("settings",  MODE_PRIVATE).edit().putInt("readAlarmTime", app.readAlarmTime).commit();
    	
    	//与用户交互答题
    	Random random = new Random();
    	// Each operand is 1 to 10, so the sum is 2 to 20. The confirm button's listener receives
    	// the input field, both numbers and the dialog.
    	final int number1 = random.nextInt(10) + 1;
    	final int number2 = random.nextInt(10) + 1;
        final EditText answerInput = (EditText)layout.findViewById(R.id.text_answer);
        Log.e("playdebug", "answerInput string = " + answerInput.getText().toString());
        
    	TextView num1 = (TextView)layout.findViewById(R.id.number1);
    	num1.setText(Integer.toString(number1));
    	TextView num2 = (TextView)layout.findViewById(R.id.number2);
    	num2.setText(Integer.toString(number2) + "   =");
    	
    	buttonConfirm.setText("确定");
    	buttonConfirm.setOnClickListener(new AlarmTimeConfirmListener(this, answerInput, number1, number2, dialog));
        
        dialog.show();
        
        // Pauses the sound behind the dialog and clears playing, so a later startPlayback builds a
        // new player rather than resuming this one. The page and text timers are not cancelled
        // here.
        if(mediaPlayer != null) {
        	mediaPlayer.pause();
        	playing = false;
        	if(wakeLock != null)
        		wakeLock.release();
        }
	}
	
	/**
	 * Stop the playback if it is running
     */
    public synchronized void stopPlayback() {  //use for callback, should use synchronized
    	// The finally block clears playing and cancels both timers even if releasing the player or
    	// unmuting throws; the notification is cancelled after that.
    	try {
    		releasePlayer();
    		if(audioManager != null)
    			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    	}
    	finally {
    	    playing = false;
    	    if(playTimer != null)
    	    	playTimer.cancel();
    	    if(textTimer != null)
    	    	textTimer.cancel();
    	}
    	
		if(notificationManager != null)
			notificationManager.cancel(notificationId);
    }
    
    public void onBackPressed() {
    	BackPressHandler.onBackPressed(this);
    }
    
    /**
     * Built with this activity; onResume registers it and onDestroy unregisters it.
     */
    private BroadcastReceiver phoneStateReceiver = new PhoneStateReceiver(this);
    View.OnClickListener clickListener = new PlayerControlClickListener(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        inflater = getLayoutInflater();
    	playView = inflater.inflate(R.layout.play_screen, null);
    	
    	bookImage = (ImageView) playView.findViewById(R.id.book_image);
    	playText = (TextView)playView.findViewById(R.id.play_text);
    	pageText = (TextView)playView.findViewById(R.id.page_text);
    	
    	app = (BookApp)getApplicationContext();
    	books = app.getLoadedBooks();
    	// Falls back to readyBooks so that the category 0 lookup below has a list to index.
    	if(app.displayBooks == null)
    		app.displayBooks = app.readyBooks;
    	
    	notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "有声故事绘本";
		
		// The notification is ongoing and cannot be cleared by the user; its intent relaunches
		// this activity as a launcher entry.
		notification.flags = Notification.FLAG_NO_CLEAR
				| Notification.FLAG_ONGOING_EVENT;
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		notifyIntent = new Intent(this, BookPlayActivity.class);
		notifyIntent.setAction(Intent.ACTION_MAIN);
		notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
    	Intent intent = getIntent();
    	// Both extras are required. Category 1 indexes the loaded books, and any other category
    	// indexes the display list.
    	if( intent.hasExtra("bookindex") && intent.hasExtra("bookcat") ) {
    		bookIndex = intent.getIntExtra("bookindex", 0);
    		bookCategory = intent.getIntExtra("bookcat", 0);
    		
    		if(bookCategory == 1)
    			currentBook = books.get(bookIndex);
    		else
    			currentBook = app.displayBooks.get(bookIndex);
    		
    		bookImage.setOnClickListener(new PlayerPanelClickListener(this));
    		setContentView(playView);
 
    		SharedPreferences sharedPref = this.getSharedPreferences("settings",  MODE_PRIVATE);
    		boolean backlightOn = sharedPref.getBoolean("backlight_on", true);
    		boolean bookTextOn = sharedPref.getBoolean("book_text", false);
    		boolean songTextOn = sharedPref.getBoolean("song_text", true);
    		readAlarmLimit = sharedPref.getInt("readalarm_cnt", 24000);
    		
    		if(backlightOn) {
    			powerManager =   (PowerManager)   getSystemService(POWER_SERVICE);  
    			this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"play_lock");  
    			this.wakeLock.setReferenceCounted(false);
    		}
    		
    		if(bookCategory == 1) {  //book category 0 represents books
    			if(songTextOn)
    				playText.setVisibility(View.VISIBLE);
    		}
    		else {
    			if(bookTextOn)
    				playText.setVisibility(View.VISIBLE);
    		}
    		
    		// brightnessMode is still 0 here, so the window starts at the system brightness.
    		this.setBrightnessMode(this.brightnessMode);
    		
    		if(audioManager == null) {
    			audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
    		}
    		else {
    			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    		}
    		
    		// showReadAlarm comes last because it may pause the player started here.
    		startPlayback();
    		startPageTimer();
    		startTextTimer();
    		this.showReadAlarm();
    		
    	}
    	else {
    		// Without the extras there is no book to play, so the shelf is opened instead.
    		startActivity(new Intent(BookPlayActivity.this, BookShelfActivity.class));
    		finish();
    	}
 
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// The delayed NotificationRunnable posted in onStop is removed first so it does not run
    	// after teardown.
    	if(handler != null)
    		handler.removeCallbacks(stopCallback);
    	stopPlayback();
    	
    	// unregisterReceiver throws for a receiver that was never registered, so the flag guards
    	// the call.
    	if(receiverRegistered)
	    	this.unregisterReceiver(phoneStateReceiver);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    	return super.onKeyDown(keyCode, keyEvent);
    }
    

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the screen lock whenever the activity leaves the foreground; onResume takes it
		// back.
		if(wakeLock != null)
			wakeLock.release();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-acquires the lock on every resume, even when nothing is playing.
		if(wakeLock != null)
			wakeLock.acquire();
		// The receiver is registered only once, on the first resume.
		if(receiverRegistered)
			return;
		
		IntentFilter intentFilter = new IntentFilter();
		
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        
		registerReceiver(phoneStateReceiver, intentFilter);
		receiverRegistered = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each stop creates a new NotificationRunnable and posts it to run 500 ms later.
		stopCallback = new NotificationRunnable(this);
		handler.postDelayed(stopCallback, 500);
	}
    
    
}
