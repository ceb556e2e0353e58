/*
 * Opens the app the way the launcher does and checks the text MainActivity builds from the step
 * store: eight lines, today with its stored count, then the seven earlier days with 0 each.
 */
package ltit.com.js12320;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsTodaysCountFirstAndZeroForTheSevenDaysBefore() {
        Context context = RuntimeEnvironment.getApplication();
        // The helper is a process-wide singleton: drop rows that earlier tests left
        SQLiteHelper.getInstance(context).getWritableDatabase().delete("Walk", null, null);
        // Only today gets a row, so every earlier line shows the count listed for a day without a
        // row, which the loop expects to be 0.
        SQLiteHelper.getInstance(context).update("1234");

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the launch intent confirms that the manifest makes MainActivity the launcher
        // entry.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity sets one TextView as its whole content, so it is the first child of
        // android.R.id.content.
        String[] lines = ((TextView) content.getChildAt(0)).getText().toString().split("\n");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar day = Calendar.getInstance();
        assertEquals(8, lines.length);
        assertEquals(sdf.format(day.getTime()) + " 1234", lines[0]);
        for (int i = 1; i < 8; i++) {
            // Calendar.add rolls the month and year as needed, so each line's expected date stays
            // right across those boundaries.
            day.add(Calendar.DATE, -1);
            assertEquals(sdf.format(day.getTime()) + " 0", lines[i]);
        }
    }
}
