package com.dranonor.personaltracker

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import com.dranonor.personaltracker.databinding.FragmentMapBinding
import com.dranonor.personaltracker.libs.RequestHelper
import com.dranonor.personaltracker.libs.ScheduleBroadcast
import com.dranonor.personaltracker.services.GPSService
import com.dranonor.personaltracker.services.IBeaconService
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker

class MainActivity : AppCompatActivity() {

    lateinit var binding: FragmentMapBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentMapBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.map.onCreate(savedInstanceState)

        GPSService.start_service_when_all_requirements_complete(this)
        IBeaconService.start_ibeacon_service_when_all_requirements(this)
        ScheduleBroadcast.shedule_main_activity(this)

        send_uuid()
    }

    /**
     * Registers the digital key's UUID with the server until it has been accepted once.
     */
    fun send_uuid() {
        val sp_personal_tracker = SP_personal_tracker(this)
        val imei = sp_personal_tracker.get_imei() ?: return
        if (!sp_personal_tracker.get_uuid_is_sended()) {
            RequestHelper(this).request_send_uuid(imei, sp_personal_tracker.get_uuid()!!,
                { sp_personal_tracker.set_uuid_is_sended(true) },
                { error -> println("request_send_uuid error: $error") })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.settings).setOnMenuItemClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
            true
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        binding.map.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.map.onResume()
    }

    override fun onPause() {
        binding.map.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding.map.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        binding.map.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.map.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.map.onLowMemory()
    }
}
