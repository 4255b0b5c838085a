// Stand-in for Fresco, served only as AARs that Maven puts on no class path: hands out the
// controller builders that SimpleDraweeView shows images through.
package com.facebook.drawee.backends.pipeline;

public class Fresco {
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
