package com.google.common.io;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;

/**
 * Case 0 gives owner-only POSIX permissions for new files. Any other case fails and names the
 * default file system.
 */
public final class b {
    public final int a;

    public b(int i) {
        this.a = i;
    }

    public final FileAttribute get() throws IOException {
        switch (this.a) {
            case 0: {
                return PosixFilePermissions.asFileAttribute(a_2.y());
            }
            default: {
                // The failure is a checked IOException, so callers must handle it.
                throw new IOException("unrecognized FileSystem type " + FileSystems.getDefault());
            }
        }
    }
}
