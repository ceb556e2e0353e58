/*
 * Runs the app under Robolectric as a command-line demo, driven by optional system properties.
 * steps stores today's count, cid is passed to the push service's client-id callback, and push is
 * delivered as a message. The launcher activity is then built, and its label and text are printed.
 * The count and client id are handled before the push, and the screen is built last, so it shows
 * what those steps wrote.
 */
package ltit.com.js12320;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example: `mvn -q test -Dtest=Start [-Dsteps=N] [-Dcid=ID] [-Dpush=JSON]`. It does the
 * hosts' part (the step counter, the push SDK, the launcher) and prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String steps = System.getProperty("steps");
        String cid = System.getProperty("cid");
        String push = System.getProperty("push");
        if (steps != null) {
            SQLiteHelper.getInstance(app).update(steps);
        }
        // The service is set up only when one of its callbacks will be called.
        if (cid != null || push != null) {
            GetuiIntentService service = Robolectric.setupService(GetuiIntentService.class);
            if (cid != null) {
                service.onReceiveClientId(service, cid);
            }
            if (push != null) {
                service.onReceiveMessageData(service, new GTTransmitMessage(push.getBytes("UTF-8")));
                NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                // Prints the title and text of every notification the push posted.
                for (Notification n : shadowOf(nm).getAllNotifications()) {
                    System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                // Waits three seconds after the push before building the screen, giving work that
                // the callback started on another thread time to run.
                Thread.sleep(3000);
            }
        }

        PackageManager pm = app.getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        // The activity class is taken from the manifest's launcher entry, so the demo opens
        // whatever the launcher would open.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        System.out.println(app.getApplicationInfo().loadLabel(pm));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // As in MainActivity, the content is one TextView, so its text is the day-by-day step
        // list.
        System.out.println(((TextView) content.getChildAt(0)).getText());
    }
}
