/*
 * Initialises the KsAdSDK at most once and loads a content page for a fixed scene.
 * initAndLoadContentPage needs context set beforehand, otherwise it returns null at once. It
 * starts the SDK, waits on gate for up to 15 seconds, then tries loading twice, two seconds apart,
 * and returns null if both attempts fail.
 */
package ads

import adsdk.AdSdkCallback
import android.content.Context
import android.util.Log
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

object AdManager {

    /**
     * Set before init so later calls skip it, and reset on failure so the next call tries again.
     */
    @Volatile
    var boolean: Boolean = false

    @Volatile
    var context: Context? = null

    // Awaited (with a timeout) before loading content; completed with false if initialisation throws.
    val gate = CompletableDeferred<Boolean>()

    @JvmStatic
    fun loadContentPage2(): KsContentPage? {
        // Any exception while building the scene or loading is logged and becomes null.
        return runCatching {
            val scene = KsScene.Builder(31127017708L).setBackUrl("ksad://returnback").build()
            KsAdSDK.getLoadManager().loadContentPage(scene)
        }
            .onFailure { Log.e("KSAdSDK", "loadContentPage failed: ${it.message}") }
            .getOrNull()
    }

    suspend fun initAndLoadContentPage(): KsContentPage? {
        val ctx = context ?: return null
        if (!boolean) {
            boolean = true
            val applicationContext = ctx.applicationContext
            Log.i("KSAdSDK", "init sdk start, appId=YOUR_KS_APP_ID")
            runCatching {
                KsAdSDK.init(
                    applicationContext,
                    SdkConfig.Builder()
                        .appId("YOUR_KS_APP_ID")
                        .debug(false)
                        .setInitCallback(AdSdkCallback(0))
                        .setStartCallback(AdSdkCallback(1))
                        .build(),
                )
                KsAdSDK.start()
            }.onFailure {
                Log.e("KSAdSDK", "init exception: ${it.message}")
                boolean = false
                gate.complete(false)
            }
        }
        // A timeout yields null. The outcome is only logged, and loading goes ahead either way.
        val started = withTimeoutOrNull(15_000L) { gate.await() }
        Log.i("KSAdSDK", "load content: started=${started ?: false}")
        var contentPage = loadContentPage2()
        if (contentPage == null) {
            delay(2_000L)
            contentPage = loadContentPage2()
        }
        if (contentPage == null) {
            Log.e("KSAdSDK", "loadContentPage returned null after retry")
        }
        return contentPage
    }
}
