package com.dravono.apps.android.coreapi.fragment

/** A category of the exhibitors' products. */
data class ProductCategory(
  val id: String
)
