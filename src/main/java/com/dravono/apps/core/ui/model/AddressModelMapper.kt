package com.dravono.apps.core.ui.model

import com.dravono.apps.android.coreapi.fragment.Address

/** The API's addresses as the screens' address model. */
object AddressModelMapper {
    fun map(address: Address): AddressModel =
        AddressModel(address.street, address.zipCode, address.city, address.country)
}
