package com.elretro.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Job 8 (avatar): album pick -> crop to a square -> upload -> the new avatar URL stored. */
public class CropImageActivityTest extends AppTestBase {

	@Test
	public void changesTheAvatarFromThePickedPicture() throws Exception {
		File picture = new File(App.ctx.getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		RowsProvider.columns = new String[] { MediaStore.Images.Media.DATA };
		RowsProvider.rows = new Object[][] { { picture.getPath() } };
		Robolectric.setupContentProvider(RowsProvider.class, MediaStore.AUTHORITY);
		loginAs("13800000001", "123456");

		Activity info = Robolectric.buildActivity(MyInformationActivity.class,
				new Intent(App.ctx, MyInformationActivity.class)).setup().get();
		info.findViewById(R.id.iv_avatar).performClick();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.choose_album).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(picture.getPath(), crop.intent.getStringExtra("PATH"));
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.okBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Intent cropped = shadowOf(cropper).getResultIntent();
		Bitmap square = BitmapFactory.decodeFile(cropped.getStringExtra("PATH"));
		assertEquals(20, square.getWidth());
		assertEquals(20, square.getHeight());

		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		waitUntil(() -> service.field("1", "imgUrl").endsWith("/pictures/1-1.jpg"));
		waitUntil(() -> service.field("1", "imgUrl").equals(
				PreferenceMap.getCurUserPrefDao(App.ctx, "1").getAvatar()));
		assertTrue(cropper.isFinishing());
	}
}
