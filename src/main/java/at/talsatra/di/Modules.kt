/*
 * Koin modules that build view models from the Application plus further dependencies, which are
 * resolved by constructor parameter type. Moshi gets a date adapter, and one OkHttp client and one
 * Retrofit instance create the two API interfaces. Every entry other than a view model is a
 * single, so all consumers share one instance. A type with no matching definition fails only when
 * the view model or singleton that needs it is first created.
 */
package at.talsatra.di

import at.talsatra.ApplicationClass
import at.talsatra.data.repo.AthleteRepository
import at.talsatra.data.repo.WorkoutRepository
import at.talsatra.network.athlete.AthleteApi
import at.talsatra.network.basic.WorkoutApi
import at.talsatra.ui.athletes.AthletesViewModel
import at.talsatra.ui.athletes.athletesAccess.AthleteAccessViewModel
import at.talsatra.ui.athletes.athletesUnlock.AthleteUnlockViewModel
import at.talsatra.ui.basic.BasicViewModel
import at.talsatra.ui.setting.SettingsViewModel
import at.talsatra.ui.therapy.TherapyViewModel
import at.talsatra.ui.therapy.therapyLogin.LoginViewModel
import at.talsatra.ui.therapy.therapyUnlock.TherapyUnlockViewModel
import at.talsatra.ui.workout.WorkoutViewModel
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val viewModelModule = module {
    viewModel { BasicViewModel(androidApplication(), get(), get()) }
    viewModel { WorkoutViewModel(androidApplication(), get()) }
    viewModel { TherapyViewModel(androidApplication(), get(), get()) }
    viewModel { LoginViewModel(androidApplication(), get(), get()) }
    viewModel { TherapyUnlockViewModel(androidApplication()) }
    viewModel { AthletesViewModel(androidApplication(), get(), get()) }
    viewModel { AthleteAccessViewModel(androidApplication(), get(), get()) }
    viewModel { AthleteUnlockViewModel(androidApplication(), get()) }
    viewModel { SettingsViewModel(androidApplication()) }
}

/**
 * Plan dates come from the portal as "yyyy-MM-dd".
 */
object DateAdapter {
    /**
     * A new formatter is made per call because SimpleDateFormat holds mutable state. Locale.US
     * keeps the digits ASCII whatever the device locale.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    @ToJson
    fun toJson(date: Date): String = format().format(date)

    @FromJson
    fun fromJson(date: String): Date? = format().parse(date)
}

val defaultModule = module {
    // Moshi consults adapters in the order they were added, so Date fields use DateAdapter before
    // the reflective Kotlin factory is tried.
    single { Moshi.Builder().add(DateAdapter).add(KotlinJsonAdapterFactory()).build() }
}

val apiModule = module {
    single { OkHttpClient.Builder().build() }
    single {
        // Retrofit rejects a base URL that does not end with a slash.
        Retrofit.Builder()
            .baseUrl((androidApplication() as ApplicationClass).constants.BASE_URL)
            .client(get())
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .build()
    }
    single { get<Retrofit>().create(WorkoutApi::class.java) }
    single { get<Retrofit>().create(AthleteApi::class.java) }
}

val repositoryModule = module {
    single { WorkoutRepository(get()) }
    single { AthleteRepository(get()) }
}
