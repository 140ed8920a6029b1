/*
 * Follows a fresh install from the launcher through three guide pages, whose dots and go button
 * track the page, to the main screen, which hands over to login when nobody is logged in. A second
 * launch then goes straight to login, so the guide is shown only on the first start.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launcher on a fresh install, the guide pages, then the next start. */
public class SplashActivityTest extends AppTestBase {

	/** Starts the launcher and returns the intent it started. */
	static Intent startSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The launcher finishes itself on start; startSplash returns the intent it left behind.
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void freshInstallShowsGuideThenLoginAndNextStartSkipsGuide() {
		Intent next = startSplash();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
		RadioGroup dots = (RadioGroup) welcome.findViewById(R.id.centerRadioGroup);
		View goMain = welcome.findViewById(R.id.go_main);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isSelected());
		assertEquals(View.INVISIBLE, goMain.getVisibility());

		// Jumping to the last page moves the selected dot and shows the go button, which was
		// invisible on the first page.
		pager.setCurrentItem(2);
		assertTrue(dots.getChildAt(2).isSelected() && !dots.getChildAt(0).isSelected());
		assertEquals(View.VISIBLE, goMain.getVisibility());
		goMain.performClick();
		next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// not logged in: the main screen hands over to the login screen
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A second launch in the same test skips the welcome screen and starts login directly.
		assertEquals(LoginActivity.class.getName(), startSplash().getComponent().getClassName());
	}
}
