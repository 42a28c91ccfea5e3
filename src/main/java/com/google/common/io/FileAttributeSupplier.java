/*
 * Supplies the file attribute used when creating files, chosen by kind: kind 0 gives owner-only
 * read and write POSIX permissions, and every other kind throws an IOException naming the default
 * file system.
 */
package com.google.common.io;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;

public final class FileAttributeSupplier {
    public final int kind;

    public FileAttributeSupplier(int kind) {
        this.kind = kind;
    }

    public final FileAttribute get() throws IOException {
        switch (this.kind) {
            case 0: {
                return PosixFilePermissions.asFileAttribute(PlatformCalls.ownerReadWritePermissions());
            }
            default: {
                throw new IOException("unrecognized FileSystem type " + FileSystems.getDefault());
            }
        }
    }
}
