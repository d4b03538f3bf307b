package com.learning.manager.uone.util;

import com.learning.manager.uone.App;
import com.learning.manager.uone.R;

import l.f.i.p;

/**
 * 网络请求初始化：把配置服务器地址交给 RxHttp
 */
public final class SdkInitializer {
    public static void init(App app) {
        p.setBaseUrl(app.getString(R.string.base_url));
    }
}
