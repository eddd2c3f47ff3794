/*
 * Static request builders for the app's HTTP API. Each method captures a Gson TypeToken for the
 * expected BaseBean payload, takes its URL from Api and fills a string-to-string parameter map. It
 * then hands everything to HttpUtil.post together with the caller's eventTag and DataListener. The
 * methods return void, so results can only come back through the listener passed to HttpUtil.
 * Numbers are turned into strings with + "" because the map holds only strings, and
 * getImprotantNews alone uses HttpUtil.postForOtherData with no response type.
 */
package com.pelvovex.app.commom;

import com.google.gson.reflect.TypeToken;
import com.pelvovex.app.base.BaseBean;
import com.pelvovex.app.bean.CommentBO;
import com.pelvovex.app.bean.ExchangeRatePrice;
import com.pelvovex.app.bean.FirstCatalogBO;
import com.pelvovex.app.bean.IsStoreBO;
import com.pelvovex.app.bean.LoginBO;
import com.pelvovex.app.bean.MainCatalogBO;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.bean.NewsCatalogBO;
import com.pelvovex.app.bean.NewsListBO;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.bean.VersionBO;
import com.pelvovex.app.bean.VideoCatalogBO;
import com.pelvovex.app.bean.VideoListBO;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.util.HttpUtil;
import com.pelvovex.app.util.LUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetWork {

    public static void getVersion(int eventTag, DataListener listener) {
        // The anonymous TypeToken subclass keeps the full generic type BaseBean<List<VersionBO>>
        // at runtime despite erasure, so HttpUtil can parse into it; every method below uses the
        // same pattern with its own payload type.
        Type typeT = new TypeToken<BaseBean<List<VersionBO>>>() {
        }.getType();
        String url = Api.getVersion;
        Map<String, String> params = new HashMap<>();
        // deviceType is the constant "1"; versionNum is whatever HttpUtil.getVersion returns.
        params.put("deviceType", "1");
        params.put("versionNum", HttpUtil.getVersion());
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void findCatalogList(int eventTag, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<List<NewsCatalogBO>>>() {
        }.getType();
        String url = Api.findCatalogList;
        // No parameters are sent, but the empty map is still passed to HttpUtil.post.
        Map<String, String> params = new HashMap<>();
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void search(int eventTag, int page, String keyword, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<NewsListBO>>() {
        }.getType();
        String url = Api.search;
        Map<String, String> params = new HashMap<>();
        params.put("title", keyword);
        // pageSize is fixed at "10" whatever the caller wants; page is the only paging input, e.g.
        // page 3 is sent as pageNo=3.
        params.put("pageNo", page + "");
        params.put("pageSize", "10");
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void list(int eventTag, String id, int sign, int page, int pageSize, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<NewsListBO>>() {
        }.getType();
        String url = Api.list;
        Map<String, String> params = new HashMap<>();
        params.put("classCatalogId", id);
        // sign selects the parameter set: 0 sends pageSize and pageNo from the arguments, 1 sends
        // only flag=1, 2 forces pageSize=1, pageNo=1 and flag=2, and any other value sends
        // classCatalogId alone. Only case 0 reads page and pageSize, so sign=2 with page=5 still
        // requests pageNo=1.
        switch (sign) {
            case 0:
                params.put("pageSize", pageSize + "");
                params.put("pageNo", page + "");
                break;
            case 1:
                params.put("flag", sign + "");
                break;
            case 2:
                params.put("pageSize", "1");
                params.put("pageNo", "1");
                params.put("flag", sign + "");
                break;
        }
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void stockRelated(int eventTag, String catalogCode, int pageNo, int pageSize, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<NewsListBO>>() {
        }.getType();
        String url = Api.stockRelated;
        Map<String, String> params = new HashMap<>();
        // Paged like list with sign 0, but keyed by catalogCode instead of classCatalogId.
        params.put("catalogCode", catalogCode);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void addUserDataCatalog(int eventTag, String accessToken, String catalogId,
                                          DataListener listener) {
        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.addUserDataCatalog;
        Map<String, String> params = new HashMap<>();
        // Both values go in as given; a null catalogId or accessToken is stored as a null map
        // value, which HashMap permits.
        params.put("catalogId", catalogId);
        params.put("accessToken", accessToken);
        HttpUtil.post(eventTag, url, params, listener, typeT);

    }


    /**
     * login
     */
    public static void login(int eventTag, String phoneNum, String pwd, DataListener listener) {
        // The reply is typed as a list of LoginBO, the same payload type that updateUser expects.
        Type typeT = new TypeToken<BaseBean<List<LoginBO>>>() {
        }.getType();
        String url = Api.login;
        // Logs the URL with only the phone number as a query string; the request itself is a POST
        // with phoneNum and pwd in params.
        LUtil.e(url + "?phoneNum=" + phoneNum);
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("pwd", pwd);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }


    public static void regist(int eventTag, String phone, String pwd, String nick,
                              String sex, String checkcode, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.regist;
        Map<String, String> params = new HashMap<>();
        // Keys are renamed for the server: phone becomes phoneNum, nick becomes nickName and
        // checkcode becomes checkCode.
        params.put("phoneNum", phone);
        params.put("pwd", pwd);
        params.put("nickName", nick);
        params.put("sex", sex);
        params.put("checkCode", checkcode);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void sendCheckCode(int eventTag, String phone, String imgCode,
                                     DataListener listener) {

        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.sendCheckCode;
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phone);
        params.put("imgCode", imgCode);
        HttpUtil.post(eventTag, url, params, listener, typeT);

    }

    public static void updatePwd(int eventTag, String phone, String newPwd, String checkCode,
                                 DataListener listener) {
        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.updatePwd;
        Map<String, String> params = new HashMap<>();
        // Sends phone as phoneNum with the new password and check code; the reply body is left
        // untyped as Object.
        params.put("phoneNum", phone);
        params.put("newPwd", newPwd);
        params.put("checkCode", checkCode);
        HttpUtil.post(eventTag, url, params, listener, typeT);

    }

    public static void updateUser(int eventTag, String accessToken, String headPhoto, String nickName,
                                  String sex, String email, String phoneNum, String checkCode,
                                  DataListener listener) {
        Type typeT = new TypeToken<BaseBean<List<LoginBO>>>() {
        }.getType();
        String url = Api.updateUser;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        // headPhoto is added only when it is non-null and non-empty, so an empty string leaves
        // that key out entirely; the other fields are put even when null.
        if (headPhoto != null && headPhoto.length() > 0) {
            params.put("headPhoto", headPhoto);
        }
        params.put("nickName", nickName);
        params.put("sex", sex);
        params.put("email", email);
        params.put("phoneNum", phoneNum);
        params.put("checkCode", checkCode);
        HttpUtil.post(eventTag, url, params, listener, typeT);

    }

    public static void getData(int eventTag, String catalogCode, DataListener listener) {
        // Typed as a list of ExchangeRatePrice, the same payload as getKData.
        Type typeT = new TypeToken<BaseBean<List<ExchangeRatePrice>>>() {
        }.getType();
        String url = Api.getData;
        Map<String, String> params = new HashMap<>();
        params.put("catalogCode", catalogCode);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }


    public static void getKData(int eventTag, String catalogCode, String interval, String rows,
                                DataListener listener) {
        Type typeT = new TypeToken<BaseBean<List<ExchangeRatePrice>>>() {
        }.getType();
        String url = Api.getKData;
        Map<String, String> params = new HashMap<>();
        params.put("catalogCode", catalogCode);
        params.put("interval", interval);
        // rows is always sent as "100" and the rows argument is not read, so passing "50" still
        // sends 100.
        params.put("rows", "100");
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }


    /**
     * This overload sends no parentCatalogId and parses the reply as FirstCatalogBO entries; the
     * overloads below post to the same URL with parentCatalogId and expect SecondCatalogBO or
     * MainCatalogBO.
     */
    public static void getDataCatalogList(int eventTag, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<List<FirstCatalogBO>>>() {
        }.getType();
        String url = Api.getDataCatalogList;
        Map<String, String> params = new HashMap<>();
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    /**
     * Sends parentCatalogId and sign; pageSize is accepted but not added to the request.
     */
    public static void getDataCatalogList(int eventTag, String catalogId, String sign,
                                          String pageSize, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<List<SecondCatalogBO>>>() {
        }.getType();
        String url = Api.getDataCatalogList;
        Map<String, String> params = new HashMap<>();
        params.put("parentCatalogId", catalogId);
        params.put("sign", sign);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    /**
     * Same endpoint as getDataCatalogList, but it sends accessToken where that overload sends
     * sign; pageSize is not sent.
     */
    public static void getUserCatalogList(int eventTag, String catalogId, String token,
                                          String pageSize, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<List<SecondCatalogBO>>>() {
        }.getType();
        String url = Api.getDataCatalogList;
        Map<String, String> params = new HashMap<>();
        params.put("parentCatalogId", catalogId);
        params.put("accessToken", token);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    /**
     * Mirror of addUserDataCatalog, with the same two keys posted to the delete path.
     */
    public static void delUserDataCatalog(int eventTag, String catalogId, String accessToken,
                                          DataListener listener) {
        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.delUserDataCatalog;
        Map<String, String> params = new HashMap<>();
        params.put("catalogId", catalogId);
        params.put("accessToken", accessToken);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void sortUserDataCatalog(int eventTag, String catalogIdStr, String accessToken,
                                           DataListener listener) {
        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.sortUserDataCatalog;
        Map<String, String> params = new HashMap<>();
        // catalogIdStr is passed through unchanged as one string, so any separator or ordering
        // format is set by the caller.
        params.put("catalogIdStr", catalogIdStr);
        params.put("accessToken", accessToken);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }


    /**
     * Identical request to the sign overload of getDataCatalogList; only the parse type differs,
     * MainCatalogBO instead of SecondCatalogBO.
     */
    public static void getDataCatalogMainList(int eventTag, String catalogId, String sign,
                                              String pageSize, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<List<MainCatalogBO>>>() {
        }.getType();
        String url = Api.getDataCatalogList;
        Map<String, String> params = new HashMap<>();
        params.put("parentCatalogId", catalogId);
        params.put("sign", sign);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }


    /**
     * Unlike list, paging values arrive as strings and are sent without conversion.
     */
    public static void videolist(int eventTag, String page, String pageSize, String id, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<VideoListBO>>() {
        }.getType();
        String url = Api.videolist;
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        params.put("videoCatalogId", id);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void videoCatalogList(int eventTag, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<List<VideoCatalogBO>>>() {
        }.getType();
        String url = Api.videoCatalogList;
        Map<String, String> params = new HashMap<>();
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void videodetail(int eventTag, String id, DataListener listener) {
        // The payload type is Object, so no bean class is bound to the detail reply.
        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.videodetail;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void videorelated(int eventTag, String id, String videoCatalogId,
                                    String page, String pageSize, DataListener listener) {
        // Sends both the video id and its catalog id with paging, and parses the same VideoListBO
        // shape as videolist.
        Type typeT = new TypeToken<BaseBean<VideoListBO>>() {
        }.getType();
        String url = Api.videorelated;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("videoCatalogId", videoCatalogId);
        params.put("pageNo", page);
        params.put("pageSize", pageSize);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void videoComment(int eventTag, String accessToken, String videoId, String comment,
                                    DataListener listener) {
        // The comment text is sent unmodified; videoComment and comment differ only in URL and in
        // videoId versus newsId.
        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.videoComment;
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("comment", comment);
        params.put("accessToken", accessToken);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void comment(int eventTag, String accessToken, String newsId, String comment,
                               DataListener listener) {
        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.comment;
        Map<String, String> params = new HashMap<>();
        params.put("newsId", newsId);
        params.put("comment", comment);
        params.put("accessToken", accessToken);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void praise(int eventTag, String accessToken, String id,
                              DataListener listener) {
        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.praise;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("accessToken", accessToken);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void videoFindComment(int eventTag, String videoId, int pageNo, String pageSize,
                                        DataListener listener) {
        // pageNo is an int converted to text while pageSize is already a string; findComment below
        // uses the same mix for news.
        Type typeT = new TypeToken<BaseBean<CommentBO>>() {
        }.getType();
        String url = Api.videoFindComment;
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void findComment(int eventTag, String newsId, int pageNo, String pageSize,
                                   DataListener listener) {
        Type typeT = new TypeToken<BaseBean<CommentBO>>() {
        }.getType();
        String url = Api.findComment;
        Map<String, String> params = new HashMap<>();
        params.put("newsId", newsId);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }


    public static void addUserStore(int eventTag, String accessToken, String artId,
                                    String type, String del, DataListener listener) {
        // del is sent under the key sign and artId under the key articleId.
        Type typeT = new TypeToken<BaseBean<Object>>() {
        }.getType();
        String url = Api.addUserStore;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("articleId", artId);
        params.put("type", type);
        params.put("sign", del);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void getUserIsStore(int eventTag, String accessToken, String artId,
                                      String type, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<IsStoreBO>>() {
        }.getType();
        String url = Api.getUserIsStore;
        // Logs type and articleId as a query string; the request still posts all three values.
        LUtil.e(url + "?type=" + type + "&articleId=" + artId);
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("articleId", artId);
        params.put("type", type);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void getMsgList(int eventTag, String sign, String pageNo, String pageSize, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<List<NewsBO>>>() {
        }.getType();
        String url = Api.getMsgList;
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        // pageNo and pageSize are added only when both are non-null; if either is null neither is
        // sent, e.g. ("1", null) sends sign alone.
        if (pageNo != null && pageSize != null) {
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
        }
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void getUserStoreList(int eventTag, String accessToken, String pageNo, String pageSize, DataListener listener) {
        Type typeT = new TypeToken<BaseBean<List<NewsBO>>>() {
        }.getType();
        String url = Api.getUserStoreList;
        Map<String, String> params = new HashMap<>();
        // Only accessToken is sent; pageNo and pageSize are accepted but not put into params.
        params.put("accessToken", accessToken);
        HttpUtil.post(eventTag, url, params, listener, typeT);
    }

    public static void getImprotantNews(int eventTag, DataListener listener) {
        // Uses the separate Api base and HttpUtil.postForOtherData, which takes no TypeToken, so
        // how the reply is parsed is decided inside HttpUtil.
        String url = Api.GET_IMPORTANT_NEWS;
        Map<String, String> params = new HashMap<>();
        HttpUtil.postForOtherData(eventTag, url, params, listener);

    }

}
