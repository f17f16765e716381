package com.dravono.apps.core.ui.adapter.vh.document

/** The kind of a document, from its API type; a type the app does not know is OTHER. */
enum class DocumentType {
    PDF,
    IMAGE,
    VIDEO,
    OTHER;

    companion object {
        fun from(type: String?): DocumentType = values().firstOrNull { it.name == type } ?: OTHER
    }
}
