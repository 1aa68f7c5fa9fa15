/*
 * Keeps login codes, their display names, an athlete unlock code and downloaded workout JSON in
 * SharedPreferences. Codes and names live in the default preferences, while workout JSON lives in
 * a separate "KEY_JSONFILE" file under "<type key>_<code>". Therapy and athlete codes have
 * parallel methods: adding a code puts it in a string set, and logging out removes its name, its
 * set entry and its workout entry. These changes then emit true on reloadTherapyIds or
 * reloadAthleteIds so collectors can read the lists again. migrate moves data from an older layout
 * with a single "LOGIN_ID" into this one.
 */
package at.talsatra.settings

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.UUID

object StoredValues {

    /**
     * Created with no replay and no buffer, so emit suspends until every current collector has
     * taken the value. A signal sent while nobody collects is lost, so collectors must read the
     * stored ids themselves when they start.
     */
    val reloadTherapyIds = MutableSharedFlow<Boolean>();
    val reloadAthleteIds = MutableSharedFlow<Boolean>();

    private const val UUID_KEY = "UNIQUE_ID"
    private const val LOGGED_IN_KEY = "LOGGED_IN"
    private const val LOGIN_IDS = "LOGIN_IDS"
    private const val LOGIN_ID_NAME_PREFIX = "LOGIN_ID_NAME_"

    data class LoginId(
        val code: String,
        val codeName: String? = null
    ){
        /**
         * Example: code "A1" with codeName "Room" gives "Room (A1)". A codeName that is null, ""
         * or equal to "A1" gives just "A1". Missing names come back as "" from getLoginName, so
         * they show the bare code.
         */
        val loginDisplayName get()
                = if ( codeName != code && !codeName.isNullOrEmpty() )
            "${codeName} (${code})"
            else
            code;
    }

    const val KEY_JSONFILE_THERAPY = "KEY_JSONFILE_THERAPY"
    const val KEY_JSONFILE_BASIC = "KEY_JSONFILE_BASIC"
    const val KEY_JSONFILE_ATHLETE = "KEY_JSONFILE_ATHLETE"

    const val ATHLETE_UNLOCK_CODE = "ATHLETE_UNLOCK_CODE"
    private const val ATHLETE_TRAINING_IDS = "ATHLETE_TRAINING_IDS"
    private const val ATHLETE_TRAINING_ID_NAME_PREFIX = "ATHLETE_TRAINING_ID_NAME_"

    @JvmStatic
    fun getUniqueId(context: Context?): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Made once on first use and kept, so every request carries the same device id.
        return preferences.getString(UUID_KEY, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(UUID_KEY, it).apply() }
    }

    /**
     * Being logged in is derived only from having at least one stored therapy code. LOGGED_IN_KEY
     * is only ever removed, in the migration.
     */
    @JvmStatic
    fun getLogInStatus(context: Context?): Boolean
        = getTherapyTrainingIds(context).isNotEmpty();

    @JvmStatic
    fun getTherapyTrainingIds(context: Context?): List<LoginId> {
        val preferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        // A null context gives an empty list. distinct turns the stored set into a list whose
        // order follows the set's iteration, not the order the codes were added. Each code is
        // paired with its stored name, or "" if it has none.
        val trainingIds = preferences?.getStringSet(LOGIN_IDS, setOf()).orEmpty().distinct()

        return trainingIds.map { LoginId(it, getLoginName(context, it)) };
    }


    @JvmStatic
    suspend fun addTherapyTrainingIds(context: Context, jsonString: String, id: String) {
        // The workout JSON is committed first, so it can already be read once the code shows up in
        // the set and listeners reload.
        saveTherapyWorkoutFile(context, jsonString, id)

        // A new mutable set is built rather than editing the set that getStringSet returned, which
        // SharedPreferences does not allow. Adding a code that is already present leaves the set
        // as it was, but the file is still rewritten and the signal still sent.
        val loginIds = getTherapyTrainingIds(context)
            .map { it.code }
            .toMutableSet()

        // Add the new ID to the set
        loginIds.add(id)

        // Edit preferences
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()

        // Put the updated set into preferences
        editor.putStringSet(LOGIN_IDS, loginIds)

        // commit writes synchronously and reports success. The reload signal goes out only after a
        // successful write. If the write fails, the workout file stays saved without its code in
        // the set.
        val success = editor.commit()

        if (success) {
            reloadTherapyIds.emit(true);
        }
    }


    @JvmStatic
    suspend fun addLoginName(context: Context?, id: String, name: String) {
        // With a null context nothing is stored, yet the reload signal below is still emitted.
        val preferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        val editor = preferences?.edit()

        // Put the login name into preferences
        editor?.putString("$LOGIN_ID_NAME_PREFIX$id", name)
        editor?.apply()

        reloadTherapyIds.emit(true);
    }

    @JvmStatic
    fun getLoginName(context: Context?, id: String): String {
        val preferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        // Returns "" when no name was stored, which LoginId treats as having no name.
        return preferences?.getString("$LOGIN_ID_NAME_PREFIX$id", "") ?: ""
    }

    @JvmStatic
    suspend fun logOut(context: Context, id: String) {
        // An unknown id leaves the set unchanged. The removal and the new set are written in one
        // edit.
        val loginIds = getTherapyTrainingIds(context)
            .filter { it.code != id }

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()

        editor.remove("$LOGIN_ID_NAME_PREFIX$id")

        // Update the set of login IDs
        editor.putStringSet(LOGIN_IDS, loginIds.map { it.code }.toSet())
        editor.apply()

        // The reload signal comes from clearWorkouts. apply updates the in-memory preferences at
        // once, so listeners already see the shorter list.
        clearWorkouts(context, id);
    }

    @JvmStatic
    fun getTherapyWorkoutFile(context: Context, userId: String): String? {
        // Workout files live in their own "KEY_JSONFILE" preferences file under "<type
        // key>_<userId>". A missing entry returns null, so no caller parses an empty file.
        return context.getSharedPreferences("KEY_JSONFILE", Context.MODE_PRIVATE)
            .getString("${KEY_JSONFILE_THERAPY}_$userId", null)
    }

    @JvmStatic
    private fun saveTherapyWorkoutFile(context: Context, jsonString: String, userId: String){
        val sharedPreferences = context.getSharedPreferences("KEY_JSONFILE", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("${KEY_JSONFILE_THERAPY}_$userId", jsonString)
        // commit is synchronous, so the file exists before addTherapyTrainingIds goes on to store
        // the code.
        editor.commit()
    }

    @JvmStatic
    fun getBasicWorkoutFile(context: Context, userId: String): String? {
        return context.getSharedPreferences("KEY_JSONFILE", Context.MODE_PRIVATE)
            .getString("${KEY_JSONFILE_BASIC}_$userId", null)
    }

    @JvmStatic
    fun saveBasicWorkoutFile(context: Context, jsonString: String, userId: String){
        val sharedPreferences = context.getSharedPreferences("KEY_JSONFILE", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("${KEY_JSONFILE_BASIC}_$userId", jsonString)
        // apply writes to disk in the background, unlike the therapy and athlete saves, which use
        // commit.
        editor.apply()
    }

    @JvmStatic
    suspend fun clearWorkouts(context: Context, userId: String){
        val sharedPreferences = context.getSharedPreferences("KEY_JSONFILE", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Only the therapy entry for this code is removed. Basic and athlete entries stored under
        // the same code stay.
        editor.remove("${KEY_JSONFILE_THERAPY}_$userId")
        editor.apply()

        reloadTherapyIds.emit(true)
    }

    @JvmStatic
    fun migrate(context: Context){
        migrateBuild13to14(context)
    }

    // This migrates the user experience from a build <= 13 to build >= 14
    private fun migrateBuild13to14(context: Context) {
        // We transfer a login ID, if present, into the new format with uses IDs
        // We also need to transfer the corresponding data with it
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        // Without a non-blank old LOGIN_ID there is nothing to move, so this returns at once.
        // Because the key is removed below, calling migrate on every start acts only once.
        val loginId = preferences.getString("LOGIN_ID", "")?.takeIf { it.isNotBlank() } ?: return

        val editor = preferences.edit()
        editor.remove(LOGGED_IN_KEY)
        // The old key goes, so a later start does not set LOGIN_IDS back to this one code.
        editor.remove("LOGIN_ID")
        // Replaces the whole therapy set with the single old code.
        editor.putStringSet(LOGIN_IDS, setOf(loginId))
        editor.apply()

        //Take former workouts in the build 13 style and save them in the new format
        //get old preferences with shared prefs file name of "KEY_JSONFILE"
        val oldPreferences = context.getSharedPreferences("KEY_JSONFILE", Context.MODE_PRIVATE)

        // and copy them

        // First the Therapy file
        val therapyFile = oldPreferences.getString(KEY_JSONFILE_THERAPY, "") ?: ""
        // The old entries have no code suffix and default to "". A missing old file is therefore
        // saved as "", and the getters then return "" instead of null. The old unsuffixed entries
        // are left in place.
        saveTherapyWorkoutFile(context, therapyFile, loginId);

        // Then the Basic file
        val basicFile = oldPreferences.getString(KEY_JSONFILE_BASIC, "") ?: ""
        saveBasicWorkoutFile(context, basicFile, loginId);

        // And lastly the Athlete file
        val athleteFile = oldPreferences.getString(KEY_JSONFILE_ATHLETE, "") ?: ""
        // The athlete file is stored under the therapy code, but ATHLETE_TRAINING_IDS is not
        // changed here.
        saveAthleteWorkoutFile(context, athleteFile, loginId);

    }


    /**
     * The unlock code is kept apart from the athlete id set and is "" when none was saved or the
     * context is null.
     */
    fun getAthleteUnlockCode(context: Context?): String {
        val preferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        return preferences?.getString(ATHLETE_UNLOCK_CODE, "") ?: ""
    }

    @JvmStatic
    fun saveAthleteUnlockCode(context: Context?, id: String) {
        val preferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        val editor = preferences?.edit()

        // Put the athlete unlock code into preferences
        editor?.putString(ATHLETE_UNLOCK_CODE, id)
        editor?.apply()
    }

    @JvmStatic
    fun getAthleteLoginName(context: Context?, id: String): String {
        val preferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        return preferences?.getString("$ATHLETE_TRAINING_ID_NAME_PREFIX$id", "") ?: ""
    }

    /**
     * Like addLoginName, this still emits when the context is null and nothing was stored.
     */
    suspend fun addAthleteLoginName(context: Context?, id: String, name: String) {
        val preferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        val editor = preferences?.edit()

        // Put the athlete login name into preferences
        editor?.putString("$ATHLETE_TRAINING_ID_NAME_PREFIX$id", name)
        editor?.apply()

        reloadAthleteIds.emit(true)
    }

    @JvmStatic
    fun getAthleteLogInStatus(context: Context?): Boolean
            = getAthleteTrainingIds(context).isNotEmpty();

    @JvmStatic
    fun getAthleteTrainingIds(context: Context?): List<LoginId> {
        val preferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }
        // Works like getTherapyTrainingIds: a null context gives an empty list, and missing names
        // give "".
        val athleteIds = preferences?.getStringSet(ATHLETE_TRAINING_IDS, setOf()).orEmpty().distinct()
        return athleteIds.map { LoginId(it, getAthleteLoginName(context,it)) };
    }

    @JvmStatic
    suspend fun addAthleteTrainingIds(context: Context?, id: String) {

        // A new mutable set again, as the set from getStringSet must not be edited.
        val loginIds = getAthleteTrainingIds(context)
            .map { it.code }
            .toMutableSet()


        // Add the new ID
        loginIds.add(id)

        // A null context gives false, so nothing is written and no signal is sent. Otherwise
        // commit reports whether the set was stored.
        val success = context?.let {
            val preferences = PreferenceManager.getDefaultSharedPreferences(it)
            val editor = preferences.edit()
            editor.putStringSet(ATHLETE_TRAINING_IDS, loginIds)
            editor.commit()
        } ?: false


        if(success){
            reloadAthleteIds.emit(true);
        }
    }

    @JvmStatic
    fun saveAthleteWorkoutFile(context: Context, jsonString: String, userId: String){
        val sharedPreferences = context.getSharedPreferences("KEY_JSONFILE", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("${KEY_JSONFILE_ATHLETE}_$userId", jsonString)
        editor.commit()
    }

    @JvmStatic
    fun getAthleteWorkoutFile(context: Context, userId: String): String? {
        return context.getSharedPreferences("KEY_JSONFILE", Context.MODE_PRIVATE)
            .getString("${KEY_JSONFILE_ATHLETE}_$userId", null)
    }

    @JvmStatic
    suspend fun athleteLogOut(context: Context, id: String) {
        // Mirrors logOut for athlete codes. Only the athlete workout entry for this code is
        // cleared.
        val loginIds = getAthleteTrainingIds(context)
            .filter { it.code != id }

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()

        editor.remove("$ATHLETE_TRAINING_ID_NAME_PREFIX$id")

        // Update the set of athlete login IDs
        editor.putStringSet(ATHLETE_TRAINING_IDS, loginIds.map { it.code }.toSet())
        editor.apply()

        clearAthleteWorkouts(context, id);
    }

    @JvmStatic
    suspend fun clearAthleteWorkouts(context: Context, userId: String){
        val sharedPreferences = context.getSharedPreferences("KEY_JSONFILE", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.remove("${KEY_JSONFILE_ATHLETE}_$userId")
        editor.apply()


        // Emitted after apply, so collectors reading the ids again get the updated set from
        // memory.
        reloadAthleteIds.emit(true)
    }
}
