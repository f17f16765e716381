/*
 * Reads and writes the carousel's navigation arguments in a Bundle: a color int and a serialized
 * ExhibitorFragmentFactory. fromBundle requires both keys and keeps a copy, so later changes to
 * the caller's bundle don't reach these arguments. Builder fills a fresh bundle and refuses a null
 * factory.
 */
package com.dravono.apps.android.ui.exhibitor;

import android.os.Bundle;

/** Arguments of ExhibitorsCarouselFragment, the start of nav_exhibitors_carousel, as Safe Args would write them. */
public final class ExhibitorsCarouselFragmentArgs {

    private final Bundle arguments;

    private ExhibitorsCarouselFragmentArgs(Bundle arguments) {
        this.arguments = arguments;
    }

    public static ExhibitorsCarouselFragmentArgs fromBundle(Bundle bundle) {
        // The class loader is set so the serialized factory and its items can be read back from
        // the bundle.
        bundle.setClassLoader(ExhibitorsCarouselFragmentArgs.class.getClassLoader());
        // Only presence is checked: a key put with a null value passes.
        for (String key : new String[]{"color", "exhibitorsFactory"}) {
            if (!bundle.containsKey(key)) {
                throw new IllegalArgumentException("Required argument \"" + key + "\" is missing and does not have an android:defaultValue");
            }
        }
        return new ExhibitorsCarouselFragmentArgs(new Bundle(bundle));
    }

    public ExhibitorFragmentFactory getExhibitorsFactory() {
        // Returns null if the key was put with null; the cast throws if it holds another
        // Serializable.
        return (ExhibitorFragmentFactory) arguments.getSerializable("exhibitorsFactory");
    }

    public Bundle toBundle() {
        // Returns a copy, so callers may change it without touching these arguments.
        return new Bundle(arguments);
    }

    public static final class Builder {
        private final Bundle arguments = new Bundle();

        public Builder(int color, ExhibitorFragmentFactory exhibitorsFactory) {
            // Only the factory is checked, because color is a primitive int.
            if (exhibitorsFactory == null) {
                throw new IllegalArgumentException("Argument \"exhibitorsFactory\" is marked as non-null but was passed a null value.");
            }
            arguments.putInt("color", color);
            arguments.putSerializable("exhibitorsFactory", exhibitorsFactory);
        }

        public ExhibitorsCarouselFragmentArgs build() {
            return new ExhibitorsCarouselFragmentArgs(arguments);
        }
    }
}
