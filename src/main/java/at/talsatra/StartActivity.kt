package at.talsatra

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import at.talsatra.databinding.ActivityStartBinding
import at.talsatra.ui.BaseActivity
import kotlin.LazyThreadSafetyMode

class StartActivity : BaseActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityStartBinding.inflate(layoutInflater) }
    private val JSON_FILE_STORAGE = "JSONFILESTORAGE"
    private val FIRST_START = "firstStart"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // FIRST_START is missing on first launch and defaults to true, so the start screen is
        // shown until accepted.
        val sharedPreferences: SharedPreferences = getSharedPreferences(JSON_FILE_STORAGE, Context.MODE_PRIVATE)

        // Skip the start screen once it has been accepted
        if (!sharedPreferences.getBoolean(FIRST_START, true)) {
            startMainActivity()
        }

        findViewById<View>(R.id.acceptBtn).setOnClickListener {
            // Save that you have started the app
            val editor = sharedPreferences.edit()
            editor.putBoolean(FIRST_START, false)
            // commit() writes synchronously, so the flag is stored before the activity finishes.
            editor.commit() // Commit changes to disk
            startMainActivity()
        }

    }

    // Method to start MainActivity
    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // Clear any activities above MainActivity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing removes the start screen from the back stack, so Back cannot return to it.
        finish()
    }
}
