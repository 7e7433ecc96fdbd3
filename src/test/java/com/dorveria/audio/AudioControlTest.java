/*
 * Drives the volume screen under Robolectric, launching it through Start.launch as a phone's
 * launcher would, then checking its labels, seek bars, options menu, keys and lifecycle against
 * the shared AudioManager. Most tests set stream levels through that manager, launch or poke the
 * activity, and read back both the label text and the matching bar. The parallel STREAMS and BARS
 * arrays let loops pair each stream with its bar by index. Preferences are read directly to
 * confirm that the percent setting survives a new launch.
 */
package com.dorveria.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioControlTest {
    /**
     * Order matters: index i here must match index i in BARS, and the label checks below assume
     * this order.
     */
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM,
            AudioManager.STREAM_DTMF, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING,
            AudioManager.STREAM_SYSTEM, AudioManager.STREAM_VOICE_CALL};
    private static final int[] BARS = {R.id.seekBarMedia, R.id.seekBarAlarm, R.id.seekBarDtmf,
            R.id.seekBarNotification, R.id.seekBarRinger, R.id.seekBarSystem, R.id.seekBarVoice};

    /**
     * Levels set through this manager stand for changes made outside the screen, and the
     * assertions expect the activity to show them.
     */
    private final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.AUDIO_SERVICE);

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SeekBar bar(Activity activity, int id) {
        return (SeekBar) activity.findViewById(id);
    }

    private static SharedPreferences prefs() {
        // Opens the same private preferences file the activity writes, so the test can check what
        // it saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Audio_Control.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void launchShowsEveryStreamAndLoadsTheBanner() throws Exception {
        for (int i = 0; i < STREAMS.length; i++) {
            // Gives each stream a distinct level equal to its index, e.g. music 0, alarm 1, voice
            // 6, before launch, so the screen must read them when it is created; flag 0 asks for
            // no system volume UI.
            audio.setStreamVolume(STREAMS[i], i, 0);
        }
        Activity activity = Start.launch().get();

        TextView heading = (TextView) activity.findViewById(R.id.textStatus);
        assertEquals("View and Adjust Volume", heading.getText().toString());
        // getTextSize reports pixels, so this is an exact pixel match.
        assertEquals(25f, heading.getTextSize(), 0f);
        assertEquals("Media Volume  0/15:", text(activity, R.id.textMedia));
        assertEquals("Alarm Volume  1/7:", text(activity, R.id.textAlarm));
        assertEquals("Dial Tone Volume  2/15:", text(activity, R.id.textDtmf));
        assertEquals("Notification Volume  3/7:", text(activity, R.id.textNotification));
        assertEquals("Ringer Volume  4/7:", text(activity, R.id.textRing));
        assertEquals("System Volume  5/7:", text(activity, R.id.textSystem));
        assertEquals("Voice Volume  6/7:", text(activity, R.id.textVoice));
        // Bluetooth is in neither STREAMS nor BARS, and its label is expected to read 0/0, a
        // stream with maximum zero.
        assertEquals("Bluetooth Volume  0/0:", text(activity, R.id.textBluetooth));
        for (int i = 0; i < STREAMS.length; i++) {
            assertEquals(audio.getStreamMaxVolume(STREAMS[i]), bar(activity, BARS[i]).getMax());
            assertEquals(i, bar(activity, BARS[i]).getProgress());
        }
        // The banner's text only becomes Ad once loadAd runs, so this proves launch requested an
        // ad.
        assertEquals("Ad", text(activity, R.id.adView));
    }

    @Test
    public void eachBarSetsItsOwnStream() throws Exception {
        Activity activity = Start.launch().get();
        for (int i = 0; i < STREAMS.length; i++) {
            // Progress i + 1 stays within every maximum: at most 7, on the seven-step streams.
            bar(activity, BARS[i]).setProgress(i + 1);
        }
        for (int i = 0; i < STREAMS.length; i++) {
            assertEquals(i + 1, audio.getStreamVolume(STREAMS[i]));
        }
        assertEquals("Media Volume  1/15:", text(activity, R.id.textMedia));
        assertEquals("Voice Volume  7/7:", text(activity, R.id.textVoice));
    }

    @Test
    public void settingsTogglesAndSavesThePercentFormat() throws Exception {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        Activity activity = Start.launch().get();
        Menu menu = shadowOf(activity).getOptionsMenu();

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.settings)));
        // 7 of 15 gives 700 / 15 = 46 with the fraction dropped, and the zero-maximum Bluetooth
        // line still reads 0%.
        assertEquals("Media Volume  46%:", text(activity, R.id.textMedia));
        assertEquals("Bluetooth Volume  0%:", text(activity, R.id.textBluetooth));
        assertTrue(prefs().getBoolean("Percent", false));
        // A fresh launch that reads the saved flag must start in percent mode.
        assertEquals("Media Volume  46%:", text(Start.launch().get(), R.id.textMedia));

        // A second selection flips the labels back to the n/max form and stores false.
        activity.onOptionsItemSelected(menu.findItem(R.id.settings));
        assertEquals("Media Volume  7/15:", text(activity, R.id.textMedia));
        assertFalse(prefs().getBoolean("Percent", true));
    }

    @Test
    public void exitFinishesTheScreen() throws Exception {
        Activity activity = Start.launch().get();
        Menu menu = shadowOf(activity).getOptionsMenu();

        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.exit)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesTheScreenAndIsConsumed() throws Exception {
        Activity activity = Start.launch().get();

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        // The release is not handled as a second press.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void releasedVolumeKeysShowLevelsChangedElsewhere() throws Exception {
        Activity activity = Start.launch().get();

        // The ringer is changed behind the screen's back, and releasing either volume key must
        // make the screen show the new level, 3 here and 2 below, not one step off from it.
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("Ringer Volume  3/7:", text(activity, R.id.textRing));
        assertEquals(3, bar(activity, R.id.seekBarRinger).getProgress());

        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("Ringer Volume  2/7:", text(activity, R.id.textRing));
        assertEquals(2, bar(activity, R.id.seekBarRinger).getProgress());
    }

    @Test
    public void resumeShowsLevelsChangedWhilePaused() throws Exception {
        ActivityController<? extends Activity> controller = Start.launch();
        // The alarm is changed while paused, so resume alone must refresh both label and bar.
        controller.pause();
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        controller.resume();

        assertEquals("Alarm Volume  5/7:", text(controller.get(), R.id.textAlarm));
        assertEquals(5, bar(controller.get(), R.id.seekBarAlarm).getProgress());
    }
}
