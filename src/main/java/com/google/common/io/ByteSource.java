package com.google.common.io;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.J2ktIncompatible;
import com.google.common.base.Ascii;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
@J2ktIncompatible
public abstract class ByteSource {
    /**
     * Keeps the wrapped-array behaviour but prints as the empty source.
     */
    public static final class EmptyByteSource extends ByteSource.ByteArrayByteSource {
        @Override
        public final String toString() {
            return "ByteSource.empty()";
        }

    }
    /**
     * EmptyByteSource extends this class, so changes here reach it too.
     */
    public static class ByteArrayByteSource extends ByteSource {
        @Override
        public String toString() {
            return "ByteSource.wrap(" + Ascii.d(BaseEncoding.b.c(0, null)) + ")";
        }
    }

    public final class SlicedByteSource extends ByteSource {

        @Override
        public final String toString() {
            throw null;
        }
    }

    public class AsCharSource extends CharSource {

        @Override
        public final String toString() {
            throw null;
        }
    }

    public static final class ConcatenatedByteSource extends ByteSource {

        @Override
        public final String toString() {
            // This is fixed text; the joined sources are never listed in it.
            return "ByteSource.concat(null)";
        }
    }
}
