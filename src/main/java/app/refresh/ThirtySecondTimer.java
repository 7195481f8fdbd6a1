/*
 * Same reload cycle as the fifteen-second timer but labelled 30: each tick updates
 * refresh.menuItemTitle and invalidates the menu, and each finish reloads refresh.webView,
 * restarts itself and, unless "switchnotify" is stored as false, posts a notification.
 */
package app.refresh;

import android.os.CountDownTimer;

import studio.lorbevex.autorefreshanywebsite.Refresh;

public class ThirtySecondTimer extends CountDownTimer {
    public final Refresh refresh;

    public ThirtySecondTimer(Refresh parent, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.refresh = parent;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        refresh.menuItemTitle = "30/" + millisUntilFinished / 1000;
        refresh.invalidateOptionsMenu();
    }

    @Override
    public void onFinish() {
        String message = "30 sec Reloaded ";
        refresh.showToast(message);
        refresh.webView.reload();
        // Without this restart the page would reload once and stop.
        start();

        if (refresh.prefs.getBoolean("switchnotify", true)) {
            String text1 = "30 sec";
            String text2 = "30 sec refresh Finished";
            refresh.showRefreshNotification(text1, text2);
        }
    }
}
