/*
 * Fetches the update document from a full URL given on each call.
 */
package at.talsatra.util.update

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface UpdateCheckApi {

    @GET
    fun checkUpdate(@Url url: String): Single<EnterpriseUpdateResponseParent>
}
