/*
 * Drives the start screen: six image buttons and the search box all lead to starting Refresh with
 * a URL in the "str" extra. That URL is either a fixed page or text turned into a URL or a search
 * query by openUrlOrSearch. On creation the screen builds or reuses a shared update component,
 * asks its manager for update info and starts the update flow when the listener sees status 2;
 * onResume repeats the query for status 3. Back presses go through backPressState and the shared
 * Timer, so the screen closes only on a second press soon after the first.
 */
package studio.lorbevex.autorefreshanywebsite;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.b.a.e_2;
import c.c.b.d.a.a.h_2;
import c.c.b.d.a.a.t;
import c.c.b.d.a.h.d_2;
import c.c.b.d.a.h.o;

import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class FirstScreen extends AppCompatActivity implements View.OnClickListener {
    public ImageButton youtubeButton, instagramButton, twitterButton, facebookButton, browseButton, studioButton;
    public TimerTask resetTask;
    public c.c.b.d.a.a.b_2 appUpdateManager;
    // Also passed as the request code of the update flow
    public int updateType = 1;
    public EditText searchBox;
    /**
     * Single Timer shared by all reset tasks; their bodies run on its background thread, so each
     * posts its change to backPressState through runOnUiThread.
     */
    public Timer timer = new Timer();
    /**
     * 1 means the next back press only shows the hint, 2 means it finishes the screen; the value
     * is 0 only before onCreate sets 1.
     */
    public double backPressState = 0;
    public AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);
        youtubeButton =  findViewById(R.id.youtube);
        youtubeButton.setOnClickListener(this);
        facebookButton =  findViewById(R.id.facebook);
        facebookButton.setOnClickListener(this);
        instagramButton =  findViewById(R.id.instagram);
        instagramButton.setOnClickListener(this);
        twitterButton =  findViewById(R.id.twitter);
        twitterButton.setOnClickListener(this);
        browseButton = findViewById(R.id.browseimage);
        browseButton.setOnClickListener(this);
        studioButton = findViewById(R.id.hstudio);
        studioButton.setOnClickListener(this);
        new Refresh();
       searchBox = findViewById(R.id.edittext2);

       // In-App Update Start

       // Create the shared update component once, then take the update manager from it
       t updateComponent;
       // The class lock makes sure the static component is built once, even if two screens start
       // together; later calls reuse the stored one.
       synchronized (c.c.b.c.a_2.class) {
           if (c.c.b.c.a_2.a == null) {
               Context applicationContext = getApplicationContext();
               h_2 updateModule = new h_2(applicationContext == null ? this : applicationContext);
               c.c.b.c.a_2.w(updateModule, h_2.class);
               c.c.b.c.a_2.a = new t(updateModule);
           }
           updateComponent = c.c.b.c.a_2.a;
       }
       // Kept in a field because onResume queries the same manager again.
       appUpdateManager = updateComponent.f.a();
       o<c.c.b.d.a.a.a_2> appUpdateInfoTask = appUpdateManager.a();
       c.c.b.d.a.h.b_2 updateListener = new c.c.b.d.a.h.b_2() {
           @Override
           public void a(Object result) {
               c.c.b.d.a.a.a_2 appUpdateInfo = (c.c.b.d.a.a.a_2) result;
               // 2: an update is available
               if (appUpdateInfo.o() == 2) {
                   // The update flow is started only when updateType is allowed for this
                   // update.
                   if (appUpdateInfo.j(c.c.b.d.a.a.c_2.c(updateType)) != null) {
                       try {
                           appUpdateManager.b(appUpdateInfo, updateType, FirstScreen.this, updateType);
                       } catch (IntentSender.SendIntentException e) {
                           e.printStackTrace();
                       }
                   }
               }
           }
       };
       // Only registers the listener; the info arrives later, so onCreate carries on without
       // waiting for it.
       appUpdateInfoTask.b(d_2.a, updateListener);
        // In-App Update end
        // Banner Ad Start
        adView = findViewById(R.id.adView);
        c.c.b.b.a.e_2.a_2 builder = new e_2.a_2();
        e_2 adRequest = new e_2(builder);
        adView.a(adRequest);
        // Banner Ad End
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is reported as handled, but only the search action opens a
                // page, using the box text at that moment.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    openUrlOrSearch(searchBox.getText().toString());
                }
                return true;
            }
        });
        backPressState = 1;
        // Resets the state to 1 three seconds after creation; cancel acts on whatever task the
        // field holds by then, which may be one made in onBackPressed.
        resetTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        backPressState = 1;
                        resetTask.cancel();
                    }
                });

            }
        };
        timer.schedule(resetTask,3000);
        backPressState = 1;
    }
    // In App Update Start

    @Override
    public void onResume() {
        super.onResume();
        appUpdateManager.a().b(d_2.a, new c.c.b.d.a.h.b_2() {
            @Override
            public void a(Object result) {
                c.c.b.d.a.a.a_2 appUpdateInfo = (c.c.b.d.a.a.a_2) result;
                // 3: a started update is still in progress
                if (appUpdateInfo.o() == 3) {
                    try {
                        appUpdateManager.b(appUpdateInfo, updateType, FirstScreen.this, updateType);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // In App Update End

    @Override
    public void onDestroy() {
        // Stops the Timer thread and drops pending reset tasks, so none posts to a finished
        // screen.
        timer.cancel();
        super.onDestroy();
    }

    public void openUrlOrSearch(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.endsWith(".com") && !url.endsWith(".as")
                && !url.endsWith(".uk") && !url.endsWith(".biz")) {
            url = "https://www.google.com/search?q=" + Uri.encode(url); }
        if (((url.endsWith(".com"))||(url.endsWith(".as"))||(url.endsWith(".uk"))||(url.endsWith(".biz"))) && (!url.startsWith("http://") && !url.startsWith("https://"))) {
            url = "https://"+url;
        }
        Intent intent = new Intent(FirstScreen.this,Refresh.class);
        intent.putExtra("str",url);
        startActivity(intent);
    }
@Override
public void onBackPressed () { if (backPressState == 1){
    Toast.makeText(this, "Press Again to Exit", Toast.LENGTH_SHORT).show();
     resetTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backPressState=2;
                }
            });

        }
    };
    timer.schedule(resetTask,0);
}
    // Every press schedules a reset to 1 after 3500 ms without cancelling earlier ones. Long after
    // onCreate, a press at 0 ms followed by one at 2000 ms finishes the screen, but a second press
    // at 4000 ms finds 1 and shows the hint again.
    resetTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backPressState=1;
                }
            });

        }
    };
    timer.schedule(resetTask,3500);
    if(backPressState == 2){
    finish();
    }
}
    @Override
    public void onClick(View v) {
        // Each case starts Refresh with its own fixed URL in "str"; all but the browse case first
        // show a short toast naming the target.
        switch (v.getId()) {
            case R.id.youtube:
                Intent YouTubeI = new Intent(FirstScreen.this,Refresh.class);
                Toast.makeText(this, "YouTube", Toast.LENGTH_SHORT).show();
                YouTubeI.putExtra("str","https://www.youtube.com/");
                startActivity(YouTubeI);
                break;
            case R.id.facebook:
                Intent facebookI = new Intent(FirstScreen.this,Refresh.class);
                Toast.makeText(this, "FaceBook", Toast.LENGTH_SHORT).show();
                facebookI.putExtra("str","https://www.facebook.com/mapleapps/");
                startActivity(facebookI);
                break;
            case R.id.instagram:
                Intent instagramI = new Intent(FirstScreen.this,Refresh.class);
                Toast.makeText(this, "Instagram", Toast.LENGTH_SHORT).show();
                instagramI.putExtra("str","https://www.instagram.com/mapleapps/");
                startActivity(instagramI);
                break;
            case R.id.twitter:
                Intent twitterI = new Intent(FirstScreen.this,Refresh.class);
                Toast.makeText(this, "Twitter", Toast.LENGTH_SHORT).show();
                twitterI.putExtra("str","https://twitter.com/");
                startActivity(twitterI);
                break;
              case R.id.browseimage:
                // An empty box opens the fixed search home page, and any other text goes through
                // openUrlOrSearch; both branches break, so nothing falls into the next case.
                if(searchBox.getText().toString().isEmpty()) {
                Intent browseI = new Intent(FirstScreen.this,Refresh.class);
                browseI.putExtra("str","https://www.google.com");
                startActivity(browseI);
                break;
            } else {
                    openUrlOrSearch(searchBox.getText().toString());
                    break;
                }
            case R.id.hstudio:
                Intent studioI = new Intent(FirstScreen.this,Refresh.class);
                Toast.makeText(this, "Maple Apps", Toast.LENGTH_SHORT).show();
                studioI.putExtra("str","https://www.mapleapps.example/");
                startActivity(studioI);
                break;
        }
    }
}
