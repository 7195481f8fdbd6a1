/*
 * Lists past searches stored in the SQLite table Srch, filters them as the user types, and opens a
 * tapped or submitted entry through openUrl. openUrl starts the Refresh activity with the URL it
 * builds. A long press offers to delete one entry or the whole history. New queries are saved
 * first when the "switchsearch" preference allows it. The listeners share ids, titles and adapter,
 * and every reload goes through loadHistory, which appends rows to the lists.
 */
package studio.lorbevex.autorefreshanywebsite;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.refresh.BookmarkDbHelper;

import androidx.appcompat.app.AlertDialog;

import c.c.b.b.a.e_2;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Srchvw extends AppCompatActivity {

    /**
     * ids and titles are parallel lists: the id at index i belongs to the title at index i, both
     * filled in the same order by loadHistory.
     */
    public ArrayList<String> ids = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();
    public AdView adView;

    public SharedPreferences prefs;
    public TextView searchText;
    public SearchView searchView;

    public ListView listView;
    public BookmarkDbHelper dbHelper;
    public ArrayAdapter adapter;

    // Fills the list with the stored searches, newest first
    public void loadHistory()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Column 0 is read as the id and column 1 as the title, so this relies on the column order
        // of Srch.
        Cursor cursor = db.rawQuery("select * from Srch",null);

        // With no rows the adapter field is left as it was, which is still null if no history was
        // ever loaded.
        if (cursor.getCount()==0)
        {
            showToast("No Search History");
            listView.setAdapter(null);
        }
        else
        {
            if(cursor.moveToLast()) {
                do {
                    // Rows are appended, not replaced, so callers clear ids and titles first or
                    // entries would repeat.
                    ids.add(cursor.getString(0));
                    titles.add(cursor.getString(1));
                } while (cursor.moveToPrevious());
            }
            adapter = new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1, titles);
            listView.setAdapter(adapter);
        }
        cursor.close();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srchvw);

        prefs = getSharedPreferences("com.mapleapps.autorefreshanywebsite", MODE_PRIVATE);
        adView = findViewById(R.id.adView);
        e_2.a_2 adBuilder = new e_2.a_2();
        e_2 adRequest = new e_2(adBuilder);
        adView.a(adRequest);
        dbHelper = new BookmarkDbHelper(this);

        searchText = findViewById(R.id.textsearch);
        searchView = findViewById(R.id.searchView);

        listView = findViewById(R.id.SearchListView);

        // The text passed in under "texturl" is shown above the search box, and tapping it copies
        // it into the query.
        String str = getIntent().getStringExtra("texturl");
        searchText.setText(str);

        loadHistory();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = String.valueOf(listView.getAdapter().getItem(position));

                openUrl(item);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Finds the pressed row's title in titles, as the adapter's positions and ids
                // follow the filtered list.
                int itemPosition = titles.indexOf(listView.getItemAtPosition(position));
                // Example: if titles is ["a","b"] and the filter shows only "b" at position 0,
                // indexOf returns 1, so ids.get(1) gives the id of "b".
                final String searchId = ids.get(itemPosition);

                // Dialog texts and button listeners are set through the builder
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(Srchvw.this);
                deleteDialog.setTitle("Delete");
                deleteDialog.setMessage("what to do");
                deleteDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Integer deletedRows =
                        dbHelper.getWritableDatabase().delete("Srch", "ID_Srch = ?",
                                    new String[]{String.valueOf(searchId)});

                        if (deletedRows > 0)
                        {
                            showToast("Deleted ");

                            // Both lists are emptied before reloading because loadHistory only
                            // appends.
                            ids.clear();
                            titles.clear();
                            dbHelper.resetSearchSequence();
                            loadHistory();
                        }

                        else
                        {
                            showToast("Not Deleted ");
                            dbHelper.resetSearchSequence();
                        }
                        dbHelper.resetSearchSequence();
                    }
                });
                deleteDialog.setNegativeButton("clear all", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ids.clear();
                        titles.clear();

                        // The adapter was built over titles, so this clears the visible rows at
                        // once; the later loadHistory then finds no rows, shows "No Search
                        // History" and detaches the adapter.
                        adapter.notifyDataSetChanged();

                        dbHelper.getWritableDatabase().execSQL(" delete from Srch");

                        dbHelper.resetSearchSequence();

                        loadHistory();
                    }
                });
                deleteDialog.show();
                return true;
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false fills the search box without submitting it.
                searchView.setQuery(searchText.getText().toString(), false);
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // A query already in the history is opened without being stored a second time, and
                // the screen stays open.
                if (titles.contains(query))
                {
                    adapter.getFilter().filter(query);
                    openUrl(query);
                }
                else
                {
                    // New queries are stored unless "switchsearch" is set to false, because an
                    // unset preference counts as on.
                    if (prefs.getBoolean("switchsearch", true)) {

                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        ContentValues cv = new ContentValues();
                        cv.put("titleSrch", query);
                        db.insert("Srch", null, cv);
                    }
                    openUrl(query);
                    finish();
                }
                // Returning true tells the SearchView that this listener handled the submit.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // adapter is only created when loadHistory finds rows, so filtering is skipped
                // while the history is empty.
                if (!titles.isEmpty())
                {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }

    // Turns plain text into a search URL and bare domains into https URLs
    public void openUrl(String url)
    {
        // Anything that is not an http(s) URL and does not end in one of the suffixes below is sent
        // as a search query, so "example.org" becomes a search too.
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.endsWith(".com") &&
                !url.endsWith(".as") && !url.endsWith(".uk") && !url.endsWith(".biz"))
        {
            url = "https://www.google.com/search?q=" + Uri.encode(url);
        }

        final String fUrl;
        if ((url.endsWith(".com") || url.endsWith(".as") ||
                url.endsWith(".uk") || url.endsWith(".biz")) && !url.startsWith("http://") &&
                !url.startsWith("https://"))
        {
            fUrl = "https://" + url;
        }
        else
        {
            fUrl = url;
        }
        Intent intent = new Intent(Srchvw.this, Refresh.class);
        // Refresh gets the final URL under the extra key "str".
        intent.putExtra("str", fUrl);
        startActivity(intent);
    }

    public void showToast(String str)
    {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * History is loaded only in onCreate, so coming back to this screen does not reload it.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
