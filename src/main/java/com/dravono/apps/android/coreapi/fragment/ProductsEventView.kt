package com.dravono.apps.android.coreapi.fragment

/** A view that opens the exhibitors' products, of one category when it is a product category. */
data class ProductsEventView(
  val category: Category
) {
  data class Category(
    val asCore_ProductCategory: AsCore_ProductCategory?
  )

  data class AsCore_ProductCategory(
    val fragments: Fragments
  ) {
    data class Fragments(
      val productCategory: ProductCategory?
    )
  }
}
