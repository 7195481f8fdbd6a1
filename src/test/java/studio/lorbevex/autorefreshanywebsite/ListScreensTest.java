/*
 * Robolectric tests of the search-history screen and the bookmark, history and download lists,
 * which share one database opened through BookmarkDbHelper. Each test inserts rows before it
 * starts a screen, drives the screen through its list, search view, dialogs and action mode, and
 * then checks the database, the adapter, toasts and started intents. The static helpers here are
 * also imported by other test classes. start builds and sets up a screen, and startedUrl checks
 * that Refresh was opened and returns its str extra.
 */
package studio.lorbevex.autorefreshanywebsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static studio.lorbevex.autorefreshanywebsite.RefreshPageTest.rows;
import static studio.lorbevex.autorefreshanywebsite.RefreshTimerTest.idle;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.refresh.BookmarkDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

/** Srchvw, BookList, History and Downloads. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Takes alternating column names and values, so an odd count would read past the end of the
     * array; each call inserts one row of strings through a new helper on the application context.
     */
    static void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        // i steps by 2: index i holds the column name and index i + 1 holds its value.
        for (int i = 0; i < columnsAndValues.length; i += 2) values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        new BookmarkDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(table, null, values);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // idle(Duration.ZERO) comes from RefreshTimerTest and is called right after setup, so work
        // queued while the screen starts can run before the test looks at it.
        idle(Duration.ZERO);
        return activity;
    }

    static String startedUrl(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call checks a new launch;
        // the call fails unless that intent targets Refresh.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Refresh.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("str");
    }

    static void longPressChoose(Srchvw srchvw, int position, int button) {
        // Calls the long-click listener directly with no view, passing the position as both
        // position and id.
        srchvw.listView.getOnItemLongClickListener().onItemLongClick(srchvw.listView, null, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(Duration.ZERO);
    }

    /** Types the text in the search box and waits for the filtered list to hold one row. */
    static void filter(Srchvw srchvw, String text) throws InterruptedException {
        srchvw.searchView.setQuery(text, false);
        // The filtered count may not be ready at once, so this polls up to 100 times, 20 ms apart,
        // running main-thread work each time, and asserts one row at the end.
        for (int i = 0; i < 100 && srchvw.listView.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            idle(Duration.ZERO);
        }
        assertEquals(1, srchvw.listView.getAdapter().getCount());
    }

    /** Checks the rows at the given positions through the list's action mode, then taps an item of it. */
    static void selectAndTap(ListView list, int item, int... positions) {
        for (int position : positions) list.setItemChecked(position, true);
        // The action mode is read from the ListView's private field, because checking an item is
        // what starts it.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        // Runs the menu item by id, as a tap on it would.
        mode.getMenu().performIdentifierAction(item, 0);
        idle(Duration.ZERO);
    }

    /** Checks a row, then leaves the action mode without deleting. */
    static void leaveAfterChecking(ListView list, int position) {
        // Used with selectAndTap to show that a row checked before the mode is closed is not
        // deleted later.
        list.setItemChecked(position, true);
        ((ActionMode) ReflectionHelpers.getField(list, "mChoiceActionMode")).finish();
    }

    @Test
    public void srchvwListsNewestFirstSavesFiltersOpensAndDeletes() throws Exception {
        // Inserted in this order, the second row must be listed first.
        insert("Srch", "titleSrch", "first.com");
        insert("Srch", "titleSrch", "second");
        Srchvw srchvw = start(Srchvw.class, new Intent().putExtra("texturl", "https://example.com/"));
        assertEquals("second", srchvw.listView.getAdapter().getItem(0));
        assertEquals("first.com", srchvw.listView.getAdapter().getItem(1));
        srchvw.listView.performItemClick(null, 1, 1);
        assertEquals("https://first.com", startedUrl(srchvw));

        // Tapping the search text copies the texturl extra into the query.
        srchvw.searchText.performClick();
        assertEquals("https://example.com/", srchvw.searchView.getQuery().toString());

        filter(srchvw, "sec");

        // Submitting a query that already has a row opens it, adds no row and keeps the screen
        // open; a new query adds a row, opens a search and finishes the screen.
        srchvw.searchView.setQuery("first.com", true);
        assertEquals("https://first.com", startedUrl(srchvw));
        assertEquals(2, rows(srchvw, "Srch"));
        assertFalse(srchvw.isFinishing());

        srchvw.searchView.setQuery("kittens", true);
        assertEquals("https://www.google.com/search?q=kittens", startedUrl(srchvw));
        assertEquals(3, rows(srchvw, "Srch"));
        assertTrue(srchvw.isFinishing());

        // A new screen lists kittens first because it is the newest row.
        srchvw = start(Srchvw.class, new Intent());
        assertEquals("kittens", srchvw.listView.getAdapter().getItem(0));
        // The positive button deletes only the pressed row; the negative button, used after
        // filtering to "second", removes every remaining row and leaves an empty list and a toast.
        longPressChoose(srchvw, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, rows(srchvw, "Srch"));
        assertEquals("second", srchvw.listView.getAdapter().getItem(0));
        filter(srchvw, "sec");
        longPressChoose(srchvw, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, rows(srchvw, "Srch"));
        assertEquals(0, srchvw.listView.getCount());
        assertEquals("No Search History", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void srchvwOpensAddressesOrSearchesAndObeysSearchSaving() {
        // commit writes before it returns, so the screen started next already sees search saving
        // switched off.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.mapleapps.autorefreshanywebsite", 0)
                .edit().putBoolean("switchsearch", false).commit();
        Srchvw srchvw = start(Srchvw.class, new Intent());
        assertEquals("No Search History", ShadowToast.getTextOfLatestToast());
        String[][] cases = {{"x.com", "https://x.com"}, {"http://a.org/b", "http://a.org/b"},
                {"example.org", "https://www.google.com/search?q=example.org"}};
        for (String[] c : cases) {
            srchvw.openUrl(c[0]);
            assertEquals(c[1], startedUrl(srchvw));
        }
        srchvw.searchView.setQuery("cats", true);
        // With saving off, submitting a search adds no row.
        assertEquals(0, rows(srchvw, "Srch"));
    }

    @Test
    public void srchvwDeletingTheLastEntryEmptiesTheList() {
        insert("Srch", "titleSrch", "only");
        Srchvw srchvw = start(Srchvw.class, new Intent());
        longPressChoose(srchvw, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(srchvw, "Srch"));
        assertEquals(0, srchvw.listView.getCount());
    }

    @Test
    public void srchvwDeletesThePressedRowOfAFilteredList() throws Exception {
        insert("Srch", "titleSrch", "tomato soup");
        insert("Srch", "titleSrch", "bbc.com");
        insert("Srch", "titleSrch", "lentils");
        Srchvw srchvw = start(Srchvw.class, new Intent());
        // Filtering leaves "tomato soup" at position 0, while in the full newest-first list it
        // sits at position 2; the delete must remove that row, found by its text.
        filter(srchvw, "soup");
        longPressChoose(srchvw, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, rows(srchvw, "Srch"));
        assertEquals(0, DatabaseUtils.queryNumEntries(srchvw.dbHelper.getReadableDatabase(), "Srch",
                "titleSrch = ?", new String[]{"tomato soup"}));
    }

    @Test
    public void bookListOpensRowsAndDeletingAllShowsTheEmptyView() {
        // Rows a, b and c are inserted in that order, and position 1 opens b.
        for (String page : new String[]{"a", "b", "c"}) insert("Bookmarks", "title", page, "url", "https://" + page + ".com/");
        BookList bookList = start(BookList.class, new Intent());
        // The empty view stays hidden while rows exist.
        assertEquals(View.GONE, bookList.emptyView.getVisibility());
        bookList.listView.performItemClick(null, 1, 1);
        assertEquals("https://b.com/", startedUrl(bookList));

        leaveAfterChecking(bookList.listView, 0);
        // Row 0 was checked and then abandoned, so deleting row 1 must leave 2 of the 3 rows.
        selectAndTap(bookList.listView, R.id.delete_id, 1);
        assertEquals(2, rows(bookList, "Bookmarks"));

        // Checking row 0 starts the action mode; Select_all then checks every row, and the delete
        // that follows removes them all and reports 2 items.
        bookList.listView.setItemChecked(0, true);
        selectAndTap(bookList.listView, R.id.Select_all);
        selectAndTap(bookList.listView, R.id.delete_id);
        assertEquals("2 items deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(bookList, "Bookmarks"));
        assertEquals(0, bookList.listView.getCount());
        assertEquals(View.VISIBLE, bookList.emptyView.getVisibility());
    }

    @Test
    public void historyDeletesTheCheckedRowsThenTheLast() {
        for (String page : new String[]{"a", "b", "c"}) insert("History", "titleHist", page, "urlHist", "https://" + page + ".com/");
        History history = start(History.class, new Intent());
        // Position 2 opens c, the last row inserted.
        history.historyList.performItemClick(null, 2, 2);
        assertEquals("https://c.com/", startedUrl(history));

        leaveAfterChecking(history.historyList, 1);
        // Deleting the checked positions 0 and 2 leaves one row, so the row that was checked and
        // abandoned is kept.
        selectAndTap(history.historyList, R.id.delete_id_hist, 0, 2);
        assertEquals(1, rows(history, "History"));
        assertEquals(1, history.historyList.getCount());
        assertEquals(View.GONE, history.emptyView.getVisibility());

        // Deleting the last row empties the list and shows the empty view.
        selectAndTap(history.historyList, R.id.delete_id_hist, 0);
        assertEquals(0, history.historyList.getCount());
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
    }

    @Test
    public void downloadsOpenTheFileOrToastAndShowTheEmptyView() {
        // With no rows, the empty view is visible.
        assertEquals(View.VISIBLE, start(Downloads.class, new Intent()).emptyView.getVisibility());

        // Inserts one download whose title ends in .pdf.
        insert("Download", "titleDownload", "report.pdf", "timeDownload", "01-01-2026", "pathDownload", "file:///x");
        Downloads downloads = start(Downloads.class, new Intent());
        // FileProvider keeps the storage roots it found first, which belong to an earlier test
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        assertEquals(View.GONE, downloads.emptyView.getVisibility());
        downloads.listView.performItemClick(null, 0, 0);
        // The click starts a chooser, and the intent it wraps carries a content address from the
        // app's file provider with the type application/pdf.
        Intent open = shadowOf(downloads).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://sample.autorefreshanywebsite.provider/downloads/report.pdf", open.getDataString());
        assertEquals("application/pdf", open.getType());

        // checkActivities(true) makes a start with no matching activity fail, so the second click
        // takes the no-activity path and toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        downloads.listView.performItemClick(null, 0, 0);
        assertEquals("OOPS! No Activity Found ", ShadowToast.getTextOfLatestToast());
    }
}
