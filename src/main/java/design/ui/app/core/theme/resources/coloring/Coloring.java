package design.ui.app.core.theme.resources.coloring;

/** The colours a screen is drawn in: its primary colour, its accent and its text colour. */
public final class Coloring {

    private final int primaryColor;
    private final int accentColor;
    private final int textColor;

    public Coloring(int primaryColor, int accentColor, int textColor) {
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.textColor = textColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
