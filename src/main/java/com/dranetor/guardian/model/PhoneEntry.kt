/*
 * Pairs a phone number and its identifier with an optional display name.
 */
package com.dranetor.guardian.model

data class PhoneEntry(
    val id: String,
    val phone: String,
    val name: String? = null
)
