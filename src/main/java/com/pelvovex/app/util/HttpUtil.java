/*
 * Sends form POST requests through a shared Volley queue and reports each result to a DataListener
 * under an event tag chosen by the caller; it also loads images through Volley's ImageLoader. post
 * parses the body with Gson into a BaseBean of the given type and calls onSuccess with its data
 * only when the code is "1"; otherwise it calls onError with the server message or a fixed error
 * text. postForOtherData passes the raw body to onSuccess without parsing it. Both methods tag
 * each request with a timestamp, cancel that tag once a result is delivered, and send a signature
 * header taken from App.
 */
package com.pelvovex.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.pelvovex.app.App;
import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseBean;
import com.pelvovex.app.helper.VolleyHelper;
import com.pelvovex.app.listener.DataListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
    /**
     * Responses for this event tag are logged in full by post.
     */
    public static final int LOG_OUT_CODE = 200;

    /**
     * Server code for success, compared ignoring case.
     */
    public static final String SUCCESS_CODE = "1";

    public static final String ERROR_LINK_EXCEPTION = "连接服务器异常,请检查网络连接";

    public static final String ERROR_SERVER_ERROR = "服务器错误";

    public static final String ERROR_TIME_OUT = "请求超时";

    public static final String REQUEST_FAIL = "请求失败";

    /**
     * 数据为空
     */
    public static final String ERROR_DATA_NULL = "网络返回数据为空";
    /**
     * 数据解析异常
     */
    public static final String ERROR_DATA_PARSE = "网络数据解析异常";

    /**
     * Sent as the version header: the installed package's versionName, or the version_name string
     * resource if the package lookup throws.
     */
    public static String getVersion() {
        Context context = App.context;
        String versionName = "";
        if (context == null) {
            versionName = context.getResources().getString(R.string.version_name);
        } else {
            try {
                // 获取packagemanager的实例
                PackageManager packageManager = context.getPackageManager();
                // getPackageName()是你当前类的包名，0代表是获取版本信息
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packInfo.versionName;
            } catch (Exception e) {
                LUtil.e("获取版本异常：" + e.toString());
                versionName = context.getResources().getString(R.string.version_name);
            }
        }
        return versionName;

    }

    /***
     * 加载图片
     *
     * @param imageUrl
     * @param mImageView
     */
    public static void loadImageView(String imageUrl, ImageView mImageView) {
        try {
            // Stretches the image to fill the view and passes no placeholder, error image or size
            // limit.
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            getImageLoader(imageUrl, mImageView, 0, 0, 0, 0);
        } catch (Exception e) {
            mImageView.setBackgroundResource(0);
            LUtil.e("加载图片异常！" + e.toString());
        }

    }

    /***
     * 请求图片
     *
     * @param imageUrl
     * @param mImageView
     * @param defaultImage
     * @param errorImage
     * @param maxWidth
     * @param maxHeight
     */
    public static void getImageLoader(String imageUrl, ImageView mImageView, int defaultImage, int errorImage, int maxWidth, int maxHeight) {
        try {
            // Volley's listener shows defaultImage while loading and errorImage on failure; a
            // maximum width and height of 0 mean no downscaling.
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(mImageView, defaultImage, errorImage);
            VolleyHelper.getImageLoader().get(imageUrl, listener, maxWidth, maxHeight);
        } catch (Exception e) {
            // If the request cannot be queued, the default image is set as the background.
            mImageView.setBackgroundResource(defaultImage);
            e.printStackTrace();
        }
    }

    /***
     * 请求数据
     *
     * @param eventTag
     * @param url
     * @param map
     * @param mDataListener
     */
    public static void post(final int eventTag, final String url, final Map map, final DataListener mDataListener, final Type type) {
        // Each request gets a timestamp tag so it can be cancelled by itself. Two requests made in
        // the same millisecond get equal strings, but Volley matches tags by reference, so neither
        // cancels the other.
        final String tag = "" + System.currentTimeMillis();
        StringRequest mRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Full responses are logged only for requests made with LOG_OUT_CODE.
                if (eventTag == LOG_OUT_CODE) {
                    LUtil.e("接口:" + url + "\n报文：" + response);
                }
                // An empty body is reported as ERROR_DATA_NULL and parsing is skipped.
                if (response == null || "".equalsIgnoreCase(response)) {
                    mDataListener.onError(eventTag, ERROR_DATA_NULL);
                    VolleyHelper.cancelPendingRequests(tag);
                    return;
                }
                try {
                    //解析报文代码，获取实际内容
                    Gson gson = new Gson();
                    // type must be the full response type, so getData already holds the converted
                    // payload that the listener casts.
                    BaseBean base = gson.fromJson(response, type);
                    // Any other code, null included, goes to onError with the server's message.
                    if (SUCCESS_CODE.equalsIgnoreCase(base.getCode())) {
                        //返回成功
                        mDataListener.onSuccess(eventTag, base.getData());
                        VolleyHelper.cancelPendingRequests(tag);
                    } else {
                        //返回失败
                        mDataListener.onError(eventTag, base.getMsg());
                        VolleyHelper.cancelPendingRequests(tag);
                    }
                } catch (Exception e) {
                    // This also catches exceptions thrown by onSuccess, so a listener may get
                    // onError after onSuccess; each case is logged with the URL, the listener and
                    // the event tag.
                    LUtil.e("接口:" + url + "\n错误：" + e.toString() +"\n监听:" + mDataListener.toString() + "\n时间编号:" + eventTag);
                    VolleyHelper.cancelPendingRequests(tag);
                    mDataListener.onError(eventTag, ERROR_DATA_PARSE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LUtil.e(error.toString());
                VolleyHelper.cancelPendingRequests(tag);
                // Errors are classified by the text of toString, and the first match wins; for
                // example, a TimeoutError's class name contains "Time".
                if (error.toString().contains("Time")) {
                    mDataListener.onError(eventTag, HttpUtil.ERROR_TIME_OUT);
                } else if (error.toString().contains("ServerError")) {
                    mDataListener.onError(eventTag, HttpUtil.ERROR_SERVER_ERROR);
                } else if (error.toString().contains("UnknownHostException")) {
                    mDataListener.onError(eventTag, HttpUtil.ERROR_LINK_EXCEPTION);
                } else {
                    mDataListener.onError(eventTag, HttpUtil.REQUEST_FAIL);
                }
            }
        }) {
            //这是你想要添加的参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Content-Type is put into the caller's map, so it is sent as a form field and the
                // map must be mutable.
                map.put("Content-Type", "application/json;charset=UTF-8");
                return map;
            }

            //这个是设置请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built fresh for each request, and the version is looked up again
                // each time.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("signature", App.signature);
                headers.put("version", HttpUtil.getVersion());
                headers.put("osType", "Android");
                return headers;
            }
        };
        mRequest.setTag(tag);
        VolleyHelper.getRequestQueue().add(mRequest);
    }

    /***
     * 请求数据
     *
     * @param eventTag
     * @param url
     * @param map
     * @param mDataListener
     */
    public static void postForOtherData(final int eventTag, final String url, final Map map, final DataListener mDataListener) {
        // Uses the same timestamp tagging and cancelling as post.
        final String tag = "" + System.currentTimeMillis();
        StringRequest mRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // There is no code check or parsing: any non-empty body reaches onSuccess as a
                // String.
                if (response == null || response.length() == 0) {
                    mDataListener.onError(eventTag, "数据为空");
                    VolleyHelper.cancelPendingRequests(tag);
                } else {
                    mDataListener.onSuccess(eventTag, response);
                    VolleyHelper.cancelPendingRequests(tag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener gets Volley's error text instead of one of the fixed messages.
                mDataListener.onError(eventTag, error.toString());
                VolleyHelper.cancelPendingRequests(tag);
            }
        }) {
            //这是你想要添加的参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Parameters are sent exactly as given; unlike post, no Content-Type field is
                // added.
                return map;
            }

            //这个是设置请求头
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Only the signature header is sent here, without version or osType.
                headers.put("signature", App.signature);
                return headers;
            }
        };
        mRequest.setTag(tag);
        VolleyHelper.getRequestQueue().add(mRequest);
    }
}
