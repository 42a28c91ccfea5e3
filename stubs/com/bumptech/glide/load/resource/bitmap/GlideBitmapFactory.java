// Stand-in for Glide's GlideBitmapFactory (only the shrunk fragment classes call it).
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.util.GlideSuppliers;

public class GlideBitmapFactory {
    public static class GainmapDecoderWorkaroundStateCalculator {
        public static GlideSuppliers.GlideSupplier a;
    }
}
