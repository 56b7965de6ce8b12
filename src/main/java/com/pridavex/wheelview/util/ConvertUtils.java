/*
 * Formats a byte count with two decimals as B, K, M or G, each unit 1024 times the last, so 1536
 * becomes 1.50K; Locale.ROOT keeps a dot as the decimal separator.
 */
package com.pridavex.wheelview.util;

import java.util.Locale;

public class ConvertUtils {

    /** 文件大小：0.00B / K / M / G */
    public static String toFileSizeString(long size) {
        if (size < 1024) {
            return String.format(Locale.ROOT, "%.2fB", (double) size);
        } else if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fK", size / 1024d);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fM", size / 1024d / 1024d);
        }
        return String.format(Locale.ROOT, "%.2fG", size / 1024d / 1024d / 1024d);
    }
}
