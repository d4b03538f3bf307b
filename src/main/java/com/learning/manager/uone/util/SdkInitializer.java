/*
 * Sets RxHttp's base URL from the base_url string resource, so it has to run before requests that
 * rely on that base are made.
 */
package com.learning.manager.uone.util;

import com.learning.manager.uone.App;
import com.learning.manager.uone.R;

import rxhttp.wrapper.param.RxHttp;

/**
 * 网络请求初始化：把配置服务器地址交给 RxHttp
 */
public final class SdkInitializer {
    public static void init(App app) {
        RxHttp.setBaseUrl(app.getString(R.string.base_url));
    }
}
