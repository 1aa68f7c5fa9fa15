/*
 * Holds one platform's entry of the update document: the offered version code, per-language
 * messages, a force flag and an optional APK URL, all defaulted when absent. It travels to
 * DownloadUpdateActivity as a Parcelable, so writeToParcel and valuesFromParcel must handle the
 * same fields in the same order. Messages are looked up by device language, then English, then a
 * built-in sentence. A missing or invalid url falls back to App.apk under the base path.
 */
package at.talsatra.util.update

import android.os.Parcel
import android.os.Parcelable

import at.talsatra.BuildConfig

import com.zenderio.toolkit.kotlin.Utils.extensions.valid

import java.util.Locale

data class EnterpriseUpdateResponse(
        val version_code: Long = 0,
        val messages: Map<String, String>? = null,
        val force: Boolean = false,
        private val url: String? = null
) : Parcelable {
    companion object {

        private val DOWNLOAD_PATH
            // The update.baseUrl system property points the check and the download at a local server.
            get() = System.getProperty("update.baseUrl", "https://updates.example") + "/android/"

        /**
         * These are getters, so the system property is read again on every access.
         */
        val UPDATE_CHECK_URL get() = "${DOWNLOAD_PATH}version.json"
        private val UPDATE_APP_URL get() = "${DOWNLOAD_PATH}App.apk"

        /**
         * Reads in writeToParcel's order: the version code, then a 0/1 marker for messages, then
         * the size and key/value pairs, then the force int, then the url.
         */
        fun valuesFromParcel(parcel: Parcel) = parcel.run {
            EnterpriseUpdateResponse(
                    readLong(),
                    if (readInt() == 0)
                        null
                    else
                        parcel.run {
                            val size = readInt()

                            // Pairs are read as nullable strings and cast afterwards;
                            // LinkedHashMap keeps the written order.
                            val data = LinkedHashMap<String?, String?>(size)
                            for (i in 0 until size) {
                                data[readString()] = readString()
                            }
                            @Suppress("UNCHECKED_CAST")
                            data as Map<String, String>
                        },
                    readInt() != 0,
                    readString()
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<EnterpriseUpdateResponse> {
            override fun createFromParcel(parcel: Parcel) = valuesFromParcel(parcel)

            override fun newArray(size: Int): Array<EnterpriseUpdateResponse?> = arrayOfNulls(size)

        }
    }

    /**
     * @return true if the offered version code is newer than this build's
     */
    fun shouldUpdate() = version_code > BuildConfig.VERSION_CODE

    /**
     * @return full apk url for the application
     */
    fun getDownloadURL() = url.takeIf { it.valid() } ?: UPDATE_APP_URL

    /**
     * @return localized message
     */
    fun getLocalizedMessage() = Locale.getDefault().language.let { deviceLanguage ->
        messages?.get(deviceLanguage) ?: messages?.get("en") ?: "New ${if (force) "mandatory " else ""}update is available, please update now!"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(version_code)
            if (messages == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size goes before the pairs so the reader knows how many to read.
                writeInt(messages.size)
                for (message in messages) {
                    writeString(message.key)
                    writeString(message.value)
                }
            }
            // The boolean is written as an int because valuesFromParcel reads it back with
            // readInt.
            writeInt(if (force) 1 else 0)
            writeString(url)

        }
    }
}
