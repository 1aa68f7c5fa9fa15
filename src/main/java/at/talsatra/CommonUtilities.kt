/*
 * Reports whether the device's active network is connected; having no active network at all counts
 * as not connected.
 */
package at.talsatra

import android.content.Context
import android.net.ConnectivityManager

object CommonUtilities {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
