package com.dravono.apps.core.ui.base;

/**
 * An item known by an id of its own.
 */
public interface Distinguishable {
    String getId();
}
