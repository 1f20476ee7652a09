/*
 * Gathers the details for one child device: the device itself, its app rules, phone black and
 * white lists, lock state, pending apps and co-parents.
 */
package com.dranetor.guardian.model

/**
 * Lists default to empty and single values to null, so an instance can be built from any subset of
 * fields; isOwner defaults to false.
 */
data class DeviceDetailResult(
    val device: ChildDeviceDetail? = null,
    val appRules: List<AppRule> = emptyList(),
    val blacklist: List<PhoneEntry> = emptyList(),
    val whitelist: List<PhoneEntry> = emptyList(),
    val lockState: LockState? = null,
    val pendingApps: List<PendingApp> = emptyList(),
    val coParents: List<CoParent> = emptyList(),
    val myRole: String? = null,
    val isOwner: Boolean = false
)
