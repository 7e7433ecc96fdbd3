/*
 * Presents one seek bar and one text label for each of eight Android audio streams (media, alarm,
 * dial tone, notification, ringer, system, voice call, Bluetooth SCO) and keeps them in step with
 * the system AudioManager. onCreate sizes each bar to its stream's maximum, seeds it with the
 * current level and attaches a listener that writes any bar change straight back to that stream.
 * UpdateVolumeLevel is the shared refresh path: it re-reads every level and maximum, resets the
 * bars and rewrites the labels either as percentages or as index/max, as chosen by the m_bPercent
 * flag. That flag is loaded from shared preferences at start and is flipped and saved by the
 * settings menu item. The refresh also runs on resume and whenever a volume key is released.
 */
package com.dorveria.audio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Activity that owns the volume screen; each shown value is read again from AudioManager on each
 * refresh rather than kept in fields.
 */
public class Audio_Control extends Activity {
	/**
	 * Every setMax, setProgress and listener below reads and writes through this handle, and
	 * UpdateVolumeLevel reassigns it on each call.
	 */
	private AudioManager mAudioManager;

    /**
     * These label references are looked up again with findViewById on every refresh, so they carry
     * no state from one call to the next.
     */
    TextView textAlarm;
	TextView textBluetooth;
	TextView textDtmf;
	TextView textMedia;
    TextView textNotification;
    TextView textRing;
    TextView textStatus;
    TextView textSystem;
    TextView textVoice;
    
	/**
	 * Chooses the label format: true shows a truncated percentage and false shows index/max.
	 * onCreate loads it from the "Percent" preference and the settings menu item toggles it.
	 */
	boolean m_bPercent = false;
	
	boolean m_bMediaButtonHeldPlus = false;
	boolean m_bMediaButtonHeldMinus = false;
	boolean m_bAlarmButtonHeld = false;
	boolean m_bDtmfButtonHeld = false;
	boolean m_bNotificationButtonHeld = false;
	boolean m_bRingButtonHeld = false;
	boolean m_bSystemButtonHeld = false;
	boolean m_bVoiceButtonHeld = false;
	boolean m_bBluetoothButtonHeld = false;
	
	boolean m_bContentView = false;
	
	int m_iVolumeStream = 0;
	
	/**
	 * The preference file name is shared by the read in onCreate and the write in
	 * onOptionsItemSelected, and both must use it for the setting to survive a restart.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be inflated before the findViewById calls below, or they find no views.
        setContentView(R.layout.main);
        
        // The display width in pixels decides whether the status heading is shrunk.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        TextView viewAdjVol = (TextView)findViewById(R.id.textStatus);
        
        // On displays narrower than 540 pixels the heading is set to 25 scaled pixels; wider
        // displays keep the size set in the layout.
        if (width < 540)
        	viewAdjVol.setTextSize(25);

        final Handler mHandler = new Handler();

        // Create runnable for posting
        final Runnable mUpdateMedia = new Runnable() {
            public void run() {
               	mHandler.postAtTime(this,
                        SystemClock.uptimeMillis() + 200);
               	mAudioManager.adjustStreamVolume(m_iVolumeStream,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
        };

        final Runnable mUpdateMediaMinus = new Runnable() {
            public void run() {
            	mHandler.postAtTime(this,
                        SystemClock.uptimeMillis() + 200);
            	mAudioManager.adjustStreamVolume(m_iVolumeStream,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
        };
        
       
        // The settings menu item writes "Percent"; if the key is absent, labels show raw index/max
        // values.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
        
        // Read only once here; later changes go through onOptionsItemSelected, which updates both
        // the field and the stored value.
        m_bPercent = settings.getBoolean("Percent", false);
       
		// Obtained before the seek bars are set up, because each of them reads its range and level
		// through this service.
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
      
        
        // Each bar's range is its stream's maximum index, so one step of progress is one volume
        // step. The maximum is set before the progress so that the level is not clamped to the
        // bar's default range.
        SeekBar seekBarMedia = (SeekBar)findViewById(R.id.seekBarMedia);
		seekBarMedia.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBarMedia.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		
		// fromUser is not checked, so progress changes made from code in UpdateVolumeLevel also
		// pass through here and write that value back to the stream before the labels are
		// refreshed.
		seekBarMedia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
            @Override  
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
            	// FLAG_PLAY_SOUND asks the system to play a feedback sound at the new level;
            	// FLAG_SHOW_UI is not passed, so the system volume panel does not appear.
            	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
            	UpdateVolumeLevel(m_bPercent);
            }  
            @Override  
            public void onStartTrackingTouch(SeekBar seekBar) {}

			// A final refresh when the drag ends makes the labels show the level the system
			// actually holds.
			public void onStopTrackingTouch(SeekBar seekBar) {
				UpdateVolumeLevel(m_bPercent);
			}  
            
        });  
    
		// The other seven bars repeat the media pattern, each bound to its own stream constant. If
		// the stream in one handler changes, the matching getStreamMaxVolume and getStreamVolume
		// calls and UpdateVolumeLevel must change with it.
		SeekBar seekBarAlarm = (SeekBar)findViewById(R.id.seekBarAlarm);
		seekBarAlarm.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		seekBarAlarm.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM));
		
		seekBarAlarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
            @Override  
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
            	mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, AudioManager.FLAG_PLAY_SOUND);
            	UpdateVolumeLevel(m_bPercent);
            }  
            @Override  
            public void onStartTrackingTouch(SeekBar seekBar) {}  
            public void onStopTrackingTouch(SeekBar seekBar) {
            	UpdateVolumeLevel(m_bPercent);
            }  
        });  
		
		SeekBar seekBarDtmf = (SeekBar)findViewById(R.id.seekBarDtmf);
		seekBarDtmf.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF));
		seekBarDtmf.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_DTMF));
		
		seekBarDtmf.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
            @Override  
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
            	mAudioManager.setStreamVolume(AudioManager.STREAM_DTMF, progress, AudioManager.FLAG_PLAY_SOUND);

            	UpdateVolumeLevel(m_bPercent);
            }  
            @Override  
            public void onStartTrackingTouch(SeekBar seekBar) {} 
            public void onStopTrackingTouch(SeekBar seekBar) {
            	UpdateVolumeLevel(m_bPercent);
            }  
        });  
  
		SeekBar seekBarNotification = (SeekBar)findViewById(R.id.seekBarNotification);
		seekBarNotification.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
		seekBarNotification.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		
		seekBarNotification.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
            @Override  
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
            	mAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, AudioManager.FLAG_PLAY_SOUND);

            	UpdateVolumeLevel(m_bPercent);
            }  
            @Override  
            public void onStartTrackingTouch(SeekBar seekBar) {}  
            public void onStopTrackingTouch(SeekBar seekBar) {
            	UpdateVolumeLevel(m_bPercent);
            }  
        });  
    	
		SeekBar seekBarRinger = (SeekBar)findViewById(R.id.seekBarRinger);
		seekBarRinger.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
		seekBarRinger.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_RING));
		
		seekBarRinger.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
            @Override  
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
            	mAudioManager.setStreamVolume(AudioManager.STREAM_RING, progress, AudioManager.FLAG_PLAY_SOUND);

            	UpdateVolumeLevel(m_bPercent);
            }  
            @Override  
            public void onStartTrackingTouch(SeekBar seekBar) {}  
            public void onStopTrackingTouch(SeekBar seekBar) {
            	UpdateVolumeLevel(m_bPercent);
            }  
        });  
		
		SeekBar seekBarSystem = (SeekBar)findViewById(R.id.seekBarSystem);
		seekBarSystem.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
		seekBarSystem.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
		
		seekBarSystem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
            @Override  
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
            	mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, AudioManager.FLAG_PLAY_SOUND);
            	
            	UpdateVolumeLevel(m_bPercent);
            }  
            @Override  
            public void onStartTrackingTouch(SeekBar seekBar) {}  
            public void onStopTrackingTouch(SeekBar seekBar) {
            	UpdateVolumeLevel(m_bPercent);
            }  
        });  
		
		SeekBar seekBarVoice = (SeekBar)findViewById(R.id.seekBarVoice);
		seekBarVoice.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		seekBarVoice.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		
		seekBarVoice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
            @Override  
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
            	mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, AudioManager.FLAG_PLAY_SOUND);
            	
            	UpdateVolumeLevel(m_bPercent);
            }  
            @Override  
            public void onStartTrackingTouch(SeekBar seekBar) {}  
            public void onStopTrackingTouch(SeekBar seekBar) {
            	UpdateVolumeLevel(m_bPercent);
            }  
        });  
    
		SeekBar seekBarBluetooth = (SeekBar)findViewById(R.id.seekBarBluetooth);
		seekBarBluetooth.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_BLUETOOTH_SCO));
		seekBarBluetooth.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO));
		
		seekBarBluetooth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
            @Override  
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
            	mAudioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, progress, AudioManager.FLAG_PLAY_SOUND);
            	
            	UpdateVolumeLevel(m_bPercent);
            }  
            @Override  
            public void onStartTrackingTouch(SeekBar seekBar) {}  
            public void onStopTrackingTouch(SeekBar seekBar) {
            	UpdateVolumeLevel(m_bPercent);
            }  
        });  
        
        // First label fill. The bars were already seeded above, so this call mainly writes the
        // text in the stored format.
        UpdateVolumeLevel(m_bPercent);

	    // Initialize Mobile Ads SDK
	    MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
	    
	    // The banner comes from the layout. The request lists the emulator as a test device, and
	    // the ads SDK loads the ad asynchronously.
	    AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    		.addTestDevice("YOUR_TEST_DEVICE_ID")
	    		.build();
	    	    
	    mAdView.loadAd(adRequest);    
         
    }
    
	/**
	 * Refresh path used by every seek bar listener, onResume, the menu toggle and onKeyUp. It
	 * reads the current and maximum level of all eight streams, rewrites each bar's range and
	 * position, then rewrites each label in the format chosen by bPercent. Every caller passes
	 * m_bPercent, so the argument matches the stored mode.
	 */
	private void UpdateVolumeLevel(boolean bPercent)
	{
		// Reassigns the field from the system service, so the refresh does not rely on the
		// assignment made in onCreate.
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
      
        // The levels sampled here feed the labels; the bars below query the levels again on their
        // own.
        int m_iMediaVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int m_iAlarmVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        int m_iDtmfVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_DTMF);
        int m_iNotificationVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        int m_iRingVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        int m_iSystemVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int m_iVoiceVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        int m_iBluetoothVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO);
        
        int m_iMediaVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int m_iAlarmVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int m_iDtmfVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF);
        int m_iNotificationVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        int m_iRingVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int m_iSystemVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int m_iVoiceVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int m_iBluetoothVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_BLUETOOTH_SCO);
        
        // The percentage is level divided by maximum, times 100, truncated by the int cast.
        // Example: level 7 of maximum 15 gives 46.67, which is shown as 46. A zero level with a
        // zero maximum gives NaN, which the cast turns into 0.
        int m_iMediaVolumePercent = (int)((double)m_iMediaVolume/m_iMediaVolumeMax * 100);
        int m_iAlarmVolumePercent = (int)((double)m_iAlarmVolume/m_iAlarmVolumeMax * 100);
        int m_iDtmfVolumePercent = (int)((double)m_iDtmfVolume/m_iDtmfVolumeMax * 100);
        int m_iNotificationVolumePercent = (int)((double)m_iNotificationVolume/m_iNotificationVolumeMax * 100);
        int m_iRingVolumePercent = (int)((double)m_iRingVolume/m_iRingVolumeMax * 100);
        int m_iSystemVolumePercent = (int)((double)m_iSystemVolume/m_iSystemVolumeMax * 100);
        int m_iVoiceVolumePercent = (int)((double)m_iVoiceVolume/m_iVoiceVolumeMax * 100);
        int m_iBluetoothVolumePercent = (int)((double)m_iBluetoothVolume/m_iBluetoothVolumeMax * 100);
        
        // The status heading is reset to fixed text on every refresh.
        textStatus = (TextView)findViewById(R.id.textStatus);
    	textStatus.setText("View and Adjust Volume");
    	
    	SeekBar seekBarMedia = (SeekBar)findViewById(R.id.seekBarMedia);
    	SeekBar seekBarAlarm = (SeekBar)findViewById(R.id.seekBarAlarm);
    	SeekBar seekBarDtmf = (SeekBar)findViewById(R.id.seekBarDtmf);
    	SeekBar seekBarNotification = (SeekBar)findViewById(R.id.seekBarNotification);
    	SeekBar seekBarRinger = (SeekBar)findViewById(R.id.seekBarRinger);
    	SeekBar seekBarSystem = (SeekBar)findViewById(R.id.seekBarSystem);
    	SeekBar seekBarVoice = (SeekBar)findViewById(R.id.seekBarVoice);
    	SeekBar seekBarBluetooth = (SeekBar)findViewById(R.id.seekBarBluetooth);
    	
    	// The maxima are applied before the positions because setProgress clamps to the current
    	// range, so a raised maximum must already be in place.
    	seekBarMedia.setMax(m_iMediaVolumeMax);
    	seekBarAlarm.setMax(m_iAlarmVolumeMax);
    	seekBarDtmf.setMax(m_iDtmfVolumeMax);
    	seekBarNotification.setMax(m_iNotificationVolumeMax);
    	seekBarRinger.setMax(m_iRingVolumeMax);
    	seekBarSystem.setMax(m_iSystemVolumeMax);
    	seekBarVoice.setMax(m_iVoiceVolumeMax);
    	seekBarBluetooth.setMax(m_iBluetoothVolumeMax);
    	
    	// A bar whose position changes here fires its listener. The listener writes the same level
    	// back to the stream and calls this method again.
    	seekBarMedia.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		seekBarAlarm.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM));
		seekBarDtmf.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_DTMF));
		seekBarNotification.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		seekBarRinger.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_RING));
		seekBarSystem.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
		seekBarVoice.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		seekBarBluetooth.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO));
        
        // In percent mode a label reads, for example, "Media Volume  46%:" at level 7 of 15.
        if (bPercent)
        {
        	
        	textMedia = (TextView)findViewById(R.id.textMedia);
        	textMedia.setText("Media Volume  " + m_iMediaVolumePercent + "%:");
        	
        	textAlarm = (TextView)findViewById(R.id.textAlarm);
        	textAlarm.setText("Alarm Volume  " + m_iAlarmVolumePercent + "%:");
        	
        	textDtmf = (TextView)findViewById(R.id.textDtmf);
        	textDtmf.setText("Dial Tone Volume  " + m_iDtmfVolumePercent + "%:");
        		
        	textNotification = (TextView)findViewById(R.id.textNotification);
        	textNotification.setText("Notification Volume  " + m_iNotificationVolumePercent + "%:");
        		
    		textRing = (TextView)findViewById(R.id.textRing);
    		textRing.setText("Ringer Volume  " + m_iRingVolumePercent + "%:");
    	
    		textSystem = (TextView)findViewById(R.id.textSystem);
    		textSystem.setText("System Volume  " + m_iSystemVolumePercent + "%:");
    		
    		textVoice = (TextView)findViewById(R.id.textVoice);
    		textVoice.setText("Voice Volume  " + m_iVoiceVolumePercent + "%:");
    
    		textBluetooth = (TextView)findViewById(R.id.textBluetooth);
    		textBluetooth.setText("Bluetooth Volume  " + m_iBluetoothVolumePercent + "%:");
    		
        }
        else
        {
        	// In raw mode the same example reads "Media Volume  7/15:"; the trailing colon appears
        	// in both formats.
        	textMedia = (TextView)findViewById(R.id.textMedia);
        	textMedia.setText("Media Volume  " + m_iMediaVolume + "/" + m_iMediaVolumeMax + ":");
        	
        	textAlarm = (TextView)findViewById(R.id.textAlarm);
        	textAlarm.setText("Alarm Volume  " + m_iAlarmVolume + "/" + m_iAlarmVolumeMax + ":");
        	
        	textDtmf = (TextView)findViewById(R.id.textDtmf);
        	textDtmf.setText("Dial Tone Volume  " + m_iDtmfVolume + "/" + m_iDtmfVolumeMax + ":");
        		
        	textNotification = (TextView)findViewById(R.id.textNotification);
        	textNotification.setText("Notification Volume  " + m_iNotificationVolume + "/" + m_iNotificationVolumeMax + ":");
        		
    		textRing = (TextView)findViewById(R.id.textRing);
    		textRing.setText("Ringer Volume  " + m_iRingVolume + "/" + m_iRingVolumeMax + ":");
    	
    		textSystem = (TextView)findViewById(R.id.textSystem);
    		textSystem.setText("System Volume  " + m_iSystemVolume + "/" + m_iSystemVolumeMax + ":");
    		
    		textVoice = (TextView)findViewById(R.id.textVoice);
    		textVoice.setText("Voice Volume  " + m_iVoiceVolume + "/" + m_iVoiceVolumeMax + ":");
    
    		textBluetooth = (TextView)findViewById(R.id.textBluetooth);
    		textBluetooth.setText("Bluetooth Volume  " + m_iBluetoothVolume + "/" + m_iBluetoothVolumeMax + ":");
        }
	}
    
    /**
     * Reads all levels again when the activity returns to the foreground, since other apps or the
     * hardware keys may have changed them in the meantime.
     */
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	UpdateVolumeLevel(m_bPercent);
    	
    }
    
    /**
     * The menu resource provides the settings and exit items handled in onOptionsItemSelected, and
     * returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);
    	
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.menu, menu);
    	
    	return true;
    }
    
    /**
     * The settings item flips the display mode, saves it and refreshes at once. The exit item
     * finishes the activity. Any other item id goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch (item.getItemId())
    	{
    		case R.id.settings:
    			m_bPercent = !m_bPercent;
    				
               	SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
               	SharedPreferences.Editor editor = settings.edit();
               	editor.putBoolean("Percent", m_bPercent);
               	
               	// commit writes synchronously, so the new mode is stored before the refresh below
               	// runs.
               	editor.commit();
               	UpdateVolumeLevel(m_bPercent);
            return true;
            
    		case R.id.exit:
               	finish();
            return true;

    		default:
                return super.onOptionsItemSelected(item);  
    	}
    }
    
    /**
     * The back key finishes the activity directly and consumes the event; every other key keeps
     * the default handling.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
    
    /**
     * The system applies volume key presses to the stream level, so a refresh on key release lets
     * the bars and labels catch up. The event still reaches the superclass, so the default
     * handling is kept.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
    	{
    		UpdateVolumeLevel(m_bPercent);
    	}
    	
    	return super.onKeyUp(keyCode, event);
    }
}
