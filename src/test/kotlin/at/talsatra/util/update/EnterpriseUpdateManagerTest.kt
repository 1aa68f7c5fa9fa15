package at.talsatra.util.update

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.os.Parcel
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.zenderio.toolkit.kotlin.Logger.LoggerTree
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import unnamed.Logger
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EnterpriseUpdateManagerTest {

    private val server = MockWebServer()
    private val locale = Locale.getDefault()

    @After
    fun tearDown() {
        server.shutdown()
        Locale.setDefault(locale)
        stopKoin()
    }

    /** Built as BaseActivity builds it; the client sends the update host's requests to the test server. */
    private fun manager(): EnterpriseUpdateManager {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
        return EnterpriseUpdateManagerImpl(Retrofit.Builder()
            .baseUrl(server.url("/"))
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build())
    }

    private fun version(code: Long) = server.enqueue(MockResponse().setBody(
        """{"android":{"version_code":$code,"messages":{"de":"Neu"},"force":true,"url":"http://h/App.apk"}}"""))

    @Test
    fun checkEmitsTheAndroidEntryOnlyAboveVersion29() {
        val logged = mutableListOf<String?>()
        Logger.plantLogTree(object : LoggerTree() {
            override fun log(priority: Int, tag: String?, message: String?, t: Throwable?) {
                logged += message
            }
        })
        version(30)
        version(29)
        val manager = manager()

        val entry = manager.checkForUpdates().blockingGet()
        assertEquals(EnterpriseUpdateResponse(30, mapOf("de" to "Neu"), true, "http://h/App.apk"), entry)
        assertEquals("/android//version.json", server.takeRequest().path)

        val error = runCatching { manager.checkForUpdates().blockingGet() }.exceptionOrNull()
        assertTrue(error != null)
        assertTrue("no update required" in logged)
    }

    @Test
    fun dialogTitleAndMessageFollowTheEntryCancelOfForcedUpdateClosesOkHandsItOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val forced = EnterpriseUpdateResponse(30, mapOf("de" to "Neu", "EN" to "New"), true)
        var handed: EnterpriseUpdateResponse? = null
        Locale.setDefault(Locale.GERMANY)

        EnterpriseUpdateManager.createAndShowInfoDialog(activity, forced) { handed = it }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Mandatory update", shadowOf(dialog).title)
        assertEquals("Neu", shadowOf(dialog).message)
        click(dialog, AlertDialog.BUTTON_POSITIVE)
        assertEquals(forced, handed)
        assertFalse(activity.isFinishing)

        Locale.setDefault(Locale.FRANCE)
        EnterpriseUpdateManager.createAndShowInfoDialog(activity, forced.copy(force = false))
        val optional = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Update", shadowOf(optional).title)
        assertEquals("New", shadowOf(optional).message)
        click(optional, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)

        EnterpriseUpdateManager.createAndShowInfoDialog(activity, forced)
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun parcelRoundTripGivesAnEqualEntry() {
        listOf(EnterpriseUpdateResponse(31, mapOf("de" to "Neu", "en" to "New"), true, "http://h/App.apk"),
            EnterpriseUpdateResponse(30)).forEach {
            val parcel = Parcel.obtain()
            it.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            assertEquals(it, EnterpriseUpdateResponse.CREATOR.createFromParcel(parcel))
            parcel.recycle()
        }
    }

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shadowOf(dialog: AlertDialog) = org.robolectric.Shadows.shadowOf(dialog)
}
