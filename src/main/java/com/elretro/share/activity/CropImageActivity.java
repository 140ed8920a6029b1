/*
 * Decodes the picture at the "PATH" extra once when the screen opens and shows it. OK cuts the
 * largest centred square from that bitmap, writes it as a JPEG in the cache directory, and returns
 * the new path in "PATH" with RESULT_OK. Cancel finishes without setting a result.
 */
package com.elretro.share.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.elretro.share.R;
import com.elretro.share.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the picture at the "PATH" extra; OK saves its centre square as a new file and hands that
 * file's path back in "PATH" with RESULT_OK; cancel returns nothing.
 */
public class CropImageActivity extends BaseActivity {

	private ImageView crop_image;
	private Bitmap bitmap;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		crop_image = (ImageView) findViewById(R.id.crop_image);
		// decodeFile gives null for an unreadable path; saveCrop checks for that before cropping.
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("PATH"));
		crop_image.setImageBitmap(bitmap);
		findViewById(R.id.cancelBtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.okBtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				saveCrop();
			}
		});
	}

	/**
	 * 截取图片中间的正方形，保存后返回其路径
	 */
	private void saveCrop() {
		if (bitmap == null) {
			Utils.toast("图片无法读取");
			return;
		}
		// The side is the shorter edge, and the offsets centre it. For example, 400x300 gives size
		// 300, x offset 50 and y offset 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap,
				(bitmap.getWidth() - size) / 2,
				(bitmap.getHeight() - size) / 2, size, size);
		// The timestamp in the name gives each crop its own file in the app's cache directory.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis()
				+ ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG quality is 90 out of 100.
			square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (Exception e) {
			// On a write failure the screen stays open and sets no result.
			Utils.toast("图片保存失败");
			return;
		}
		Intent data = new Intent();
		data.putExtra("PATH", file.getPath());
		setResult(RESULT_OK, data);
		finish();
	}
}
