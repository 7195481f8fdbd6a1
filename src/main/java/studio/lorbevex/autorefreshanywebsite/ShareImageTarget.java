/*
 * Receives the bitmap Picasso loads for the context menu's Share item and writes it as a PNG to
 * the app's own external Pictures folder. It then opens the system share chooser with a
 * FileProvider content Uri for that file. If writing fails or the load fails, nothing is shared.
 */
package studio.lorbevex.autorefreshanywebsite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageTarget implements Target {
    public final ShareMenuListener menuListener;
    public ShareImageTarget(ShareMenuListener menuListener){
        this.menuListener=menuListener;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        Activity activity = menuListener.refresh;
        Uri imagetoshare;
        // write the bitmap to app storage and expose it through the file provider
        try {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "shareimage" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 has no effect for PNG, which is lossless; the millisecond timestamp keeps
            // each file name distinct.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority must match a FileProvider the app declares, or getUriForFile throws.
            imagetoshare = FileProvider.getUriForFile(activity.getApplicationContext(),
                    "sample.autorefreshanywebsite.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM,  imagetoshare);
        menuListener.refresh.startActivity(Intent.createChooser(shareIntent,"Share Image"));
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

}
