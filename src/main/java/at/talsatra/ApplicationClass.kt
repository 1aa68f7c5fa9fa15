package at.talsatra

import at.talsatra.billing.BillingHelper
import at.talsatra.di.KoinSetup
import at.talsatra.settings.StoredValues
import com.zenderio.toolkit.kotlin.Global.ToolkitAppClass
import com.onesignal.OneSignal

/**
 * Custom Application class that initializes Koin for dependency injection.
 * Provides access to BillingHelper through the application context.
 */
class ApplicationClass : ToolkitAppClass() {

    override val constants = object : com.zenderio.toolkit.kotlin.Global.Constants {
        override val BASE_URL: String
            // The portal.baseUrl system property points runs and checks at a local portal.
            get() = System.getProperty("portal.baseUrl", "https://portal.example")
        override val forceLogToSystem: Boolean
            get() = true
    }

    override fun onCreate() {
        // The base toolkit setup runs first; Koin is started before the preference migration and
        // OneSignal setup that follow.
        super.onCreate()

        // Initialize Koin for dependency injection
        KoinSetup.initKoin(this)

        // Migrate any legacy preferences
        StoredValues.migrate(this)

        // Initialize with your OneSignal App ID
        OneSignal.initWithContext(this)
        // OneSignal gets the context before the app ID is set.
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")

    }

    // Get the BillingHelper instance for the therapy access product
    val billingHelper: BillingHelper
        // Each read returns the one helper of the process, for the therapy access product only.
        get() = BillingHelper.getInstance(this, arrayOf(Constants.THERAPY_ACCESS))

    // External logging is not used
    override fun externalLog(priority: Int, tag: String?, message: String?, t: Throwable?) {
    }
}
