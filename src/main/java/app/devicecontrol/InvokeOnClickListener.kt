/*
 * A click that runs a function (index 4, the only one created: StorageCleanFragment's page
 * buttons).
 */
package app.devicecontrol

import android.view.View

class InvokeOnClickListener(private val action: () -> Unit, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        action()
    }
}
