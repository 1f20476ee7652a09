package com.dranetor.guardian.model

/**
 * 绑定的子设备信息
 */
data class ChildDevice(
    val id: String,                // 设备唯一标识
    val childId: String? = null,    // 设备绑定的孩子ID
    val deviceSN: String? = null,   // 设备序列号
    val deviceName: String? = null, // 设备名称
    val deviceModel: String? = null, // 设备型号
    val osVersion: String? = null,  // 系统版本
    val brand: String? = null,      // 品牌
    val alias: String? = null,     // 设备别名
    val relationship: String? = null,
    val status: String? = null,
    val online: Boolean = false,
    val lastSeen: String? = null,
    val batteryLevel: Int? = null,
    val parentId: String? = null,
    val parentIds: List<String>? = null,
    val accessibilityEnabled: Boolean = false,  // 无障碍权限状态
    /** 当前在前台的 App 包名 */
    val currentApp: String? = null,
    /** 当前 App 上报时间 */
    val currentAppAt: String? = null
) {
    /** 非空的 childId，否则回退到 id */
    fun resolveChildId(): String = childId?.takeIf { it.isNotEmpty() } ?: id

    /** 展示名：alias > deviceName > "孩子的设备" */
    val name: String get() = alias ?: deviceName ?: "孩子的设备"
}
