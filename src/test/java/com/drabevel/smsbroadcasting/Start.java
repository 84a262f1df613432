/*
 * Brings the app up in Robolectric the way Android does: takes the launch intent of the package
 * from the PackageManager, creates, starts and resumes that activity (setup) and prints the text of each
 * visible view on its screen. Surefire runs it only when it is named: mvn -q test -Dtest=Start
 */
package com.drabevel.smsbroadcasting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.drabevel.smsbroadcasting");
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println(screen.getSimpleName() + " screen:");
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView)
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
