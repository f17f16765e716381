/*
 * An immutable value holding a text, an optional colour and a selection flag. equals, hashCode and
 * toString all cover the three fields, so tags compare by content.
 */
package com.dravono.apps.core.ui.adapter.tags;

import java.io.Serializable;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A tag with its text and its own colour; without one it takes the coloring's accent.
 */
public final class TextTag implements Serializable {

    private final String text;
    private final Integer color;
    private final boolean isSelected;

    public TextTag(String text, Integer color, boolean isSelected) {
        this.text = text;
        this.color = color;
        this.isSelected = isSelected;
    }

    public TextTag(String text, Integer color) {
        this(text, color, false);
    }

    /**
     * Bit 4 of the mask leaves isSelected at its default, false.
     */
    public TextTag(String text, Integer color, boolean isSelected, int mask, DefaultConstructorMarker marker) {
        // For example, mask 4 gives false whatever isSelected was passed, while mask 0 keeps it.
        this(text, color, (mask & 4) != 0 ? false : isSelected);
    }

    public String getText() {
        return text;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextTag)) {
            return false;
        }
        TextTag tag = (TextTag) other;
        // Objects.equals lets text and colour be null, and compares the Integer colour by value,
        // not by identity.
        return Objects.equals(text, tag.text) && Objects.equals(color, tag.color) && isSelected == tag.isSelected;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal tags share a hash.
        return Objects.hash(text, color, isSelected);
    }

    @Override
    public String toString() {
        return "TextTag(text=" + text + ", color=" + color + ", isSelected=" + isSelected + ")";
    }
}
