/*
 * Gathers pending temporary-unlock requests for every device, then builds one card per request
 * inside the home fragment's unlockRequestList. Requests are fetched one device at a time, in
 * order, and each is paired with its device name for the card title. The container is cleared on
 * every run so repeated refreshes don't stack cards, and with no requests the whole section is
 * hidden. Each card's approve and deny buttons get a TempUnlockClickListener holding both
 * buttons, differing only in the last argument.
 */
package app.guardian.home

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dranetor.guardian.R
import com.dranetor.guardian.model.ChildDevice

/** 加载待审核临时解锁申请 */
class PendingRequestsJob(private val devices: List<ChildDevice>, private val fragment: HomeFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        val pendingList = mutableListOf<Pair<com.dranetor.guardian.model.TempUnlockRequest, String>>()

        // A failure for one device is swallowed so the rest still load; that device just
        // contributes no cards.
        for (device in devices) {
            try {
                val childId = device.resolveChildId()
                val reqs = api.ApiClient.getTempUnlockPending(childId)
                reqs.forEach { pendingList.add(it to device.name) }
            } catch (_: Exception) {}
        }

        // Views are touched only after every network call finishes, and only if the view still
        // exists.
        val binding = fragment.binding ?: return
        val ctx = binding.unlockRequestList
        ctx.removeAllViews()

        if (pendingList.isEmpty()) {
            binding.unlockRequestSection.visibility = View.GONE
            return
        }

        binding.unlockRequestSection.visibility = View.VISIBLE
        val context = fragment.requireContext()
        // Density converts dp to pixels: at density 2.0, the 14 dp padding becomes 28 px and the
        // 10 dp margin 20 px.
        val dp = context.resources.displayMetrics.density

        pendingList.forEach { (req, deviceName) ->
            val card = LinearLayout(context)
            card.orientation = LinearLayout.VERTICAL
            card.setBackgroundResource(R.drawable.bg_card)
            val pad = (14 * dp).toInt()
            card.setPadding(pad, pad, pad, pad)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card spans the container width
            // and wraps its height.
            val lp = LinearLayout.LayoutParams(-1, -2)
            lp.bottomMargin = (10 * dp).toInt()
            card.layoutParams = lp

            // 标题行
            val titleRow = LinearLayout(context)
            titleRow.orientation = LinearLayout.HORIZONTAL
            titleRow.gravity = Gravity.CENTER_VERTICAL

            val tvDevice = TextView(context)
            tvDevice.text = "$deviceName 申请临时解锁"
            tvDevice.setTextColor(ContextCompat.getColor(context, R.color.text_primary))
            tvDevice.textSize = 14f
            tvDevice.paint.isFakeBoldText = true
            // Zero width with weight 1 lets the title take all the space left beside the badge.
            tvDevice.layoutParams = LinearLayout.LayoutParams(0, -2, 1f)

            val tvPendingTag = TextView(context)
            tvPendingTag.text = "待处理"
            tvPendingTag.setTextColor(Color.parseColor("#E65100"))
            tvPendingTag.setBackgroundResource(R.drawable.bg_badge_warn)
            tvPendingTag.textSize = 11f
            val pp = (3 * dp).toInt()
            val gap = (10 * dp).toInt()
            tvPendingTag.setPadding(gap, pp, gap, pp)

            titleRow.addView(tvDevice)
            titleRow.addView(tvPendingTag)

            // 时长 + 时间
            val createdAt = try {
                // Parses the yyyy-MM-dd'T'HH:mm:ss prefix, with any trailing text ignored by
                // parse, and shows only month, day, hour and minute. If parsing fails, the first
                // 16 characters of the raw string are shown; a null createdAt throws inside the
                // try and ends up as an empty string.
                java.text.SimpleDateFormat("MM-dd HH:mm", java.util.Locale.CHINA).format(
                    java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.CHINA).parse(req.createdAt!!)!!
                )
            } catch (_: Exception) { req.createdAt?.take(16) ?: "" }

            val tvInfo = TextView(context)
            // Example: a 30-minute request shows "30 分钟 · " followed by the formatted time.
            tvInfo.text = "${req.minutes} 分钟 · $createdAt"
            (tvInfo.setTextColor(ContextCompat.getColor(context, R.color.text_secondary)))
            tvInfo.textSize = 12f
            val ip = LinearLayout.LayoutParams(-1, -2)
            ip.topMargin = (5 * dp).toInt()
            tvInfo.layoutParams = ip

            val btnArea = LinearLayout(context)
            btnArea.orientation = LinearLayout.HORIZONTAL
            btnArea.gravity = Gravity.END

            val btnRow = LinearLayout.LayoutParams(-1, -2)
            btnRow.topMargin = gap
            btnArea.layoutParams = btnRow

            val tvApprove = TextView(context)
            tvApprove.text = "批准"
            tvApprove.setTextColor(Color.WHITE)
            tvApprove.textSize = 13f
            tvApprove.paint.isFakeBoldText = true
            tvApprove.setBackgroundResource(R.drawable.bg_btn_primary)
            val bp = (18 * dp).toInt()
            val by = (7 * dp).toInt()
            tvApprove.setPadding(bp, by, bp, by)

            val tvDeny = TextView(context)
            tvDeny.text = "拒绝"
            tvDeny.setTextColor(Color.WHITE)
            tvDeny.textSize = 13f
            tvDeny.paint.isFakeBoldText = true
            tvDeny.setBackgroundResource(R.drawable.bg_btn_danger)
            tvDeny.setPadding(bp, by, bp, by)
            // Deny is added before approve and carries the end margin, so with END gravity the
            // pair sits right-aligned, approve last, with a 10 dp gap between them.
            val dp2 = LinearLayout.LayoutParams(-2, -2)
            dp2.marginEnd = gap

            tvDeny.layoutParams = dp2
            btnArea.addView(tvDeny)
            btnArea.addView(tvApprove)

            card.addView(titleRow)
            card.addView(tvInfo)
            card.addView(btnArea)
            ctx.addView(card)

            // Kind 0 is passed for approve and 1 for deny.
            tvApprove.setOnClickListener(TempUnlockClickListener(tvApprove, tvDeny, fragment, req, context, 0))
            tvDeny.setOnClickListener(TempUnlockClickListener(tvApprove, tvDeny, fragment, req, context, 1))
        }
    }
}
