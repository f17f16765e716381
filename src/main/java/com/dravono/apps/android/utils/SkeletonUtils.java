package com.dravono.apps.android.utils;

import java.util.Collections;
import java.util.List;

/** Placeholder rows for a list that is loading. */
public final class SkeletonUtils {

    private SkeletonUtils() {
    }

    /** The placeholder item, count times. */
    public static <T> List<T> repeat(T item, int count) {
        return Collections.nCopies(count, item);
    }
}
