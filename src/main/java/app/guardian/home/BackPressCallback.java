/*
 * Sends back presses to the fragment's content page first. If there is no page, or the page does
 * not consume the press, the callback disables itself and replays the press through the activity's
 * dispatcher so the next handler runs. It then enables itself again.
 */
package app.guardian.home;

import androidx.activity.OnBackPressedCallback;

import com.kwad.sdk.api.KsContentPage;

/**
 * 返回键拦截 —— 先交给 contentPage.onBackPressed() 处理；
 * 若 SDK 没消费，则临时禁用本 callback 再交给 Activity 处理返回。
 */
public final class BackPressCallback extends OnBackPressedCallback {

    public final ShortVideoFragment fragment;

    public BackPressCallback(ShortVideoFragment shortVideoFragment) {
        super(true);
        this.fragment = shortVideoFragment;
    }

    @Override
    public final void handleOnBackPressed() {
        ShortVideoFragment s = this.fragment;
        KsContentPage ksContentPage = s.contentPage;
        if (ksContentPage == null || !ksContentPage.onBackPressed()) {
            // Disabling first is needed: otherwise the dispatcher would pick this callback again
            // and recurse.
            setEnabled(false);
            s.requireActivity().getOnBackPressedDispatcher().onBackPressed();
            setEnabled(true);
        }
    }
}
