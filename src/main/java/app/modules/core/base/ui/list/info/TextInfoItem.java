/*
 * Holds one detail line's icon, text, optional colours and line limit, which InfoItemAdapter's
 * holder reads through the getters. All five fields are final and set only by the constructors.
 * equals and hashCode both cover all five, so two items built from the same values are equal and
 * hash alike.
 */
package app.modules.core.base.ui.list.info;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A detail line of text. Without their own, the text and icon take the coloring's text and
 * accent colours; maxLines null shows every line.
 */
public final class TextInfoItem extends InfoItem {

    private final int icon;
    private final String text;
    private final Integer textColor;
    private final Integer iconColor;
    private final Integer maxLines;

    public TextInfoItem(int icon, String text, Integer textColor, Integer iconColor, Integer maxLines) {
        this.icon = icon;
        this.text = text;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.maxLines = maxLines;
    }

    /**
     * Bits 4, 8 and 16 of the mask leave textColor, iconColor and maxLines at null.
     */
    public TextInfoItem(int icon, String text, Integer textColor, Integer iconColor, Integer maxLines, int mask, DefaultConstructorMarker marker) {
        // Example: mask 24, which is 8 plus 16, keeps the given textColor but sets iconColor and
        // maxLines to null. Bits 1 and 2 are not read, so icon and text always come from the
        // arguments.
        this(icon, text, (mask & 4) != 0 ? null : textColor, (mask & 8) != 0 ? null : iconColor, (mask & 16) != 0 ? null : maxLines);
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public Integer getIconColor() {
        return iconColor;
    }

    public Integer getMaxLines() {
        return maxLines;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextInfoItem)) {
            return false;
        }
        TextInfoItem item = (TextInfoItem) other;
        // Objects.equals makes text, the two colours and maxLines match when both sides are null,
        // which a plain equals call on a null field could not do.
        return icon == item.icon && Objects.equals(text, item.text) && Objects.equals(textColor, item.textColor)
                && Objects.equals(iconColor, item.iconColor) && Objects.equals(maxLines, item.maxLines);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal items give equal hashes.
        return Objects.hash(icon, text, textColor, iconColor, maxLines);
    }

    @Override
    public String toString() {
        return "TextInfoItem(icon=" + icon + ", text=" + text + ", textColor=" + textColor + ", iconColor=" + iconColor
                + ", maxLines=" + maxLines + ")";
    }
}
