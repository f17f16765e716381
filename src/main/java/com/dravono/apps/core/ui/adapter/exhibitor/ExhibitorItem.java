/*
 * Holds an exhibitor's row data as an immutable value whose fields are set once by the constructor
 * and only read afterwards. Equality, hash code and text form all cover the same nine fields. So
 * two items are equal only when every field matches, the bookmark flag included.
 */
package com.dravono.apps.core.ui.adapter.exhibitor;

import java.io.Serializable;
import java.util.Objects;

/**
 * An exhibitor as a list shows it.
 */
public final class ExhibitorItem implements Serializable {

    /**
     * Any of the string fields may be null; the mapper leaves description, booth, website and
     * category unset.
     */
    private final String id;
    private final String eventId;
    private final String name;
    private final String description;
    private final String booth;
    private final String website;
    private final String image;
    /**
     * Part of equality, so an item whose bookmark changed is a different value. The only way to
     * show the new state is a new item.
     */
    private final boolean isBookmarked;
    private final String category;

    public ExhibitorItem(String id, String eventId, String name, String description, String booth, String website, String image, boolean isBookmarked, String category) {
        this.id = id;
        this.eventId = eventId;
        this.name = name;
        this.description = description;
        this.booth = booth;
        this.website = website;
        this.image = image;
        this.isBookmarked = isBookmarked;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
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

    public String getImage() {
        return image;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof ExhibitorItem)) {
            return false;
        }
        ExhibitorItem item = (ExhibitorItem) other;
        // Objects.equals treats two nulls as equal, so items missing the same optional fields can
        // still match.
        return Objects.equals(id, item.id) && Objects.equals(eventId, item.eventId) && Objects.equals(name, item.name)
                && Objects.equals(description, item.description) && Objects.equals(booth, item.booth)
                && Objects.equals(website, item.website) && Objects.equals(image, item.image)
                && isBookmarked == item.isBookmarked && Objects.equals(category, item.category);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps equal items at equal hash codes
        // in hashed collections.
        return Objects.hash(id, eventId, name, description, booth, website, image, isBookmarked, category);
    }

    @Override
    public String toString() {
        return "ExhibitorItem(id=" + id + ", eventId=" + eventId + ", name=" + name + ", description=" + description
                + ", booth=" + booth + ", website=" + website + ", image=" + image + ", isBookmarked=" + isBookmarked
                + ", category=" + category + ")";
    }
}
