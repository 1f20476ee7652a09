/*
 * Turns each backend endpoint into a suspend function built on one shared pipeline. The method
 * builds a map from its typed arguments and serializes it with the shared Gson instance. request
 * sends that over the shared OkHttpClient on the IO dispatcher, and the raw response text is
 * parsed back into a result type. All state lives in the ApiClient singleton: the Gson, media
 * type, client and the mutable baseUrl, which every request reads at call time. A refused call
 * throws ApiException with the server's error; ApiRequest.kt adds the token and /api/parent.
 */
package api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dranetor.guardian.model.ApiResponse
import com.dranetor.guardian.model.ChildDevice
import com.dranetor.guardian.model.ContentControlResult
import com.dranetor.guardian.model.DeviceDetailResult
import com.dranetor.guardian.model.LoginResult
import com.dranetor.guardian.model.MiniBonusResult
import com.dranetor.guardian.model.Parent
import com.dranetor.guardian.model.PendingAppsResult
import com.dranetor.guardian.model.TempUnlockRequest
import com.dranetor.guardian.model.TimeWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody

object ApiClient {
    /**
     * Every Boolean field, primitive or boxed, is decoded through BooleanDeserializer. It is
     * registered twice because Gson matches these adapters by exact type, and boolean and
     * java.lang.Boolean are distinct types.
     */
    @JvmField val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanDeserializer())
        .registerTypeAdapter(Boolean::class.java, BooleanDeserializer())
        .create()
    /**
     * Used as the body type for POST and PUT, which gives them their Content-Type header.
     */
    @JvmField val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * One client is shared by every call, so connections are pooled. A call that exceeds 15 s to
     * connect, or 20 s between reads or writes, fails with an IOException that propagates out of
     * the calling method.
     */
    @JvmField val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()
    /**
     * Volatile, so an assignment from one thread is seen by the next request on any other thread.
     * It is read once per request, so a change takes effect from the next call on. Paths are
     * appended with no separator, so this must not end in a slash.
     */
    @Volatile @JvmField var baseUrl = "https://api.example"

    @JvmStatic
    suspend fun request(method: String, path: String, jsonBody: String? = null): String =
        withContext(Dispatchers.IO) { api.request(path, method, jsonBody) }

    suspend fun login(username: String, password: String): LoginResult {
        // Credentials go in the JSON body, not the URL, and the reply is parsed into LoginResult,
        // the same type register returns.
        val resp = request("POST", "/login", gson.toJson(mapOf("username" to username, "password" to password)))
        return gson.fromJson(resp, LoginResult::class.java)
    }

    suspend fun getDevices(): List<ChildDevice> {
        val resp = request("GET", "/devices")
        return gson.fromJson(resp, DevicesResult::class.java).devices
    }

    /**
     * The childId is spliced into the path unencoded, as in every path-parameter method here
     * except deletePendingApp, so ids must already be path-safe.
     */
    suspend fun getDeviceDetail(childId: String): DeviceDetailResult {
        val resp = request("GET", "/device/$childId")
        return gson.fromJson(resp, DeviceDetailResult::class.java)
    }

    /**
     * 获取内容控制配置
     * GET /content-control/:childId
     */
    suspend fun getContentControl(childId: String): ContentControlResult {
        val resp = request("GET", "/content-control/$childId")
        return gson.fromJson(resp, ContentControlResult::class.java)
    }

    suspend fun setContentControl(
        childId: String,
        blockWechatFinder: Boolean,
        blockQQWorld: Boolean,
        blacklist: Map<String, Any?>,
        blockAllMiniPrograms: Boolean? = null,
        blockUntitledMiniPrograms: Boolean? = null
    ): ApiResponse {
        // mode is always "blacklist", and blockEntries carries the caller's map unchanged, so the
        // entry structure must be fully built by the caller.
        val body = mutableMapOf<String, Any?>(
            "blockWechatFinder" to blockWechatFinder,
            "blockQQWorld" to blockQQWorld,
            "mode" to "blacklist",
            "blockEntries" to blacklist
        )
        // The two mini-program flags are added only when given. A null leaves the key out of the
        // JSON entirely, while false is sent as an explicit value.
        if (blockAllMiniPrograms != null) body["blockAllMiniPrograms"] = blockAllMiniPrograms
        if (blockUntitledMiniPrograms != null) body["blockUntitledMiniPrograms"] = blockUntitledMiniPrograms
        val resp = request("PUT", "/content-control/$childId", gson.toJson(body))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * Uses the same PUT endpoint as setContentControl but sends only a timeControl object, so none
     * of the content-control fields appear in this body. Example: dailyMinutes 90 with no windows
     * gives {"timeControl":{"enabled":true,"dailyMinutes":90}}.
     */
    suspend fun setTimeControl(
        childId: String,
        dailyMinutes: Int,
        windows: List<TimeWindow>,
        enabled: Boolean = true
    ): ApiResponse {
        // 请求体只包含 timeControl
        val timeControl = mutableMapOf<String, Any?>(
            "enabled" to enabled,
            "dailyMinutes" to dailyMinutes
        )
        // An empty list omits the windows key instead of sending [], unlike
        // setContentControlWindows, which always sends the list.
        if (windows.isNotEmpty()) {
            // Each TimeWindow is reduced to its start and end values only.
            timeControl["windows"] = windows.map { mapOf("start" to it.start, "end" to it.end) }
        }
        val body = mapOf("timeControl" to timeControl)
        val resp = request("PUT", "/content-control/$childId", gson.toJson(body))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * Same body shape as addBlacklistEntry; only the path differs.
     */
    suspend fun addWhitelistEntry(childId: String, phone: String, name: String?): ApiResponse {
        val body = mapOf("childId" to childId, "phone" to phone, "name" to name)
        val resp = request("POST", "/whitelist", gson.toJson(body))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 获取白名单
     * GET /whitelist/:childId
     */
    suspend fun getWhitelist(childId: String): PhoneListResult {
        val resp = request("GET", "/whitelist/$childId")
        return gson.fromJson(resp, PhoneListResult::class.java)
    }

    /**
     * Fetches the full whitelist result and keeps only its entries field.
     */
    suspend fun getWhitelistEntries(childId: String) = getWhitelist(childId).entries

    /**
     * Deletion is keyed by entryId alone, with no childId sent.
     */
    suspend fun deleteWhitelistEntry(entryId: String): ApiResponse {
        val resp = request("DELETE", "/whitelist/$entryId")
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    suspend fun getScreenshots(childId: String, page: Int, pageSize: Int): ScreenshotsResult {
        // page and pageSize are inserted as given, with no check for zero or negative values. For
        // example, page 2 and pageSize 20 give "/screenshots/<childId>?page=2&pageSize=20".
        val resp = request("GET", "/screenshots/$childId?page=$page&pageSize=$pageSize")
        return gson.fromJson(resp, ScreenshotsResult::class.java)
    }

    suspend fun deleteScreenshot(screenshotId: String): ApiResponse {
        val resp = request("DELETE", "/screenshots/$screenshotId")
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 删除指定文件名的截图
     */
    suspend fun deleteScreenshotFile(childId: String, filename: String): ApiResponse {
        // filename is inserted as a raw path segment, so it must not contain "/", "?" or "#".
        // Unlike the packageName in deletePendingApp, it is not encoded.
        val resp = request("DELETE", "/screenshots/$childId/$filename")
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    suspend fun addBlacklistEntry(childId: String, phone: String, name: String?): ApiResponse {
        val body = mapOf("childId" to childId, "phone" to phone, "name" to name)
        val resp = request("POST", "/blacklist", gson.toJson(body))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 获取黑名单
     * GET /blacklist/:childId
     */
    suspend fun getBlacklist(childId: String): PhoneListResult {
        val resp = request("GET", "/blacklist/$childId")
        return gson.fromJson(resp, PhoneListResult::class.java)
    }

    /**
     * Fetches the full blacklist result and keeps only its entries field.
     */
    suspend fun getBlacklistEntries(childId: String) = getBlacklist(childId).entries

    suspend fun deleteBlacklistEntry(entryId: String): ApiResponse {
        val resp = request("DELETE", "/blacklist/$entryId")
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    suspend fun renameDevice(childId: String, alias: String): ApiResponse {
        val body = mapOf("childId" to childId, "alias" to alias)
        val resp = request("POST", "/rename-device", gson.toJson(body))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 解绑子设备
     * POST /unbind-device { childId }
     */
    suspend fun unbindDevice(childId: String): ApiResponse {
        // Unlike the content-control methods, the childId travels in the body rather than the
        // path.
        val body = mapOf("childId" to childId)
        val resp = request("POST", "/unbind-device", gson.toJson(body))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 删除应用规则
     * DELETE /app-rule/:ruleId
     */
    suspend fun deleteAppRule(ruleId: String): ApiResponse {
        val resp = request("DELETE", "/app-rule/$ruleId")
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 获取应用使用时长记录（最近 N 天）
     * GET /app-usage/:childId?days=N
     */
    suspend fun getAppUsage(childId: String, days: Int): AppUsageResult {
        // days goes into the query string as given.
        val resp = request("GET", "/app-usage/$childId?days=$days")
        return gson.fromJson(resp, AppUsageResult::class.java)
    }

    suspend fun getAppUsageRecords(childId: String, days: Int) = getAppUsage(childId, days).records

    /**
     * 提交应用管理规则
     * POST /app-rule
     */
    suspend fun postAppRule(
        childId: String,
        packageName: String,
        appName: String?,
        action: String,
        limitMinutes: Int?,
        start: String? = null,
        end: String? = null,
        weekPlan: Map<String, Any?>? = null,
    ): ApiResponse {
        // allowedHours is sent only when both start and end are set
        val allowedHours = if (!start.isNullOrBlank() && !end.isNullOrBlank())
            // isNullOrBlank treats whitespace-only strings as unset, so " " for either bound drops
            // allowedHours entirely.
            mapOf("start" to start, "end" to end) else null
        // A null limitMinutes is sent as 0. When allowedHours or weekPlan is null, Gson skips that
        // map value by default, so the key is absent rather than null.
        val body = mapOf(
            "childId"      to childId,
            "packageName"  to packageName,
            "appName"      to appName,
            "action"       to action,
            "limitMinutes" to (limitMinutes ?: 0),
            "allowedHours" to allowedHours,
            "weekPlan"     to weekPlan
        )
        val resp = request("POST", "/app-rule", gson.toJson(body))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 小程序时间控制
     * PUT /content-control/:childId { miniProgramControl: { enabled, windows, bonusMinutes } }
     */
    suspend fun setContentControlWindows(
        bonusMinutes: Int,
        childId: String,
        windows: List<TimeWindow>,
        enabled: Boolean = true
    ): ApiResponse {
        // Example: bonusMinutes 30 with no windows gives
        // {"miniProgramControl":{"enabled":true,"windows":[],"bonusMinutes":30}}, so an empty list
        // is still sent. bonusMinutes comes first in the parameter list, so positional callers
        // must pass it before childId.
        val body = mapOf(
            "miniProgramControl" to mapOf(
                "enabled" to enabled,
                "windows" to windows.map { mapOf("start" to it.start, "end" to it.end) },
                "bonusMinutes" to bonusMinutes
            )
        )
        val resp = request("PUT", "/content-control/$childId", gson.toJson(body))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    suspend fun getDeviceAppRules(childId: String): List<ApiAppRule> {
        // Makes a full device-detail request and discards everything but appRules, so it costs the
        // same as getDeviceDetail.
        return getDeviceDetail(childId).appRules
    }

    /**
     * 获取子设备上报的位置
     * GET /location/:childId
     */
    suspend fun getLocation(childId: String): LocationResult {
        val resp = request("GET", "/location/$childId")
        return gson.fromJson(resp, LocationResult::class.java)
    }

    /**
     * 获取子设备的位置轨迹（最近 N 天）
     * GET /location/track/:childId?days=N
     */
    suspend fun getLocationTrack(childId: String, days: Int): LocationTrackResult {
        // Note the extra "track" segment between "location" and the childId; days is passed as a
        // query value.
        val resp = request("GET", "/location/track/$childId?days=$days")
        return gson.fromJson(resp, LocationTrackResult::class.java)
    }

    /**
     * 获取待审核的应用
     * GET /pending-apps/:childId
     */
    suspend fun getPendingApps(childId: String): List<PendingAppItem> {
        val resp = request("GET", "/pending-apps/$childId")
        // Unwraps the list directly, so the wrapper's other fields are not returned to the caller.
        return gson.fromJson(resp, PendingAppsResult::class.java).pendingApps
    }

    /**
     * 批准待审核应用
     * POST /pending-apps/:childId/approve
     */
    suspend fun approvePendingApp(childId: String, packageName: String): ApiResponse {
        // Approve and reject send the same body and differ only in the final path segment.
        val resp = request("POST", "/pending-apps/$childId/approve", gson.toJson(mapOf("packageName" to packageName)))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 拒绝待审核应用
     * POST /pending-apps/:childId/reject
     */
    suspend fun rejectPendingApp(childId: String, packageName: String): ApiResponse {
        val resp = request("POST", "/pending-apps/$childId/reject", gson.toJson(mapOf("packageName" to packageName)))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 清除一条待审批记录
     * DELETE /pending-apps/:childId/:packageName
     */
    suspend fun deletePendingApp(childId: String, packageName: String): ApiResponse {
        // URLEncoder applies form encoding, so a space becomes "+" rather than "%20". A dotted
        // name such as "com.a.b" passes through unchanged.
        val encoded = java.net.URLEncoder.encode(packageName, "UTF-8")
        val resp = request("DELETE", "/pending-apps/$childId/$encoded")
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 获取共同家长申请列表
     * GET /pending-bindings
     */
    suspend fun getPendingCoparentRequests(): List<PendingCoparentItem> {
        val resp = request("GET", "/pending-bindings")
        // No id is sent, and only the requests list is returned from the parsed wrapper.
        return gson.fromJson(resp, PendingCoparentResult::class.java).requests
    }

    /**
     * 同意共同家长申请
     * POST /approve-coparent
     */
    suspend fun approveCoparent(bindingId: String): ApiResponse {
        val resp = request("POST", "/approve-coparent", gson.toJson(mapOf("bindingId" to bindingId)))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 拒绝共同家长申请
     * POST /reject-coparent
     */
    suspend fun rejectCoparent(bindingId: String): ApiResponse {
        val resp = request("POST", "/reject-coparent", gson.toJson(mapOf("bindingId" to bindingId)))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 获取子设备待处理的临时解锁请求
     * GET /temp-unlock-pending/:childId
     */
    suspend fun getTempUnlockPending(childId: String): List<TempUnlockRequest> {
        val resp = request("GET", "/temp-unlock-pending/$childId")
        return gson.fromJson(resp, TempUnlockPendingResult::class.java).requests
    }

    /**
     * 处理临时解锁请求
     * POST /temp-unlock-handle/:childId
     * { requestId, approve }
     */
    suspend fun handleTempUnlock(childId: String, requestId: Long, approve: Boolean): ApiResponse {
        // requestId is a Long and is serialized as a JSON number, not a string.
        val resp = request("POST", "/temp-unlock-handle/$childId",
            gson.toJson(mapOf("requestId" to requestId, "approve" to approve)))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 修改家长账号密码
     * POST /change-password
     */
    suspend fun changePassword(oldPassword: String, newPassword: String): ApiResponse {
        // Both passwords travel in the JSON body, and the reply is parsed only as a generic
        // ApiResponse.
        val resp = request("POST", "/change-password", gson.toJson(mapOf("oldPassword" to oldPassword, "newPassword" to newPassword)))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 检查子设备绑定情况
     * GET /check-device?deviceSN=xxx
     */
    suspend fun checkDevice(deviceSN: String): CheckDeviceResult {
        // Encoded because deviceSN is placed as a query value after "deviceSN=".
        val encoded = java.net.URLEncoder.encode(deviceSN, "UTF-8")
        val resp = request("GET", "/check-device?deviceSN=$encoded")
        return gson.fromJson(resp, CheckDeviceResult::class.java)
    }

    /**
     * 获取子设备绑定的家长列表
     * GET /device-parents/:childId
     */
    suspend fun getDeviceParents(childId: String): DeviceParentsResult {
        val resp = request("GET", "/device-parents/$childId")
        return gson.fromJson(resp, DeviceParentsResult::class.java)
    }

    /**
     * Fetches the full result and keeps only its parents field.
     */
    suspend fun getDeviceParentList(childId: String) = getDeviceParents(childId).parents

    /**
     * 解绑共同家长
     * POST /remove-coparent
     */
    suspend fun removeCoparent(childId: String, targetParentId: String): ApiResponse {
        // Both ids go in the body; neither appears in the path.
        val resp = request("POST", "/remove-coparent", gson.toJson(mapOf("childId" to childId, "targetParentId" to targetParentId)))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 家长注册
     * POST /register
     * body: { username, password, nickname, phone }
     */
    suspend fun register(username: String, password: String, nickname: String?, phone: String?): LoginResult {
        val resp = request("POST", "/register", gson.toJson(mapOf("username" to username, "password" to password, "nickname" to nickname, "phone" to phone)))
        return gson.fromJson(resp, LoginResult::class.java)
    }

    /**
     * 获取家长个人信息
     * GET /profile
     */
    suspend fun getProfile(): Parent {
        val resp = request("GET", "/profile")
        // Parsed straight into Parent, with no result wrapper, unlike most methods here.
        return gson.fromJson(resp, Parent::class.java)
    }

    /**
     * 更新家长个人信息（昵称、电话）
     * PUT /profile
     */
    suspend fun updateProfile(nickname: String, phone: String?): ApiResponse {
        val resp = request("PUT", "/profile", gson.toJson(mapOf("nickname" to nickname, "phone" to phone)))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 创建 feed 任务
     * POST /feed-task
     */
    suspend fun createFeedTask(childId: String, appId: String): FeedTaskResult {
        // Returns FeedTaskResult, the same type cancelFeedTask uses, rather than the generic
        // ApiResponse.
        val resp = request("POST", "/feed-task", gson.toJson(mapOf("childId" to childId, "appId" to appId)))
        return gson.fromJson(resp, FeedTaskResult::class.java)
    }

    /**
     * 查询指定子设备的 feed 任务
     * GET /feed-tasks/:childId
     */
    suspend fun getFeedTasks(childId: String) =
        gson.fromJson(request("GET", "/feed-tasks/$childId"), FeedTasksResult::class.java).tasks

    /**
     * 获取 feed 应用列表
     * GET /feed-apps
     */
    suspend fun getFeedApps() =
        gson.fromJson(request("GET", "/feed-apps"), FeedAppsResult::class.java).apps

    /**
     * 取消指定 feed 任务
     * POST /feed-task/:taskId/cancel
     */
    suspend fun cancelFeedTask(taskId: String): FeedTaskResult {
        // An explicit empty map serializes to "{}", the same body request would send for null.
        val resp = request("POST", "/feed-task/$taskId/cancel", gson.toJson(emptyMap<String, Any>()))
        return gson.fromJson(resp, FeedTaskResult::class.java)
    }

    /**
     * 应用加时赠送
     * POST /app-bonus
     * Body: { childId, packageName, minutes }
     */
    suspend fun postAppBonus(childId: String, packageName: String, minutes: Int): ApiResponse {
        // minutes is sent as given, with no range check before the request.
        val resp = request("POST", "/app-bonus", gson.toJson(mapOf("childId" to childId, "packageName" to packageName, "minutes" to minutes)))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 清除应用加时赠送
     * POST /app-bonus/clear
     */
    suspend fun clearAppBonus(childId: String, packageName: String): ApiResponse {
        // Clearing is keyed by childId and packageName in the body, not by any bonus id.
        val resp = request("POST", "/app-bonus/clear", gson.toJson(mapOf("childId" to childId, "packageName" to packageName)))
        return gson.fromJson(resp, ApiResponse::class.java)
    }

    /**
     * 获取使用记录
     * GET /usage-logs/:childId?limit=N
     */
    suspend fun getUsageLogs(childId: String, limit: Int): UsageLogsResult {
        val resp = request("GET", "/usage-logs/$childId?limit=$limit")
        return gson.fromJson(resp, UsageLogsResult::class.java)
    }

    /**
     * Fetches the full result and keeps only its logs field.
     */
    suspend fun getUsageLogList(childId: String, limit: Int) = getUsageLogs(childId, limit).logs

    /**
     * 小程序加时
     * POST /content-control/:childId/mini-bonus { minutes }
     */
    suspend fun postMiniBonus(childId: String, minutes: Int): MiniBonusResult {
        // Posts to a sub-path of the content-control endpoint and parses into MiniBonusResult
        // rather than the generic ApiResponse.
        val resp = request("POST", "/content-control/$childId/mini-bonus", gson.toJson(mapOf("minutes" to minutes)))
        return gson.fromJson(resp, MiniBonusResult::class.java)
    }
}
