/*
 * Robolectric tests of the Refresh screen's toolbar menu. Each test opens a page, plays the end of
 * loading through the web view client, and taps items by id. It then checks toasts, the bookmark
 * table, item titles and enabled states, calls made on the web view, and started intents.
 * openPage, tap and item each call idle(Duration.ZERO) so that work queued by the previous step
 * can run before the next check.
 */
package studio.lorbevex.autorefreshanywebsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static studio.lorbevex.autorefreshanywebsite.RefreshTimerTest.idle;
import static studio.lorbevex.autorefreshanywebsite.RefreshTimerTest.open;

import android.content.Intent;
import android.view.MenuItem;

import app.refresh.BookmarkDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Refresh's options menu. */
@RunWith(RobolectricTestRunner.class)
public class RefreshMenuTest {
    static Refresh openPage(String url) {
        Refresh refresh = open(url);
        // The test plays the end of loading itself by calling onPageFinished, so the menu can
        // reflect a loaded page.
        shadowOf(refresh.webView).getWebViewClient().onPageFinished(refresh.webView, url);
        idle(Duration.ZERO);
        return refresh;
    }

    static void tap(Refresh refresh, int id) {
        // performIdentifierAction runs the item's handler as a tap would.
        refresh.toolbar.getMenu().performIdentifierAction(id, 0);
        idle(Duration.ZERO);
    }

    static MenuItem item(Refresh refresh, int index) {
        idle(Duration.ZERO);
        // Items are read by index: the tests use index 3 for the bookmark item and index 2 for
        // forward.
        return refresh.toolbar.getMenu().getItem(index);
    }

    @Test
    public void bookmarkTogglesTheRowAndTheItem() {
        Refresh refresh = openPage("https://example.com/");
        // A page that is not yet bookmarked shows the title Bookmark.
        assertEquals("Bookmark", item(refresh, 3).getTitle());

        tap(refresh, R.id.Bookmark);
        assertEquals("BookMarked", ShadowToast.getTextOfLatestToast());
        assertEquals("https://example.com/", new BookmarkDbHelper(refresh).getBookmarks().get(0).get("url"));
        // After the save the title reads Bookmarked; a second tap removes the row and restores
        // Bookmark, so the item follows the stored row.
        assertEquals("Bookmarked", item(refresh, 3).getTitle());

        tap(refresh, R.id.Bookmark);
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast());
        assertTrue(new BookmarkDbHelper(refresh).getBookmarks().isEmpty());
        assertEquals("Bookmark", item(refresh, 3).getTitle());
    }

    @Test
    public void homePageUnsetThenSet() {
        Refresh refresh = openPage("https://example.com/start");
        shadowOf(refresh).clickMenuItem(android.R.id.home);
        // With no saved home page, the toolbar's home button only toasts.
        assertEquals("No HomePage Added", ShadowToast.getTextOfLatestToast());

        tap(refresh, R.id.home_menu);
        assertEquals("HomePage Updated", ShadowToast.getTextOfLatestToast());
        refresh.webView.loadUrl("https://example.com/elsewhere");
        shadowOf(refresh).clickMenuItem(android.R.id.home);
        // After the page moves elsewhere, home must reload the address that was open when
        // home_menu was tapped.
        assertEquals("https://example.com/start", shadowOf(refresh.webView).getLastLoadedUrl());
    }

    @Test
    public void forwardIsEnabledOnlyWhenThePageCanGoForward() {
        Refresh refresh = openPage("https://example.com/");
        assertFalse(item(refresh, 2).isEnabled());

        shadowOf(refresh.webView).pushEntryToHistory("https://example.com/a");
        shadowOf(refresh.webView).pushEntryToHistory("https://example.com/b");
        // Two pushed entries and one goBack leave a forward entry, and invalidateOptionsMenu makes
        // the menu check the forward state again.
        refresh.webView.goBack();
        refresh.invalidateOptionsMenu();
        assertTrue(item(refresh, 2).isEnabled());
        tap(refresh, R.id.Forward);
        assertEquals(1, shadowOf(refresh.webView).getGoForwardInvocations());
    }

    @Test
    public void otherItemsReloadShareAndOpenTheirScreensAndAddresses() {
        Refresh refresh = openPage("https://example.com/");
        tap(refresh, R.id.Reload);
        // Reload calls the web view's reload exactly once.
        assertEquals(1, shadowOf(refresh.webView).getReloadInvocations());

        tap(refresh, R.id.share_menu);
        // Share starts a chooser that wraps a send intent with the page address as its text.
        Intent chooser = shadowOf(refresh).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://example.com/", share.getStringExtra(Intent.EXTRA_TEXT));

        // ids and screens line up by index, and each tap must start the matching screen.
        int[] ids = {R.id.Settings, R.id.Bookmarks, R.id.History, R.id.Download};
        Class<?>[] screens = {Settings.class, BookList.class, History.class, Downloads.class};
        for (int i = 0; i < ids.length; i++) {
            tap(refresh, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(refresh).getNextStartedActivity().getComponent().getClassName());
        }

        // The privacy policy and support items open fixed addresses through view intents.
        tap(refresh, R.id.Privacypolicy);
        Intent view = shadowOf(refresh).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://autorefresh.example/privacy-policy.html", view.getDataString());
        tap(refresh, R.id.Support);
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer",
                shadowOf(refresh).getNextStartedActivity().getDataString());
    }
}
