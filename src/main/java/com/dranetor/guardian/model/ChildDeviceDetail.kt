package com.dranetor.guardian.model

/**
 * 子女设备信息。
 *
 * 电量与名称有多个来源字段，这里用派生属性统一抽出来。
 */
data class ChildDeviceDetail(
    val id: String,
    val deviceSN: String? = null,
    val deviceName: String? = null,
    val deviceModel: String? = null,
    val osVersion: String? = null,
    val brand: String? = null,
    val alias: String? = null,
    val online: Boolean = false,
    /** 与 batteryLevel 合并到 batteryPct 用 */
    val battery: Int? = null,
    val batteryLevel: Int? = null,
    val lastHeartbeat: String? = null,
    val lastSeen: String? = null,
    val displayName: String? = null,
    /** 已装应用列表，可能为 null */
    val installedApps: List<AppInfo>? = null,
    val appListUpdatedAt: String? = null,
    val accessibilityEnabled: Boolean = false,
    var currentApp: String? = null,
    var currentAppAt: String? = null,
    /** 临时解锁截止时间 */
    var tempUnlockUntil: Long? = null,
) {
    /** 电量百分比：优先 batteryLevel，回退 battery */
    val batteryPct: Int? get() = batteryLevel ?: battery

    /** 展示名：alias > deviceName > "未知设备" */
    val name: String get() = alias ?: deviceName ?: "未知设备"
}
