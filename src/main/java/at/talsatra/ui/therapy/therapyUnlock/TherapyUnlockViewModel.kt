/*
 * Exposes the therapy access product's price and purchase status from the application's billing
 * helper as one observable state, and starts the purchase flow.
 */
package at.talsatra.ui.therapy.therapyUnlock

import android.app.Activity
import android.app.Application
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import at.talsatra.ApplicationClass

import kotlinx.coroutines.flow.combine

class TherapyUnlockViewModel(
    val app: Application
) : ViewModel() {

    private val billingHelper = (app as ApplicationClass).billingHelper

    /**
     * The combined state emits only after both flows have emitted, then again whenever either of
     * them changes.
     */
    val uiModel: LiveData<ProductPurchaseState> = combine(
        billingHelper.getProductPrice("therapy_access"),
        billingHelper.isPurchased("therapy_access")
    ) { price, purchased ->
        ProductPurchaseState(price, purchased)
    }.asLiveData()

    fun makePurchase(activity: Activity, product: String?) {
        // A null product shows a failure toast instead of launching billing.
        if (product != null)
            billingHelper.launchBillingFlow(activity, product)
        else
            Toast.makeText(activity, "Purchase failed!", Toast.LENGTH_SHORT).show()
    }
}
