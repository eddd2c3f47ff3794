/*
 * Sets up process-wide state when the app starts. It stores the application context, initializes
 * Fresco, Volley, Universal Image Loader, GalleryFinal and the WeChat API, and picks the server,
 * signature and WeChat app id from the app's display name. The chosen values live in public static
 * fields that other code reads directly. Order matters: context must be set before initImageLoader
 * reads it, and initServerByAppName must run before initWeiXin uses wx_app_id.
 */
package com.pelvovex.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pelvovex.app.helper.UILImageHelper;
import com.pelvovex.app.helper.UILPauseOnScrollHelper;
import com.pelvovex.app.helper.VolleyHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends Application {

	public static boolean isDebug;

	public static String wx_app_id;
	public static boolean isCustomStyle;//是否自定义样式
	public static boolean isUseUmeng;

	public static String server;
	public static String signature;
	public static IWXAPI api;//微信API
	public static String pathName;
	public static Context context;


	public void onCreate() {
		super.onCreate();

		// Stored first because the static initImageLoader builds its configuration from this
		// field.
		this.context=this;
		Fresco.initialize(this);

		VolleyHelper.init(this);
		// Runs before initWeiXin so that wx_app_id is already set, and both branches assign it.
		initServerByAppName();
		initImageLoader();
		initGalleryFinal();
		getFunctionConfig();

		initWeiXin();

	}
	public void initWeiXin(){
		api = WXAPIFactory.createWXAPI(this, wx_app_id);
		api.registerApp(wx_app_id);
	}


	//根据应用名称初始化基地址
	private void initServerByAppName(){
		String appName=getResources().getString(R.string.app_name);//获取项目名称
		isDebug=false;
		// The name is compared case-insensitively against the app_name string resource; any other
		// name takes the test branch with Umeng off.
		if("博翼财经".equalsIgnoreCase(appName)){//博翼财经
			isUseUmeng=true;
			wx_app_id="YOUR_WX_APP_ID";
			server="http://server.example/bycj/";
			signature="bycj";
		}else{
			isUseUmeng=false;
			signature="test";
			wx_app_id="YOUR_WX_APP_ID";
			server="http://server.example/bycj/";
		}
		// pathName always ends up equal to the chosen signature.
		pathName=signature;
	}

	/**
	 * Depends on the static context set in onCreate, so calling it before onCreate would hand a
	 * null context to the builder.
	 */
	public static void initImageLoader(){
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context); // context为当前运行环境
		config.threadPriority(Thread.NORM_PRIORITY - 2);//此行和下面一行是为了优化imageloader性能而添加的
		config.denyCacheImageMultipleSizesInMemory();//此行和下面一行是为了优化imageloader性能而添加的
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());//此行和下面一行是为了优化imageloader性能而添加的
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// With LIFO, the most recently queued image request is loaded first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs(); // Remove for release app
		// 初始化ImageLoader，必须在应用程序开始实例化ImageLoader
		ImageLoader.getInstance().init(config.build());
	}

	private void initGalleryFinal(){
		ThemeConfig theme= ThemeConfig.TEAL;

		FunctionConfig functionConfig = new FunctionConfig.Builder()
				.setEnableCamera(true)
				.setEnableEdit(true)
				.setEnableCrop(false)
				.setEnableRotate(true)
				.setCropSquare(true)
				.setEnablePreview(true)
				.build();
		// Builds the same function options that getFunctionConfig returns, then attaches them with
		// the teal theme to GalleryFinal's global setup.
		CoreConfig coreConfig = new CoreConfig.Builder(this, new UILImageHelper(), theme)
				.setFunctionConfig(functionConfig)
				.setPauseOnScrollListener(new UILPauseOnScrollHelper(false, true))
				.build();
		GalleryFinal.init(coreConfig);
	}

	public static FunctionConfig getFunctionConfig(){
		return new FunctionConfig.Builder()
				.setEnableCamera(true)
				.setEnableEdit(true)
				.setEnableCrop(false)
				.setEnableRotate(true)
				.setCropSquare(true)
				.setEnablePreview(true)
				.build();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
		// once onCreate starts.
		MultiDex.install(this);
	}
}
