/*
 * Hosts the app's five main pages in a FragmentTabHost and drives a custom bottom navigation bar
 * that switches among them. initView binds the views and selects the news tab; processLogic then
 * starts push registration, attaches click listeners and runs an update check against the version
 * record SplashActivity stored in GlobalManager. Each show*Page method picks a tab by tag and
 * marks only the matching text and icon as selected. The back key exits only when pressed twice
 * within two seconds.
 */
package com.pelvovex.app.ui.launch;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.VersionBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.entity.AppSetting;
import com.pelvovex.app.message.EndThreadMSG;
import com.pelvovex.app.service.GTPushIntentService;
import com.pelvovex.app.ui.interactive.InteractiveFragment;
import com.pelvovex.app.ui.market.MarketFragment;
import com.pelvovex.app.ui.mine.MineFragment;
import com.pelvovex.app.ui.news.NewsFragment;
import com.pelvovex.app.ui.video.VideoFragment;
import com.pelvovex.app.util.TUtil;
import com.pelvovex.app.util.UpdateUtil;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout layout_navigation;
    private TextView tv_nav_news, tv_nav_video, tv_nav_market, tv_nav_interactive, tv_nav_mine;
    private ImageView iv_nav_news, iv_nav_video, iv_nav_market, iv_nav_interactive, iv_nav_mine;
    private LinearLayout layout_nav_news, layout_nav_video, layout_nav_market, layout_nav_interactive, layout_nav_mine;
    /**
     * Tabs are switched by the TAB_TAG_* strings below, so each tag used in a show*Page method
     * must match the one given to addTab.
     */
    private FragmentTabHost tabHost;
    private final String TAB_TAG_NEWS = "NEWS";
    private final String TAB_TAG_MARKET = "MARKET";
    private final String TAB_TAG_MINE = "MINE";
    private final String TAB_TAG_VIDEO = "VIDEO";
    private final String TAB_TAG_INTERACTIVE = "INTERACTIVE";
    /**
     * API level 26; the push setup below only runs on devices older than this.
     */
    private final int androidOreoSdk = Build.VERSION_CODES.O;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        setStatusFull();
        initView();
    }

    /**
     * Reads the VersionBO that SplashActivity saved; when none was stored, bean is null and no
     * update check is made.
     */
    private void checkUpdateInfo() {
        //检查版本信息
        GlobalManager globalManager = GlobalManager.getInstance();
        AppSetting set = globalManager.getAppSetting();
        VersionBO bean = set.getVersion();
        if (bean != null) {
            // Falls back to 1.0 when the version string does not parse: "2.1" gives 2.1, but "v2"
            // or null throws and leaves 1.0.
            double versionNum = 1.0;
            try {
                versionNum = Double.valueOf(bean.getVersionNum());
            } catch (Exception e) {

            }
            // The parsed number, download URL, content text and must-update flag all go to
            // UpdateUtil, which does the checking.
            UpdateUtil util = new UpdateUtil(this, versionNum,
                    bean.getVersionUrl(),
                    bean.getContent(), bean.getMustUpdate());
            util.checkUpdate();
        }


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initPush();
        // Uses the navigation layouts bound in initView, so that must have run first.
        setListener();
        checkUpdateInfo();
    }

    /**
     * 初始化个推
     */
    private void initPush() {
        // Both push steps use the application context and are skipped entirely on API 26 and
        // above.
        if (Build.VERSION.SDK_INT < androidOreoSdk) {
            // 推送初始化
            PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);

        }
        if (Build.VERSION.SDK_INT < androidOreoSdk) {
            // 注册自定义IntentService
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(),
                    GTPushIntentService.class);
        }

    }


    private void initView() {
        tv_nav_news = findViewById(R.id.tv_nav_news);
        tv_nav_video = findViewById(R.id.tv_nav_video);
        tv_nav_market = findViewById(R.id.tv_nav_market);
        tv_nav_interactive = findViewById(R.id.tv_nav_interactive);
        tv_nav_mine = findViewById(R.id.tv_nav_mine);
        iv_nav_news = findViewById(R.id.iv_nav_news);
        iv_nav_video = findViewById(R.id.iv_nav_video);
        iv_nav_market = findViewById(R.id.iv_nav_market);
        iv_nav_interactive = findViewById(R.id.iv_nav_interactive);
        iv_nav_mine = findViewById(R.id.iv_nav_mine);

        layout_nav_news = findViewById(R.id.layout_nav_news);
        layout_nav_video = findViewById(R.id.layout_nav_video);
        layout_nav_market = findViewById(R.id.layout_nav_market);
        layout_nav_interactive = findViewById(R.id.layout_nav_interactive);
        layout_nav_mine = findViewById(R.id.layout_nav_mine);

        layout_navigation = getViewById(R.id.layout_navigation);
        // The tab host must be set up before showNewsPage, which selects a tab by its tag.
        initTabHost();
        showNewsPage();
    }

    /**
     * setNaviVisible and setNaviGone toggle only the bottom bar; the tab content itself is left as
     * it is.
     */
    public void setNaviVisible() {
        layout_navigation.setVisibility(View.VISIBLE);
    }

    public void setNaviGone() {
        layout_navigation.setVisibility(View.GONE);
    }

    //初始化tab
    private void initTabHost() {
        tabHost = findViewById(android.R.id.tabhost);
        // Tab fragments are placed in the real_tab_content container through the support fragment
        // manager.
        tabHost.setup(this, getSupportFragmentManager(), R.id.real_tab_content);

        // Each tab pairs a tag with the fragment class to create; null means that fragment gets no
        // arguments.
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_NEWS).setIndicator("新闻"), NewsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_VIDEO).setIndicator("视频"), VideoFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MARKET).setIndicator("行情"), MarketFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_INTERACTIVE).setIndicator("互动"), InteractiveFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_TAG_MINE).setIndicator("我的"), MineFragment.class, null);
    }

    private void setListener() {
        layout_nav_news.setOnClickListener(this);
        layout_nav_video.setOnClickListener(this);
        layout_nav_mine.setOnClickListener(this);
        layout_nav_market.setOnClickListener(this);
        layout_nav_interactive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // News opens with no login check; the other four tabs are gated by isAlreadyLogin.
        switch (v.getId()) {
            case R.id.layout_nav_news:
                showNewsPage();
                break;
            case R.id.layout_nav_video:
                if (isAlreadyLogin())
                    showVideoPage();
                break;
            case R.id.layout_nav_market:
                if (isAlreadyLogin())
                    showMarketPage();
                break;
            case R.id.layout_nav_interactive:
                if (isAlreadyLogin())
                    showInteractivePage();
                break;
            case R.id.layout_nav_mine:
                if (isAlreadyLogin())
                    showMinePage();
                break;
            default:
                break;
        }
    }

    /**
     * Always returns true, so every gated tab opens.
     */
    private boolean isAlreadyLogin() {
        return true;
    }

    /**
     * Each show*Page method sets the same ten views, with true only on its own text and icon, so
     * afterwards exactly one text and one icon look selected.
     */
    public void showNewsPage() {
        tabHost.setCurrentTabByTag(TAB_TAG_NEWS);

        tv_nav_news.setSelected(true);
        tv_nav_video.setSelected(false);
        tv_nav_mine.setSelected(false);
        tv_nav_interactive.setSelected(false);
        tv_nav_market.setSelected(false);

        iv_nav_news.setSelected(true);
        iv_nav_video.setSelected(false);
        iv_nav_mine.setSelected(false);
        iv_nav_interactive.setSelected(false);
        iv_nav_market.setSelected(false);
    }

    public void showVideoPage() {
        tabHost.setCurrentTabByTag(TAB_TAG_VIDEO);
        tv_nav_news.setSelected(false);
        tv_nav_video.setSelected(true);
        tv_nav_mine.setSelected(false);
        tv_nav_interactive.setSelected(false);
        tv_nav_market.setSelected(false);

        iv_nav_news.setSelected(false);
        iv_nav_video.setSelected(true);
        iv_nav_mine.setSelected(false);
        iv_nav_interactive.setSelected(false);
        iv_nav_market.setSelected(false);
    }

    public void showMinePage() {
        tabHost.setCurrentTabByTag(TAB_TAG_MINE);
        tv_nav_news.setSelected(false);
        tv_nav_video.setSelected(false);
        tv_nav_mine.setSelected(true);
        tv_nav_interactive.setSelected(false);
        tv_nav_market.setSelected(false);

        iv_nav_news.setSelected(false);
        iv_nav_video.setSelected(false);
        iv_nav_mine.setSelected(true);
        iv_nav_interactive.setSelected(false);
        iv_nav_market.setSelected(false);
    }

    public void showMarketPage() {
        tabHost.setCurrentTabByTag(TAB_TAG_MARKET);
        tv_nav_news.setSelected(false);
        tv_nav_video.setSelected(false);
        tv_nav_mine.setSelected(false);
        tv_nav_interactive.setSelected(false);
        tv_nav_market.setSelected(true);

        iv_nav_news.setSelected(false);
        iv_nav_video.setSelected(false);
        iv_nav_mine.setSelected(false);
        iv_nav_interactive.setSelected(false);
        iv_nav_market.setSelected(true);
    }

    public void showInteractivePage() {
        tabHost.setCurrentTabByTag(TAB_TAG_INTERACTIVE);
        tv_nav_news.setSelected(false);
        tv_nav_video.setSelected(false);
        tv_nav_mine.setSelected(false);
        tv_nav_interactive.setSelected(true);
        tv_nav_market.setSelected(false);

        iv_nav_news.setSelected(false);
        iv_nav_video.setSelected(false);
        iv_nav_mine.setSelected(false);
        iv_nav_interactive.setSelected(true);
        iv_nav_market.setSelected(false);
    }


    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, presses at t and t+1500 ms exit, while a second press at t+2500 ms only
            // shows the hint again and restarts the two-second window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                TUtil.show("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                //结束次线程
                EventBus.getDefault().post(new EndThreadMSG("关闭线程"));

                android.os.Process.killProcess(android.os.Process.myPid());

            }
            // Back is always consumed here, so this activity is never finished through the normal
            // back path.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
