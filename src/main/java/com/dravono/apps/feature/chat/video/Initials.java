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
        for (Object next : l.i0.j_2.s0(str, new String[]{" "}, false, 0, 6, null)) {
            Character firstChar = l.i0.j_2.M0((String) next);
            // A null first character is skipped, so it never appears in the result and shortens
            // it.
            if (firstChar != null) {
                arrayList.add(firstChar);
            }
        }
        return l.x.n_2.Y(l.x.n_2.k0(arrayList, 2), "", null, null, 0, null, null, 62, null);
    }
}
