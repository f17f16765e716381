package com.dravono.apps.core.ui.adapter.vh.document

/** A document to open at its url. */
data class DocumentItem(
    val id: String,
    val name: String,
    val url: String,
    val description: String?,
    val documentType: DocumentType
)
