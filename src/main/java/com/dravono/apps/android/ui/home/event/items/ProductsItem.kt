package com.dravono.apps.android.ui.home.event.items

/** The exhibitors' products, of one category when categoryId is set. */
data class ProductsItem(
    override val id: String,
    val categoryId: String?,
    override val name: String,
    override val color: Int,
    override val imageUrl: String?
) : EventItemView() {
    override val trackingName: String get() = "products"
}
