/*
 * Hosts the app's main screen: it installs the toolbar as the action bar and ties the bottom
 * navigation view to the host fragment's navigation controller. A destination listener shows or
 * hides the action bar from each destination's showAppBar argument, and reselecting a tab can
 * bring a hidden bar back. On Android 13 and later it asks for the notification permission through
 * a launcher registered when the activity is built. Other code can set the title through
 * updateToolbarTitle.
 */
package at.talsatra

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import at.talsatra.databinding.ActivityMainBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.LazyThreadSafetyMode

class MainActivity : AppCompatActivity() {

    /**
     * Inflated on first access with no thread locking; setContentView in onCreate is its first
     * use.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityMainBinding.inflate(layoutInflater) }

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires; the empty callback ignores whether the user grants or
     * denies.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        setupActionBar()

        val navView: BottomNavigationView = binding.bottomNavView

        val navController = findNavController(R.id.nav_host_fragment_activity_main)

        // Listen to navigation changes to manage app bar visibility
        navController.addOnDestinationChangedListener { _, _, arguments ->
            val showAppBar = arguments?.getBoolean("showAppBar", true) ?: true

            // showAppBar falls back to true when the destination has no arguments or lacks the
            // key, so a destination declaring showAppBar=false hides the bar and any other
            // destination shows it.
            if (supportActionBar != null) {
                if (showAppBar) {
                    supportActionBar?.show()
                } else {
                    supportActionBar?.hide()
                }
            } else {
                supportActionBar?.show()
            }
        }

        navView.setOnItemReselectedListener {
            // Reselecting a tab while the bar is hidden shows it again only if the current
            // destination has an argument map that does not contain showAppBar.
            if (supportActionBar?.isShowing == false) {
                val destination = navController.currentDestination
                val arguments = destination?.arguments
                if (destination != null && arguments != null && !arguments.containsKey("showAppBar")) {
                    supportActionBar?.show()
                }
            }
        }

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_basic, R.id.nav_graph_therapy, R.id.nav_graph_athletes, R.id.nav_graph_setting
            )
        ).setOpenableLayout(null).setFallbackOnNavigateUpListener(
                AppBarConfiguration.OnNavigateUpListener { onSupportNavigateUp() }
            ).build()

        // Needs the action bar set by setSupportActionBar above; the four top-level ids get no up
        // arrow, while other destinations do.
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check if the app has permission to post notifications
            checkNotificationPermission()
        }
    }

    private fun setupActionBar() {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
        }

        binding.apply {
            // The toolbar's navigation icon acts as the back button.
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * Updates the toolbar title manually
     */
    fun updateToolbarTitle(title: String) {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setTitle(title)
            // The background drawable is loaded again and reapplied on each title update.
            setBackgroundDrawable(AppCompatResources.getDrawable(this@MainActivity.applicationContext, R.drawable.topbar))
        }
    }

    private fun checkNotificationPermission() {
        // The request is launched only while POST_NOTIFICATIONS is not granted; onCreate calls
        // this only from Android 13 (TIRAMISU), where the permission exists.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Request permission
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

}
