/*
 * Turns a thrown exception into an ErrorModel. handleException chooses a status by exception type.
 * For HTTP errors, getHttpError parses the error body as an ErrorResponse with Moshi and takes its
 * message and field causes. Any other type is logged and replaced by a fallback model with
 * BAD_RESPONSE status, so the result is never null.
 */
package at.talsatra.network.error

import android.util.Log
import at.talsatra.extension.log
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

object ErrorHandler {

    private const val UNDEFINED_ERROR_MSG = "No Defined Error!"
    private const val USER_CANCEL_ERROR_MSG = "Canceled by user!"
    private const val UNDEFINED_ERROR_CODE = 0
    private const val USER_CANCEL_ERROR_CODE = 0

    fun handleException(throwable: Throwable) : ErrorModel {
        val errorModel: ErrorModel? =
        when (throwable)  {
                is HttpException -> {
                    // If response() or its error body is null, getHttpError receives null and
                    // returns a model whose message and errors are null, with status NOT_DEFINED.
                    val errorBody = throwable.response()?.errorBody()
                    getHttpError(errorBody)
                }

                is CancellationException -> {
                    ErrorModel(USER_CANCEL_ERROR_MSG, USER_CANCEL_ERROR_CODE, null, errorStatus = ErrorStatus.CANCELED)

                }

                is SocketTimeoutException -> {
                    // This branch comes before IOException, its superclass, so a timeout gets
                    // TIMEOUT instead of NO_CONNECTION.
                    ErrorModel(throwable.message, null, null, ErrorStatus.TIMEOUT)
                }

                is IOException -> {
                    ErrorModel(throwable.message, null, null, ErrorStatus.NO_CONNECTION)
                }
                else -> {
                    log(throwable.toString())
                    null
                }
            }
        return errorModel ?: ErrorModel(
            UNDEFINED_ERROR_MSG,
            UNDEFINED_ERROR_CODE,
            null,
            errorStatus = ErrorStatus.BAD_RESPONSE
        )
    }

    private fun getHttpError(body: ResponseBody?): ErrorModel {
        return try {
            // A new Moshi instance is built on every call.
            val moshi: Moshi = Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
                val jsonAdapter: JsonAdapter<ErrorResponse> = moshi.adapter(ErrorResponse::class.java)
                val error =  body?.source()?.let { jsonAdapter.fromJson(it) }
                // No code is set and the status stays at the default NOT_DEFINED; the message is
                // the joined field errors, or the body's message when there are none.
                ErrorModel(message = error?.getErrorMessage(), errors = error?.errors)
            }
             catch (e: Exception) {
                 // If parsing fails, the exception's message is kept and the status is
                 // NOT_DEFINED.
                 Log.d("ErrorHandler", e.message.toString())
                 ErrorModel(e.message, errorStatus = ErrorStatus.NOT_DEFINED)
            }
    }

}
