/*
 * Gives subclassed activities a shared update manager whose Retrofit client is built lazily, on
 * first access, from the base URL in toolkitAppClass.constants.
 */
package at.talsatra.ui

import at.talsatra.util.update.EnterpriseUpdateManager
import at.talsatra.util.update.EnterpriseUpdateManagerImpl
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Base activity
 * Contains Update Manager to inspect if any updates are available
 * To use: Extend it
 */
abstract class BaseActivity: com.zenderio.toolkit.kotlin.UI.BaseClasses.BaseActivity() {

    /**
     * Because of lazy, the first read must come after toolkitAppClass is usable; the same instance
     * is then reused for the activity's life.
     */
    protected val enterpriseUpdateManager: EnterpriseUpdateManager by lazy {
        val retrofit = Retrofit.Builder()
                .baseUrl(toolkitAppClass.constants.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .build()
        EnterpriseUpdateManagerImpl(retrofit)
    }
}
