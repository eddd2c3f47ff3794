// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.ListVideoUtil): one player shared by
// a list's rows. The row at the play position and tag holds the player; the full-screen button moves
// it into the full view container and back; the small window is a copy of the playing player over
// the activity's bottom right, closed by its back button.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class ListVideoUtil {
    private final Context context;
    private final StandardGSYVideoPlayer gsyVideoPlayer;
    private StandardGSYVideoPlayer smallVideoPlayer;
    private ViewGroup fullViewContainer;
    private ViewGroup listParent;
    private StandardVideoAllCallBack videoAllCallBack;
    private int playPosition = -1;
    private String playTAG = "NULL";
    private String url, title;
    private boolean isFull, isSmall;

    public ListVideoUtil(Context context) {
        this.context = context;
        gsyVideoPlayer = new StandardGSYVideoPlayer(context);
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn();
            }
        });
    }

    /** Binds a row: the playing row gets the player, the others their cover and play button. */
    public void addVideoPlayer(int position, View imgView, String tag, ViewGroup container, View playBtn) {
        container.removeAllViews();
        if (position == playPosition && tag.equals(playTAG) && !isFull) {
            ViewGroup parent = (ViewGroup) gsyVideoPlayer.getParent();
            if (parent != null) {
                parent.removeView(gsyVideoPlayer);
            }
            container.addView(gsyVideoPlayer);
            playBtn.setVisibility(View.INVISIBLE);
        } else {
            playBtn.setVisibility(View.VISIBLE);
            container.addView(imgView);
        }
    }

    public void setPlayPositionAndTag(int playPosition, String tag) {
        this.playPosition = playPosition;
        this.playTAG = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void startPlay(String url) {
        if (isSmall) {
            smallVideoToNormal();
        }
        this.url = url;
        gsyVideoPlayer.release();
        gsyVideoPlayer.setUp(url, false, title);
        gsyVideoPlayer.setStandardVideoAllCallBack(videoAllCallBack);
        gsyVideoPlayer.startPlayLogic();
    }

    private void resolveFullBtn() {
        if (!isFull) {
            listParent = (ViewGroup) gsyVideoPlayer.getParent();
            if (listParent != null) {
                listParent.removeView(gsyVideoPlayer);
            }
            fullViewContainer.addView(gsyVideoPlayer);
            fullViewContainer.setVisibility(View.VISIBLE);
        } else {
            fullViewContainer.removeView(gsyVideoPlayer);
            fullViewContainer.setVisibility(View.GONE);
            if (listParent != null) {
                listParent.addView(gsyVideoPlayer);
            }
        }
        isFull = !isFull;
        if (videoAllCallBack != null) {
            if (isFull) {
                videoAllCallBack.onEnterFullscreen(url, title, gsyVideoPlayer);
            } else {
                videoAllCallBack.onQuitFullscreen(url, title, gsyVideoPlayer);
            }
        }
    }

    /** Shows the playing video in a small window of the given size; does nothing unless playing. */
    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        if (gsyVideoPlayer.getCurrentState() != GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            return;
        }
        smallVideoPlayer = new StandardGSYVideoPlayer(context);
        smallVideoPlayer.setUp(url, false, title);
        smallVideoPlayer.setStateAndUi(GSYVideoPlayer.CURRENT_STATE_PLAYING);
        smallVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallVideoToNormal();
            }
        });
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(smallVideoPlayer,
                new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
        isSmall = true;
        if (videoAllCallBack != null) {
            videoAllCallBack.onEnterSmallWidget(url, title, smallVideoPlayer);
        }
    }

    public void smallVideoToNormal() {
        ((ViewGroup) smallVideoPlayer.getParent()).removeView(smallVideoPlayer);
        isSmall = false;
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitSmallWidget(url, title, smallVideoPlayer);
        }
    }

    /** Stops the list's playback: no row plays, and the player leaves the list. */
    public void releaseVideoPlayer() {
        playPosition = -1;
        playTAG = "NULL";
        if (isFull) {
            resolveFullBtn();
        }
        if (isSmall) {
            smallVideoToNormal();
        }
        ViewGroup parent = (ViewGroup) gsyVideoPlayer.getParent();
        if (parent != null) {
            parent.removeView(gsyVideoPlayer);
        }
        gsyVideoPlayer.release();
    }

    public void setFullViewContainer(ViewGroup fullViewContainer) {
        this.fullViewContainer = fullViewContainer;
    }

    public void setVideoAllCallBack(StandardVideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTAG() {
        return playTAG;
    }

    public boolean isSmall() {
        return isSmall;
    }

    /** No video is decoded, so duration and position are 0. */
    public int getDuration() {
        return 0;
    }

    public int getCurrentPositionWhenPlaying() {
        return 0;
    }
}
