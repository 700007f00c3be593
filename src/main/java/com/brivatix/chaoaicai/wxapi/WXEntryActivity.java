/*
 * Empty subclass inheriting Umeng's WeChat callback handling unchanged.
 */
package com.brivatix.chaoaicai.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
