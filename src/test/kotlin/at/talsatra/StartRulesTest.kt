/*
 * Checks three start-up rules without a screen. A NavigationLiveData event reaches only the
 * observers present when it is sent. StoredValues makes one device id and keeps it in default
 * preferences. migrate turns a stored legacy login into a therapy code once, without dropping
 * codes added later.
 */
package at.talsatra

import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import at.talsatra.data.NavigationLiveData
import at.talsatra.settings.StoredValues
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartRulesTest {

    private val app: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /**
     * A lifecycle owner already RESUMED, so observers attached to it are active at once;
     * createUnsafe skips the main-thread check.
     */
    private fun owner() = object : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun navigationIsDeliveredOnceAndNotToAViewMadeAgain() {
        val navigation = NavigationLiveData<String>()
        val seen = mutableListOf<String>()
        navigation.observe(owner()) { seen.add("first:$it") }
        navigation.navigate("workout")
        shadowOf(Looper.getMainLooper()).idle()
        // A new owner stands for a re-created view. A plain LiveData would hand it the last value,
        // which the expected list rules out.
        navigation.observe(owner()) { seen.add("again:$it") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("first:workout"), seen)
    }

    @Test
    fun deviceIdIsMadeOnceAndKept() {
        val id = StoredValues.getUniqueId(app)
        assertTrue(id.isNotBlank())
        assertEquals(id, StoredValues.getUniqueId(app))
        assertEquals(id, PreferenceManager.getDefaultSharedPreferences(app).getString("UNIQUE_ID", null))
    }

    @Test
    fun legacyLoginIsMigratedOnceAndLaterCodesStay() = runBlocking {
        // commit() writes at once, so migrate reads both values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("LOGIN_ID", "OLD").commit()
        app.getSharedPreferences("KEY_JSONFILE", Context.MODE_PRIVATE).edit()
            .putString(StoredValues.KEY_JSONFILE_THERAPY, "{\"plans\":[]}").commit()

        StoredValues.migrate(app)
        assertEquals(listOf("OLD"), StoredValues.getTherapyTrainingIds(app).map { it.code })
        // The legacy therapy JSON is now stored under the old code OLD.
        assertEquals("{\"plans\":[]}", StoredValues.getTherapyWorkoutFile(app, "OLD"))

        StoredValues.addTherapyTrainingIds(app, "{}", "NEW")
        StoredValues.migrate(app)
        // Compared as sets, so a second migrate must keep both NEW and OLD. Order and duplicates
        // are not checked.
        assertEquals(setOf("OLD", "NEW"), StoredValues.getTherapyTrainingIds(app).map { it.code }.toSet())
    }
}
