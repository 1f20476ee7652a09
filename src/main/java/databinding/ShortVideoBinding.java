/*
 * View binding of the short-video tab (layout fragment_short_video): retry button, the content page's
 * container, and the status overlay (container) with its progress bar and text.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ShortVideoBinding implements ViewBinding {
    public final FrameLayout root;
    public final Button retryButton;
    public final FrameLayout videoContainer;
    public final ProgressBar progressBar;
    public final LinearLayout container;
    public final TextView statusText;

    public ShortVideoBinding(FrameLayout root, Button retryButton, FrameLayout videoContainer,
            ProgressBar progressBar, LinearLayout container, TextView statusText) {
        this.root = root;
        this.retryButton = retryButton;
        this.videoContainer = videoContainer;
        this.progressBar = progressBar;
        this.container = container;
        this.statusText = statusText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
