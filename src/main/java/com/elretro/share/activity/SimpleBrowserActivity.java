/*
 * Loads the "url" extra into a WebView with JavaScript on and shows the "title" extra in the
 * header; the back button closes the screen.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elretro.share.R;
import com.elretro.share.view.HeaderLayout;

/**
 * Shows the page at the "url" extra under the "title" extra.
 */
public class SimpleBrowserActivity extends BaseActivity {

	private WebView webview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplebrowser_layout);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle(getIntent().getStringExtra("title"));
		headerLayout.showLeftBackButton(new BackListener());
		webview = (WebView) findViewById(R.id.webview);
		// JavaScript is switched off in a WebView by default, so pages that need scripts only work
		// with this line.
		webview.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webview.setWebViewClient(new WebViewClient());
		// The page is loaded once, when the screen is created.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
