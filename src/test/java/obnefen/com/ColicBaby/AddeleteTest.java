/*
 * Robolectric tests of the addelete edit screen, using the database and list helpers from
 * DisplayuykumTest. They seed rows in userm and open the screen either from the list's item dialog
 * or directly with its four extras. They then check the saved or deleted result in the database
 * and in the list. Row ids follow insertion order, 1 then 2, and the assertions rely on that.
 */
package obnefen.com.ColicBaby;

import static obnefen.com.ColicBaby.DisplayuykumTest.db;
import static obnefen.com.ColicBaby.DisplayuykumTest.row;
import static obnefen.com.ColicBaby.DisplayuykumTest.rows;
import static obnefen.com.ColicBaby.DisplayuykumTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddeleteTest {

    /**
     * Opens the edit screen directly, without the list, for an existing row; the extras carry that
     * row's id and the values shown for it.
     */
    static addelete edit(String id, String ftarih, String fsaat, String fsure) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), addelete.class);
        intent.putExtra("ID", id).putExtra("ftarih", ftarih).putExtra("fsaat", fsaat).putExtra("fsure", fsure);
        return Robolectric.buildActivity(addelete.class, intent).setup().get();
    }

    @Test
    public void editFromTheListAndSave() {
        // Both rows have tip 3, the kind the list shows. Only row 2 gets a yon value, so a
        // prefilled yon field proves the screen read that row.
        row("01/12/26", "10:00", "1:00:00", 3600, 3);
        row("02/12/26", "11:00", "2:00:00", 7200, 3);
        db().execSQL("UPDATE userm SET yon='Uyku' WHERE id=2");
        ActivityController<displayuykum> list = Robolectric.buildActivity(displayuykum.class).setup();
        ((ListView) list.get().findViewById(R.id.List)).performItemClick(null, 0, 0);
        // The dialog's edit button starts addelete. Robolectric only records the started intent,
        // so the test builds the activity from it by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.editb).performClick();

        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        addelete edit = Robolectric.buildActivity(addelete.class, intent).setup().get();
        assertEquals("02/12/26", text(edit.findViewById(android.R.id.content), R.id.frst_editTxt));
        assertEquals("11:00", text(edit.findViewById(android.R.id.content), R.id.saat));
        assertEquals("2:00:00", text(edit.findViewById(android.R.id.content), R.id.txtsure));
        assertEquals("Uyku", text(edit.findViewById(android.R.id.content), R.id.yon));

        ((EditText) edit.findViewById(R.id.saat)).setText("12:30");
        ((EditText) edit.findViewById(R.id.txtsure)).setText("1:30:00");
        ((EditText) edit.findViewById(R.id.yon)).setText("Nap");
        edit.findViewById(R.id.save_btn).performClick();
        // A successful save finishes the screen.
        assertTrue(edit.isFinishing());
        Cursor c = db().rawQuery("SELECT yon FROM userm WHERE id=2", null);
        c.moveToFirst();
        assertEquals("Nap", c.getString(0));

        // After a pause and resume, the list shows the edited time and duration, keeping the same
        // date and order.
        list.pause().resume();
        assertEquals(List.of("2 02/12/26 12:30 1:30:00", "1 01/12/26 10:00 1:00:00"), rows(list.get()));
    }

    @Test
    public void emptyDateAndDurationShowTheError() {
        row("01/12/26", "10:00", "1:00:00", 3600, 3);
        addelete edit = edit("1", "01/12/26", "10:00", "1:00:00");
        ((EditText) edit.findViewById(R.id.frst_editTxt)).setText("");
        ((EditText) edit.findViewById(R.id.txtsure)).setText(" ");
        edit.findViewById(R.id.save_btn).performClick();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(alert).getTitle().toString());
        assertEquals("Please fill in the missing fields", shadowOf(alert).getMessage().toString());
        assertFalse(edit.isFinishing());
        // That date still has exactly one row, so the failed save neither cleared its date nor
        // added a copy.
        assertEquals(1, db().rawQuery("SELECT * FROM userm WHERE tarih='01/12/26'", null).getCount());
    }

    @Test
    public void deleteRemovesTheRow() {
        row("01/12/26", "10:00", "1:00:00", 3600, 3);
        row("02/12/26", "11:00", "2:00:00", 7200, 3);
        addelete edit = edit("1", "01/12/26", "10:00", "1:00:00");
        // Deleting row 1 finishes the screen, and a fresh list shows only row 2.
        edit.findViewById(R.id.delete).performClick();

        assertTrue(edit.isFinishing());
        assertEquals(List.of("2 02/12/26 11:00 2:00:00"), rows(DisplayuykumTest.openList()));
    }
}
