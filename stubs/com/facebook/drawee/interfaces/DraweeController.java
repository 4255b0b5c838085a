// Stand-in for Fresco's DraweeController (Fresco is served only as AARs): the image request that
// a SimpleDraweeView shows.
package com.facebook.drawee.interfaces;

import com.facebook.imagepipeline.request.ImageRequest;

public class DraweeController {
    public final ImageRequest imageRequest;

    public DraweeController(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
    }
}
