/*
 * Robolectric tests of picking and playing a soothing sound from the list screen through
 * SongService. A sound is chosen with a spinner or with the mnu and onc buttons, which update the
 * tik button text and the "song" preference. play toggles the "play" preference and, once the app
 * is exempt from battery optimizations, starts the service. Each started service intent is rebuilt
 * as a real SongService so its MediaPlayer can be inspected through its shadow.
 */
package obnefen.com.ColicBaby;

import static obnefen.com.ColicBaby.DisplayuykumTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SongServiceTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        // The shadow MediaPlayer needs media info for a data source before it will prepare. This
        // provider answers every source with default info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    void ignoreBatteryOptimizations() {
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Marks the package as exempt, the condition under which play starts the service instead
        // of asking for the exemption.
        shadowOf(pm).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    int pref(String key) {
        // -1 stands for a key that was never written.
        return app.getSharedPreferences("ayarXML", 0).getInt(key, -1);
    }

    ServiceController<SongService> serviceFromLastStart() {
        Intent started = null;
        // Drains the queue of started services so that only the last intent is kept.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started = next;
        }
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1 for that intent.
        return Robolectric.buildService(SongService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void chosenSoundPlaysLoopingAndStops() {
        ignoreBatteryOptimizations();
        displayuykum list = openList();
        list.findViewById(R.id.tik).performClick();
        ((Spinner) list.findViewById(R.id.spin)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Calm", ((Button) list.findViewById(R.id.tik)).getText().toString());
        assertEquals(2, pref("song"));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The ringer starts out normal, so the switch to vibrate can only come from play.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        list.findViewById(R.id.play).performClick();
        // "play" 0 marks playing, and the same click starts SongService with the raw sound sakin,
        // looping.
        assertEquals(0, pref("play"));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        ServiceController<SongService> service = serviceFromLastStart();
        ShadowMediaPlayer player = shadowOf(service.get().mediaPlayer);
        assertEquals(R.raw.sakin, player.getSourceResId());
        assertTrue(service.get().mediaPlayer.isLooping());
        assertTrue(service.get().mediaPlayer.isPlaying());

        shadowOf(app).clearStartedServices();
        // A second click sets "play" back to 1 and starts no service. Destroying the service
        // leaves its player in END, the state after release.
        list.findViewById(R.id.play).performClick();
        assertEquals(1, pref("play"));
        assertNull(shadowOf(app).getNextStartedService());
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void previousAndNextWrapAround() {
        displayuykum list = openList();
        Button tik = list.findViewById(R.id.tik);

        // From the starting sound, mnu then onc lands on 10, "Hum". The next mnu wraps from 10
        // round to 1, "Lullaby".
        list.findViewById(R.id.mnu).performClick();
        list.findViewById(R.id.onc).performClick();
        assertEquals("Hum", tik.getText().toString());
        assertEquals(10, pref("song"));
        // Each change of sound starts the service with that sound, even without the battery
        // exemption.
        assertEquals(R.raw.ouo, shadowOf(serviceFromLastStart().get().mediaPlayer).getSourceResId());

        list.findViewById(R.id.mnu).performClick();
        assertEquals("Lullaby", tik.getText().toString());
        assertEquals(1, pref("song"));
        assertEquals(R.raw.nini, shadowOf(serviceFromLastStart().get().mediaPlayer).getSourceResId());
    }

    @Test
    public void playAsksToIgnoreBatteryOptimizationsFirst() {
        displayuykum list = openList();
        // Without the exemption, play opens the system request screen for this package and starts
        // no service.
        list.findViewById(R.id.play).performClick();

        Intent asked = shadowOf(list).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertEquals("package:obnefen.com.ColicBaby", asked.getDataString());
        assertNull(shadowOf(app).getNextStartedService());
        // "play" stays at 1, the not-playing value.
        assertEquals(1, pref("play"));
    }
}
