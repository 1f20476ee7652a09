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
import androidx.lifecycle.lifecycleScope
import api.SnackbarHelper
import app.devicecontrol.ControllerFactory
import app.devicedetail.DeviceDetailFragment
import com.dranetor.guardian.model.DeviceDetailResult
import kotlinx.coroutines.CoroutineScope

class DeviceDetailActivity : AppCompatActivity(), DetailNavigation {

    lateinit var childId: String

    /** The device detail last loaded for childId; null until the first load returns. */
    var result: DeviceDetailResult? = null

    val scope: CoroutineScope get() = lifecycleScope

    /** The overview page, made on first use. */
    val detailFragment: Lazy<DeviceDetailFragment> = lazy { ControllerFactory.instance() as DeviceDetailFragment }

    /** The title a page has set; empty while the overview shows the device name. */
    val pageTitle: String get() = currentPageTitle

    private var currentPageTitle = ""

    private var actionLabel: String? = null
    private var action: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childId = intent.getStringExtra("childId").orEmpty()
        TODO("[detail]")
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
        currentPageTitle = title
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
        val current = action
        if (current == null || item.itemId == android.R.id.home) return super.onOptionsItemSelected(item)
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
}
