/*
 * Empty subclass; all behaviour is inherited from WXCallbackActivity.
 */
package com.cymevo.xianliao.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
