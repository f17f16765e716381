/*
 * Builds up to two initials from a name by taking the first character of each space-separated
 * word, so "Mary Ann Lee" gives "MA" and an empty name gives "".
 */
package com.dravono.apps.feature.chat.video;

import java.util.ArrayList;
import java.util.Collection;

public final class Initials {
    public static String initials(String name) {
        return extractInitials(name);
    }

    private static final String extractInitials(String name) {
        Collection initialChars = new ArrayList();
        // Splitting on single spaces leaves empty words where spaces repeat; firstOrNull returns
        // null for those and they are skipped, so "Ann  Lee" still gives "AL".
        for (Object next : kotlin.text.StringsKt.split(name, new String[]{" "}, false, 0)) {
            Character firstChar = kotlin.text.StringsKt.firstOrNull((String) next);
            if (firstChar != null) {
                initialChars.add(firstChar);
            }
        }
        return kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.take(initialChars, 2), "", "", "", -1, "...", null);
    }
}
