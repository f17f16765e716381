package app.modules.core.base.ui.list.info;

import java.io.Serializable;

/**
 * One line of a row's details, such as a place or a list of speakers, shown with an icon.
 */
public abstract class InfoItem implements Serializable {
}
