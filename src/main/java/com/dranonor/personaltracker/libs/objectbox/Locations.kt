/*
 * Stores one recorded location fix as an ObjectBox entity. An id of 0 marks a new object whose id
 * ObjectBox assigns on put, and timeStamp defaults to the creation time in epoch milliseconds.
 */
package com.dranonor.personaltracker.libs.objectbox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * percentage is nullable with no default, so every constructor call must pass it, possibly as
 * null.
 */
@Entity
data class Locations (
    @Id var id: Long = 0,
    var latitud: Double = 0.0,
    var longitud: Double = 0.0,
    var altitud: Double = 0.0,
    var accuracy: Float = 0.0f,
    var time: Long = 0L,
    var speed: Float = 0.0f,
    var bearing: Float = 0.0f,
    val percentage: Float?,
    var provider: String = "",
    var timeStamp : Long = System.currentTimeMillis(),
    val satellites:Int = 0,
    val event:Int = 0,
)
