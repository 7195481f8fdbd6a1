/*
 * Lists the rows of the Bookmarks table and lets the user open or delete them. loadBookmarks
 * rereads the table into bookmarks and rebinds a SimpleAdapter, or shows the empty view when there
 * are none. A tap opens Refresh with the row's url in the "str" extra; a long press enters
 * multi-select mode, where checked rows are mirrored in selectedItems and the delete action
 * removes each by its ID.
 */
package studio.lorbevex.autorefreshanywebsite;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import app.refresh.BookmarkDbHelper;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.b.a.e_2;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookList extends AppCompatActivity {
    public static final int ZERO = 0x0;
    public LinearLayout emptyView;
    public AdView adView;
    public BookmarkDbHelper bookmarkDb;
    public ListAdapter listAdapter;
    public ListView listView;

    public ArrayList<HashMap<String, String>> bookmarks;

    /**
     * ID of the row being deleted, set inside the delete loop.
     */
    public String selectedId = null;
    public ArrayAdapter arrayAdapter;
    /**
     * Row maps taken from bookmarks for the rows currently checked; cleared when the action mode
     * ends.
     */
    public ArrayList<HashMap<String, String>> selectedItems = new ArrayList<HashMap<String, String>>();
    public int selectedCount = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_book_list);

        bookmarkDb = new BookmarkDbHelper(this);
        listView = findViewById(R.id.booklistview);
        emptyView = findViewById(R.id.emptyList);
        // Stays hidden unless loadBookmarks finds no rows.
        emptyView.setVisibility(View.GONE);
        adView = findViewById(R.id.adView);
        e_2.a_2 builder = new e_2.a_2();
        e_2 adRequest = new e_2(builder);
        adView.a(adRequest);
        loadBookmarks();
        arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, bookmarks);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SimpleAdapter returns the row's HashMap, so the Map check passes for bookmark
                // rows.
                Object obj = listView.getAdapter().getItem(position);
                if (obj instanceof Map) {
                    Map map = (Map) obj;
                    Intent inte = new Intent(BookList.this, Refresh.class);
                    // String.valueOf turns a missing url into the text "null" rather than a null
                    // extra.
                    inte.putExtra("str", String.valueOf(map.get("url")));
                    startActivity(inte);
                }
            }
        });
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                // Taken from the list view, so the title counts every checked row, including ones
                // checked by Select all.
                selectedCount = listView.getCheckedItemCount();
                mode.setTitle(selectedCount + " items selected");
                if (listView.isItemChecked(position)) {
                    // Positions line up with bookmarks because the adapter was built over that
                    // same list.
                    selectedItems.add(bookmarks.get(position));
                } else {
                    // HashMap equality compares contents, and each map carries its row's unique
                    // ID, so only that row's entry is removed.
                    selectedItems.remove(bookmarks.get(position));
                }
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater menuInflater = mode.getMenuInflater();
                menuInflater.inflate(R.menu.bookcontextmenu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.Select_all:
                        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                            // Each check fires onItemCheckedStateChanged, and that callback fills
                            // selectedItems; rows already checked are in it.
                            if (!listView.isItemChecked(i)) listView.setItemChecked(i, true);
                        }
                        return true;

                    case R.id.delete_id:
                        for (HashMap<String, String> selectedItem : selectedItems) {
                            selectedId = selectedItem.get("ID");

                            // The delete is by ID, so it still works after loadBookmarks below has
                            // replaced bookmarks with fresh maps.
                            int deletedRows = bookmarkDb.deleteBookmark(selectedId);
                            if (deletedRows > ZERO) {
                                Toast.makeText(BookList.this, "deleted ", Toast.LENGTH_LONG).show();
                                SQLiteDatabase sqLiteDatabase = bookmarkDb.getWritableDatabase();
                                // Sets the Bookmarks AUTOINCREMENT counter to 0; the next insert
                                // then gets the highest remaining ID plus 1, or 1 if the table is
                                // empty.
                                String sql = "UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE NAME = 'Bookmarks'";
                                sqLiteDatabase.execSQL(sql);
                                // Requeried after each successful delete, so the list and the
                                // empty view match the table.
                                loadBookmarks();
                            } else {
                                Toast.makeText(BookList.this, "Error Deleting ", Toast.LENGTH_LONG).show();

                            }
                            arrayAdapter.remove(selectedItem);
                        }
                        Toast.makeText(BookList.this, selectedCount + " items deleted", Toast.LENGTH_SHORT).show();
                        selectedCount = 0;
                        selectedItems.clear();
                        // Ends the mode, which calls onDestroyActionMode.
                        mode.finish();
                        return true;

                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Leaving the mode unchecks every row, so none stays selected for a later delete.
                selectedItems.clear();
            }
        });
    }

    /**
     * Called on create and after every successful delete; each call builds a new adapter from a
     * fresh query.
     */
    public void loadBookmarks() {
        bookmarks = bookmarkDb.getBookmarks();
        // With no rows left, the list is emptied and the empty view shown.
        if (bookmarks.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setAdapter(null);
            return;
        }
        // Keys map in order to the three text views: ID to customid, url to customurl, title to
        // customtitle.
        listAdapter = new SimpleAdapter(BookList.this,
                bookmarks,
                R.layout.book_custom_list,
                new String[]{"ID", "url", "title"},
                new int[]{R.id.customid, R.id.customurl, R.id.customtitle});
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onBackPressed() {
        finish();
        ExitHandler.onScreenExit();
    }
}
