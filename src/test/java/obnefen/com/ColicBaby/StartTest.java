/*
 * Runs the app's start path under Robolectric and prints the list screen's view tree for
 * inspection. Its only assertion is that the splash leads to displayuykum.
 */
package obnefen.com.ColicBaby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

// The host's part, as the README's start command: opens the launcher activity, lets the 2.5 s splash
// pass, follows to the screen it opens and prints what that screen shows.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() throws Exception {
        acilis splash = Robolectric.buildActivity(acilis.class).setup().get();
        // A real three-second sleep, longer than the 2.5 s splash, before reading which activity
        // the splash started.
        Thread.sleep(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(displayuykum.class.getName(), next.getComponent().getClassName());

        displayuykum list = Robolectric.buildActivity(displayuykum.class, next).setup().get();
        // As in openList, two seconds let the list's queued work and animation finish before
        // printing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(list.getWindow().getDecorView(), "");
    }

    /**
     * Prints one line per view, indented two spaces per level of depth. Each line gives the class,
     * the resource entry name when the id is positive, and the text when the view is a TextView.
     */
    private static void print(View v, String indent) {
        // Views without an id carry View.NO_ID, which is -1, so they have no entry name to look
        // up.
        String id = v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
