/*
 * Launcher activity that passes control to the plugin container. It starts WZPluginActivity and
 * names the activity that container should host. While MyApplication holds a loaded plugin, it
 * takes class loading and resources from that plugin; otherwise it uses the platform defaults.
 */
package com.quadania.wzzt;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

public class MainActivity extends Activity
{
	private Resources mPluginResources;

	@Override
	public ClassLoader getClassLoader()
	{
		if(MyApplication.mPlugin != null && MyApplication.mPlugin.mClassLoader != null){
			return MyApplication.mPlugin.mClassLoader;
		}
		return super.getClassLoader();
	}

	@Override
	public Resources getResources()
	{
		if(MyApplication.mPlugin == null || MyApplication.mPlugin.mResource == null)
			return super.getResources();
		
		// The plugin resources are built once and cached. The host's current configuration is
		// copied into them so they match the running device, but only on this first build.
		if (mPluginResources == null)
		{
			mPluginResources = MyApplication.mPlugin.getResource();
			mPluginResources.getConfiguration().setTo(super.getResources().getConfiguration());
		}
		return mPluginResources;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			if (getIntent() != null) {
				// If a relaunch only brought an existing task to the front, this activity closes
				// instead of starting a second container.
				if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
					finish();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent=new Intent(this, WZPluginActivity.class);
		intent.putExtra("activity", "com.quadania.egret.EgretActivity");
		startActivity(intent);
		Log.d("MainActivity", "onCreate: MainActivity");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

}
