package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PPPayActivity hosts a module's activity: the target is created, shown in the host's window and follows its life cycle. */
@RunWith(RobolectricTestRunner.class)
public class PPPayActivityTest {
	/** Stands for an activity that a plug-in module ships. */
	public static class ModuleScreen extends Activity {
		static int resumed;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			TextView view = new TextView(this);
			view.setText("module screen");
			setContentView(view);
		}

		@Override
		protected void onResume() {
			resumed++;
		}
	}

	/** A module activity whose onCreate is inherited. */
	public static class InheritedModuleScreen extends ModuleScreen {
	}

	@Test
	public void proxyRunsTheTargetActivityInItsWindow() {
		Activity referrer = Robolectric.buildActivity(Activity.class).setup().get();
		PPPayActivity.startTargetActivity(referrer, ModuleScreen.class.getName());
		Intent intent = shadowOf(referrer).getNextStartedActivity();
		assertEquals(PPPayActivity.class.getName(), intent.getComponent().getClassName());
		ModuleScreen.resumed = 0;
		PPPayActivity host = Robolectric.buildActivity(PPPayActivity.class, intent).setup().get();
		assertTrue(host.targetActivity instanceof ModuleScreen);
		assertEquals(1, ModuleScreen.resumed);
		assertEquals("module screen", shown(host));
	}

	@Test
	public void proxyRunsAnInheritedOnCreate() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPPayActivity.class);
		intent.putExtra(PPPayActivity.CLASS_ACTIVITY_KEY, InheritedModuleScreen.class.getName());
		PPPayActivity host = Robolectric.buildActivity(PPPayActivity.class, intent).setup().get();
		assertTrue(host.targetActivity instanceof InheritedModuleScreen);
		assertEquals("module screen", shown(host));
	}

	private static String shown(Activity host) {
		return ((TextView) ((android.view.ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}
}
