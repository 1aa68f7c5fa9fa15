/*
 * Pairs a product's display price with whether it is purchased.
 */
package at.talsatra.ui.therapy.therapyUnlock

data class ProductPurchaseState(
    val productPrice: String,
    val isPurchased: Boolean
)
