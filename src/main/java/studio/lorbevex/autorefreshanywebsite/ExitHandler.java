package studio.lorbevex.autorefreshanywebsite;

import android.util.Log;

/**
 * Called by the secondary screens (Settings, History, BookList) once back has finished them.
 */
public class ExitHandler {
    /**
     * Only writes a debug line under tag "TAG"; nothing else runs.
     */
    public static void onScreenExit() {
        Log.d("TAG", "Screen closed by back");
    }
}
