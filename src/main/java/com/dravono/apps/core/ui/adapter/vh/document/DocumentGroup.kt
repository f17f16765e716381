package com.dravono.apps.core.ui.adapter.vh.document

/** Documents shown together; totalCount is how many there are, isExpanded whether all show. */
data class DocumentGroup(
    val documents: List<DocumentItem>,
    val totalCount: Int,
    val isExpanded: Boolean
)
