/*
 * Container activity for plugin screens that takes its class loader and resources directly from
 * MyApplication.mPlugin, so it depends on the plugin having loaded. Destroying it ends lifecycle
 * tracking and exits the whole process.
 */
package com.quadania.wzzt;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.quadania.wzplugin.ProxyContainerActivity;
import com.quadania.wzplugin.WZPluginClassLoader;

public class WZPluginActivity extends ProxyContainerActivity
{

	@Override
	public WZPluginClassLoader getClassLoader()
	{
		return MyApplication.mPlugin.mClassLoader;
	}

	@Override
	public Resources getResources()
	{
		return MyApplication.mPlugin.mResource;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("WZPluginActivity", "onCreate: WZPluginActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WZLifeCycle.finishLifeCycle();
		System.exit(0);
	}
}
