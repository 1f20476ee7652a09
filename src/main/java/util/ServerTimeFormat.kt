/*
 * Display text of a server time: an ISO-8601 UTC time ("2024-05-01T08:30:00.000Z") becomes local
 * "05-01 16:30" (at UTC+8); other text is shown as it is, and no time as an empty string.
 */
package util

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object ServerTimeFormat {
    fun format(raw: String?): String {
        if (raw.isNullOrEmpty()) return ""
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        utc.timeZone = TimeZone.getTimeZone("UTC")
        val date = runCatching { utc.parse(raw) }.getOrNull() ?: return raw
        return SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date)
    }
}
