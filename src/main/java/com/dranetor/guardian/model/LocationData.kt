/*
 * Holds one location reading for a child, where latitude and longitude default to 0.0 when not
 * given.
 */
package com.dranetor.guardian.model

data class LocationData(
    val childId: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val accuracy: Double? = null,
    val address: String? = null,
    val timestamp: String? = null
)
