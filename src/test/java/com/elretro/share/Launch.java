package com.elretro.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elretro.share.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would: the launcher activity under the manifest's application,
 * then each activity it starts, and prints the screen it reached. Run by the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null)
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		System.out.println("Reached screen: " + activity.getClass().getSimpleName());
	}
}
