// Stand-in for Fresco's ImageRequest (Fresco is served only as AARs): the URI of one image.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    public final Uri sourceUri;

    ImageRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }
}
