/*
 * Holds a parent account's identity; only id and username are required.
 */
package com.dranetor.guardian.model

data class Parent(
    val id: String,
    val username: String,
    val nickname: String? = null,
    val phone: String? = null,
    val createdAt: String? = null
)
