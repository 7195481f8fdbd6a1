/*
 * Lets the user view and save four boolean settings and a default fab position in a private
 * SharedPreferences file. onCreate loads each switch from its key, falling back to on for the
 * first three and off for the fab switch, and both buttons write through one shared Editor. The
 * save button writes one boolean per switch and removes the stored position keys either way, while
 * the default button stores fixed coordinates.
 */
package studio.lorbevex.autorefreshanywebsite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.b.a.e_2;

import com.google.android.gms.ads.AdView;

public class Settings extends AppCompatActivity {
    public SwitchCompat notificationSwitch, searchSwitch, historySwitch, fabSwitch;
    public Button saveButton, defaultFabButton;
    public AdView adView;
    @Override
    public void onBackPressed () {
        finish();
        ExitHandler.onScreenExit();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        notificationSwitch = findViewById(R.id.switchnotification);
        searchSwitch = findViewById(R.id.switchSearch);
        historySwitch = findViewById(R.id.switchHistory);
        fabSwitch = findViewById(R.id.switch_fab);
        defaultFabButton = findViewById(R.id.default_fab);
        saveButton = findViewById(R.id.buttonsave);
        // Banner Ad Start
        adView = findViewById(R.id.adView);
        c.c.b.b.a.e_2.a_2 builder = new e_2.a_2();
     e_2 adRequest = new e_2(builder);
        adView.a(adRequest);
        // Banner Ad End
        String preferenceString = "com.mapleapps.autorefreshanywebsite";
        SharedPreferences preferences = getSharedPreferences(preferenceString,
                MODE_PRIVATE);
        // Shared Preference Editor
        final SharedPreferences.Editor editor = preferences.edit();
            notificationSwitch.setChecked(preferences.getBoolean("switchnotify", true));
            searchSwitch.setChecked(preferences.getBoolean("switchsearch", true));
            historySwitch.setChecked(preferences.getBoolean("switchhistory", true));
            fabSwitch.setChecked(preferences.getBoolean("switchfab",false));
        defaultFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the fixed values 546 and 863; apply saves pending edits asynchronously,
                // and the following commit saves synchronously.
                editor.putFloat("default_x", 546);
                editor.putFloat("default_y", 863);
                editor.apply();
                editor.commit();
                Toast.makeText(Settings.this,"Fab Button Default Location set " , Toast.LENGTH_SHORT).show();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For each switch exactly one of the paired branches runs, so every key is written
                // with the switch's current state on each save.
                if(notificationSwitch.isChecked()){editor.putBoolean("switchnotify", true);
                    editor.apply();}
                if(!notificationSwitch.isChecked()){editor.putBoolean("switchnotify", false);
                    editor.apply();}
                if(searchSwitch.isChecked()){editor.putBoolean("switchsearch", true);
                    editor.apply();}
                if(!searchSwitch.isChecked()){editor.putBoolean("switchsearch", false);
                    editor.apply();}
                if(historySwitch.isChecked()){editor.putBoolean("switchhistory", true);
                    editor.apply();}
                if(!historySwitch.isChecked()){editor.putBoolean("switchhistory", false);
                    editor.apply();}
                // The removes come after apply in both branches, so they stay pending until the
                // commit below; either way the stored default_x and default_y are deleted.
                if(fabSwitch.isChecked()){editor.putBoolean("switchfab", true);
                    editor.apply();
                    editor.remove("default_x");
                    editor.remove("default_y"); }
                if(!fabSwitch.isChecked()){editor.putBoolean("switchfab", false);
                    editor.apply();
                    editor.remove("default_x");
                    editor.remove("default_y"); }
                editor.commit();
                Toast.makeText(Settings.this,"Saved" , Toast.LENGTH_SHORT).show();
            }
        });
        
    }
    /**
     * Only calls super; the switches keep the values set in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


}
