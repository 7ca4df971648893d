package com.dranonor.personaltracker

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dranonor.personaltracker.databinding.ActivityRequestIdBinding
import com.dranonor.personaltracker.libs.RequestHelper
import com.dranonor.personaltracker.shared_preferences.SP_personal_tracker

class RequestIdActivity : AppCompatActivity() {

    lateinit var binding: ActivityRequestIdBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRequestIdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnEnviar.setOnClickListener { check_code() }
    }

    fun check_code() {
        val code = binding.textEditId.text.toString().trim()
        if (code.isEmpty()) {
            Toast.makeText(this, "Ingrese el código de activación", Toast.LENGTH_LONG).show()
            return
        }
        binding.btnEnviar.isEnabled = false
        RequestHelper(this).request_check_code(code,
            { response ->
                val sp_personal_tracker = SP_personal_tracker(this)
                sp_personal_tracker.set_codigo(code)
                sp_personal_tracker.set_imei(response.getString("imei"))
                // StartingActivity routes on: permission flow, or MainActivity once finished
                startActivity(Intent(this, StartingActivity::class.java))
                finish()
            },
            { error ->
                println("request_check_code error: $error")
                binding.btnEnviar.isEnabled = true
                Toast.makeText(this, "Código no válido o sin conexión", Toast.LENGTH_LONG).show()
            })
    }
}
