package com.dravono.apps.core.ui.model

/** A postal address as the screens show it. */
data class AddressModel(
    val street: String?,
    val zipCode: String?,
    val city: String?,
    val country: String?
)
