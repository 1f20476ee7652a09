/*
 * Carries a login outcome, with a success flag, optional token and parent, or an error.
 */
package com.dranetor.guardian.model

data class LoginResult(
    val success: Boolean = false,
    val token: String? = null,
    val parent: Parent? = null,
    val error: String? = null
)
