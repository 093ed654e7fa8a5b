package com.umeng.weixin.callback;

import android.app.Activity;

/**
 * Stand-in for Umeng's WeChat callback screen, which WeChat opens after a share: nothing arrives
 * here, since WeChat is not installed.
 */
public class WXCallbackActivity extends Activity {
}
