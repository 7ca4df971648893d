package com.dranonor.personaltracker.libs.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class Locations (
    @Id var id: Long = 0,
    var Latitud: Double = 0.0,
    var Longitud: Double = 0.0,
    var Altitud: Double = 0.0,
    var Accuracy: Float = 0.0f,
    var Time: Long = 0L,
    var Speed: Float = 0.0f,
    var Bearing: Float = 0.0f,
    val Percentage: Float?,
    var Provider: String = "",
    var TimeStamp : Long = System.currentTimeMillis(),
    val Satellites:Int = 0,
    val Event:Int = 0,
)
