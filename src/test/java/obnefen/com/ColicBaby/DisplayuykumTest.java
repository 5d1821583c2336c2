/*
 * Robolectric tests of the displayuykum list screen, plus the helpers the other tests import. Rows
 * go straight into the userm table through DbHelper; the screen is then built and its main looper
 * idled. The assertions read the list rows, the progress ring's fields and the "ayarXML"
 * preferences. Each test starts from an empty table, so inserted rows get ids 1, 2, 3 in order,
 * and the expected strings rely on this.
 */
package obnefen.com.ColicBaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayuykumTest {

    static SQLiteDatabase db() {
        // A new helper is opened on each call, and every caller works on the same database of the
        // test application.
        return new DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * topsure holds the duration in seconds matching sure, e.g. 3600 for "1:00:00". Rows with tip
     * 3 are the ones the list shows.
     */
    static void row(String tarih, String saat, String sure, int topsure, int tip) {
        ContentValues values = new ContentValues();
        values.put("tarih", tarih);
        values.put("saat", saat);
        values.put("sure", sure);
        values.put("topsure", topsure);
        values.put("tip", tip);
        db().insert("userm", null, values);
    }

    static String today() {
        // Uses the same dd/MM/yy pattern as the tarih values, so rows dated today count toward the
        // list's total for today.
        return new SimpleDateFormat("dd/MM/yy").format(new Date());
    }

    static displayuykum openList() {
        displayuykum list = Robolectric.buildActivity(displayuykum.class).setup().get();
        // Two seconds outlast the ring's 1500 ms animation, so its title and progress already hold
        // their final values when read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return list;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // each shown row as "id date time duration"
    static List<String> rows(Activity a) {
        ListView list = a.findViewById(R.id.List);
        List<String> rows = new ArrayList<>();
        // getCount includes footer views, so stopping before them leaves only data rows.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so rows outside the visible
            // area are read too.
            View v = list.getAdapter().getView(i, null, list);
            rows.add(text(v, R.id.txt_id) + " " + text(v, R.id.txttarih) + " " + text(v, R.id.txtsaat) + " "
                    + text(v, R.id.txtsure));
        }
        return rows;
    }

    @Test
    public void listShowsSleepsNewestFirst() {
        row("01/12/26", "21:00", "1:00:00 h:m:s", 3600, 3);
        row("02/12/26", "22:00", "2:00:00 h:m:s", 7200, 3);
        row("03/12/26", "12:00", "feeding", 600, 1);
        displayuykum list = openList();

        // The tip 1 row is left out, and the two sleeps come newest first by id.
        assertEquals(List.of("2 02/12/26 22:00 2:00:00 h:m:s", "1 01/12/26 21:00 1:00:00 h:m:s"), rows(list));
        // With only two rows there is nothing further to page to.
        assertEquals(View.GONE, list.findViewById(R.id.more).getVisibility());
    }

    @Test
    public void todaysTotalAfterTheAnimation() {
        row(today(), "10:00", "1:00:00", 3600, 3);
        row(today(), "14:00", "0:30:00", 1800, 3);
        // This date is not today, so only 3600 + 1800 = 5400 s count, shown as 01:30.
        row("01/01/20", "10:00", "2:00:00", 7200, 3);
        displayuykum list = openList();

        assertEquals("Today's total\n01:30 slept", text(list.getWindow().getDecorView(), R.id.sg));
        CircularProgressBar circle = list.findViewById(R.id.circularprogressbar2);
        // The ring has no getters, so its private fields are read by reflection.
        assertEquals("6%", ReflectionHelpers.getField(circle, "title"));
        assertEquals(6, (int) ReflectionHelpers.getField(circle, "progress"));
        assertEquals("total", ReflectionHelpers.getField(circle, "subTitle"));
    }

    @Test
    public void pagingMovesTheWindow() {
        for (int i = 1; i <= 20; i++) {
            row("01/12/26", "10:00", "1", 60, 3);
        }
        displayuykum list = openList();
        // The first page holds 15 rows, ids 20 down to 6.
        assertEquals(15, rows(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.more).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.less).getVisibility());

        list.findViewById(R.id.more).performClick();
        // After more, the list shows the last ten rows, ids 10 down to 1.
        assertEquals(10, rows(list).size());
        assertEquals("10", rows(list).get(0).split(" ")[0]);

        list.findViewById(R.id.less).performClick();
        // less brings back the first page.
        assertEquals("20", rows(list).get(0).split(" ")[0]);
        assertEquals(15, rows(list).size());
    }

    @Test
    public void cancelThenTapAndLongTapDeleteARow() {
        row("01/12/26", "10:00", "1", 60, 3);
        row("02/12/26", "11:00", "2", 120, 3);
        row("03/12/26", "12:00", "3", 180, 3);
        displayuykum list = openList();
        ListView listView = list.findViewById(R.id.List);

        // Position 0 is the newest row, id 3.
        listView.performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("What do you want to do with this sleep?", text(dialog.getWindow().getDecorView(), R.id.text));
        dialog.findViewById(R.id.cancelb).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, rows(list).size());

        listView.performItemClick(null, 0, 0);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delb).performClick();
        // The toast text starts with a space.
        assertEquals(" Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(list).size());
        // Row 3 is gone, so row 2 heads the list.
        assertEquals("2", rows(list).get(0).split(" ")[0]);

        // A long press at position 1 picks row 1. Its dialog hides the edit button but keeps
        // delete.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 1, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.editb).getVisibility());
        dialog.findViewById(R.id.delb).performClick();
        assertEquals(List.of("2 02/12/26 11:00 2"), rows(list));
        // The delete reached the database, not only the adapter.
        assertEquals(1, db().rawQuery("SELECT * FROM userm", null).getCount());
    }

    @Test
    public void interstitialCounterStartsAgainAfterTheFifthOpen() {
        // The "air" count after each of six opens climbs to 4, drops to 0 on the fifth open, then
        // starts again. Preferences carry over from one activity to the next within a test.
        int[] expected = {1, 2, 3, 4, 0, 1};
        for (int air : expected) {
            openList();
            assertEquals(air, RuntimeEnvironment.getApplication().getSharedPreferences("ayarXML", 0).getInt("air", -1));
        }
    }
}
