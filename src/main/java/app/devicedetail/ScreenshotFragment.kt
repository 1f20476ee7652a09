/*
 * Screenshot records of a child device, grouped by date: picking a date (ClickListener 13) shows
 * its records, and "clear all" (ClickListener 12) deletes every record after a confirmation.
 * One record is deleted by DeleteScreenshotContinuation, which reloads through loadScreenshots, as
 * does a push of a new screenshot or capture.
 */
package app.devicedetail

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import api.ApiClient
import api.SocketManager
import app.devicecontrol.DetailNavigation
import app.guardian.home.ClickListener
import com.dranetor.guardian.R
import com.dranetor.guardian.model.ScreenshotItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject
import util.ServerTimeFormat

class ScreenshotFragment : DetailTabFragment() {

    /** The date whose records are shown. */
    var selectedDate = ""

    /** Every record loaded, newest first. */
    private var records: List<ScreenshotItem> = emptyList()
    private lateinit var statusText: TextView
    private lateinit var dateBar: LinearLayout
    private lateinit var recordList: LinearLayout

    init {
        tab = DetailPage.SCREENSHOTS
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_screenshots, container, false)
        nav = requireActivity() as DetailNavigation
        statusText = view.findViewById(R.id.shotStatus)
        dateBar = view.findViewById(R.id.shotDates)
        recordList = view.findViewById(R.id.shotList)
        view.findViewById<View>(R.id.btnClearShots).setOnClickListener(ClickListener(12, inflater.context, this))
        return view
    }

    /** Pushes of a new screenshot or violation capture (DeviceStateCallback 1); removed with the view. */
    private val shotPush: (JSONObject) -> Unit = DeviceStateCallback(1, this)
    private val shotEvents = listOf("screenshot:taken", "capture:taken")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shotEvents.forEach { SocketManager.addHandler(it, shotPush) }
    }

    override fun onDestroyView() {
        shotEvents.forEach { SocketManager.removeHandler(it, shotPush) }
        super.onDestroyView()
    }

    /**
     * GET /screenshots page by page, from page colorIndex until the server's total is reached, then
     * the dates and the chosen date's records.
     */
    override fun loadScreenshots() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val loaded = ArrayList<ScreenshotItem>()
                var page = colorIndex
                do {
                    val result = ApiClient.getScreenshots(nav.childId(), page++, 100)
                    loaded += result.screenshots
                } while (result.screenshots.isNotEmpty() && loaded.size < result.total)
                records = loaded.sortedByDescending { it.timestamp }
                val dates = records.map(::dateOf).distinct()
                if (selectedDate !in dates) selectedDate = dates.firstOrNull().orEmpty()
                statusText.text = if (records.isEmpty()) "暂无截屏记录" else "共 ${records.size} 张截图"
                renderDates()
                loadRecords()
            } catch (e: Exception) {
                statusText.text = e.message ?: "加载失败"
            }
        }
    }

    /** "12-16 21:30" gives the date "12-16". */
    private fun dateOf(item: ScreenshotItem) = ServerTimeFormat.format(item.timestamp).substringBefore(' ')

    fun renderDates() {
        dateBar.removeAllViews()
        for ((date, items) in records.groupBy(::dateOf)) {
            dateBar.addView(Button(requireContext()).apply {
                text = "$date（${items.size}）"
                isSelected = date == selectedDate
                setTextColor(resources.getColor(if (isSelected) R.color.primary_color else R.color.text_muted, null))
                setOnClickListener(ClickListener(13, this@ScreenshotFragment, date))
            })
        }
    }

    /** Shows the records of selectedDate, each with its picture and a delete button. */
    fun loadRecords() {
        recordList.removeAllViews()
        for (item in records.filter { dateOf(it) == selectedDate }) {
            val picture = ImageView(requireContext()).apply { adjustViewBounds = true }
            recordList.addView(picture, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(160).toInt()))
            item.imageUrl?.let { loadPicture(picture, it) }
            val type = if (item.type == "violation") "违规抓拍" else "截屏"
            recordList.addView(TextView(requireContext()).apply {
                text = "${ServerTimeFormat.format(item.timestamp)} · $type"
                setTextColor(resources.getColor(R.color.text_main, null))
            })
            recordList.addView(Button(requireContext()).apply {
                text = "删除"
                setOnClickListener {
                    viewLifecycleOwner.lifecycleScope.launch { DeleteScreenshotContinuation(this@ScreenshotFragment, item).invoke() }
                }
            })
        }
    }

    private fun loadPicture(view: ImageView, url: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val bytes = withContext(Dispatchers.IO) {
                runCatching { ApiClient.httpClient.newCall(Request.Builder().url(url).build()).execute().use { it.body?.bytes() } }.getOrNull()
            } ?: return@launch
            view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
    }

    /** Deletes every record of the device, then reloads. */
    fun clearAllRecords() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val sn = nav.snProvider()()
                for (item in records) ApiClient.deleteScreenshotFile(sn, item.id)
                nav.showMessage("已全部删除")
            } catch (e: Exception) {
                nav.showMessage(e.message ?: "删除失败")
            }
            loadScreenshots()
        }
    }
}
