/*
 * On a dialog button click, sets the chooser builder to cancelable; this only affects dialogs that
 * builder creates afterwards, not one already on screen.
 */
package app.refresh;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import studio.lorbevex.autorefreshanywebsite.Refresh;

public class StopFlagListener implements DialogInterface.OnClickListener {
    public final AlertDialog.Builder owner;

    public StopFlagListener(Refresh refresh, AlertDialog.Builder chooser) {
        this.owner = chooser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.setCancelable(true);
    }
}
