/*
 * Subclass of StandardGSYVideoPlayer that adds only the XML inflation constructor, so it behaves
 * exactly like its parent.
 */
package com.pelvovex.app.ui.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 视频详情页的播放器（activity_video_detail 中的 detail_player）
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
