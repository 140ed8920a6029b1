package com.elretro.share;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.elretro.share.base.App;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import service.ShareService;

/** Runs the app under Robolectric against the stand-in web service on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static ShareService service;

	@BeforeClass
	public static void startService() throws Exception {
		if (service == null)
			service = ShareService.start(0);
		System.setProperty("share.endpoint", service.endpoint());
	}

	@Before
	public void resetState() {
		service.reset();
		PreferenceMap.currentUserPreferenceMap = null;
		// the share page's QR picture names an outside host: tests reach no host but this machine
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(App.ctx)
				.imageDownloader(new BaseImageDownloader(App.ctx) {
					@Override
					protected InputStream getStreamFromNetwork(String uri, Object extra) throws IOException {
						if (!"127.0.0.1".equals(Uri.parse(uri).getHost()))
							throw new IOException("outside host: " + uri);
						return super.getStreamFromNetwork(uri, extra);
					}
				}).build());
	}

	/** Runs the main looper until cond holds, while background tasks go on; fails after 10 s. */
	protected static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs in through the app's own userLogin call and answer, as the login screen does. */
	protected static void loginAs(String phone, String password) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("phone", phone);
		param.put("password", MD5.getMD5(password.getBytes()));
		Map<String, Object> result = GetObjectFromService
				.getLoginResult(new WebService("userLogin", param).getReturnInfo());
		if (result == null || !"success".equals(result.get("result")))
			fail("login failed: " + result);
		new PreferenceMap(App.ctx).setIsLogin(true);
	}
}
