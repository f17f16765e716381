package com.dravono.apps.android.ui.person.mask

import com.dravono.apps.core.ui.model.AddressModel

/** The user's event profile, with changes pending, for them to review before the home. */
data class ProfileMask(
    val photo: String?,
    val firstName: String?,
    val lastName: String?,
    val jobTitle: String?,
    val organization: String?,
    val biography: String?,
    val landlinePhone: String?,
    val mobilePhone: String?,
    val address: AddressModel?,
    val website: String?,
    val email: String?
) : Mask()
