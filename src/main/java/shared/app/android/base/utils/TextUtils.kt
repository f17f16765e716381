@file:JvmName("TextUtils")

package shared.app.android.base.utils

import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType

fun String.nullIfBlank(): String? = takeIf { it.isNotBlank() }

/** The collection itself, or null when it is empty. */
fun <C : Collection<*>> C.nullIfEmpty(): C? = takeIf { it.isNotEmpty() }

/** The tabs whose names are MyVisitTabType values, in order; null when there is none. */
fun mapTabs(tabs: List<String>): List<MyVisitTabType>? =
    tabs.mapNotNull { tab -> MyVisitTabType.values().find { it.name == tab } }.nullIfEmpty()
