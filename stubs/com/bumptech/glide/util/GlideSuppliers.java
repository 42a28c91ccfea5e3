// Stand-in for Glide's GlideSuppliers (only the shrunk fragment classes call it).
package com.bumptech.glide.util;

public class GlideSuppliers {
    public interface GlideSupplier {
        Object get();
    }
}
