/*
 * Starts Koin for the app with its Android context and the view model, default, API and repository
 * modules.
 */
package at.talsatra.di

import at.talsatra.ApplicationClass
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

object KoinSetup {

    private val modules = listOf(
        viewModelModule,
        defaultModule,
        apiModule,
        repositoryModule
    )

    /**
     * Call once at startup, because starting Koin again throws.
     */
    fun initKoin(app: ApplicationClass) {
        startKoin {
            androidContext(app)
            modules(modules)
        }
    }

}
