package app.refresh;

import android.os.CountDownTimer;

import studio.lorbevex.autorefreshanywebsite.Refresh;

public class CustomIntervalTimer extends CountDownTimer {
    public final Refresh refresh;

    public CustomIntervalTimer(Refresh parent, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.refresh = parent;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The interval is read from customIntervalMillis each tick, so changing that field changes
        // the title shown.
        refresh.menuItemTitle = (refresh.customIntervalMillis / 1000) + "/" + millisUntilFinished / 1000;
        refresh.invalidateOptionsMenu();
    }

    @Override
    public void onFinish() {
        String message = refresh.customIntervalMillis / 1000 + " Sec Reloaded ";
        refresh.showToast(message);
        refresh.webView.reload();
        // Restarts with the duration given at construction, not the current customIntervalMillis.
        start();

        if (refresh.prefs.getBoolean("switchnotify", true)) {
            String seconds = Long.toString(refresh.customIntervalMillis / 1000);
            String text1 = seconds + " sec";
            String text2 = seconds + " sec refresh Finished";
            refresh.showRefreshNotification(text1, text2);
        }
    }
}
