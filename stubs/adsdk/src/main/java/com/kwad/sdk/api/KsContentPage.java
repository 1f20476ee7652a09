/*
 * Stand-in for the ad SDK (not the real one), written from this app's calls only: a content page
 * whose fragment shows a short text. It plays no videos, so its video listener is never told
 * anything, and it never takes a back press.
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class KsContentPage {
    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int code, int extra);
    }

    public static class ContentItem {
        public int materialType;
    }

    private VideoListener videoListener;
    private Fragment fragment;

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new ContentFragment();
        }
        return fragment;
    }

    /** True when the page took the press itself. */
    public boolean onBackPressed() {
        return false;
    }

    public static class ContentFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("内容页");
            return text;
        }
    }
}
