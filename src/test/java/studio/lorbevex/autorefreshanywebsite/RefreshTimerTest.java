/*
 * Drives the Refresh activity on Robolectric's paused main looper, where the clock moves only when
 * idle is called, so each timer tick and reload happens at a known moment. open builds the
 * activity with a URL, and the floating buttons start preset intervals. custom fills the two-field
 * dialog behind fab3, and countdown reads the toolbar's first menu item as "total/remaining". The
 * tests check reload counts, toasts and notifications against elapsed time. They also check that
 * stopping, closing the activity or a switched-off notification preference ends or silences the
 * timer.
 */
package studio.lorbevex.autorefreshanywebsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Auto-refresh from Refresh's floating menu. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTimerTest {
    /**
     * Puts the URL under the "str" extra the activity reads. setup runs the lifecycle up to
     * resumed, and the zero idle runs whatever the activity posted while starting.
     */
    static Refresh open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Refresh.class).putExtra("str", url);
        Refresh refresh = Robolectric.buildActivity(Refresh.class, intent).setup().get();
        idle(Duration.ZERO);
        return refresh;
    }

    /**
     * Advances the looper clock by the duration and runs every task that falls due, so a 15-second
     * timer fires only after at least 15 seconds of idling.
     */
    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Idles zero first so a posted menu update lands, and returns null while the countdown item is
     * hidden, which is when no timer runs.
     */
    static String countdown(Refresh refresh) {
        idle(Duration.ZERO);
        return refresh.toolbar.getMenu().getItem(0).isVisible()
                ? refresh.toolbar.getMenu().getItem(0).getTitle().toString() : null;
    }

    /** Enters minutes and seconds in the custom dialog and presses the given button. */
    static void custom(Refresh refresh, String minutes, String seconds, int button) {
        refresh.fab3.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), fields);
        fields.get(0).setText(minutes);
        fields.get(1).setText(seconds);
        dialog.getButton(button).performClick();
        idle(Duration.ZERO);
    }

    /**
     * Walks the view tree depth first, so EditTexts come out in layout order; custom relies on the
     * first being minutes and the second seconds.
     */
    static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) fields.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    @Test
    public void fifteenSecondsReloadsToastsNotifiesUntilStoppedOrClosed() {
        Refresh refresh = open("https://example.com/");
        assertEquals("https://example.com/", shadowOf(refresh.webView).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_DEFAULT, refresh.webView.getSettings().getCacheMode());
        assertNull(countdown(refresh));

        // The first reload comes at the moment of the click, not after 15 seconds. The initial
        // page came from loadUrl, so the count is 1 right after.
        refresh.fab1.performClick();
        assertEquals("Started for 15 Seconds", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(refresh.webView).getReloadInvocations());
        idle(Duration.ofSeconds(8));
        // With 8 of 15 seconds gone, 7 remain, shown as 15/7.
        assertEquals("15/7", countdown(refresh));

        idle(Duration.ofSeconds(7));
        assertEquals(2, shadowOf(refresh.webView).getReloadInvocations());
        assertEquals("15 Sec Reloaded ", ShadowToast.getTextOfLatestToast());
        Notification notification = notifications().get(0);
        assertEquals("Channel Id", notification.getChannelId());
        assertEquals("15 sec refresh Finished", notification.extras.getString(Notification.EXTRA_TEXT));
        idle(Duration.ofSeconds(15));
        assertEquals(3, shadowOf(refresh.webView).getReloadInvocations());

        // Switching to 30 seconds also reloads at once, taking the count from 3 to 4; 18 seconds
        // later, 30 minus 18 leaves 12.
        refresh.fab2.performClick();
        idle(Duration.ofSeconds(18));
        assertEquals("30/12", countdown(refresh));

        refresh.fab4.performClick();
        assertEquals("Auto refresh Finished", ShadowToast.getTextOfLatestToast());
        // A full minute after stopping, the item is hidden and the count stays at 4, so the stop
        // cancelled the pending reload.
        idle(Duration.ofSeconds(60));
        assertNull(countdown(refresh));
        assertEquals(4, shadowOf(refresh.webView).getReloadInvocations());

        // A second activity is started without a URL. Its timer must not outlive destroy, so after
        // two intervals the only reload is the one from the click.
        ActivityController<Refresh> closed = Robolectric.buildActivity(Refresh.class).setup();
        closed.get().fab1.performClick();
        closed.pause().stop().destroy();
        idle(Duration.ofSeconds(30));
        assertEquals(1, shadowOf(closed.get().webView).getReloadInvocations());
    }

    @Test
    public void customDialogCountsMinutesAndSecondsAndFallsBackToFifteen() {
        Refresh refresh = open("https://example.com/");
        // 2 minutes and 5 seconds make 125 seconds; after 65 of them, 60 remain.
        custom(refresh, "2", "5", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Started for 125 Seconds", ShadowToast.getTextOfLatestToast());
        idle(Duration.ofSeconds(65));
        assertEquals("125/60", countdown(refresh));
        idle(Duration.ofSeconds(60));
        assertEquals("125 Sec Reloaded ", ShadowToast.getTextOfLatestToast());
        assertEquals("125 sec refresh Finished", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // Empty fields and zero fields both fall back to the 15-second preset.
        custom(refresh, "", "", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Started for 15 Seconds", ShadowToast.getTextOfLatestToast());
        assertTrue(countdown(refresh).startsWith("15/"));
        custom(refresh, "0", "0", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Started for 15 Seconds", ShadowToast.getTextOfLatestToast());

        // Stops the timer first, so the reload count taken next can only change if the cancelled
        // dialog started one. 90 seconds covers the one minute entered.
        refresh.fab4.performClick();
        int reloads = shadowOf(refresh.webView).getReloadInvocations();
        custom(refresh, "1", "", DialogInterface.BUTTON_NEGATIVE);
        idle(Duration.ofSeconds(90));
        assertNull(countdown(refresh));
        assertEquals(reloads, shadowOf(refresh.webView).getReloadInvocations());
    }

    @Test
    public void notificationsSwitchedOffInSettingsAreNotPosted() {
        // commit writes synchronously, so the switch is already off when the activity reads it
        // during open.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.mapleapps.autorefreshanywebsite", 0)
                .edit().putBoolean("switchnotify", false).commit();
        Refresh refresh = open("https://example.com/");
        refresh.fab1.performClick();
        idle(Duration.ofSeconds(16));
        // The reload toast still appears after one 15-second interval; only the notification is
        // left out, and the activity keeps running.
        assertEquals("15 Sec Reloaded ", ShadowToast.getTextOfLatestToast());
        assertTrue(notifications().isEmpty());
        assertFalse(refresh.isFinishing());
    }
}
