/*
 * Endpoint URL constants for NetWork, grouped as news, user account, market data, video,
 * favourites and messages. Every URL except GET_IMPORTANT_NEWS is HOST plus a fixed path, and all
 * are concatenated once when the class initialises. Because the fields are plain static strings,
 * reassigning HOST later does not update any URL already built from it.
 */
package com.pelvovex.app.commom;

import com.pelvovex.app.App;

public class Api {

    /**
     * Copied from App.server at class load; if App.server is set after Api is first touched, every
     * URL below keeps the old value.
     */
    public static String HOST = App.server;

    public static String getVersion = HOST + "/api/sys/getVersion";
    public static String findCatalogList = HOST + "/api/bNewsCatalog/findCatalogList";
    public static String list = HOST + "/api/bNews/list";
    public static String search = HOST + "/api/bNews/search";
    public static String findComment = HOST + "/api/newsComment/findComment";
    public static String comment = HOST + "/api/newsComment/comment";
    public static String praise = HOST + "/api/bNews/praise";

    /**
     * The account, data, store and message paths end in .json, unlike the news and video paths.
     */
    public static String login = HOST + "/api/user/login.json";
    public static String regist = HOST + "/api/user/regist.json";
    public static String sendCheckCode = HOST + "/api/user/sendCheckCode.json";
    public static String updatePwd = HOST + "/api/user/updatePwd.json";
    public static String updateUser = HOST + "/api/user/updateUser.json";

    public static String getDataCatalogList = HOST + "/api/data/getDataCatalogList.json";
    public static String getKData = HOST + "/api/data/getKData.json";
    public static String getData = HOST + "/api/data/getData.json";

    public static String stockRelated = HOST + "/api/bNews/stockRelated";//股票相关新闻

    public static String addUserDataCatalog = HOST + "/api/data/addUserDataCatalog.json";
    public static String delUserDataCatalog = HOST + "/api/data/delUserDataCatalog.json";
    public static String sortUserDataCatalog = HOST + "/api/data/sortUserDataCatalog.json";

    public static String videoCatalogList = HOST + "/api/videoCatalog/findCatalogList";
    public static String videolist = HOST + "/api/video/list";
    public static String videodetail = HOST + "/api/video/detail";
    public static String videorelated = HOST + "/api/video/related";
    public static String videoComment = HOST + "/api/videoComment/comment";
    public static String videoFindComment = HOST + "/api/videoComment/findComment";

    public static String addUserStore = HOST + "/api/me/addUserStore.json";
    public static String getUserStoreList = HOST + "/api/me/getUserStoreList.json";
    public static String getUserIsStore = HOST + "/api/me/getUserIsStore.json";

    public static String getMsgList = HOST + "/api/msg/getMsgList.json";

    /**
     * Separate base for GET_IMPORTANT_NEWS, independent of HOST and App.server; that request is
     * sent by NetWork.getImprotantNews through HttpUtil.postForOtherData.
     */
    public static String XMGPUX = "http://203.0.113.10:8050/pjsmwp/";
    public static String GET_IMPORTANT_NEWS = XMGPUX + "htcj/live";

}
