/*
 * Checks three storage behaviours. User info and app settings set through GlobalManager must be
 * readable back through SPFileUtil, with the reads bypassing GlobalManager. Empty storage must
 * yield usable default objects rather than null. And DataBaseUtil, when saving the same news id
 * twice, must leave one updated history row that can be read by id and then cleared.
 */
package com.pelvovex.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvovex.app.App;
import com.pelvovex.app.bean.LoginBO;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.bean.VersionBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.entity.AppSetting;
import com.pelvovex.app.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 用户信息、软件设置的保存读取，以及浏览历史的数据库读写。 */
@RunWith(RobolectricTestRunner.class)
public class CoreStorageTest {

    @Test
    public void userInfoAndAppSettingSurviveInStorage() {
        LoginBO login = new LoginBO();
        login.setSignature("token-1");
        login.setNickName("小王");
        UserInfo userInfo = new UserInfo();
        userInfo.setLoginBO(login);
        VersionBO version = new VersionBO();
        version.setVersionNum("2.0");
        AppSetting setting = new AppSetting();
        setting.setLaunched(true);
        setting.setVersion(version);

        GlobalManager.getInstance().setUserInfo(userInfo);
        GlobalManager.getInstance().setAppSetting(setting);

        // 直接从存储读取，不经过 GlobalManager 的内存缓存
        assertEquals("token-1", SPFileUtil.getUserInfo().getLoginBO().getSignature());
        assertEquals("小王", SPFileUtil.getUserInfo().getLoginBO().getNickName());
        assertTrue(SPFileUtil.getAppSetting().isLaunched());
        assertEquals("2.0", SPFileUtil.getAppSetting().getVersion().getVersionNum());
    }

    @Test
    public void nothingStoredGivesEmptyObjects() {
        // With nothing stored, the getters still return objects: the login is null and launched is
        // false.
        assertNull(SPFileUtil.getUserInfo().getLoginBO());
        assertFalse(SPFileUtil.getAppSetting().isLaunched());

        GlobalManager manager = GlobalManager.getInstance();
        // Setting null must not make the getters return null, because callers immediately invoke
        // setters on the returned objects.
        manager.setUserInfo(null);
        manager.setAppSetting(null);
        // 登录页、启动页直接在返回的对象上调用 setter
        manager.getUserInfo().setLoginBO(new LoginBO());
        // The default settings object has no version.
        assertNull(manager.getAppSetting().getVersion());
    }

    @Test
    public void historyRowIsSavedReadByIdAndCleared() {
        DataBaseUtil util = new DataBaseUtil(App.context);
        NewsBO news = new NewsBO();
        news.setId("42");
        news.setTitle("央行降准");
        news.setHref("http://127.0.0.1/news/42");
        util.insertNewsBOBean(news);
        news.setTitle("央行降准0.5个百分点");
        // The second insert uses the same id, so it updates the existing row instead of adding
        // one. This shows in the new title read back and in a list size of 1.
        util.insertNewsBOBean(news);

        NewsBO read = util.selectNewsBOById("42");
        assertEquals("央行降准0.5个百分点", read.getTitle());
        assertEquals("http://127.0.0.1/news/42", read.getHref());
        assertEquals(1, util.selectNewsBOList().size());

        util.deleteAllNewsBO();
        List<NewsBO> left = util.selectNewsBOList();
        // After clearing, the list may be null or empty; both are accepted.
        assertTrue(left == null || left.isEmpty());
        assertNull(util.selectNewsBOById("42"));
    }
}
