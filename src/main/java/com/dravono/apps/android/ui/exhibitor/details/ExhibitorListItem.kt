package com.dravono.apps.android.ui.exhibitor.details

import com.dravono.apps.android.ui.exhibitor.details.model.InfoSection
import java.io.Serializable

/** One page of the exhibitors carousel; [info] is null until the exhibitor is loaded. */
data class ExhibitorListItem(val id: String, val eventId: String, val info: InfoSection?) : Serializable
