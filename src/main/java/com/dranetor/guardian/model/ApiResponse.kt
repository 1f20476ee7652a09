/*
 * The plain reply of most endpoints: a success flag, and an error text when the server refused.
 */
package com.dranetor.guardian.model

data class ApiResponse(
    val success: Boolean = false,
    val error: String? = null
)
