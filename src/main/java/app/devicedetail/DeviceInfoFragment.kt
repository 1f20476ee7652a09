/*
 * The device-info page: the device's facts, with its serial copied on a tap (ClickListener 10).
 */
package app.devicedetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.devicecontrol.DetailNavigation
import app.guardian.home.ClickListener
import com.dranetor.guardian.R

class DeviceInfoFragment : Fragment() {

    lateinit var nav: DetailNavigation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        nav = requireActivity() as DetailNavigation
        val view = inflater.inflate(R.layout.fragment_device_info, container, false)
        val device = nav.detail()?.device
        val facts = listOf(
            "名称" to device?.name,
            "设备名" to device?.deviceName,
            "品牌" to device?.brand,
            "型号" to device?.deviceModel,
            "系统" to device?.osVersion,
            "状态" to device?.let { if (it.online) "在线" else "离线" },
            "电量" to device?.batteryPct?.let { "$it%" },
            "最后在线" to device?.lastSeen,
            "无障碍服务" to device?.let { if (it.accessibilityEnabled) "已开启" else "未开启" },
        )
        val list = view.findViewById<LinearLayout>(R.id.infoList)
        for ((label, value) in facts) {
            list.addView(TextView(requireContext()).apply { text = "$label：${value ?: "—"}" })
        }
        view.findViewById<TextView>(R.id.tvSerial).text = "识别码：" + (device?.deviceSN ?: "—")
        view.findViewById<View>(R.id.btnCopySerial).setOnClickListener(ClickListener(10, this, device?.deviceSN))
        return view
    }
}
