/*
 * Lets GalleryFinal's scroll listener decide, from the two flags passed to super, when to pause
 * and resume, and maps those calls onto the global Universal Image Loader instance so loading
 * halts while the list scrolls or flings.
 */
package com.pelvovex.app.helper;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * GalleryFinal 列表滑动时暂停 Universal Image Loader 的加载，停下后恢复
 */
public class UILPauseOnScrollHelper extends PauseOnScrollListener {

    public UILPauseOnScrollHelper(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }
}
