/*
 * Robolectric tests of the Refresh screen's page events. The test calls the web view client, the
 * chrome client, the download listener and the context menu itself, in place of a web engine. The
 * tests check history rows, toasts, intents sent to other apps, and downloads queued with the
 * download manager. They also cover the copy and share of a long-pressed image served by a local
 * HTTP server, file chooser results, full-screen video, back handling and dragging the movable
 * menu. request, rows and backTwiceCloses are shared with the other screen tests.
 */
package studio.lorbevex.autorefreshanywebsite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static studio.lorbevex.autorefreshanywebsite.RefreshTimerTest.idle;
import static studio.lorbevex.autorefreshanywebsite.RefreshTimerTest.open;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import app.refresh.BookmarkDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;

/** Refresh's page events, with the test playing the web engine through Refresh's clients. */
@RunWith(RobolectricTestRunner.class)
public class RefreshPageTest {
    /**
     * A main-frame GET request with a user gesture and no headers, for the client callbacks that
     * take a request.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    static int rows(Context context, String table) {
        // The table name is joined into the SQL as given, and try-with-resources closes the cursor
        // even when the count throws.
        try (Cursor cursor = new BookmarkDbHelper(context).getReadableDatabase().rawQuery("select * from " + table, null)) {
            return cursor.getCount();
        }
    }

    /** Presses back once, which only warns, then again a moment later, which closes the screen. */
    static void backTwiceCloses(Activity screen) throws InterruptedException {
        screen.onBackPressed();
        assertEquals("Press Again to Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The pause and the idle let any work posted by the first press run before the second
        // press.
        Thread.sleep(300);
        idle(Duration.ZERO);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    static Refresh openWithStorage(String url) {
        // Grants both storage permissions before the screen opens, so the download and image paths
        // find them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return open(url);
    }

    @Test
    public void navigationIsRecordedInHistoryUnlessSwitchedOffAndLoadErrorsToast() {
        Refresh refresh = open("https://example.com/");
        // Both overloads must return false so that the web view loads the page itself; the request
        // overload adds one History row.
        assertFalse(shadowOf(refresh.webView).getWebViewClient().shouldOverrideUrlLoading(refresh.webView, request("https://example.com/next")));
        assertEquals(1, rows(refresh, "History"));
        assertFalse(shadowOf(refresh.webView).getWebViewClient().shouldOverrideUrlLoading(refresh.webView, "https://example.com/next"));

        // With switchhistory off, another navigation adds no row.
        refresh.prefs.edit().putBoolean("switchhistory", false).commit();
        shadowOf(refresh.webView).getWebViewClient().shouldOverrideUrlLoading(refresh.webView, request("https://example.com/other"));
        assertEquals(1, rows(refresh, "History"));

        shadowOf(refresh.webView).getWebViewClient().onReceivedError(refresh.webView, request("https://example.com/other"),
                new WebResourceError() {
                    // A host-lookup error must produce a toast.
                    public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
                    public CharSequence getDescription() { return "no host"; }
                });
        assertEquals("Failed loading app!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherSchemesGoToOtherAppsAndTheUrlBarOpensSearch() {
        Refresh refresh = open("https://example.com/");
        // A non-web scheme goes to another app as a browsable view intent.
        shadowOf(refresh.webView).getWebViewClient().shouldOverrideUrlLoading(refresh.webView, request("market://details?id=x"));
        Intent market = shadowOf(refresh).getNextStartedActivity();
        assertEquals("market://details?id=x", market.getDataString());
        assertTrue(market.hasCategory(Intent.CATEGORY_BROWSABLE));

        // A tel address seen in onPageStarted also starts a view intent.
        shadowOf(refresh.webView).getWebViewClient().onPageStarted(refresh.webView, "tel:123", null);
        Intent tel = shadowOf(refresh).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:123", tel.getDataString());

        // The finished page's address is shown in urltext, and tapping urltext opens the search
        // screen with that address as texturl.
        shadowOf(refresh.webView).getWebViewClient().onPageFinished(refresh.webView, "https://example.com/page");
        assertEquals("https://example.com/page", refresh.urltext.getText().toString());
        refresh.urltext.performClick();
        Intent search = shadowOf(refresh).getNextStartedActivity();
        assertEquals(Srchvw.class.getName(), search.getComponent().getClassName());
        assertEquals("https://example.com/page", search.getStringExtra("texturl"));
    }

    @Test
    public void downloadAsksThenEnqueuesAndRecordsOrGoesBack() {
        Refresh refresh = openWithStorage("https://example.com/");
        DownloadManager manager = (DownloadManager) refresh.getSystemService(Context.DOWNLOAD_SERVICE);
        // The disposition names file.pdf; accepting the dialog queues one request for the address
        // with the given user agent as a header and adds a Download row.
        shadowOf(refresh.webView).getDownloadListener().onDownloadStart("https://example.com/file.pdf", "Agent",
                "attachment; filename=file.pdf", "application/pdf", 10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertEquals(1, shadowOf(manager).getRequestCount());
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(Uri.parse("https://example.com/file.pdf"), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getRequestHeaders().contains(android.util.Pair.create("User-Agent", "Agent")));
        assertEquals(1, rows(refresh, "Download"));

        // Declining while the page can go back queues nothing and goes back once.
        shadowOf(refresh.webView).setCanGoBack(true);
        shadowOf(refresh.webView).getDownloadListener().onDownloadStart("https://example.com/b.zip", "Agent", null, "application/zip", 10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(1, shadowOf(refresh.webView).getGoBackInvocations());
    }

    @Test
    public void imageLongPressDownloadsCopiesAndShares() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free local port, and the server returns a real 4 by 4 PNG
        // for the image download and share.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) { body.write(png.toByteArray()); }
        });
        server.start();
        try {
            // Registers Picasso's provider under this authority before the screen loads any image.
            Robolectric.setupContentProvider(PicassoProvider.class, "studio.lorbevex.autorefreshanywebsite.com.squareup.picasso");
            Refresh refresh = openWithStorage("https://example.com/");
            String image = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
            // The hit-test result makes the long press look like a press on an image at the
            // server's address.
            shadowOf(refresh.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
            ContextMenuBuilder menu = new ContextMenuBuilder(refresh);
            refresh.onCreateContextMenu(menu, refresh.webView, null);

            // Item ids 1, 2 and 3 are download, copy and share, as the checks after each one show.
            menu.performIdentifierAction(1, 0);
            assertEquals(1, shadowOf((DownloadManager) refresh.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
            assertEquals(1, rows(refresh, "Download"));
            menu.performIdentifierAction(2, 0);
            assertEquals(image, ((ClipboardManager) refresh.getSystemService(Context.CLIPBOARD_SERVICE))
                    .getPrimaryClip().getItemAt(0).getText());

            menu.performIdentifierAction(3, 0);
            menu = null; // Android drops the context menu once an item is chosen
            System.gc();
            Intent chooser = null;
            // The loop waits up to 10 seconds for the share chooser, sleeping 20 ms and running
            // 100 ms of main-thread work on each pass.
            for (long end = System.currentTimeMillis() + 10000; chooser == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                idle(Duration.ofMillis(100));
                chooser = shadowOf(refresh).getNextStartedActivity();
            }
            assertNotNull(chooser);
            // The shared image travels as a stream extra in the wrapped intent and must be an
            // openable content address of the app's provider.
            Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("sample.autorefreshanywebsite.provider", shared.getAuthority());
            assertNotNull(refresh.getContentResolver().openInputStream(shared));

            // With an unknown hit type, building the context menu must toast an error.
            shadowOf(refresh.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
            refresh.onCreateContextMenu(new ContextMenuBuilder(refresh), refresh.webView, null);
            assertEquals("Sorry.. Something Went Wrong.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void fileChooserReturnsTheFileAndFullscreenVideoShowsAndHides() {
        Refresh refresh = open("https://example.com/");
        WebChromeClient chrome = shadowOf(refresh.webView).getWebChromeClient();
        // The one-element array lets the lambda store the callback's value.
        Uri[][] chosen = new Uri[1][];
        chrome.onShowFileChooser(refresh.webView, value -> chosen[0] = value, null);
        // The chooser wraps a GET_CONTENT intent, and an OK result with a data address is
        // delivered as a one-element array.
        Intent chooser = shadowOf(refresh).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(refresh).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertArrayEquals(new Uri[]{Uri.parse("content://files/1")}, chosen[0]);

        // Once a camera app resolves, the chooser offers a capture intent as an initial intent,
        // and an OK result without data yields the file named in its EXTRA_OUTPUT.
        shadowOf(refresh.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ShadowResolveInfo.newResolveInfo("Camera", "camera.app", "camera.app.Shoot"));
        chrome.onShowFileChooser(refresh.webView, value -> chosen[0] = value, null);
        chooser = shadowOf(refresh).getNextStartedActivityForResult().intent;
        Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        shadowOf(refresh).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), chosen[0][0].getPath());

        View video = new View(refresh);
        boolean[] hidden = {false};
        // Showing a custom view hides the web view and puts the video in the container; hiding it
        // restores the web view, empties the container and runs the callback.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.GONE, refresh.webView.getVisibility());
        assertEquals(video, refresh.customViewContainer.getChildAt(0));
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, refresh.webView.getVisibility());
        assertEquals(0, refresh.customViewContainer.getChildCount());
        assertTrue(hidden[0]);
    }

    @Test
    public void backGoesBackThenExitsOnASecondPress() throws Exception {
        Refresh refresh = open("https://example.com/");
        // When the page can go back, back navigates the page instead of warning.
        shadowOf(refresh.webView).setCanGoBack(true);
        refresh.onBackPressed();
        assertEquals(1, shadowOf(refresh.webView).getGoBackInvocations());

        shadowOf(refresh.webView).setCanGoBack(false);
        backTwiceCloses(refresh);
    }

    @Test
    public void movableMenuDragsAndTakesTheDefaultPosition() {
        // The screen is built without an intent, and the pause and resume after the preference
        // writes make it read the switch and the default position.
        ActivityController<Refresh> controller = Robolectric.buildActivity(Refresh.class).setup();
        Refresh refresh = controller.get();
        refresh.prefs.edit().putBoolean("switchfab", true).putFloat("default_x", 546).putFloat("default_y", 863).commit();
        controller.pause().resume();
        assertEquals(546f, refresh.fabmenu.getX(), 0);
        assertEquals(863f, refresh.fabmenu.getY(), 0);

        long now = SystemClock.uptimeMillis();
        // Dragging from (10, 10) to (60, 30) moves the menu by 50 and 20, so 546 + 50 = 596 and
        // 863 + 20 = 883.
        refresh.fabmenu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        refresh.fabmenu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 30, 0));
        assertEquals(596f, refresh.fabmenu.getX(), 0);
        assertEquals(883f, refresh.fabmenu.getY(), 0);
    }
}
