package com.dravono.apps.android.coreapi.fragment

/** A postal address. */
data class Address(
  val street: String?,
  val zipCode: String?,
  val city: String?,
  val country: String?
)
