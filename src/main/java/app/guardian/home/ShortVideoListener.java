/*
 * Video playback listener for the content page that only logs, under the tag "ShortVideo". Errors
 * are logged with their code and extra, and starts with the item's material type, or null when the
 * item is null. Completion, pause and resume are ignored.
 */
package app.guardian.home;

import android.util.Log;

import com.kwad.sdk.api.KsContentPage;

/**
 * 短视频播放事件监听 —— 只记录播放出错与开始播放的日志，其余事件不处理。
 */
public final class ShortVideoListener implements KsContentPage.VideoListener {

    @Override
    public final void onVideoPlayCompleted(KsContentPage.ContentItem item) {

    }

    @Override
    public final void onVideoPlayError(KsContentPage.ContentItem item, int code, int extra) {
        Log.w("ShortVideo", "onVideoPlayError code=" + code + " extra=" + extra);
    }

    @Override
    public final void onVideoPlayPaused(KsContentPage.ContentItem item) {

    }

    @Override
    public final void onVideoPlayResume(KsContentPage.ContentItem item) {

    }

    @Override
    public final void onVideoPlayStart(KsContentPage.ContentItem item) {
        Log.d("ShortVideo", "onVideoPlayStart type=" + (item != null ? Integer.valueOf(item.materialType) : null));
    }
}
