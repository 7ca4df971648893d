package com.dranonor.personaltracker

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dranonor.personaltracker.databinding.ActivitySettingsBinding
import com.dranonor.personaltracker.libs.locations.LocationsHelper
import com.dranonor.personaltracker.services.GPSService
import com.dranonor.personaltracker.services.IBeaconService
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker

class SettingsActivity : AppCompatActivity() {

    lateinit var binding: ActivitySettingsBinding
    lateinit var sp_personal_tracker: SP_personal_tracker
    lateinit var settings_list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        sp_personal_tracker = SP_personal_tracker(this)

        settings_list = LinearLayout(this)
        settings_list.orientation = LinearLayout.VERTICAL
        binding.settings.addView(settings_list)

        add_switch("Servicio GPS", sp_personal_tracker.get_status_gps_service()) { enabled ->
            if (enabled) {
                GPSService.set_status_enable(this)
                GPSService.start_service_when_all_requirements_complete(this)
            } else {
                GPSService.stopService(this)
            }
        }
        add_switch("Llave digital", sp_personal_tracker.get_status_ble_advertiser_service()) { enabled ->
            if (enabled) {
                IBeaconService.set_status_enable(this)
                IBeaconService.start_ibeacon_service_when_all_requirements(this)
            } else {
                IBeaconService.stopService(this)
            }
        }
        // The running service's LocationsHelper reads the new value; otherwise it is read at its next start
        add_number("Distancia mínima (metros)", sp_personal_tracker.get_min_distance_gps()) { value ->
            value.toFloatOrNull()?.let {
                sp_personal_tracker.set_min_distance_gps_commit(it)
                if (GPSService.isRunning) LocationsHelper.load_distance()
            }
        }
        add_number("Tiempo mínimo (segundos)", sp_personal_tracker.get_min_time_gps()) { value ->
            value.toIntOrNull()?.let {
                sp_personal_tracker.set_min_time_gps_commit(it)
                if (GPSService.isRunning) LocationsHelper.load_time()
            }
        }
        add_number("Giro mínimo (grados)", sp_personal_tracker.get_min_bearing_gps()) { value ->
            value.toIntOrNull()?.let {
                sp_personal_tracker.set_min_bearing_gps_commit(it)
                if (GPSService.isRunning) LocationsHelper.load_bearing()
            }
        }

        binding.btnCallSupport.setOnClickListener {
            startActivity(Intent(Intent.ACTION_DIAL))
        }
    }

    fun add_switch(title: String, checked: Boolean, on_change: (Boolean) -> Unit) {
        val switch = Switch(this)
        switch.text = title
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, enabled -> on_change(enabled) }
        settings_list.addView(switch)
    }

    /**
     * A number saved when its input is done; on_done gives null for a value that is not a number.
     */
    fun add_number(title: String, value: Number, on_done: (String) -> Unit?) {
        val label = TextView(this)
        label.text = title
        settings_list.addView(label)

        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        input.setText(value.toString())
        input.setOnEditorActionListener { view, _, _ ->
            if (on_done(view.text.toString()) == null)
                Toast.makeText(this, "Valor no válido", Toast.LENGTH_LONG).show()
            true
        }
        settings_list.addView(input)
    }
}
