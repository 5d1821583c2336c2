/*
 * Robolectric tests of the emzirme entry screen, which records a sleep either with a stopwatch
 * started from its progress ring or from sleep and wake times picked in dialogs. Each test reaches
 * the screen through the list's uyu button and drives it with clicks and picker dialogs. It then
 * saves and follows the started intent back to displayuykum to check the list and the userm row.
 * The stopwatch keeps its state in the "ayarXML" preferences ("krono", "baslama", "baslamasaati")
 * and posts notification 0. The tests reopen the screen from the intent saved in that
 * notification, and the reopened screen goes on counting.
 */
package obnefen.com.ColicBaby;

import static obnefen.com.ColicBaby.DisplayuykumTest.db;
import static obnefen.com.ColicBaby.DisplayuykumTest.openList;
import static obnefen.com.ColicBaby.DisplayuykumTest.row;
import static obnefen.com.ColicBaby.DisplayuykumTest.rows;
import static obnefen.com.ColicBaby.DisplayuykumTest.text;
import static obnefen.com.ColicBaby.DisplayuykumTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmzirmeTest {

    /**
     * Shadow of the system notification manager, used to read what the stopwatch posts and
     * cancels.
     */
    ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    // the entry screen as the list's uyu opens it
    static emzirme openEntry() {
        displayuykum list = openList();
        list.findViewById(R.id.uyu).performClick();
        // The list finishes when it opens the entry screen.
        assertTrue(list.isFinishing());
        return show(shadowOf(list).getNextStartedActivity());
    }

    // the host's part: the window manager shows the screen, so its chronometer runs
    static emzirme show(Intent intent) {
        emzirme entry = Robolectric.buildActivity(emzirme.class, intent).setup().get();
        entry.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Runs the tasks queued during setup and the visibility change before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return entry;
    }

    /**
     * Reads a private field of the screen's progress ring, such as title or subTitle, by
     * reflection.
     */
    static Object circle(emzirme entry, String field) {
        return ReflectionHelpers.getField(entry.findViewById(R.id.circularprogressbarm), field);
    }

    /**
     * The duration field, where a stopped stopwatch or picked times put their text in "h:m:s"
     * form.
     */
    static String manuel(Activity entry) {
        return ((EditText) entry.findViewById(R.id.manuel)).getText().toString();
    }

    /**
     * Saving must finish the entry screen. The list it starts is built from the recorded intent so
     * its rows can be read.
     */
    static displayuykum saveAndFollow(Activity entry) {
        entry.findViewById(R.id.save_btn).performClick();
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(entry).getNextStartedActivity();
        return Robolectric.buildActivity(displayuykum.class, next).setup().get();
    }

    @Test
    public void stopwatchRecordsASleep() {
        // The older row takes id 1, so the new sleep becomes id 2 and must show first.
        row("01/12/26", "10:00", "1", 60, 3);
        emzirme entry = openEntry();
        // A click on the ring starts the stopwatch: "krono" turns true and notification 0 is
        // posted.
        entry.findViewById(R.id.circularprogressbarm).performClick();
        assertTrue(entry.getSharedPreferences("ayarXML", 0).getBoolean("krono", false));
        assertEquals("ColicBaby", notifications.getNotification(0).extras.getString("android.title"));
        assertTrue(notifications.getNotification(0).extras.getString("android.text").endsWith("sleep started"));

        // gecenzaman counts elapsed seconds. Idling in 100 ms steps advances the looper clock
        // until it reaches 60, which the ring shows as 0:01:00.
        while (entry.gecenzaman < 60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("0:01:00", circle(entry, "title"));

        // opened again from the notification while it runs: it goes on
        emzirme again = show(shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent());
        // That makes 60 s plus 5 s; the bound of 64 below leaves a second of slack under 65.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String elapsed = again.suresi;
        assertTrue(elapsed, again.gecenzaman >= 64);
        assertEquals(elapsed, circle(again, "title"));
        // Reopening did not post a second notification.
        assertEquals(1, notifications.size());

        // A second click pauses the stopwatch: the ring offers RESUME, the elapsed time goes into
        // the duration field, "krono" turns false and the notification is removed.
        again.findViewById(R.id.circularprogressbarm).performClick();
        assertEquals("RESUME", circle(again, "subTitle"));
        assertEquals(elapsed + " h:m:s", manuel(again));
        assertFalse(again.getSharedPreferences("ayarXML", 0).getBoolean("krono", true));
        assertEquals(0, notifications.size());

        // resumed, then opened again: the time before the pause still counts
        again.findViewById(R.id.circularprogressbarm).performClick();
        // Resuming posts notification 0 again, and its intent opens a third screen.
        emzirme third = show(shadowOf(notifications.getNotification(0).contentIntent).getSavedIntent());
        // The time counted before the pause still shows, at least 64 s.
        assertTrue(third.suresi, third.gecenzaman >= 64);
        // Stops the stopwatch before saving.
        third.findViewById(R.id.circularprogressbarm).performClick();

        displayuykum list = saveAndFollow(third);
        // The new row shows today's date, the start time uyusaat and the elapsed time, ahead of
        // row 1.
        assertEquals(List.of("2 " + today() + " " + third.uyusaat + " " + third.suresi + " h:m:s", "1 01/12/26 10:00 1"), rows(list));
        Cursor c = db().rawQuery("SELECT topsure, tip, yon FROM userm WHERE id=2", null);
        c.moveToFirst();
        // topsure stores the stopwatch's seconds, tip is 3 and yon is "Uyku".
        assertEquals(third.gecenzaman, c.getInt(0));
        assertEquals(3, c.getInt(1));
        assertEquals("Uyku", c.getString(2));
    }

    /**
     * Clicks the button that opens a time picker, sets the time and confirms as the OK button
     * would.
     */
    static void pickTime(emzirme entry, int button, int hour, int minute) {
        entry.findViewById(button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void sleepByTimesPastMidnight() {
        emzirme entry = openEntry();
        // only the wake time picked: the sleep counts from the time shown
        pickTime(entry, R.id.tim, (entry.hour + 2) % 24, entry.minute);
        assertEquals("2:00:00 h:m:s", manuel(entry));
        // Sleep at 22:30 and wake at 6:15 cross midnight: 1:30 until 0:00 plus 6:15 gives 7:45:00.
        pickTime(entry, R.id.editor, 22, 30);
        pickTime(entry, R.id.tim, 6, 15);
        assertEquals("7:45:00 h:m:s", manuel(entry));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The date picker sets the sleep's date to yesterday, and the saved row carries that date
        // with the sleep time 22:30.
        entry.findViewById(R.id.dat).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        String date = new SimpleDateFormat("dd/MM/yy").format(yesterday.getTime());

        assertEquals(List.of("1 " + date + " 22:30 7:45:00 h:m:s"), rows(saveAndFollow(entry)));
        Cursor c = db().rawQuery("SELECT topsure FROM userm", null);
        c.moveToFirst();
        // 7 × 3600 + 45 × 60 = 27900 seconds.
        assertEquals(27900, c.getInt(0));
    }

    @Test
    public void reopenedWhileRunningCountsFromTheStart() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -3);
        // Presets a running stopwatch, with "baslama" on the elapsedRealtime clock and
        // "baslamasaati" as the wall time three hours ago.
        RuntimeEnvironment.getApplication().getSharedPreferences("ayarXML", 0).edit().putBoolean("krono", true)
                .putLong("baslama", SystemClock.elapsedRealtime()).putLong("baslamasaati", start.getTimeInMillis()).commit();
        emzirme entry = openEntry();
        // The sleep time field shows the stored start time, not the current time.
        assertEquals(new SimpleDateFormat("HH:mm").format(start.getTime()), text(entry.findViewById(android.R.id.content), R.id.editor));
        // A wake time two hours after the start gives 2:00:00, not the three hours the stopwatch
        // has run.
        pickTime(entry, R.id.tim, (start.get(Calendar.HOUR_OF_DAY) + 2) % 24, start.get(Calendar.MINUTE));
        assertEquals("2:00:00 h:m:s", manuel(entry));

        // or only the sleep time picked: it counts to the wake time shown
        emzirme again = openEntry();
        String[] shown = text(again.findViewById(android.R.id.content), R.id.tim).split(":");
        // Adding 23 and taking % 24 steps one hour back without going negative; 0:05 gives 23:05.
        pickTime(again, R.id.editor, (Integer.parseInt(shown[0]) + 23) % 24, Integer.parseInt(shown[1]));
        assertEquals("1:00:00 h:m:s", manuel(again));
    }

    @Test
    public void emptyDurationSavesNothing() {
        emzirme entry = openEntry();
        entry.findViewById(R.id.save_btn).performClick();

        // The error is set on the duration field itself rather than shown in a dialog.
        assertEquals("Please fill in the missing fields", ((EditText) entry.findViewById(R.id.manuel)).getError());
        assertFalse(entry.isFinishing());
        // Nothing was written to userm.
        assertEquals(0, db().rawQuery("SELECT * FROM userm", null).getCount());
    }

    @Test
    public void leavingReturnsToTheList() {
        emzirme entry = openEntry();
        // The uyu button on the entry screen leads back to the list.
        entry.findViewById(R.id.uyu).performClick();
        assertTrue(entry.isFinishing());
        assertEquals(displayuykum.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        emzirme back = openEntry();
        // Back does the same: it finishes the screen and starts the list.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(displayuykum.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }
}
