/*
 * Shows a video feed inside a fragment. onCreateView builds the view binding. onViewCreated
 * registers back handling, wires the retry button and calls loadVideos, which shows the loading
 * state and launches ShortVideoLoader in the view lifecycle scope. showLoadError switches the same
 * views to an error state with retry. contentPage and binding are cleared in onDestroyView, so
 * both are valid only while the view exists.
 */
package app.guardian.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import collections.CollectionUtils;

import com.kwad.sdk.api.KsContentPage;

import databinding.ShortVideoBinding;

import intrinsics.ArgChecks;

/**
 * 短视频页 —— 用 {@link KsContentPage} 承载视频流，加载失败时显示重试按钮。
 */
public final class ShortVideoFragment extends Fragment {
    /**
     * In this class it is only ever set to null. BackPressCallback treats null as a back press
     * that was not consumed.
     */
    public KsContentPage contentPage;
    public KsContentPage.VideoListener videoListener;
    /**
     * Non-null only between onCreateView and onDestroyView. Every access below goes through
     * checkNotNull, so calling these methods without a view fails there.
     */
    public ShortVideoBinding binding;

    /**
     * Takes the fragment as an argument. It hides the progress bar, shows the failure text and the
     * retry button, and keeps the container visible.
     */
    public static final void showLoadError(ShortVideoFragment fragment) {
        ShortVideoBinding shortVideoBinding = fragment.binding;
        ArgChecks.checkNotNull(shortVideoBinding);
        ((ProgressBar) shortVideoBinding.progressBar).setVisibility(8);
        ShortVideoBinding shortVideoBinding2 = fragment.binding;
        ArgChecks.checkNotNull(shortVideoBinding2);
        shortVideoBinding2.statusText.setText("短视频加载失败，请稍后重试");
        ShortVideoBinding shortVideoBinding3 = fragment.binding;
        ArgChecks.checkNotNull(shortVideoBinding3);
        ((Button) shortVideoBinding3.retryButton).setVisibility(0);
        ShortVideoBinding shortVideoBinding4 = fragment.binding;
        ArgChecks.checkNotNull(shortVideoBinding4);
        shortVideoBinding4.container.setVisibility(0);
    }

    /**
     * Resets the loading state before launching, so a retry from the error state hides the retry
     * button again. The loader receives this fragment and runs in the view lifecycle owner's
     * scope.
     */
    public final void loadVideos() {
        ShortVideoBinding shortVideoBinding = this.binding;
        ArgChecks.checkNotNull(shortVideoBinding);
        ((ProgressBar) shortVideoBinding.progressBar).setVisibility(0);
        ShortVideoBinding shortVideoBinding2 = this.binding;
        ArgChecks.checkNotNull(shortVideoBinding2);
        shortVideoBinding2.statusText.setText("正在加载短视频…");
        ShortVideoBinding shortVideoBinding3 = this.binding;
        ArgChecks.checkNotNull(shortVideoBinding3);
        ((Button) shortVideoBinding3.retryButton).setVisibility(8);
        ShortVideoBinding shortVideoBinding4 = this.binding;
        ArgChecks.checkNotNull(shortVideoBinding4);
        shortVideoBinding4.container.setVisibility(0);
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        ArgChecks.launch(LifecycleOwnerKt.getLifecycleScope(lifecycleOwner), null, new ShortVideoLoader(this), 3);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // Each ID is recorded before its lookup, so the exception names the first missing child.
        View view = layoutInflater.inflate(2131427389, container, false);
        // 逐个查找子 View，缺失时抛出带资源名的异常
        int missingId = 2131230854;
        Button retryButton = (Button) ViewBindings.findChildViewById(view, 2131230854);
        if (retryButton != null) {
            missingId = 2131230905;
            FrameLayout videoContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131230905);
            if (videoContainer != null) {
                missingId = 2131232418;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131232418);
                if (progressBar != null) {
                    missingId = 2131232508;
                    LinearLayout statusLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131232508);
                    if (statusLayout != null) {
                        missingId = 2131232621;
                        TextView statusText = (TextView) ViewBindings.findChildViewById(view, 2131232621);
                        if (statusText != null) {
                            FrameLayout root = (FrameLayout) view;
                            this.binding = new ShortVideoBinding(root, retryButton, videoContainer, progressBar, statusLayout, statusText);
                            return root;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // Any failure while detaching the listener goes to createFailure instead of being thrown.
        // The references below are therefore always cleared.
        try {
            KsContentPage ksContentPage = this.contentPage;
            if (ksContentPage != null) {
                ksContentPage.setVideoListener((KsContentPage.VideoListener) null);
            }
        } catch (Throwable th) {
            CollectionUtils.createFailure(th);
        }
        // Clearing these drops references to the old view hierarchy while the fragment instance
        // lives on.
        this.contentPage = null;
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Tied to the view lifecycle owner, so the callback is removed when the view is destroyed
        // and a new one is added on the next onViewCreated.
        OnBackPressedDispatcher onBackPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
        LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        onBackPressedDispatcher.addCallback(lifecycleOwner, new BackPressCallback(this));
        ShortVideoBinding shortVideoBinding = this.binding;
        ArgChecks.checkNotNull(shortVideoBinding);
        ((Button) shortVideoBinding.retryButton).setOnClickListener(new PageButtonClickListener(7, this));
        // Loading starts only after the binding exists and back handling is registered.
        loadVideos();
    }
}
