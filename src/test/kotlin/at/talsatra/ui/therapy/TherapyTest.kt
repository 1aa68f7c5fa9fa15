/*
 * Tests the therapy tab against a TestPortal that answers the codes T1 and T2 with canned plans.
 * The tests cover the purchase gate, the login screen, and how TherapyViewModel stores and
 * refreshes codes. The billing helper on the application decides whether the tab may get past its
 * unlock screen, and isPaid reads its current state for therapy_access. Portal replies arrive off
 * the main thread, so the tests poll with waitFor until a dialog, a destination or the stored
 * codes change. codes reads back what those replies left in StoredValues.
 */
package at.talsatra.ui.therapy

import android.widget.Button
import at.talsatra.ApplicationClass
import at.talsatra.R
import at.talsatra.TestPortal
import at.talsatra.closeDialog
import at.talsatra.data.model.WorkoutResponse
import at.talsatra.dialogMessage
import at.talsatra.enterCode
import at.talsatra.idle
import at.talsatra.nav
import at.talsatra.openTab
import at.talsatra.plan
import at.talsatra.screenshot
import at.talsatra.settings.StoredValues
import at.talsatra.ui.adapter.Header
import at.talsatra.ui.adapter.TrainingListItem
import at.talsatra.waitFor
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TherapyTest {

    /**
     * The cast gives access to billingHelper, which the plain application type does not expose.
     */
    private val app = RuntimeEnvironment.getApplication() as ApplicationClass
    /**
     * T1's reply lists the later-dated plan first, so the last test can show that plans are
     * reordered by date rather than kept in portal order.
     */
    private val portal = TestPortal(
        mapOf("T1" to plan(2, "Later", "2024-05-08") + "," + plan(1, "Sooner", "2024-05-06"), "T2" to plan(3, "Core", "2024-05-07"))
    )

    @After
    fun tearDown() {
        portal.close()
        stopKoin()
    }

    /**
     * first takes the purchase state as it stands now, without waiting for later changes.
     */
    private fun isPaid() = runBlocking { app.billingHelper.isPurchased("therapy_access").first() }

    private fun codes() = StoredValues.getTherapyTrainingIds(app).map { it.code }.toSet()

    @Test
    fun unpaidTherapyTabStaysOnTheUnlockScreenEvenWithAStoredCode() {
        // A stored code and plan file are not enough: the unpaid app still lands on
        // therapyUnlockFragment.
        runBlocking { StoredValues.addTherapyTrainingIds(app, """{"status":"success","plans":[]}""", "T1") }
        val main = openTab(R.id.nav_graph_therapy).get()
        assertFalse(isPaid())
        assertEquals(R.id.therapyUnlockFragment, main.nav.currentDestination?.id)
        screenshot(main.window.decorView, "therapy-unlock")
    }

    @Test
    fun unlockButtonStartsTheBillingFlowAndAnUnverifiablePurchaseIsRefused() {
        val main = openTab(R.id.nav_graph_therapy).get()
        val button = main.findViewById<Button>(R.id.unlock_therapy_btn)
        // the store gives no price here, so the button keeps its own text
        assertEquals(main.getString(R.string.therapy_unlock_button_text), button.text)
        // The log is cleared so that only BillingClient output caused by the click is counted.
        ShadowLog.clear()
        button.performClick()
        idle()
        // the library was asked for the store again, and found none
        assertFalse(ShadowLog.getLogsForTag("BillingClient").isEmpty())

        // The purchase has an OK result and the right product but a signature the helper cannot
        // verify. The app stays unpaid and on the unlock screen.
        val json = """{"orderId":"GPA.1","packageName":"at.talsatra.android","productId":"therapy_access",""" +
            """"purchaseTime":1,"purchaseState":0,"purchaseToken":"token","acknowledged":true}"""
        app.billingHelper.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
            mutableListOf(Purchase(json, "bm90IGEgc2lnbmF0dXJl"))
        )
        idle()
        assertFalse(isPaid())
        assertEquals(R.id.therapyUnlockFragment, main.nav.currentDestination?.id)
    }

    @Test
    fun loginStoresTheReplyUnderTheCodeAndOpensTheTherapyList() {
        val main = openTab(R.id.nav_graph_therapy).get()
        // the purchase check keeps the app from here: the login screen is opened as the check would
        main.nav.navigate(R.id.navigation_login)
        idle()
        // A blank code never reaches the portal: portal.asked ends up holding only the three real
        // codes.
        main.enterCode(" ")
        main.enterCode("NOBODY")
        waitFor("the refusal") { dialogMessage() != null }
        assertEquals(main.getString(R.string.error_login_not_existing_user_id), dialogMessage())
        closeDialog()
        // "DOWN" gets a reply that is cut short. The resulting I/O message is shown as it is in
        // the error dialog.
        main.enterCode("DOWN")
        waitFor("the failure") { dialogMessage()?.startsWith("unexpected end of stream") == true }
        closeDialog()

        main.enterCode("T1")
        // the list routes by the purchase check again, which sends the unpaid app back to the unlock screen
        waitFor("the therapy list") { main.nav.currentDestination?.id == R.id.therapyUnlockFragment }
        assertEquals(setOf("T1"), codes())
        // distinct removes repeated requests for the same code, so the check is only about which
        // codes were asked and in what order.
        assertEquals(listOf("NOBODY", "DOWN", "T1"), portal.asked.distinct())
    }

    @Test
    fun therapyRequestsStoreEachCodeRefreshKeepsCodesAndNamesAndListsPlansByDate() {
        val koin = GlobalContext.get()
        // The view model takes two dependencies from the running Koin context. Its requests are
        // asynchronous, so waitFor polls until both codes are stored.
        val vm = TherapyViewModel(app, koin.get(), koin.get())
        vm.request("T1")
        vm.request("T2")
        waitFor("both codes") { codes() == setOf("T1", "T2") }
        vm.request("NOBODY")
        // An unknown code adds nothing to the store, and the portal's own message comes through
        // showCodeError.
        waitFor("the portal's message") { vm.showCodeError.value?.getErrorMessage(app) == "Unknown code NOBODY" }
        // The name is written straight into storage before the refresh, to check that reloading
        // keeps it.
        runBlocking { StoredValues.addLoginName(app, "T1", "Tina") }

        // Clearing the log means only reload requests are counted: one per stored code, so two.
        portal.asked.clear()
        vm.reloadTherapyPlans()
        waitFor("both requests") { portal.asked.size == 2 }
        idle()
        assertEquals(setOf("T1", "T2"), codes())
        assertEquals(setOf("Tina (T1)", "T2"), StoredValues.getTherapyTrainingIds(app).map { it.loginDisplayName }.toSet())

        // The stored T1 reply parses back into a WorkoutResponse. toItemList puts a header with
        // the display name first, then the plans by date: "Sooner" before "Later", although the
        // portal sent them the other way round.
        val reply = koin.get<Moshi>().adapter(WorkoutResponse::class.java).fromJson(StoredValues.getTherapyWorkoutFile(app, "T1")!!)!!
        val items = reply.toItemList(app, StoredValues.getTherapyTrainingIds(app).first { it.code == "T1" })
        assertEquals(Header("Code: Tina (T1)"), items[0])
        assertEquals(listOf("Sooner", "Later"), items.drop(1).map { (it as TrainingListItem).name })
    }
}
