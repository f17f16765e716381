package com.dravono.apps.core.ui.utils;

import com.dravono.apps.android.coreapi.fragment.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Addresses as text.
 */
public final class AddressUtils {

    private AddressUtils() {
    }

    /**
     * The street, the zip code with the city, and the country, each one present, joined by the
     * separator.
     */
    public static String formatAddress(Address address, String separator) {
        List<String> parts = new ArrayList<>();
        addIfPresent(parts, address.getStreet());
        String zipCode = address.getZipCode() == null ? "" : address.getZipCode().trim();
        String city = address.getCity() == null ? "" : address.getCity().trim();
        addIfPresent(parts, (zipCode + " " + city).trim());
        addIfPresent(parts, address.getCountry());
        return String.join(separator, parts);
    }

    /**
     * Bit 1 of the mask leaves separator at its default, ", ".
     */
    public static String formatAddress(Address address, String separator, int mask, Object marker) {
        return formatAddress(address, (mask & 1) != 0 ? ", " : separator);
    }

    private static void addIfPresent(List<String> parts, String part) {
        if (part != null && !part.trim().isEmpty()) {
            parts.add(part.trim());
        }
    }
}
