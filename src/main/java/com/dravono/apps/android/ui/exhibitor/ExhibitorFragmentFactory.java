package com.dravono.apps.android.ui.exhibitor;

import androidx.fragment.app.Fragment;

import com.dravono.apps.android.ui.exhibitor.details.ExhibitorFragment;
import com.dravono.apps.android.ui.exhibitor.details.ExhibitorListItem;
import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection;
import com.dravono.apps.core.data.EventsRepository;
import com.dravono.apps.core.ui.adapter.exhibitor.ExhibitorItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The pages of the exhibitors carousel, one per item, opened at position. Items made from ids
 * alone are loaded from the events repository.
 */
public final class ExhibitorFragmentFactory implements Serializable {

    public static final Companion Companion = new Companion(null);

    private final List<ExhibitorListItem> items;
    private final int position;

    public ExhibitorFragmentFactory(List<ExhibitorListItem> items, int position) {
        this.items = new ArrayList<>(items);
        this.position = position;
    }

    /** Bit 2 of the mask leaves position at its default, the first page. */
    public ExhibitorFragmentFactory(List<ExhibitorListItem> items, int position, int mask, DefaultConstructorMarker marker) {
        this(items, (mask & 2) != 0 ? 0 : position);
    }

    public int getPosition() {
        return position;
    }

    /**
     * The items with every one that has no details, or only an empty name (as
     * ExhibitorsActivity.createIntentForExhibitorId makes), loaded by its id.
     */
    public Observable<List<ExhibitorListItem>> load(EventsRepository repository) {
        return Observable.fromIterable(items)
                .concatMapEager(item -> item.getInfo() != null && item.getInfo().getName() != null && !item.getInfo().getName().isEmpty()
                        ? Observable.just(item)
                        : repository.getExhibitor(item.getId()).map(ExhibitorFragmentFactory::toListItem))
                .toList()
                .toObservable();
    }

    public Fragment createFragment(ExhibitorListItem item) {
        return ExhibitorFragment.newInstance(item);
    }

    public static ExhibitorListItem toListItem(ExhibitorItem exhibitor) {
        return new ExhibitorListItem(exhibitor.getId(), exhibitor.getEventId(), new InfoSection(exhibitor.getName(),
                exhibitor.getImage(), exhibitor.getDescription(), exhibitor.getBooth(), exhibitor.getWebsite(),
                null, null, null, false, null, 960, null));
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** The exhibitors of the event with these ids, opened at position; load fetches them. */
        public final ExhibitorFragmentFactory create(String eventId, List<String> exhibitorIds, int position) {
            List<ExhibitorListItem> items = new ArrayList<>();
            for (String id : exhibitorIds) {
                items.add(new ExhibitorListItem(id, eventId, null));
            }
            return new ExhibitorFragmentFactory(items, position);
        }
    }
}
