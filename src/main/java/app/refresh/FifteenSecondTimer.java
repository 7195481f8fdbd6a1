/*
 * Drives a repeating page reload on the Refresh activity: ticks write a countdown into
 * refresh.menuItemTitle and redraw the menu, and each finish shows a toast, reloads
 * refresh.webView and starts the countdown again.
 */
package app.refresh;

import android.os.CountDownTimer;

import studio.lorbevex.autorefreshanywebsite.Refresh;

public class FifteenSecondTimer extends CountDownTimer {
    public final Refresh refresh;

    public FifteenSecondTimer(Refresh parent, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.refresh = parent;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With 7,400 ms left the title reads 15/7, since integer division drops the fraction.
        refresh.menuItemTitle = "15/" + millisUntilFinished / 1000;
        refresh.invalidateOptionsMenu();
    }

    @Override
    public void onFinish() {
        String message = "15 Sec Reloaded ";
        refresh.showToast(message);
        refresh.webView.reload();
        start();

        if (refresh.prefs.getBoolean("switchnotify", true)) {
            String text1 = "15 sec";
            String text2 = "15 sec refresh Finished";
            refresh.showRefreshNotification(text1, text2);
        }
    }
}
