/*
 * Builds one carousel page from the ExhibitorListItem that newInstance stores in its arguments.
 * onViewCreated loads the logo with a placeholder and sets the name. It passes the booth,
 * description and website to ViewUtils.setTextOrGone. It then wires two entries that navigate to
 * the exhibitor's program, one with ProgramFormat.UNKNOWN and one with ON_DEMAND.
 */
package com.dravono.apps.android.ui.exhibitor.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dravono.apps.android.atdmena.R;
import com.dravono.apps.android.ui.exhibitor.ExhibitorDirections;
import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection;
import com.dravono.apps.core.ui.adapter.program.ProgramFormat;
import com.dravono.apps.core.ui.base.BaseActivity;
import com.dravono.apps.core.ui.utils.ImageLoader;
import com.dravono.apps.core.ui.utils.ViewUtils;

/**
 * A page of the exhibitors carousel: the exhibitor's details and its entries, which open the
 * exhibitor's sessions or its on-demand sessions (ExhibitorDirections.actionExhibitorProgram).
 */
public final class ExhibitorFragment extends Fragment {

    private static final String ARG_ITEM = "item";

    public static ExhibitorFragment newInstance(ExhibitorListItem item) {
        ExhibitorFragment fragment = new ExhibitorFragment();
        Bundle arguments = new Bundle();
        // The item is serialized into the arguments, so a recreated fragment rebuilds the same
        // page.
        arguments.putSerializable(ARG_ITEM, item);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exhibitor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ExhibitorListItem item = (ExhibitorListItem) requireArguments().getSerializable(ARG_ITEM);
        // info must be non-null here. ExhibitorFragmentFactory.load gives every item it emits an
        // InfoSection, either its own or one made by toListItem.
        InfoSection info = item.getInfo();
        ImageLoader.load$default((ImageView) view.findViewById(R.id.exhibitor_logo), info.getImage(),
                R.drawable.exhibitor_placeholder, null, null, 12, null);
        ((TextView) view.findViewById(R.id.exhibitor_name)).setText(info.getName());
        // The booth string is formatted only when booth is non-null; otherwise null goes to
        // setTextOrGone. Example: booth "B12" is passed through R.string.exhibitor_booth.
        ViewUtils.setTextOrGone(view.findViewById(R.id.exhibitor_booth),
                info.getBooth() == null ? null : getString(R.string.exhibitor_booth, info.getBooth()));
        ViewUtils.setTextOrGone(view.findViewById(R.id.exhibitorDescription), info.getDescription());
        ViewUtils.setTextOrGone(view.findViewById(R.id.exhibitorWebsite), info.getWebsite());
        // Both entries carry the same exhibitor and event and differ only in the format sent.
        bindEntry(view.findViewById(R.id.exhibitorSessions), item, ProgramFormat.UNKNOWN);
        bindEntry(view.findViewById(R.id.exhibitorOnDemand), item, ProgramFormat.ON_DEMAND);
    }

    private void bindEntry(TextView entry, ExhibitorListItem item, ProgramFormat format) {
        // The accent color is applied only under a BaseActivity; otherwise the entry keeps the
        // color from its layout.
        if (getActivity() instanceof BaseActivity) {
            entry.setTextColor(((BaseActivity<?, ?>) getActivity()).getColoring().getAccentColor());
        }
        // Uses this page's nav controller. The item id, event id and format become the
        // exhibitorId, eventId and programFormat that ExhibitorProgramArgs reads.
        entry.setOnClickListener(view -> NavHostFragment.findNavController(this)
                .navigate(ExhibitorDirections.actionExhibitorProgram(item.getId(), item.getEventId(), format)));
    }
}
