/*
 * Holds the push-service permission name as a compile-time string constant.
 */
package com.pelvovex.app;

/** 应用程序清单文件 */
public final class Manifest {

	/** 权限相关 */
	public final static class permission {
		public static final String bycj = "getui.permission.GetuiService.com.pelvovex.bycj";
	}

}
