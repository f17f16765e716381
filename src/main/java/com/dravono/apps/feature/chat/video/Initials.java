package com.dravono.apps.feature.chat.video;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Turns a name into at most a couple of initial characters; words that yield no first character
 * add nothing.
 */
public final class Initials {
    public static String initials(String str) {
        return extractInitials(str);
    }

    private static final String extractInitials(String str) {
        Collection arrayList = new ArrayList();
        for (Object next : kotlin.text.StringsKt.split(str, new String[]{" "}, false, 0)) {
            Character firstChar = kotlin.text.StringsKt.firstOrNull((String) next);
            // A null first character is skipped, so it never appears in the result and shortens
            // it.
            if (firstChar != null) {
                arrayList.add(firstChar);
            }
        }
        return kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.take(arrayList, 2), "", "", "", -1, "...", null);
    }
}
