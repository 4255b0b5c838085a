// Stand-in for Fresco's DraweeController (served only as an AAR): the request to show.
package com.facebook.drawee.interfaces;

import com.facebook.imagepipeline.request.ImageRequest;

public class DraweeController {
    public final ImageRequest imageRequest;

    public DraweeController(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
    }
}
