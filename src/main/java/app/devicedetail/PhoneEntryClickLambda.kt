/*
 * Click handler that passes a tapped phone entry to the view model's deleteEntry, choosing the
 * list by kind.
 */
package app.devicedetail

import com.dranetor.guardian.model.PhoneEntry

// kind 0 acts on the blacklist, any other kind on the whitelist.
class PhoneEntryClickLambda(val viewModel: app.devicedetail.DeviceDetailViewModel,val kind: Int) : Function1<PhoneEntry, Unit> {
    override fun invoke(e: PhoneEntry) {
        viewModel.deleteEntry(kind == 0, e)
    }
}
