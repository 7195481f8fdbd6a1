/*
 * Robolectric tests of the home screen, the settings screen and the two messaging services. Each
 * test drives views and service callbacks directly, then reads back started intents, toasts,
 * preferences, notifications and logs. start and startedUrl come from ListScreensTest, and
 * backTwiceCloses comes from RefreshPageTest. availability on b_2 is static, so the one test that
 * changes it puts it back afterwards.
 */
package studio.lorbevex.autorefreshanywebsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static studio.lorbevex.autorefreshanywebsite.ListScreensTest.start;
import static studio.lorbevex.autorefreshanywebsite.ListScreensTest.startedUrl;
import static studio.lorbevex.autorefreshanywebsite.RefreshPageTest.backTwiceCloses;
import static studio.lorbevex.autorefreshanywebsite.RefreshTimerTest.idle;
import static studio.lorbevex.autorefreshanywebsite.RefreshTimerTest.notifications;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;

import c.c.d.b0.t;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** FirstScreen, Settings and the messaging services. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsMessagingTest {
    @Test
    public void firstScreenButtonsAndSearchBoxOpenRefresh() {
        FirstScreen home = start(FirstScreen.class, new Intent());
        // With the default availability, launching the screen starts no update flow; a test below
        // changes the availability.
        assertEquals(0, home.appUpdateManager.flowsStarted);
        String[][] buttons = {{"YouTube", "https://www.youtube.com/"}, {"FaceBook", "https://www.facebook.com/mapleapps/"},
                {"Instagram", "https://www.instagram.com/mapleapps/"}, {"Twitter", "https://twitter.com/"},
                {"Maple Apps", "https://www.mapleapps.example/"}};
        int[] ids = {R.id.youtube, R.id.facebook, R.id.instagram, R.id.twitter, R.id.hstudio};
        // ids and buttons line up by index: each click must toast the button's label and open
        // Refresh with that button's address.
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(buttons[i][0], ShadowToast.getTextOfLatestToast());
            assertEquals(buttons[i][1], startedUrl(home));
        }
        home.browseButton.performClick();
        // With the search box still empty, the browse button opens a fixed start address.
        assertEquals("https://www.google.com", startedUrl(home));
        home.searchBox.setText("x.com");
        home.searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://x.com", startedUrl(home));
    }

    @Test
    public void firstScreenTellsAddressesFromSearches() {
        FirstScreen home = start(FirstScreen.class, new Intent());
        String[][] cases = {{"cats", "https://www.google.com/search?q=cats"}, {"http://a.org", "http://a.org"},
                {"b.uk", "https://b.uk"}, {"shop.com", "https://shop.com"}};
        for (String[] c : cases) {
            home.searchBox.setText(c[0]);
            home.browseButton.performClick();
            assertEquals(c[1], startedUrl(home));
        }
    }

    @Test
    public void firstScreenStartsTheUpdateFlowOnlyWhenOneIsAvailable() {
        // availability is a static field that every test sees, so the finally block puts back 1 to
        // keep later tests unaffected.
        c.c.b.d.a.a.b_2.availability = 2;
        try {
            assertEquals(1, start(FirstScreen.class, new Intent()).appUpdateManager.flowsStarted);
        } finally {
            c.c.b.d.a.a.b_2.availability = 1;
        }
    }

    @Test
    public void firstScreenBackOnceWarnsAndTwiceCloses() throws Exception {
        backTwiceCloses(start(FirstScreen.class, new Intent()));
    }

    @Test
    public void settingsShowSaveAndStoreTheDefaultPosition() {
        Settings settings = start(Settings.class, new Intent());
        // When nothing is stored, three switches start on and the movable-menu switch starts off.
        assertTrue(settings.notificationSwitch.isChecked() && settings.searchSwitch.isChecked() && settings.historySwitch.isChecked());
        assertFalse(settings.fabSwitch.isChecked());
        SharedPreferences prefs = settings.getSharedPreferences("com.mapleapps.autorefreshanywebsite", 0);

        // The default-position button writes the fixed coordinates 546 and 863 at once, before any
        // save.
        settings.defaultFabButton.performClick();
        assertEquals(546f, prefs.getFloat("default_x", 0), 0);
        assertEquals(863f, prefs.getFloat("default_y", 0), 0);

        settings.notificationSwitch.setChecked(false);
        settings.fabSwitch.setChecked(true);
        settings.saveButton.performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("switchnotify", true));
        assertTrue(prefs.getBoolean("switchsearch", false) && prefs.getBoolean("switchhistory", false));
        assertTrue(prefs.getBoolean("switchfab", false));
        // After the default-position button and then a save, default_x is gone, so saving removes
        // the stored position.
        assertFalse(prefs.contains("default_x"));

        // A fresh screen reads the saved switch states back, which shows they were stored and not
        // just held by the old screen.
        settings = start(Settings.class, new Intent());
        assertFalse(settings.notificationSwitch.isChecked());
        assertTrue(settings.fabSwitch.isChecked());
    }

    @Test
    public void messageBecomesANotificationOpeningRefreshAndNewTokensAreLogged() {
        // Passes a t built from a data map, a title and a body to the service's e method; the test
        // expects one notification on the Default channel that carries the title and body.
        Robolectric.setupService(MyService.class).e(new t(Map.of("key", "https://example.com/news"), "News", "Fresh page"));
        Notification notification = notifications().get(0);
        assertEquals("Default", notification.getChannelId());
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh page", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent must open Refresh, and Refresh then loads the address
        // stored under the key entry of the map.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Refresh.class.getName(), open.getComponent().getClassName());
        Refresh refresh = Robolectric.buildActivity(Refresh.class, open).setup().get();
        assertEquals("https://example.com/news", shadowOf(refresh.webView).getLastLoadedUrl());

        // A message with an empty map and no texts still posts a notification, but its intent
        // carries no data.
        Robolectric.setupService(MyService.class).e(new t(Map.of(), null, null));
        assertNull(shadowOf(notifications().get(0).contentIntent).getSavedIntent().getData());

        Robolectric.setupService(MyFirebaseInstanceIdService.class).g("new-token");
        // Index 1 is read, so the token is expected as the second log line under this tag.
        assertEquals("new-token", ShadowLog.getLogsForTag("FCM TOKEN").get(1).msg);
    }
}
