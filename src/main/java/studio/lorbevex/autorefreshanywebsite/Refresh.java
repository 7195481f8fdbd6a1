/*
 * Hosts a WebView browser with countdown-driven refresh controls, bookmarks, history, downloads
 * and a saved home page. onCreate wires the four floating buttons, which start or cancel the
 * countdown in refreshTimer and rebuild the options menu through invalidateOptionsMenu. It also
 * installs the WebView clients that log history, hand non-web links to other apps and keep the
 * progress bar and address text in step with loading. onCreateOptionsMenu and the Bookmark item
 * both read the BookmarkDbHelper database, and downloads go through the system DownloadManager
 * with a row logged in the same database. On the first page, back presses use timer tasks and the
 * backpressed counter to require a second press within 3.5 seconds before finishing.
 */
package studio.lorbevex.autorefreshanywebsite;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import app.refresh.BookmarkDbHelper;
import app.refresh.FifteenSecondTimer;
import app.refresh.IntervalDialogListener;
import app.refresh.StopFlagListener;
import app.refresh.ThirtySecondTimer;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Refresh extends AppCompatActivity {
    public WebView webView;
    public ProgressBar progressBar;
    public CountDownTimer refreshTimer;
    public EditText urltext;
    public Toolbar toolbar;
    public Timer timer = new Timer();
    public TimerTask pendingTask;
    /**
     * Back-press state: 0 until onCreate, 1 when the next back press on the first page should only
     * warn, and 2 once that warning has armed exit. The timer tasks below move it between 1 and 2
     * on the UI thread.
     */
    public double backpressed = 0;
    /**
     * Title for options menu item 0. While it is empty, onCreateOptionsMenu hides that item, and
     * cancelRefreshTimer empties it.
     */
    public String menuItemTitle = "";
    /**
     * Url of the last bookmark row read in onCreateOptionsMenu. It stays null while no bookmark
     * row has been read, and then the menu shows the outline bookmark icon.
     */
    public String lasturl;
    public String url = "https://www.google.com";
    public String urlbook;
    public String bookmarkId;
    public SharedPreferences prefs;
    public BookmarkDbHelper bookmarkDb;
    public ArrayList<HashMap<String, String>> bookmarks;
    /**
     * Bookmark ids and urls are filled side by side from the same rows in the Bookmark menu
     * handler, so an index found in bookmarkUrls picks the matching id from bookmarkIds. Every
     * branch of that handler clears both, and so does onResume.
     */
    public ArrayList<String> bookmarkIds = new ArrayList<>();
    public ArrayList<String> bookmarkUrls = new ArrayList<>();
    /**
     * Urls collected in onCreateOptionsMenu only for a contains() test. It is cleared in onResume
     * and by the Bookmark handler, so menu rebuilds in between can add repeated urls, which the
     * test is not affected by.
     */
    public ArrayList<String> menuBookmarkUrls = new ArrayList<>();
    public long customIntervalMillis;
    /**
     * Scroll offsets of the NestedScrollView, taken when a page finishes; the Reload item scrolls
     * the WebView back to them.
     */
    public int x;
    public int y;
    public NestedScrollView scrollView;
    public SharedPreferences home;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public FrameLayout customViewContainer;
    public View customView;
    /**
     * The first FullscreenChromeClient, which the anonymous subclass installed later replaces on
     * the WebView. onStop can still use it to leave fullscreen, because each instance reads and
     * clears the activity's customView, customViewContainer and customViewCallback fields.
     */
    public FullscreenChromeClient fullscreenChromeClient;
    public SimpleDateFormat dateFormat;
    public FloatingActionsMenu fabmenu;
    public FloatingActionButton fab1, fab2, fab3, fab4;
    public String imageurl;
    /**
     * Assigned by ShareMenuListener on each Share pick and replaced by the next one.
     */
    public ShareImageTarget shareTarget;
    /**
     * Passed to all three requestPermissions calls here. It equals the file chooser's request code
     * 1, but permission results and activity results arrive through different callbacks.
     */
    private final static int REQUEST_PERMISSION_CODE = 1;

    /**
     * Pending callback from the WebView's file chooser. onActivityResult answers and clears it,
     * and a new chooser request first answers an old one with null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * The "file:" url of the camera's temp file, used as the result when the camera returns
     * without a data url.
     */
    public String cameraPhotoPath;

    /**
     * Creates an empty .jpg in the shared Pictures directory for the camera to write into.
     * createTempFile puts random digits between the "img_<timestamp>_" prefix and the suffix, so
     * two calls in the same second still get different names. If the file cannot be created, the
     * IOException reaches the caller, which then offers the chooser without the camera.
     */
    public static File createImageFile(Refresh activity) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Builds the screen in this order: notification channel, storage permission request,
     * preferences and views, the floating buttons, the starting url, the WebView settings and
     * clients, the address click, the startup timer task and the download listener. The url is
     * requested before the settings and clients are applied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh);

        // Check if the Android Version is at least Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id "Channel Id" must match the one showRefreshNotification builds with. On O and
            // later, a notification on a channel that was never created is not shown.
            NotificationChannel channel = new NotificationChannel("Channel Id", "Auto Refresh", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Finished refresh alert ");

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // Below M, hasPermissions returns true, so the request is only made where runtime
        // permissions exist.
        if (!hasPermissions(this, perms)) {
            ActivityCompat.requestPermissions(this, perms, REQUEST_PERMISSION_CODE);
        }

        // Holds the "switchhistory" switch (default on), the "switchfab" switch (default off) and
        // the saved default_x and default_y position of the floating menu.
        prefs = getSharedPreferences("com.mapleapps.autorefreshanywebsite", MODE_PRIVATE); // not accessible by another app

        scrollView = findViewById(R.id.nestedsv);
        bookmarkDb = new BookmarkDbHelper(this);
        customViewContainer = findViewById(R.id.customViewContainer);
        fabmenu = findViewById(R.id.fabmenu);
        fab1 = findViewById(R.id.fab_action1);
        fab2 = findViewById(R.id.fab_action2);
        fab3 = findViewById(R.id.fab_action3);
        fab4 = findViewById(R.id.fab_action4);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabmenu.collapse();
                // Any running countdown is cancelled first, so refreshTimer never leaves an older
                // one ticking. The new timer gets 15000 ms in total with 1000 ms ticks, and the
                // page is reloaded at once.
                cancelRefreshTimer();
                refreshTimer = new FifteenSecondTimer(Refresh.this, 15000, 1000);
                refreshTimer.start();
                webView.reload();
                showToast("Started for 15 Seconds");
            }
        });

        // Same as the 15-second button, with a 30000 ms span and 1000 ms ticks.
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabmenu.collapse();
                cancelRefreshTimer();
                refreshTimer = new ThirtySecondTimer(Refresh.this, 30000, 1000);
                refreshTimer.start();
                webView.reload();
                showToast("Started for 30 Seconds");
            }
        });

        // Asks for a custom interval in a dialog built in code. IntervalDialogListener receives
        // both input fields when Done is pressed, and StopFlagListener handles Cancel. Unlike the
        // fixed buttons, this one does not cancel a running countdown before showing the dialog.
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabmenu.collapse();

                LinearLayout layout = new LinearLayout(Refresh.this);
                layout.setOrientation(LinearLayout.VERTICAL);

                final EditText minuteinput = new EditText(Refresh.this);
                final EditText secondinput = new EditText(Refresh.this);

                layout.addView(minuteinput); // Notice this is an add method
                layout.addView(secondinput); // Another add method

                minuteinput.setHint("Minute");
                secondinput.setHint("Second");

                minuteinput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Digits only: up to 4 for minutes and 5 for seconds, so entries are at most 9999
                // and 99999.
                minuteinput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

                secondinput.setInputType(InputType.TYPE_CLASS_NUMBER);
                secondinput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });

                AlertDialog.Builder builder = new AlertDialog.Builder(Refresh.this);
                builder.setTitle("Custom Refresh");
                builder.setMessage("Enter value for refreshing the webpage");
                builder.setView(layout);
                builder.setPositiveButton("Done", new IntervalDialogListener(Refresh.this, minuteinput, secondinput));
                builder.setNegativeButton("Cancel", new StopFlagListener(Refresh.this, builder));

                builder.show();
            }
        });

        // Stop button: cancels the countdown and hides the timer menu item through
        // cancelRefreshTimer.
        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabmenu.collapse();
                cancelRefreshTimer();
                showToast("Auto refresh Finished");
            }
        });

        // The "str" extra from another screen replaces the default url, and a data Uri from a VIEW
        // intent replaces both, so a link opened from outside wins.
        if (getIntent().getExtras() != null) {
            url = getIntent().getStringExtra("str");
        }

        Uri data = getIntent().getData();
        if (data != null) {
            url = data.toString();
        }

        toolbar = findViewById(R.id.toolbar);
        urltext = findViewById(R.id.toolbartext);
        webView = findViewById(R.id.webviewbrowser);
        progressBar = findViewById(R.id.progressBar3);

        webView.loadUrl(url);

        if (savedInstanceState != null) webView.restoreState(savedInstanceState);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.clearCache(true);
        webView.clearHistory();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(true);
        webView.setScrollbarFadingEnabled(false);
        fullscreenChromeClient = new FullscreenChromeClient();
        webView.setWebChromeClient(fullscreenChromeClient);


        // Together the branches cover every API level: hardware layers from KitKat up, software
        // rendering below it, and from Lollipop http subresources are also allowed on https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // Replaced by the anonymous ErrorWebViewClient subclass installed further down; only the
        // last setWebViewClient call stays in effect.
        webView.setWebViewClient(new ErrorWebViewClient());

        setSupportActionBar(toolbar);

        // This chrome client replaces fullscreenChromeClient on the WebView, keeping its
        // fullscreen video handling and adding file upload.
        webView.setWebChromeClient(new FullscreenChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCB, WebChromeClient.FileChooserParams fileChooserParams) {
                // A new chooser request answers any unanswered one with null before taking the new
                // callback; the WebView reads null as a cancelled pick.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = filePathCB;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is offered only if some app handles ACTION_IMAGE_CAPTURE. Its output
                // goes to a fresh file in Pictures, whose "file:" url is kept in cameraPhotoPath
                // for onActivityResult. If the file cannot be created, the intent is nulled and
                // the camera option is dropped.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile(Refresh.this);
                        takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e("TAG", "Image file creation failed", ex);
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }
                // The main chooser target is a picker for any openable file type. The camera
                // intent, when kept, is added as an extra initial choice; otherwise an empty array
                // is passed.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("*/*");
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Choose an Action");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // Request code 1 is the one onActivityResult checks before reading the pick.
                // Returning true tells the WebView that the callback will be answered.
                startActivityForResult(chooserIntent, 1);
                return true;
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_home_white_24dp);
        toolbar.setTitle(null);


        // Long-presses on the WebView open the menu built in onCreateContextMenu.
        registerForContextMenu(webView);

        webView.setWebViewClient(new ErrorWebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // Save to history
                    boolean switchvalue = prefs.getBoolean("switchhistory", true);
                    // When history is on, a row with the WebView's current title and url is
                    // written before the navigation proceeds. The row therefore describes the page
                    // being left, not request.getUrl().
                    if (switchvalue) {
                        String title = webView.getTitle();
                        String url = webView.getUrl();
                        SQLiteDatabase dbHist = bookmarkDb.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("titleHist", title);
                        values.put("urlHist", url);
                        dbHist.insert("History", null, values);
                    }
                    // Save to history ends here

                    // Hand non-web schemes to other apps
                    if (!String.valueOf(request.getUrl()).startsWith("https") && !String.valueOf(request.getUrl()).startsWith("http")) {
                        // Urls that do not start with "http" are parsed as intent URIs. Clearing
                        // the component and selector and adding BROWSABLE limit the launch to apps
                        // that accept browsable links. Whether the launch succeeds or throws, true
                        // is returned, so the WebView never loads that scheme itself.
                        try {
                            Intent intent = Intent.parseUri(String.valueOf(request.getUrl()), Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                        Log.d("TAG", "shouldOverrideUrlLoading: 2" + request.getUrl());
                        return true;
                    }
                }
                // Returning false lets the WebView load http and https pages itself.
                return false;
            }

            // The platform calls this String overload on versions before API 24, where the request
            // overload above is not called. Returning false there lets every url load in the
            // WebView, with no history row or hand-off.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TAG", "shouldOverrideUrlLoading: 1");
                return false;
            }

            // Hides the progress bar, shows the final url, which may differ from the started one
            // after redirects, and saves the scroll position for the Reload item. The address text
            // is set before invalidateOptionsMenu, because onCreateOptionsMenu compares it with
            // bookmark urls.
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);

                urltext.setText("");
                urltext.setText(url);

                x = scrollView.getScrollX();
                y = scrollView.getScrollY();

                invalidateOptionsMenu();

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();

                urltext.setText("");
                urltext.setText(url);

                // mailto:, sms: and tel: are matched anywhere in the url, not only as its scheme.
                // A match stops the load and hands the url to an ACTION_VIEW activity.
                if (url.contains("mailto:") || url.contains("sms:") || url.contains("tel:")) {
                    webView.stopLoading();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    invalidateOptionsMenu();
                }

                if (view.getTitle() == null) {
                    showToast("Nothing");
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }

        });

        // Tapping the address text opens Srchvw with the shown url under "texturl"; the text is
        // not edited in place.
        urltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Refresh.this, Srchvw.class);
                in.putExtra("texturl", urltext.getText().toString());
                startActivity(in);
            }
        });

        // backpressed becomes 1 here, and StartupTimerTask sets it to 1 again after 3000 ms; it
        // reaches 2 only after a warned back press.
        backpressed = 1;

        pendingTask = new StartupTimerTask();
        timer.schedule(pendingTask, 3000);
        backpressed = 1;

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String urlstr, String useragent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads start only with write access. On M and later without
                // WRITE_EXTERNAL_STORAGE, the permission is requested and this download is not
                // started, so the user has to start it again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                    Log.v("TAG", "Permission is revoked");
                    ActivityCompat.requestPermissions(Refresh.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_PERMISSION_CODE);
                } else {   //permission is automatically granted on sdk<23 upon installation
                    Log.v("TAG","Permission is granted");
                    confirmDownload(urlstr, useragent, contentDisposition, mimeType);
                }
            }
        });
    }

    /**
     * Asks before downloading. The file name is guessed from the url, the Content-Disposition
     * header and the MIME type, and it names both the target in Downloads and the history row.
     */
    public void confirmDownload(final String urlstr, final String useragent, String contentDisposition, String mimeType) {
        final String filename = URLUtil.guessFileName(urlstr, contentDisposition, mimeType);//Here is file name;

        AlertDialog.Builder builder = new AlertDialog.Builder(Refresh.this);
        builder.setTitle("Downloading..");
        builder.setMessage("Do you want to download   "+ filename+"  ");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(urlstr));
                // The WebView's cookies for the url and its user agent go with the request, so the
                // DownloadManager fetch reaches the server with the same session as the page.
                String cookies = CookieManager.getInstance().getCookie(urlstr);
                request.addRequestHeader("Cookie", cookies);
                request.addRequestHeader("User-Agent", useragent);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // enqueue returns at once and the system downloads in the background, notifying
                // when done. The history row below is written immediately, before the file exists.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                dManager.enqueue(request);

                // Save downloads History
                final File myFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + filename);
                // The logged path is built as external storage root + Downloads + file name, where
                // setDestinationInExternalPublicDir aims the download. The time is stored as text
                // in day-month-year order, with a 12-hour clock and an AM/PM marker.
                Uri path = Uri.fromFile(myFile);
                // Now record the time
                dateFormat = new SimpleDateFormat("dd-MM-yyyy , hh:mm a", Locale.getDefault());
                String strtime = dateFormat.format(new Date());
                addDownloadRecord(filename, strtime ,String.valueOf(path));
                // Save downloads Histroy ends here
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Declining also steps the WebView back one history entry.
                dialog.cancel();
                webView.goBack();
            }
        });
        builder.show();
    }

    /**
     * Posts a notification on the channel created in onCreate. Tapping it starts a new Refresh in
     * a cleared task and removes the notification. The fixed id 1 makes each new notification
     * replace the previous one.
     */
    public void showRefreshNotification(String title, String content) {
        Intent intent = new Intent(this, Refresh.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "Channel Id")
                .setSmallIcon(R.drawable.refresh_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

// notificationId is a unique int for each notification that you must define

        Notification n  = mBuilder.build();
        notificationManager.notify(1, n);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each block tests a distinct item id, so at most one runs. invalidateOptionsMenu here,
        // and again in the Bookmark branch, makes onCreateOptionsMenu rebuild the menu.
        invalidateOptionsMenu();

        //noinspection SimplifiableIfStatement

        if (id == R.id.home_menu) {
            // The Home item saves the address text as the home page under "home_url" in the
            // "sample.autorefreshhome" preferences. The toolbar's up button, shown with a home
            // icon, loads it back or reports that none is set.
            home = getSharedPreferences("sample.autorefreshhome", MODE_PRIVATE);
            SharedPreferences.Editor editor = home.edit();
            editor.putString("home_url", urltext.getText().toString());
            editor.apply();
            editor.commit();
            Toast.makeText(this, "HomePage Updated", Toast.LENGTH_SHORT).show();
        }

        if (id == android.R.id.home) {
            home = getSharedPreferences("sample.autorefreshhome", MODE_PRIVATE);
            if (home.contains("home_url")) {
                String homeUrl = home.getString("home_url", "");
                webView.loadUrl(homeUrl);
            } else {
                Toast.makeText(this, "No HomePage Added", Toast.LENGTH_SHORT).show();
            }
        }

        if (id == R.id.Reload) {
            webView.reload();
            // scrollTo runs right after the reload is requested, using the offsets saved in the
            // last onPageFinished.
            webView.scrollTo(x, y);
        }

        if (id == R.id.Forward) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        }

        if (id == R.id.Bookmark) {
            // Toggles the current address. The rows fill the two parallel lists; if the address
            // text is among the urls, the row whose id sits at the same index is deleted,
            // otherwise the page is added. Example: rows (3, a) and (5, b) with b shown give index
            // 1, id "5", and deleteBookmark("5").
            bookmarks = bookmarkDb.getBookmarks();

            for (HashMap<String, String> e : bookmarks) {
                bookmarkId = e.get("ID");
                urlbook = e.get("url");
                bookmarkIds.add(bookmarkId);
                bookmarkUrls.add(urlbook);
            }

            // bookmarkId and urlbook keep the last row's values across clicks. They are null only
            // while no bookmark row has ever been read, and then the page is added without
            // searching.
            if (bookmarkId == null || urlbook == null) {
                bookmarkIds.clear();
                bookmarkUrls.clear();
                menuBookmarkUrls.clear();
                showToast("BookMarked");
                addBookmark();
            } else if (bookmarkUrls.contains(urltext.getText().toString())) {
                int index = bookmarkUrls.indexOf(urltext.getText().toString());
                String position = bookmarkIds.get(index);
                int idhere = Integer.parseInt(position);

                Integer deletedRows = bookmarkDb.deleteBookmark(String.valueOf(idhere));

                // The count of removed rows decides the message; zero means no row had that id.
                if (deletedRows > 0) {
                    showToast("Bookmark Removed");

                    bookmarkIds.clear();
                    bookmarkUrls.clear();
                    menuBookmarkUrls.clear();

                    bookmarks = bookmarkDb.getBookmarks();
                    bookmarkDb.getWritableDatabase().execSQL("UPDATE SQLITE_SEQUENCE SET seq = 0 WHERE NAME = 'Bookmarks'");

                } else {
                    showToast("Error Removing");
                    bookmarkIds.clear();
                    bookmarkUrls.clear();
                    menuBookmarkUrls.clear();
                }
            } else {
                bookmarkIds.clear();
                bookmarkUrls.clear();
                menuBookmarkUrls.clear();
                addBookmark();
                showToast("BookMarked");
            }
            invalidateOptionsMenu();
        }


        if (id == R.id.Settings) {
            Intent intent = new Intent(this, Settings.class);
            startActivity(intent);
        }

        // Opening BookList Activity
        if (id == R.id.Bookmarks) {
            Intent intent = new Intent(this, BookList.class);
            startActivity(intent);
        }

        // Opening History Layout
        if (id == R.id.History) {
            Intent stactivity = new Intent(this, History.class);
            startActivity(stactivity);
        }

        // Opening Downloads List Activity
        if (id == R.id.Download) {
            Intent stactivity = new Intent(this, Downloads.class);
            startActivity(stactivity);
        }

        // For Privacy Policy
        if (id == R.id.Privacypolicy) {
            String url = "https://autorefresh.example/privacy-policy.html";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }

        // Opening other apps from the developer
        if (id == R.id.Support) {
            String url = "https://play.google.com/store/apps/developer?id=Sample+Developer";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // If starting fails, a toast is shown and the same url is opened again without the
            // extra flags.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(Refresh.this, "Play store not found", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
            }
        }

        // Block for sharing url
        if (id == R.id.share_menu) {
            // Shares the address text as plain text through the system chooser; the catch covers
            // the case where no activity is found.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String title = "Sharing URL";
            String message = urltext.getText().toString();
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            try {
                startActivity(Intent.createChooser(shareIntent, "Share URL"));
            } catch (ActivityNotFoundException r) {
                Toast.makeText(this, "Activity not found", Toast.LENGTH_SHORT).show();
            }
        }
        // Block for sharing url finished

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Cancelling the java.util.Timer drops any pending back-press tasks, and
        // cancelRefreshTimer stops the countdown's ticks.
        timer.cancel();
        cancelRefreshTimer();
        super.onDestroy();
    }

    /**
     * Leaving the screen while a video is fullscreen restores the WebView first, through
     * fullscreenChromeClient.
     */
    @Override
    public void onStop() {
        super.onStop();
        boolean isFullscreen = customView != null;
        if (isFullscreen)
            fullscreenChromeClient.onHideCustomView();
    }

    /**
     * Returns true below M or when context is null. Otherwise it returns false at the first
     * permission not granted; for example, write granted and read denied gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets menuItemTitle so the next menu build hides item 0, then cancels and drops
     * refreshTimer. With no timer it does nothing, so it can be called before starting a new one.
     */
    public void cancelRefreshTimer() {
        if (refreshTimer != null) {

            menuItemTitle = "";
            invalidateOptionsMenu();
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Base WebView client: failures reported through the older onReceivedError callback show a
     * toast.
     */
    public class ErrorWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Answers the file chooser opened in onShowFileChooser; below Lollipop it returns before
     * answering. With RESULT_OK and code 1, a data url from a picker wins, and without data, as
     * after the camera writes to EXTRA_OUTPUT, cameraPhotoPath is used. Otherwise results stays
     * null, which the WebView reads as a cancelled pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Uri[] results = null;
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (null == filePathCallback) return;
            if (intent == null || intent.getDataString() == null) {
                if (cameraPhotoPath != null) {
                    results = new Uri[]{Uri.parse(cameraPhotoPath)};
                }
            } else {
                results = new Uri[]{Uri.parse(intent.getDataString())};
            }
        }
        filePathCallback.onReceiveValue(results);
        // Cleared after answering, so a later onShowFileChooser does not answer the same callback
        // again.
        filePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        // Goes back in the WebView while it can. On the first page, a press with backpressed at 1
        // warns and schedules ExitArmTimerTask; its runnable waits for the UI thread, so the check
        // below still sees 1 and the activity stays. Each press also schedules ExitResetTimerTask
        // 3500 ms later. Example: a press at 0 s warns, a press at 2 s sees 2 and finishes, and a
        // lone press at 4 s would see 1 again.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (backpressed == 1) {
                showToast("Press Again to Exit");

                pendingTask = new ExitArmTimerTask();
                timer.schedule(pendingTask, 0);
            }

            pendingTask = new ExitResetTimerTask();
            timer.schedule(pendingTask, 3500);

            if (backpressed == 2) {
                finish();
            }
        }
    }

    /**
     * Sets backpressed back to 1 on the UI thread 3500 ms after a back press, closing the window
     * in which a second press exits.
     */
    class ExitResetTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backpressed = 1;
                }
            });
        }
    }

    /**
     * Sets backpressed to 2 on the UI thread. Scheduled with no delay on a warned press, it arms
     * exit for the next press.
     */
    class ExitArmTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backpressed = 2;
                }
            });
        }
    }
    /**
     * Runs 3000 ms after onCreate and sets backpressed to 1 on the UI thread.
     */
    class StartupTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backpressed = 1;
                    pendingTask.cancel();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final WebView.HitTestResult webViewHitTestResult = webView.getHitTestResult();
        // imageurl is kept on the activity because ShareMenuListener reads it after the menu
        // closes.
        imageurl = webViewHitTestResult.getExtra();

        // Only a long-press on an image with an http or https source gets items. An image with any
        // other source gets an empty menu, and a non-image target shows a toast instead.
        if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                if (URLUtil.isNetworkUrl(imageurl)) {
                menu.setHeaderTitle("Download Image From Below");
                menu.add(0, 1, 0, "Download Image").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Without both storage permissions, the tap only requests them; the item
                        // has to be picked again after granting.
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

                        if (!hasPermissions(Refresh.this, perms)) {
                            ActivityCompat.requestPermissions(Refresh.this, perms, REQUEST_PERMISSION_CODE);
                        } else {
                            // The file name is guessed using the url's extension. If that
                            // extension has no MIME mapping, the name's last extension is swapped
                            // for .png; for example, a guessed name pic.abc with no mapping for
                            // abc is saved as pic.png.
                            String imgextension = MimeTypeMap.getFileExtensionFromUrl(imageurl);
                            String imgname = URLUtil.guessFileName(imageurl, imageurl, imgextension);
                            String imgmime = null;

                            if (imgextension != null) {
                                MimeTypeMap mime = MimeTypeMap.getSingleton();
                                imgmime = mime.getMimeTypeFromExtension(imgextension);
                            }
                            // no known MIME type for the extension: save as .png
                            if (imgmime == null) {
                                String extension = imgname.substring(imgname.lastIndexOf("."));
                                imgname = imgname.replace(extension, ".png");
                            }
                            // Same DownloadManager flow and history row as confirmDownload, but
                            // without cookies, user agent or a confirmation dialog.
                            final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imageurl));
                            request.allowScanningByMediaScanner();
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //Notify client once download is completed!
                            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, imgname);
                            final DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                            dm.enqueue(request);

                            // Save downloads History
                            final File myFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + imgname);
                            Uri path = Uri.fromFile(myFile);
                            // Now record the time
                            dateFormat = new SimpleDateFormat("dd-MM-yyyy , hh:mm a", Locale.getDefault());
                            String strtime = dateFormat.format(new Date());
                            addDownloadRecord(imgname, strtime ,String.valueOf(path));
                            // Save downloads Histroy ends here
                            Toast.makeText(Refresh.this, "Check Notification", Toast.LENGTH_LONG).show();
                        }
                        // Returning false leaves the click unconsumed, so the menu's normal item
                        // handling still runs.
                        return false;
                    }
                });

                menu.add(0, 2, 0, "Copy Link Address").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Copies the hit-test extra, the same image url as imageurl, as plain
                        // text.
                        String linkurl = webViewHitTestResult.getExtra();
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", linkurl);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(Refresh.this, "Copied to Clipboard", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                });

                // Share loads the image through Picasso via ShareMenuListener and ShareImageTarget
                // and sends it as a PNG.
                menu.add(0, 3, 0, "Share").setOnMenuItemClickListener(new ShareMenuListener(Refresh.this));
            }

        } else {
            Toast.makeText(Refresh.this, "Sorry.. Something Went Wrong.", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        // Relies on item positions in menu_browser. Item 0 shows menuItemTitle and is hidden while
        // that is empty. Item 2 is enabled when the WebView can go forward. Item 3 is the bookmark
        // toggle, filled and titled "Bookmarked" when the address text matches a saved url.
        if (menuItemTitle.isEmpty()) {
            menu.getItem(0).setVisible(false);
        } else {
            menu.getItem(0).setTitle(menuItemTitle);
        }
        if (webView.canGoForward()) {
            menu.getItem(2).setEnabled(true);
        }

        // Bookmarks are read again on each menu build. lasturl ends as the last row's url and is
        // null only while no row has been read, which forces the outline icon.
        bookmarks = bookmarkDb.getBookmarks();

        for (HashMap<String, String> e : bookmarks) {
            lasturl = e.get("url");
            menuBookmarkUrls.add(lasturl);
        }

        if (lasturl != null && menuBookmarkUrls.contains(urltext.getText().toString())) {
            menu.getItem(3).setIcon(R.drawable.ic_bookmark_white_24dp);
            menu.getItem(3).setTitle("Bookmarked");
        } else {
            menu.getItem(3).setIcon(R.drawable.ic_bookmark_outline_white_24dp);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView's processing along with the activity; onResume resumes it.
        webView.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without changes, so the menu built in onCreateOptionsMenu is shown as it
        // is.
        return true;
    }

    @Override
    public void onResume() {
        // Clears the bookmark lists so the rebuild requested by invalidateOptionsMenu starts from
        // the database. It then sets how the floating menu reacts to touch and restores its saved
        // position.
        bookmarkIds.clear();
        bookmarkUrls.clear();
        menuBookmarkUrls.clear();
        webView.onResume();

        invalidateOptionsMenu();
        // With "switchfab" on, dragging moves the floating menu.
        boolean switchfab = prefs.getBoolean("switchfab", false);
        if (switchfab) {
            fabmenu.setOnTouchListener(new View.OnTouchListener() {
                private PointF DownPT = new PointF(); // Record Mouse Position When Pressed Down
                private PointF StartPT = new PointF(); // Record Start Position of the menu

                // Touch coordinates are relative to the menu, which moves under the finger. Each
                // move adds the offset from the down point to the start position and makes the
                // result the new start. Example: down at (10, 10) with the menu at (100, 200),
                // then a move reported at (15, 12), puts the menu at (105, 202).
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.performClick();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            DownPT.x = event.getX();
                            DownPT.y = event.getY();
                            StartPT = new PointF(fabmenu.getX(), fabmenu.getY());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
                            fabmenu.setX((int) (StartPT.x + mv.x));
                            fabmenu.setY((int) (StartPT.y + mv.y));
                            StartPT = new PointF(fabmenu.getX(), fabmenu.getY());
                            break;
                        default:
                            break;
                    }
                    // Returning true consumes the gesture, so the MOVE events that follow reach
                    // this listener.
                    return true;
                }
            });
        }
        else {
            fabmenu.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.performClick();
                    // Returning false leaves touches unconsumed, so the menu handles them as
                    // usual.
                    return false;
                }
            });
        }

        // A saved position is applied only when both default_x and default_y exist; otherwise the
        // layout position stays.
        boolean defaulthere = prefs.contains("default_x");
        if (defaulthere && prefs.contains("default_y")) {
            fabmenu.setX(prefs.getFloat("default_x", 0));
            fabmenu.setY(prefs.getFloat("default_y", 0));
        }
        super.onResume();
    }

    /**
     * Inserts the WebView's current title and url into Bookmarks. insert returns -1 on failure,
     * which picks the failure message.
     */
    public void addBookmark() {
        String title = webView.getTitle();
        String url = webView.getUrl();
        SQLiteDatabase db = bookmarkDb.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        long newRowId = db.insert("Bookmarks", null, values);
        String msg = (newRowId != -1) ? "BookMarked" : "Failed to add";
        showToast(msg);
    }

    // this block is used to add Downloads data to sqlite database
    public void addDownloadRecord(String title, String timestamp, String filepath) {
        // Same pattern for the Download table, written by both download paths with the name, the
        // formatted time and the file url.
        SQLiteDatabase db = bookmarkDb.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("titleDownload", title);
        values.put("timeDownload", timestamp);
        values.put("pathDownload", filepath);
        long newRowId = db.insert("Download", null, values);
        String msg = (newRowId != -1) ? "Download Added" : "Failed to add Download";
        showToast(msg);
    }

    /**
     * Plays fullscreen video by moving the WebView's custom view into customViewContainer and
     * hiding the WebView. The shown view and its callback live on the activity, so all instances
     * share them.
     */
    public class FullscreenChromeClient extends WebChromeClient {

        public View progressView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is ignored; both overloads take the same path.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view at a time: a second request is refused at once through its own
            // callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // Releases any orientation lock before leaving fullscreen, even when no custom view is
            // shown.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            super.onHideCustomView();

            if (customView == null)
                return;

            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            // The callback tells the WebView the custom view is gone. Clearing customView lets the
            // next onShowCustomView through and makes onStop see no fullscreen.
            customViewCallback.onCustomViewHidden();
            customView = null;
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first use and reused for every later video load.
            if (progressView == null) {
                LayoutInflater inflater = LayoutInflater.from(Refresh.this);
                progressView = inflater.inflate(R.layout.video_progress, null);
            }
            return progressView;
        }
    }


}
