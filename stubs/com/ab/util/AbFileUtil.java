// Stands in for com.ab.util.AbFileUtil (andbase library): the pictures folder on external storage,
// made if missing; null when there is no storage.
package com.ab.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AbFileUtil {
	public static String getImageDownloadDir(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists() && !dir.mkdirs())
			return null;
		return dir.getAbsolutePath();
	}
}
