/*
 * Turns the minutes and seconds typed into a dialog into a custom reload interval, stores it as
 * refresh.customIntervalMillis and replaces the running refresh timer with a new
 * CustomIntervalTimer before reloading the page.
 */
package app.refresh;

import android.content.DialogInterface;
import android.widget.EditText;

import studio.lorbevex.autorefreshanywebsite.Refresh;

public class IntervalDialogListener implements DialogInterface.OnClickListener {
    public final Refresh refresh;
    public final EditText minutesField;
    public final EditText secondsField;

    public IntervalDialogListener(Refresh parent, EditText minutesField, EditText secondsField) {
        this.refresh = parent;
        this.minutesField = minutesField;
        this.secondsField = secondsField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String minutesStr = minutesField.getText().toString().trim();
        String secondsStr = secondsField.getText().toString().trim();
        long minutes = Integer.parseInt(minutesStr.matches("") ? "0" : minutesStr);
        // Both fields empty falls back to 15 seconds
        long seconds = (minutesStr.matches("") && secondsStr.matches("")) ? 15 : Integer.parseInt(secondsStr.matches("") ? "0" : secondsStr);
        // Example: minutes "2" and seconds "" give 2*60+0 = 120 s, stored as 120,000 ms; text that
        // is not a whole number makes Integer.parseInt throw.
        long totalSeconds = minutes * 60 + seconds;
        // Zero falls back too: a timer of no length would finish and restart itself without end.
        if (totalSeconds == 0) totalSeconds = 15;
        refresh.customIntervalMillis = totalSeconds * 1000;
        String message = "Started for " + totalSeconds + " Seconds";
        refresh.showToast(message);
        // Runs while refreshTimer still holds the old timer, before the field is overwritten.
        refresh.cancelRefreshTimer();
        refresh.refreshTimer = new CustomIntervalTimer(refresh, refresh.customIntervalMillis, 1000);
        refresh.refreshTimer.start();
        refresh.webView.reload();
    }
}
