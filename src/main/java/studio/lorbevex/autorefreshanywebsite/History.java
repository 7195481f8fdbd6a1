/*
 * Shows the rows of the History table in a ListView and lets the user open or delete them.
 * loadHistory reads every row into maps keyed by column name and binds them through a
 * SimpleAdapter, showing the empty view instead when there are none. Tapping a row starts Refresh
 * with its urlHist in the "str" extra. In the multiple-choice action mode, checked rows are
 * mirrored into selectedRows, and the delete action removes each one by ID_Hist and reloads the
 * list.
 */
package studio.lorbevex.autorefreshanywebsite;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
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

public class History extends AppCompatActivity {
    public BookmarkDbHelper dbHelper;
    public String selectedId;
    public ListView historyList;
    /**
     * Baseline for the row count returned by delete; a count above it means the row was found and
     * removed.
     */
    public static final int INITIAL_VALUE = 0;
    public ArrayAdapter arrayAdapter;
    public ListAdapter listAdapter;
    public LinearLayout emptyView;
    /**
     * Replaced by a new list on each loadHistory; positions reported by the list view index into
     * it.
     */
    public ArrayList<HashMap<String, String>> historyRows;
    /**
     * Maps of the checked rows, filled and emptied by the multi-choice listener and cleared when
     * the mode ends.
     */
    public ArrayList<HashMap<String, String>> selectedRows = new ArrayList<>();
    public AdView adView;
    public int selectedCount = 0;

    /**
     * Rebuilds historyRows from the table on every call. With no rows, the empty view is shown and
     * the list emptied.
     */
    public void loadHistory() {
        // Columns are looked up by name, so the table needs ID_Hist, titleHist and urlHist
        // columns.
        SQLiteDatabase myDatabase = dbHelper.getWritableDatabase();
        ArrayList<HashMap<String, String>> histArrayList = new ArrayList<>();
        Cursor cursor = myDatabase.rawQuery("select * from History", null);
        while (cursor.moveToNext()) {
            HashMap<String, String> historyRow = new HashMap<>();
            historyRow.put("ID_Hist", cursor.getString(cursor.getColumnIndex("ID_Hist")));
            historyRow.put("titleHist", cursor.getString(cursor.getColumnIndex("titleHist")));
            historyRow.put("urlHist", cursor.getString(cursor.getColumnIndex("urlHist")));
            histArrayList.add(historyRow);
        }
        // The cursor is closed before the adapter is built, since the maps already hold the
        // values.
        cursor.close();
        historyRows = histArrayList;
        if (histArrayList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            historyList.setAdapter(null);
        } else {
            listAdapter = new SimpleAdapter(this,
                    historyRows,
                    R.layout.hist_custom_list,
                    new String[]{"ID_Hist","urlHist", "titleHist"},
                    new int[]{R.id.customidhist,R.id.customurlhist,R.id.customtitlehist}
            );
            historyList.setAdapter(listAdapter);
        }
    }
    @Override
    public void onBackPressed () {
        finish();
        ExitHandler.onScreenExit();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        dbHelper = new BookmarkDbHelper(this);
        historyList = findViewById(R.id.Histlistview);
        emptyView = findViewById(R.id.emptyListHist);
        // Hidden at start; loadHistory makes it visible when the table has no rows.
        emptyView.setVisibility(View.GONE);
        // Banner Ad Start
        adView = findViewById(R.id.adView);
        c.c.b.b.a.e_2.a_2 builder = new e_2.a_2();
      e_2 adRequest = new e_2(builder);
        adView.a(adRequest);
        // Banner Ad End
        loadHistory();
        arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1,
                historyRows);
        // OnClick Listener to open a history entry
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // With rows present, the list's adapter is the SimpleAdapter over historyRows,
                // whose items are the row maps, so the Map branch gets the tapped row.
                Object histo = historyList.getAdapter().getItem(position);
                if ( histo instanceof Map){
                    Map<?,?> mapHist = (Map<?,?>)histo;
                    Intent hIntent = new Intent(History.this,Refresh.class);
                    hIntent.putExtra("str",String.valueOf(mapHist.get("urlHist")));
                    startActivity(hIntent);
                }}});
        // MultiChoice Listener to select and delete history entries
        historyList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        historyList.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // Taken from the list on each change, so it counts all checked rows rather than
                // the size of selectedRows.
                selectedCount = historyList.getCheckedItemCount();
                mode.setTitle(selectedCount + " items selected");
                // Unchecking removes the first map equal to that row's map; maps compare by their
                // key-value contents.
                if(historyList.isItemChecked(position)==true){selectedRows.add(historyRows.get(position)); }
                else {selectedRows.remove(historyRows.get(position)); }
            }
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.histcontextmenu, menu);
                return true;
            }
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()){
                    case  R.id.Select_all_hist:
                        for(int i=0;i<historyList.getAdapter().getCount();i++){
                            // Checking each unchecked row calls onItemCheckedStateChanged for it, and
                            // that fills selectedRows; rows already checked are in it.
                            if (!historyList.isItemChecked(i)) historyList.setItemChecked(i,true); }
                        return true;
                    case   R.id.delete_id_hist:
                        // Iterates selectedRows rather than historyRows, so the loadHistory call
                        // inside the loop, which replaces historyRows, does not disturb the
                        // iteration.
                        for (HashMap<String, String> selectedRowDelete:selectedRows){
                            selectedId = selectedRowDelete.get("ID_Hist");
                            Integer deletedRows = dbHelper.getWritableDatabase().delete("History", "ID_Hist = ?", new String[]{selectedId});
                            if (deletedRows>INITIAL_VALUE) {
                                Toast.makeText(History.this,"deleted " , Toast.LENGTH_LONG).show();
                                // Runs once per successful delete, each time followed by a full
                                // reload of the list.
                                dbHelper.getWritableDatabase().execSQL("UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE NAME = 'History'");
                                loadHistory();
                            } else {
                                Toast.makeText(History.this,"Error Deleting " , Toast.LENGTH_LONG).show();
                            }
                            arrayAdapter.remove(selectedRowDelete);
                    }
                        // The number shown is selectedCount, the checked total at the last check
                        // change, not the number of rows the loop deleted.
                        Toast.makeText(History.this,selectedCount+" items deleted" , Toast.LENGTH_SHORT).show();
                        selectedCount=0;
                        selectedRows.clear();
                        // Ending the mode calls onDestroyActionMode, which clears selectedRows
                        // again.
                        mode.finish();
                        return true;
                    default: return false;
                }
            }
            @Override
            public void onDestroyActionMode(ActionMode mode) { selectedRows.clear(); }
        });
    }
}
