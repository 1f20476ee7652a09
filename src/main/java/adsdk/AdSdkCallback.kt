/*
 * The ad SDK's callbacks, chosen by kind: 0 is told when init ends, 1 when start ends. AdManager
 * waits on its gate until start has succeeded; a failure of either opens the gate with false.
 */
package adsdk

import ads.AdManager
import android.util.Log
import com.kwad.sdk.api.SdkConfig

class AdSdkCallback(private val kind: Int) : SdkConfig.Callback {
    override fun onSuccess() {
        when (kind) {
            0 -> Log.i("KSAdSDK", "init success")
            1 -> AdManager.gate.complete(true)
        }
    }

    override fun onFail(code: Int, message: String?) {
        Log.e("KSAdSDK", "kind $kind failed: $code $message")
        AdManager.gate.complete(false)
    }
}
