/*
 * Holds one pending binding request with every field nullable, and picks display labels for the
 * applicant and the device by falling back through optional names.
 */
package com.dranetor.guardian.model

data class PendingBinding(
    val id: String? = null,
    val parentId: String? = null,
    val childId: String? = null,
    val deviceName: String? = null,
    val alias: String? = null,
    val deviceSn: String? = null,
    val relationship: String? = null,
    val status: String? = null,
    val applicantUsername: String? = null,
    val applicantNickname: String? = null
) {
    /**
     * Null and empty values are both skipped, so an empty nickname with a set username returns the
     * username; with neither set, a fixed label is returned.
     */
    fun getApplicantDisplay(): String {
        if (applicantNickname != null && applicantNickname.isNotEmpty()) {
            return applicantNickname
        }
        if (applicantUsername != null && applicantUsername.isNotEmpty()) {
            return applicantUsername
        }
        return "未知家长"
    }

    fun getDeviceDisplay(): String {
        if (alias != null && alias.isNotEmpty()) {
            return alias
        }
        if (deviceName != null && deviceName.isNotEmpty()) {
            return deviceName
        }
        return "未知设备"
    }
}
