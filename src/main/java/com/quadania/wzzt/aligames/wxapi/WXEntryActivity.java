/*
 * Entry activity in the wxapi package; all of its behaviour comes from ZTWXEntryActivity.
 */
package com.quadania.wzzt.aligames.wxapi;

import com.quadania.ztgameframework.ZTWXEntryActivity;

public class WXEntryActivity extends ZTWXEntryActivity {

}
