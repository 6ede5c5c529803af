package com.wf.sdk.account.qiyu;

import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 交给七鱼 Unicorn.config 的图片加载器
 */
public class UILImageLoader implements UnicornImageLoader {
}
