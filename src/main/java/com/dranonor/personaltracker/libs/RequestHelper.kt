package com.dranonor.personaltracker.libs

import android.content.Context
import android.os.Build
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import org.json.JSONObject

class RequestHelper(var context: Context) {

    private val retry_policy = DefaultRetryPolicy(1000*60 ,3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

    companion object {
        val PROTOCOL = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) "http://" else "https://"
        var BASE_URL = PROTOCOL + "api.tracker.example"
        var URL_CODE = BASE_URL + "/personal_tracker/v1/check_activation_code"
        var URL_UUID = BASE_URL + "/personal_tracker/v1/update_uuid"
    }

    fun request_check_code(code: String, onSuccess: (response: JSONObject) -> Unit, onError: (error: VolleyError) -> Unit){
        val request = JsonObjectRequest(Request.Method.GET, "$URL_CODE/$code", null,
            { response-> onSuccess(response) },
            { error-> onError(error) })
        request.retryPolicy = retry_policy
        Volley.newRequestQueue(context).add(request)
    }

    fun request_send_uuid(nid_imei: String, uuid: String, onSuccess: (response: String) -> Unit, onError: (error: VolleyError) -> Unit){
        val request = StringRequest(Request.Method.GET, "$URL_UUID/$nid_imei/$uuid",
            { response->
                onSuccess(response)
            },
            { error->
                onError(error)
            })
        request.retryPolicy = retry_policy
        Volley.newRequestQueue(context).add(request)
    }
}
