/*
 * Holds an exhibitor's details in final fields and is Serializable, so it can travel inside an
 * ExhibitorListItem in fragment arguments. The main constructor stores all ten values. The mask
 * constructor first resets the chosen trailing ones, then delegates. Only name, image,
 * description, booth and website have getters.
 */
package com.dravono.apps.android.ui.exhibitor.details.model;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** An exhibitor's details for its carousel page, which shows name, logo, booth, description and website. */
public final class InfoSection implements Serializable {

    private final String name;
    private final String image;
    private final String description;
    private final String booth;
    private final String website;
    private final String email;
    private final String phone;
    private final String address;
    private final boolean isBookmarked;
    private final String category;

    /**
     * Stores the values as given, with no checks, so any string may be null.
     */
    public InfoSection(String name, String image, String description, String booth, String website, String email,
                       String phone, String address, boolean isBookmarked, String category) {
        this.name = name;
        this.image = image;
        this.description = description;
        this.booth = booth;
        this.website = website;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.isBookmarked = isBookmarked;
        this.category = category;
    }

    /** Mask bits 64, 128, 256 and 512 leave phone, address, isBookmarked and category at null, null, false and null. */
    public InfoSection(String name, String image, String description, String booth, String website, String email,
                       String phone, String address, boolean isBookmarked, String category, int mask,
                       DefaultConstructorMarker marker) {
        // Example: toListItem passes mask 960, which is 64+128+256+512. So phone, address and
        // category become null and isBookmarked false, whatever was passed. Email has no bit, so
        // it is always kept.
        this(name, image, description, booth, website, email, (mask & 64) != 0 ? null : phone,
                (mask & 128) != 0 ? null : address, (mask & 256) == 0 && isBookmarked, (mask & 512) != 0 ? null : category);
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getBooth() {
        return booth;
    }

    public String getWebsite() {
        return website;
    }
}
