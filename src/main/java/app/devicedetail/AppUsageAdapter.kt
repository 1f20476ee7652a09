/*
 * Binds one usage row per app, showing its name, formatted duration, a gradient initial badge and
 * a bar whose filled share reflects its usage against totalUsage. Colors, dp conversion and
 * duration text come from the owning DetailTabFragment, and rows are inflated from item_app_usage.
 */
package app.devicedetail

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranetor.guardian.R
import com.dranetor.guardian.model.AppUsageStat

typealias AppUsageViewHolder = SimpleViewHolder

class AppUsageAdapter(
    private val stats: List<Pair<AppUsageStat, Long>>,
    private val owner: DetailTabFragment,
    private val totalUsage: Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = stats.size

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        val (item, usageMs) = stats[position]
        // Falls back from app name to package name, then to a fixed label.
        val appName = item.appName ?: item.packageName ?: "未知应用"

        val icon = h.itemView.findViewById<TextView>(R.id.app_icon)
        val name = h.itemView.findViewById<TextView>(R.id.app_name)
        val dur = h.itemView.findViewById<TextView>(R.id.app_duration)
        val fillLeft = h.itemView.findViewById<View>(R.id.app_bar_fill)
        val fillRight = h.itemView.findViewById<View>(R.id.app_bar_empty)

        name.text = appName
        dur.text = owner.formatDuration(usageMs)

        // 按包名哈希挑选一组渐变色
        val (c1, c2) = owner.chartColors[Math.abs((item.packageName ?: appName).fold(0) { acc, ch -> acc * 31 + ch.code }) % owner.chartColors.size]
        GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(c1.toInt(), c2.toInt())).apply {
            cornerRadius = owner.dpToPx(13)
        }.let { icon.background = it }
        icon.text = appName.trim().take(1).uppercase()

        // The percent of totalUsage is clamped to 6..100 so that tiny apps still show a sliver;
        // for example, 30 min of 120 gives weight 25 and an empty side of 75.
        val weight = (usageMs * 100 / totalUsage).toInt().coerceIn(6, 100)
        (fillLeft.layoutParams as LinearLayout.LayoutParams).weight = weight.toFloat()
        (fillRight.layoutParams as LinearLayout.LayoutParams).weight = 100 - weight.toFloat()
        fillLeft.background = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(c1.toInt(), c2.toInt())).apply { cornerRadius = 999f }
        // Weights changed in place need a new layout pass to take effect.
        fillLeft.requestLayout()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_app_usage, parent, false)
        return AppUsageViewHolder(v)
    }
}
