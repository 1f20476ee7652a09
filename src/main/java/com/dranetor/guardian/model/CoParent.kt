package com.dranetor.guardian.model

/**
 * 共同监护的家长。
 */
data class CoParent(
    val id: String? = null,
    val parentId: String? = null,
    val parentName: String? = null,
    val parentUsername: String? = null,
    val status: String? = null,
    val username: String? = null,
    val nickname: String? = null,
    val role: String? = null,
    val relationship: String? = null,
    val boundAt: String? = null,
) {
    /** 展示名：nickname > parentName > username > parentUsername，跳过空值和 "?" */
    val displayName: String?
        get() = nickname?.takeIf { it.isNotEmpty() && it != "?" }
            ?: parentName?.takeIf { it.isNotEmpty() }
            ?: username?.takeIf { it.isNotEmpty() && it != "?" }
            ?: parentUsername?.takeIf { it.isNotEmpty() }

    /** 是否是主监护人（status=owner 或 role=owner） */
    val isOwner: Boolean get() = role == "owner" || status == "owner"
}
