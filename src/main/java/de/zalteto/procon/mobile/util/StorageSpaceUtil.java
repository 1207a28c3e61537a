package de.zalteto.procon.mobile.util;

import android.os.StatFs;

public class StorageSpaceUtil {

    /**
     * Bytes available to the app on the file system holding the given path.
     */
    public static long freeMemory(String path) {
        return new StatFs(path).getAvailableBytes();
    }

    /**
     * Readable size, e.g. "95.4 MB". si uses steps of 1000 (kB, MB, ...), otherwise steps of 1024
     * (KiB, MiB, ...).
     */
    public static String humanize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        double value = bytes;
        int exp = 0;
        while (value >= unit && exp < 6) {
            value /= unit;
            exp++;
        }
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", value, prefix);
    }
}
