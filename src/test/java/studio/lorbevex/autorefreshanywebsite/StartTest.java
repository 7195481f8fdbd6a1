/*
 * Finds the launcher activity by asking the package manager for MAIN/LAUNCHER activities in this
 * package, then loads that class by name and runs it with the launch intent. It checks two effects
 * in order: a token line logged under the tag "TAG 2" once queued work runs, and, after two
 * seconds of looper time, an intent naming FirstScreen while the launcher activity finishes.
 * FirstScreen is then started from that same intent.
 */
package studio.lorbevex.autorefreshanywebsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** Starts the app as Android would: the manifest's launcher activity, then what it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherLogsTokenThenOpensFirstScreen() throws Exception {
        // Echoes Android log output to the console so the token line shows in test output.
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first match; the query returns only activities declared with the launcher
        // filter.
        String name = launchers.get(0).activityInfo.name;
        System.out.println("Launching " + name);
        Activity splash = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // idle runs tasks already due without moving the clock, which is enough for the token log
        // but not for the two-second hand-off.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("TAG 2").get(0).msg.startsWith("InstanceID Token: "));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity front = Robolectric.buildActivity(FirstScreen.class, next).setup().get();
        System.out.println("In front after the splash: " + front.getClass().getSimpleName());
    }
}
