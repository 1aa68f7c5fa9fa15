/*
 * The helper connects to the store once when it is built. When setup finishes, it loads product
 * details, prices and already owned purchases. Purchases from that query and from the purchase
 * listener both go through handlePurchases, which sets the per-product flows and acknowledges new
 * purchases. The UI collects isPurchased and getProductPrice and calls launchBillingFlow, which
 * only starts a purchase once that product's details have arrived. getInstance shares one helper.
 */
package at.talsatra.billing

import android.app.Activity
import android.app.Application
import android.util.Base64
import at.talsatra.Constants
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Play Billing for the app's one-time products. A product counts as purchased only when the store
 * reports it and its signature verifies against [Constants.PUBLIC_KEY]; without a store it stays
 * unpaid.
 */
class BillingHelper private constructor(
    application: Application,
    private val productIds: Array<String>
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Both maps hold one flow per id given at construction, and getValue throws
     * NoSuchElementException for any other id.
     */
    private val purchased = productIds.associateWith { MutableStateFlow(false) }
    /**
     * Prices start as null, and getProductPrice filters nulls out so collectors only ever see a
     * real formatted price.
     */
    private val prices = productIds.associateWith { MutableStateFlow<String?>(null) }
    /**
     * This map is filled by the details query. A missing entry makes launchBillingFlow reconnect
     * instead of buying.
     */
    private val productDetails = mutableMapOf<String, ProductDetails>()

    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        // The setup result arrives in onBillingSetupFinished, which starts both store queries.
        billingClient.startConnection(this)
    }

    fun isPurchased(productId: String): Flow<Boolean> = purchased.getValue(productId)

    fun getProductPrice(productId: String): Flow<String> = prices.getValue(productId).filterNotNull()

    fun launchBillingFlow(activity: Activity, productId: String) {
        val details = productDetails[productId]
        if (details == null) {
            // The store has not answered yet: connect again, the flow can start once it has.
            billingClient.startConnection(this)
            return
        }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
            )
            .build()
        billingClient.launchBillingFlow(activity, params)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // After a failed setup nothing is queried, so prices stay null and purchased stays false
        // until a later connection succeeds.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        // Every configured id is requested as a one-time (INAPP) product.
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build()
        ) { result, detailsList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                detailsList.forEach {
                    productDetails[it.productId] = it
                    // Returned ids that were not configured are kept in productDetails but get no
                    // price flow. A product with no one-time offer has its price set back to null.
                    prices[it.productId]?.value = it.oneTimePurchaseOfferDetails?.formattedPrice
                }
            }
        }
        // This query runs alongside the details query, so owned products can be marked before
        // their prices are known.
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) handlePurchases(purchases)
        }
    }

    override fun onBillingServiceDisconnected() {
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Cancelled or failed updates, and a null list, leave all state unchanged.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases)
        }
    }

    private fun handlePurchases(purchases: List<Purchase>) {
        // Pending purchases and purchases whose signature does not verify are skipped, so their
        // products stay unpaid.
        purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && isSignatureValid(it) }
            .forEach { purchase ->
                purchase.products.forEach { purchased[it]?.value = true }
                // Only purchases not yet acknowledged are sent, and the callback does nothing with
                // the result.
                if (!purchase.isAcknowledged) {
                    billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    ) { }
                }
            }
    }

    /**
     * Verifies a SHA1withRSA signature over the purchase's original JSON against the Base64 X.509
     * key. Any exception, such as bad Base64 or a bad key, gives false.
     */
    private fun isSignatureValid(purchase: Purchase): Boolean = try {
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(Constants.PUBLIC_KEY, Base64.DEFAULT)))
        Signature.getInstance("SHA1withRSA").run {
            initVerify(key)
            // Kotlin's toByteArray encodes the JSON as UTF-8.
            update(purchase.originalJson.toByteArray())
            verify(Base64.decode(purchase.signature, Base64.DEFAULT))
        }
    } catch (e: Exception) {
        false
    }

    companion object {
        @Volatile
        private var instance: BillingHelper? = null

        /**
         * This is double-checked locking, where the volatile read skips the lock once an instance
         * exists. After that, productIds passed in later calls have no effect.
         */
        fun getInstance(application: Application, productIds: Array<String>): BillingHelper =
            instance ?: synchronized(this) {
                instance ?: BillingHelper(application, productIds).also { instance = it }
            }
    }
}
