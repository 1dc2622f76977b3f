/*
 * Runs another Activity class inside this one, which is the activity Android actually starts. The
 * static start methods point an intent at this class and put the real target's class name under
 * CLASS_ACTIVITY_KEY. onCreate loads that class, retrying through ModuleManager when the first
 * lookup fails, and creates an instance. It attaches the host's base context to the instance,
 * copies the host's framework fields into it by reflection and runs its onCreate. Every later
 * lifecycle, key, configuration and result callback is handled by the host and forwarded to the
 * target whenever targetActivity is non-null.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import cn.alrovan.utils.Logger;
import cn.alrovan.utils.ReflectUtils;

public class PPPayActivity extends Activity {

	/**
	 * Set in onCreate; it stays null when no name was given or any setup step threw, and every
	 * override then falls back to the host's own behavior.
	 */
	public Activity targetActivity;
	/**
	 * Used as the lookup class for the reflective calls. It can be set even when creating the
	 * instance later failed.
	 */
	public Class targetClass;
	public static final String CLASS_ACTIVITY_KEY = "CLASS_ACTIVITY";
	

	private boolean launched = false;
	private Bundle savedState = null;

	public PPPayActivity() {
		
		Logger.debug("PPPayActivity", "Constructor");
	}

	public static void startTargetActivity(Context context,
			String targetActivityName) {
		startTargetActivityWithIntent(context, targetActivityName, null);
	}

	/**
	 * A caller's intent is reused so its extras reach the target. Its component is replaced by
	 * this class, and the real target travels only as the CLASS_ACTIVITY_KEY extra.
	 */
	public static void startTargetActivityWithIntent(Context context,
			String targetActivityName, Intent targetIntent) {
		if (targetIntent == null) {
			targetIntent = new Intent(context, PPPayActivity.class);
		} else {
			targetIntent.setClass(context, PPPayActivity.class);
		}
		Logger.info("startActivity", targetActivityName);
		targetIntent.putExtra(CLASS_ACTIVITY_KEY, targetActivityName);
		context.startActivity(targetIntent);
	}

	/**
	 * Same redirection for a result launch: the request code belongs to the host activity that is
	 * actually started.
	 */
	public static void startTargetActivityForResult(Activity referrer,
			String targetActivityName, Intent targetIntent, int requestCode) {
		if (targetIntent == null) {
			targetIntent = new Intent(referrer, PPPayActivity.class);
		} else {
			targetIntent.setClass(referrer, PPPayActivity.class);
		}
		
		targetIntent.putExtra(CLASS_ACTIVITY_KEY, targetActivityName);
		referrer.startActivityForResult(targetIntent, requestCode);

	}

	/**
	 * Once a target exists, resources and theme come from it, so code asking the host sees the
	 * same objects the target uses.
	 */
	@Override
	public Resources getResources() {
		if (targetActivity != null) {
			return this.targetActivity.getResources();
		}
		return super.getResources();
	}

	@Override
	public Theme getTheme() {
		if (targetActivity != null) {
			return this.targetActivity.getTheme();
		}
		return super.getTheme();
	}

	@Override
	public void takeKeyEvents(boolean get) {
		if (targetActivity != null) {
			targetActivity.takeKeyEvents(get);
		}
		super.takeKeyEvents(get);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		// finish() does not leave the method. With a missing intent or name, the lookup below
		// fails and is caught by the outer catch.
		if (intent == null || intent.getStringExtra(CLASS_ACTIVITY_KEY) == null) {
			this.finish();
		}

		// Any exception during setup is swallowed and leaves targetActivity null, so every
		// override below falls back to the host's own behavior.
		try {
			try {
				Logger.debug("onCreate", "looking for "
						+ intent.getStringExtra(CLASS_ACTIVITY_KEY));
				targetClass = (this.getClassLoader()).loadClass(intent
						.getStringExtra(CLASS_ACTIVITY_KEY));
			} catch (ClassNotFoundException e) {
				// After a first miss, the theme is loaded and ModuleManager.getClassLoader runs,
				// then the lookup is retried once; a second miss goes to the outer catch.
				ThemeLoader.loadTheme(this);
				ModuleManager.getClassLoader(this);
				targetClass = (this.getClassLoader()).loadClass(intent
						.getStringExtra(CLASS_ACTIVITY_KEY));
			}
			
			// newInstance needs a public no-argument constructor. The new object has none of the
			// framework state an Activity normally receives, which is why the steps below supply
			// it from the host.
			targetActivity = (Activity) targetClass.newInstance();
			
			// 准备调用attach

			ReflectUtils.invokeMethod(ContextThemeWrapper.class,
					targetActivity, "attachBaseContext",
					new Class[] { Context.class },
					new Object[] { this.getBaseContext() });

			// 复制各种字段值
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mWindow");
			// With the host's window, threads, token, intent, component and configuration copied
			// in, the target works on the host's window rather than on one of its own.
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mFragments");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mUiThread");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mMainThread");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mInstrumentation");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mToken");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mIdent");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mApplication");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mIntent");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mComponent");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mActivityInfo");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mTitle");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mParent");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mEmbeddedID");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mLastNonConfigurationInstance");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mLastNonConfigurationInstances");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mWindowManager");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mCurrentConfig");
			// Set before the target's onCreate runs, so views it inflates there use this base
			// theme unless it calls setTheme itself.
			targetActivity.setTheme(android.R.style.Theme);
			// onCreate is looked up from the target class through its superclasses, so an
			// inherited one runs too.
			ReflectUtils.invokeMethodInHierarchy(targetClass, targetActivity, "onCreate",
					true, new Class[] { Bundle.class }, new Object[] { savedInstanceState });
		} catch (Exception e) {
			targetActivity = null;
		}
	}

	@Override
	protected void onStart() {
		// Each lifecycle override calls the host's super first, then the same-named method on the
		// target through targetClass.
		super.onStart();
		if (targetActivity != null) {
			ReflectUtils.invokeNoArgMethod(targetClass, targetActivity,
					"onStart");
		}
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		if (targetActivity != null) {
			ReflectUtils.invokeNoArgMethod(targetClass, targetActivity,
					"onRestart");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (targetActivity != null) {
			ReflectUtils.invokeNoArgMethod(targetClass, targetActivity,
					"onResume");
			// After the target's onResume the host's mResumed flag is copied over, keeping the
			// target's resumed state in step with the host; onPause does the same after pausing.
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mResumed");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (targetActivity != null) {
			ReflectUtils.invokeMethod(
					 targetClass,
					targetActivity,
					"onNewIntent",
					new Class[] { Intent.class },
					new Object[] { intent });
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (targetActivity != null) {
			// With a target present, key events go only to it and the host's own dispatch is
			// skipped.
			return targetActivity.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {

		super.onPause();
		if (targetActivity != null) {
			ReflectUtils
					.invokeNoArgMethod(targetClass, targetActivity, "onPause");
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mResumed");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (targetActivity != null) {
			ReflectUtils
					.invokeNoArgMethod(targetClass, targetActivity, "onStop");
			// mStopped is copied after the target's onStop so the target's stopped flag matches
			// the host.
			ReflectUtils.copyFieldValue(Activity.class, this, targetActivity,
					"mStopped");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (targetActivity != null) {
			ReflectUtils.invokeNoArgMethod(targetClass, targetActivity,
					"onDestroy");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("PPPayActivity", "onSaveInstanceState");
		// The host saves first and the target then writes into the same outState, so both share
		// one Bundle and its keys.
		super.onSaveInstanceState(outState);
		if (targetActivity != null) {
			ReflectUtils.invokeMethod(targetClass, targetActivity,
					"onSaveInstanceState", new Class[] { Bundle.class },
					new Object[] { outState });
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("PPPayActivity", "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		if (targetActivity != null) {
			ReflectUtils.invokeMethod(targetClass, targetActivity,
					"onRestoreInstanceState", new Class[] { Bundle.class },
					new Object[] { savedInstanceState });

		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (targetActivity != null) {
			return this.targetActivity.onKeyUp(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (targetActivity != null) {
			return this.targetActivity.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (targetActivity != null) {
			// The target sees the new configuration before the host's super does.
			targetActivity.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (targetActivity != null) {
			// The result is delivered to the target before the host's super handles it.
			ReflectUtils.invokeMethod(
					 targetClass,
					targetActivity,
					"onActivityResult",
					new Class[] { int.class, int.class, Intent.class },
					new Object[] { requestCode, resultCode, data });
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
