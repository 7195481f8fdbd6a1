package studio.lorbevex.autorefreshanywebsite;

import android.view.MenuItem;

import com.squareup.picasso.Picasso;

public class ShareMenuListener implements MenuItem.OnMenuItemClickListener {
    public final Refresh refresh;
    public ShareMenuListener(Refresh refresh){
        this.refresh=refresh;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // load the long-pressed image and hand it to the share target; Picasso holds targets weakly, so the screen keeps it
        refresh.shareTarget = new ShareImageTarget(this);
        Picasso.get()
                .load(refresh.imageurl)
                .into(refresh.shareTarget);

        // False leaves normal menu handling to continue.
        return false;
    }
}
