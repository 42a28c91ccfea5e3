/*
 * Thin static wrappers that pass their arguments straight to one Android, java.nio or java.time
 * call each and return its result unchanged. The two notification-channel methods share one
 * channel ID, so a channel made by one is the one the other looks up. The file wrappers pair with
 * ownerReadWritePermissions, whose set FileAttributeSupplier turns into a creation attribute.
 */
package com.google.common.io;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.StrictMode;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Set;

public abstract class PlatformCalls {
    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
    /**
     * Files.createDirectories makes any missing parents as well, applies attrs to each directory
     * it creates, and does not fail if the directory already exists.
     */
    public static void createDirectories(Path dir, FileAttribute<?>[] attrs) throws IOException {
        java.nio.file.Files.createDirectories(dir, attrs);
    }
    public static NotificationChannel getFallbackNotificationChannel(NotificationManager manager) {
        // Uses the same channel ID as newFallbackNotificationChannel; Android returns null if no channel with that ID exists
        // yet.
        return manager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    /**
     * Change this ID together with the one in getFallbackNotificationChannel, or the lookup will
     * never find the channel created here.
     */
    public static NotificationChannel newFallbackNotificationChannel(String channelName) {
        return new NotificationChannel("fcm_fallback_notification_channel", channelName, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static String formatIsoLocalDate(LocalDateTime dateTime) {
        // Keeps only year, month and day in ISO form; the time part is dropped.
        return dateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static Path createTempFile(Path dir, FileAttribute<?>[] attrs) throws IOException {
        // A null suffix makes Files.createTempFile use ".tmp"; the file name starts with the fixed
        // prefix plus a random part, so repeated calls never collide.
        return java.nio.file.Files.createTempFile(dir, "FileBackedOutputStream", null, attrs);
    }

    public static AclEntry.Builder allowAclEntry(AclEntry.Builder b) {
        return b.setType(AclEntryType.ALLOW);
    }

    public static OffsetDateTime atUtcOffset(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static Set<PosixFilePermission> ownerReadWritePermissions() {
        // "rw-------" parses to exactly OWNER_READ and OWNER_WRITE; group and others get nothing.
        return PosixFilePermissions.fromString("rw-------");
    }

}
