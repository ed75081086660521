/*
 * Runs the launcher's start-up path in a JVM test. It resolves the package's launch intent and
 * turns that intent into a set-up activity by class name. It then waits out the splash delay,
 * builds the activity the splash asked for in the same way, and prints that activity's class name
 * and every visible text, walking the view tree depth first.
 */
package belsatra.naturephotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, under Robolectric as its host: the manifest's MAIN/LAUNCHER
 * activity, then, after the splash's two seconds, the activity it opens; prints that one's texts.
 * Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        // Sleeps past the two-second splash delay; idling the main looper then runs the work that
        // has come due.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started intents instead of running them, so the next screen is built
        // here from the recorded intent.
        Activity front = launch(shadowOf(splash).getNextStartedActivity());
        System.out.println("In front: " + front.getClass().getSimpleName());
        print(front.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("Started: " + intent.getComponent().getClassName());
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so only visible text is
        // printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
