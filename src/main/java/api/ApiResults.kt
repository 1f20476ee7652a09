/*
 * The reply types ApiClient parses with Gson. Every field has a default, so Gson builds them
 * through the no-argument constructor and a missing key keeps its default. List replies wrap one
 * list; the three item types the model package already holds are joined to it by type aliases.
 */
package api

import com.dranetor.guardian.model.AppRule
import com.dranetor.guardian.model.AppUsageStat
import com.dranetor.guardian.model.ChildDevice
import com.dranetor.guardian.model.CoParent
import com.dranetor.guardian.model.FeedApp
import com.dranetor.guardian.model.FeedTask
import com.dranetor.guardian.model.LocationData
import com.dranetor.guardian.model.PendingApp
import com.dranetor.guardian.model.PendingBinding
import com.dranetor.guardian.model.PhoneEntry
import com.dranetor.guardian.model.ScreenshotItem
import com.dranetor.guardian.model.TempUnlockRequest
import com.dranetor.guardian.model.UsageLog

typealias ApiAppRule = AppRule
typealias PendingAppItem = PendingApp
typealias PendingCoparentItem = PendingBinding

data class DevicesResult(val devices: List<ChildDevice> = emptyList())

data class PhoneListResult(val entries: List<PhoneEntry> = emptyList())

data class ScreenshotsResult(val screenshots: List<ScreenshotItem> = emptyList(), val total: Int = 0)

data class AppUsageResult(val records: List<AppUsageStat> = emptyList())

data class LocationResult(val location: LocationData? = null)

data class LocationTrackResult(val points: List<LocationData> = emptyList())

data class CheckDeviceResult(
    val success: Boolean = false,
    val error: String? = null,
    val device: ChildDevice? = null,
    val bound: Boolean = false
)

data class FeedTaskResult(val success: Boolean = false, val error: String? = null, val task: FeedTask? = null)

data class PendingCoparentResult(val requests: List<PendingCoparentItem> = emptyList())

data class TempUnlockPendingResult(val requests: List<TempUnlockRequest> = emptyList())

data class DeviceParentsResult(val parents: List<CoParent> = emptyList())

data class FeedTasksResult(val tasks: List<FeedTask> = emptyList())

data class FeedAppsResult(val apps: List<FeedApp> = emptyList())

data class UsageLogsResult(val logs: List<UsageLog> = emptyList())

/** A refused request: the server's error text, or a message with the HTTP status. */
class ApiException(message: String) : Exception(message)
