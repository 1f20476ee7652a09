/*
 * Asks the ad manager for a content page and shows the owner's error state if none comes back.
 * Otherwise it stores the page and a new video listener on the owner, then swaps the page's
 * fragment into the content container.
 */
package app.guardian.home

import ads.AdManager
import android.util.Log
import android.view.View
import com.dranetor.guardian.R

/** Loads the content page and attaches its fragment to [owner]. */
internal class ShortVideoLoader(private val owner: ShortVideoFragment) : suspend () -> Unit {
    override suspend fun invoke() = load()

    suspend fun load() {
        val page = AdManager.initAndLoadContentPage()
        if (page == null) { ShortVideoFragment.showLoadError(owner); return }

        owner.contentPage = page
        val listener = ShortVideoListener()
        owner.videoListener = listener
        // If registering the listener fails, the failure is only logged and the page is still
        // attached.
        try {
            page.setVideoListener(listener)
        } catch (e: Throwable) {
            Log.w("ShortVideo", "setVideoListener failed: ${e.message}")
        }

        try {
            // commitAllowingStateLoss lets the swap go through even after the owner's state has
            // been saved, where a plain commit would throw.
            owner.childFragmentManager.beginTransaction()
                .replace(R.id.contentContainer, page.fragment)
                .commitAllowingStateLoss()
            owner.binding.container.visibility = View.GONE
        } catch (e: Throwable) {
            Log.e("ShortVideo", "attach content fragment failed: ${e.message}")
            ShortVideoFragment.showLoadError(owner)
        }
    }
}
