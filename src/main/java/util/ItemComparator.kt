/*
 * Orders apps for the pickers, chosen by kind: 3 sorts by app name, as AppListLoader does.
 */
package util

import com.dranetor.guardian.model.AppInfo

class ItemComparator(private val kind: Int) : Comparator<AppInfo> {
    override fun compare(a: AppInfo, b: AppInfo): Int = when (kind) {
        3 -> compareValues(a.appName, b.appName)
        else -> 0
    }
}
