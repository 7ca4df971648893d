package com.dranonor.personaltracker

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dranonor.personaltracker.databinding.ActivityStartingBinding
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker

/**
 * Launcher: not activated -> RequestIdActivity, permissions not finished -> permission flow,
 * else MainActivity.
 */
class StartingActivity : AppCompatActivity() {

    lateinit var binding: ActivityStartingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sp_personal_tracker = SP_personal_tracker(this)
        val next_activity = when {
            sp_personal_tracker.get_imei() == null -> RequestIdActivity::class.java
            !sp_personal_tracker.get_permission_finished() -> PermissionGPSActivity::class.java
            else -> MainActivity::class.java
        }
        startActivity(Intent(this, next_activity))
        finish()
    }
}
