/*
 * The detail screen of one child device, opened with the extra "childId". It keeps the device
 * detail last loaded (result), hosts the overview page and the pages it leads to, and serves them
 * as their DetailNavigation: the child id under its several names, the page title, one toolbar
 * action, messages and a confirm dialog.
 */
package com.dranetor.guardian

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.SnackbarHelper
import api.SocketManager
import app.devicecontrol.ControllerFactory
import app.devicecontrol.DeferredAction
import app.devicecontrol.DeviceDetailSocketHandler
import app.devicedetail.DeviceDetailFragment
import com.dranetor.guardian.model.DeviceDetailResult
import kotlinx.coroutines.CoroutineScope

class DeviceDetailActivity : AppCompatActivity(), DetailNavigation {

    lateinit var childId: String

    /** The device detail last loaded for childId; null until the first load returns. */
    var result: DeviceDetailResult? = null

    val scope: CoroutineScope get() = lifecycleScope

    /** The overview page: the one the fragment manager restored after a recreation, else made on first use. */
    val detailFragment: Lazy<DeviceDetailFragment> = lazy {
        supportFragmentManager.findFragmentByTag(OVERVIEW) as? DeviceDetailFragment
            ?: ControllerFactory.instance() as DeviceDetailFragment
    }

    /** The title a page has set; empty while the overview shows the device name. */
    var pageTitle = ""
        private set

    private var actionLabel: String? = null
    private var action: (() -> Unit)? = null

    /** Pushes about this child, by event: app status, lock state, new apps (reload). */
    private val socketHandlers = listOf(
        "appStatus:update" to DeviceDetailSocketHandler(this, 0),
        "lock:status" to DeviceDetailSocketHandler(this, 1),
        "pendingApps:updated" to DeviceDetailSocketHandler(this, 2)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childId = intent.getStringExtra("childId").orEmpty()
        setContentView(R.layout.activity_device_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.detailContainer, detailFragment.value, OVERVIEW).commit()
        }
        // Back from a page to the overview: the device name is the title again, with no action.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                setPageTitle("")
                setAction(null, null)
                result?.device?.let { updateTitle(it.name.toString()) }
            }
        }
        socketHandlers.forEach { (event, handler) -> SocketManager.addHandler(event, handler) }
        refresh()
    }

    override fun onDestroy() {
        socketHandlers.forEach { (event, handler) -> SocketManager.removeHandler(event, handler) }
        super.onDestroy()
    }

    /** Loads the device again and binds it to the overview (DeferredAction 0). */
    fun refresh() = DeferredAction(0, {}, this).invoke()

    /** Shows a page of the screen over the overview; back returns to the overview. */
    fun openPage(page: Fragment, title: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.detailContainer, page)
            .addToBackStack(title)
            .commit()
        setAction(null, null)
        setPageTitle(title)
    }

    fun updateTitle(title: String) {
        this.title = title
    }

    fun childIdProvider(): () -> String = { childId }

    fun deviceIdSupplier(): () -> String = { childId }

    override fun childId(): String = childId

    override fun childIdSupplier(): () -> String = { childId }

    override fun deviceIdProvider(): String = childId

    override fun snProvider(): () -> String = { childId }

    override fun detail(): DeviceDetailResult? = result

    override fun setPageTitle(title: String) {
        pageTitle = title
        updateTitle(title)
    }

    override fun setAction(label: String?, action: (() -> Unit)?) {
        actionLabel = label
        this.action = action
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        actionLabel?.let { menu.add(it).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        val current = action ?: return super.onOptionsItemSelected(item)
        current()
        return true
    }

    override fun showMessage(message: String) {
        SnackbarHelper.showMessage(findViewById(android.R.id.content), message)
    }

    override fun showError(message: String) {
        showMessage(message)
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /** Runs onConfirm only from the positive button. */
    fun showConfirmDialog(title: String, message: String, onConfirm: () -> Any?) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> onConfirm() }
            .show()
    }

    private companion object {
        const val OVERVIEW = "overview"
    }
}
