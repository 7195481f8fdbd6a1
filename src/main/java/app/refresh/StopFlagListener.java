package app.refresh;

import android.content.DialogInterface;

import b.b.c.g_2;

import studio.lorbevex.autorefreshanywebsite.Refresh;

public class StopFlagListener implements DialogInterface.OnClickListener {
    public final g_2.a_2 owner;

    /**
     * The refresh argument is not stored.
     */
    public StopFlagListener(Refresh refresh, g_2.a_2 chooser) {
        this.owner = chooser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs on any button press, whatever the value of which.
        owner.a.k = true;
    }
}
