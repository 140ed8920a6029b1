/*
 * Opens the suggestion screen from settings and checks that submitting with content but no title
 * only shows a toast and sends nothing. It then adds a title and checks that the service got one
 * opinion from user 1 and that the screen closed with a thanks toast.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A suggestion sent from the settings screen. */
public class SuggestionActivityTest extends AppTestBase {

	@Test
	public void suggestionReachesTheServiceAndEmptyTitleIsRefused() {
		Activity settings = SettingActivityTest.openSettings();
		settings.findViewById(R.id.suggestion_layout).performClick();
		final Activity a = Robolectric.buildActivity(SuggestionActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		((EditText) a.findViewById(R.id.et_suggestion_content)).setText("希望多一些本地广告");
		a.findViewById(R.id.btn_submit_suggestion).performClick();
		assertEquals("意见标题不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(service.opinions().isEmpty());

		((EditText) a.findViewById(R.id.et_suggestion_title)).setText("广告");
		a.findViewById(R.id.btn_submit_suggestion).performClick();
		waitUntil(a::isFinishing);
		assertEquals("感谢您宝贵的意见", ShadowToast.getTextOfLatestToast());
		assertEquals(1, service.opinions().size());
		// Only the first three fields of the stored opinion are compared, as user id, title and
		// content; any further fields are ignored.
		assertArrayEquals(new String[] { "1", "广告", "希望多一些本地广告" },
				Arrays.copyOf(service.opinions().get(0), 3));
	}
}
