/*
 * Routes a launch to the activity named by the targetClassName extra, or to SplashActivity when
 * that extra is missing or empty. It then finishes, so it does not stay on the back stack.
 */
package com.zenlanor.fz.embarrassedpic.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.fz.embarrassedpic.BaseLoadingActivity;
import com.zenlanor.fz.embarrassedpic.R;

public class ShortcutActivity extends BaseLoadingActivity{

	/** 要打开的页面类名，为空时打开启动页 */
	String targetClassName;

	@Override
	protected int getLayoutId() {
		return R.layout.act_shortcut;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		targetClassName = getIntent().getStringExtra("targetClassName");
		if (!TextUtils.isEmpty(targetClassName)) {
			Intent intent = new Intent();
			intent.setClassName(this, targetClassName);
			startActivity(intent);
			finish();
		} else {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		}
	}

}
