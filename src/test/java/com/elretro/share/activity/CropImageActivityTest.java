/*
 * Covers the avatar flow. An album pick is resolved to a file path through the media provider and
 * sent to the cropper, which returns a square image. That image is uploaded and its URL ends up in
 * both the service and the preferences. A pick whose query gives no file path must show a
 * not-found toast and start no crop. A camera shot must still reach the cropper after the screen
 * is recreated while the camera app is open.
 */
package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.elretro.share.AppTestBase;
import com.elretro.share.R;
import com.elretro.share.RowsProvider;
import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The avatar: album pick or photo -> crop to a square -> upload -> the new avatar URL stored. */
public class CropImageActivityTest extends AppTestBase {

	@Test
	public void changesTheAvatarFromThePickedPicture() throws Exception {
		File picture = new File(App.ctx.getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A 40 by 20 picture is used so the square crop can be checked against its shorter side,
		// 20.
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		RowsProvider.columns = new String[] { MediaStore.Images.Media.DATA };
		RowsProvider.rows = new Object[][] { { picture.getPath() } };
		// Registering under MediaStore.AUTHORITY lets the screen resolve the picked content URI to
		// the file written above.
		Robolectric.setupContentProvider(RowsProvider.class, MediaStore.AUTHORITY);
		loginAs("13800000001", "123456");

		Activity info = Robolectric.buildActivity(MyInformationActivity.class,
				new Intent(App.ctx, MyInformationActivity.class)).setup().get();
		info.findViewById(R.id.iv_avatar).performClick();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.choose_album).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// Delivering the album result with a content URI makes the screen query the provider for
		// that URI's file path.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		// The crop request carries the resolved file path in the "PATH" extra.
		assertEquals(picture.getPath(), crop.intent.getStringExtra("PATH"));
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.okBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Intent cropped = shadowOf(cropper).getResultIntent();
		Bitmap square = BitmapFactory.decodeFile(cropped.getStringExtra("PATH"));
		// Both sides are 20, the shorter side of the 40 by 20 source.
		assertEquals(20, square.getWidth());
		assertEquals(20, square.getHeight());

		// Handing the crop result back to the info screen starts the upload.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		// The service first names the stored picture after user 1. The test then waits for the
		// preferences to hold the same URL, because they are updated after the service answers.
		waitUntil(() -> service.field("1", "imgUrl").endsWith("/pictures/1-1.jpg"));
		waitUntil(() -> service.field("1", "imgUrl").equals(
				PreferenceMap.getCurUserPrefDao(App.ctx, "1").getAvatar()));
		assertTrue(cropper.isFinishing());
	}

	@Test
	public void aPickWithoutAFilePathShowsNotFound() {
		Robolectric.setupContentProvider(RowsProvider.class, MediaStore.AUTHORITY);
		loginAs("13800000001", "123456");
		Activity info = Robolectric.buildActivity(MyInformationActivity.class,
				new Intent(App.ctx, MyInformationActivity.class)).setup().get();
		// Two failing cases: a cursor without the DATA column, and a cursor that has the DATA
		// column but no rows.
		String[][] columns = { { MediaStore.Images.Media.DISPLAY_NAME }, { MediaStore.Images.Media.DATA } };
		Object[][][] rows = { { { "album.png" } }, {} }; // no path column; no row
		for (int i = 0; i < rows.length; i++) {
			RowsProvider.columns = columns[i];
			RowsProvider.rows = rows[i];
			info.findViewById(R.id.iv_avatar).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.choose_album).performClick();
			IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
			// The toast is reset each round so the assertion sees only this pick's toast.
			ShadowToast.reset();
			shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			assertEquals("未在存储卡中找到这个文件", ShadowToast.getTextOfLatestToast());
			// No crop is requested when the path cannot be found.
			assertNull(shadowOf(info).getNextStartedActivityForResult());
		}
	}

	@Test
	public void thePhotoReachesTheCropAfterTheScreenWasRecreated() {
		// External storage must report as mounted, or the camera choice does not start the camera.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		loginAs("13800000001", "123456");
		ActivityController<MyInformationActivity> info = Robolectric.buildActivity(MyInformationActivity.class,
				new Intent(App.ctx, MyInformationActivity.class)).setup();
		info.get().findViewById(R.id.iv_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_cam).performClick();
		IntentForResult camera = shadowOf(info.get()).getNextStartedActivityForResult();
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		info.recreate(); // e.g. turned while the camera app was open
		// The result comes with null data, so the recreated screen must still know the photo's
		// path from before recreation to start the crop with it.
		shadowOf(info.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(info.get()).getNextStartedActivityForResult();
		assertEquals(photo.getPath(), crop.intent.getStringExtra("PATH"));
	}
}
