/*
 * Shows the rows of the Download table and opens a tapped file with another app. onCreate reads
 * every row once into downloads, each as a map of its four columns, and binds them with a
 * SimpleAdapter, or shows the empty view when the table has none. A tap builds a content URI for a
 * file in the public Downloads directory named by the row's title and offers it through an
 * ACTION_VIEW chooser.
 */
package studio.lorbevex.autorefreshanywebsite;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import app.refresh.BookmarkDbHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import c.c.b.b.a.e_2;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Downloads extends AppCompatActivity {
    public static final int ZERO = 0x0;
    public BookmarkDbHelper databaseHelper;
    public ListAdapter listAdapter;
    public ListView listView;
    public LinearLayout emptyView;
    public AdView adView;
    public ArrayList<HashMap<String, String>> downloads;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_downloads);
        databaseHelper = new BookmarkDbHelper(this);
        listView = findViewById(R.id.Downlistview);
        emptyView = findViewById(R.id.emptyListdown);
        // Hidden until the query finds the table empty.
        emptyView.setVisibility(View.GONE);

        adView = findViewById(R.id.adView);
        e_2.a_2 builder = new e_2.a_2();
        e_2 adRequest = new e_2(builder);
        adView.a(adRequest);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        downloads = new ArrayList<HashMap<String, String>>();
        // The table is only read here in onCreate.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from Download", null);
        while (cursor.moveToNext()) {
            HashMap<String, String> downloaded = new HashMap<String, String>();
            downloaded.put("ID_Download", cursor.getString(cursor.getColumnIndex("ID_Download")));
            downloaded.put("titleDownload", cursor.getString(cursor.getColumnIndex("titleDownload")));
            downloaded.put("timeDownload", cursor.getString(cursor.getColumnIndex("timeDownload")));
            downloaded.put("pathDownload", cursor.getString(cursor.getColumnIndex("pathDownload")));
            downloads.add(downloaded);
        }
        cursor.close();
        if (downloads.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Each column key feeds its own text view in download_custom_list.
            listAdapter = new SimpleAdapter(Downloads.this,
                    downloads,
                    R.layout.download_custom_list,
                    new String[]{"ID_Download", "titleDownload", "timeDownload", "pathDownload"},
                    new int[]{R.id.customiddownload, R.id.customtitledownlaod, R.id.customtimedownload, R.id.custompathdownload});
            listView.setAdapter(listAdapter);
        }
        new ArrayAdapter(this, android.R.layout.simple_list_item_1, downloads);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = listView.getAdapter().getItem(position);
                if (obj instanceof Map) {
                    Map map = (Map) obj;
                    String fileExtension;
                    File file;
                    String mimetype;
                    Uri contentUri;
                    Intent openfile;
                    try {

                        fileExtension = String.valueOf(map.get("titleDownload"));
                        // Keeps the text after the last dot, so "report.final.pdf" gives "pdf"; a
                        // title with no dot gives lastIndexOf -1, so the whole title is used.
                        fileExtension = fileExtension.substring(fileExtension.lastIndexOf(".") + 1);
                        // Null for an extension MimeTypeMap does not know; the intent then carries
                        // no type.
                        mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                        // The path comes from the title and the Downloads directory, not from the
                        // stored pathDownload column.
                        file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + map.get("titleDownload"));
                        // The authority must match a FileProvider declared for the app;
                        // getUriForFile throws IllegalArgumentException for a file outside its
                        // configured paths, which the catch below turns into the toast.
                        contentUri = FileProvider.getUriForFile(Downloads.this, "sample.autorefreshanywebsite.provider", file);

                        openfile = new Intent(Intent.ACTION_VIEW);

                        openfile.setDataAndType(contentUri, mimetype);

                        // These grants let the chosen app read and write the content URI.
                        openfile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        openfile.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(Intent.createChooser(openfile, " Open with: "));
                    } catch (Exception e) {
                        Toast.makeText(Downloads.this, "OOPS! No Activity Found ", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }


}
