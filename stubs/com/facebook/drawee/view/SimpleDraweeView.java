// Stand-in for Fresco's SimpleDraweeView (served only as an AAR): an ImageView showing a resource,
// or a URL loaded off the main thread.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private DraweeController mController;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeController getController() {
        return mController;
    }

    /**
     * Unlike Fresco, null throws here, and each URL is fetched anew on its own thread, uncached,
     * with earlier loads never cancelled.
     */
    public void setController(final DraweeController controller) {
        mController = controller;
        final Uri uri = controller.imageRequest.sourceUri;
        if ("res".equals(uri.getScheme())) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(uri.toString()).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                post(() -> setImageBitmap(bitmap));
            } catch (Exception ex) {
                Log.w("SimpleDraweeView", ex);
            }
        }).start();
    }
}
