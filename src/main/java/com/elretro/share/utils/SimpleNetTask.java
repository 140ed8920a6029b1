package com.elretro.share.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.elretro.share.R;

/**
 * Runs doInBack() off the main thread, then onSucceed() on it. With showDialog a progress dialog
 * shows while it runs; an exception in doInBack shows the network-error message instead of
 * onSucceed.
 */
public abstract class SimpleNetTask extends AsyncTask<Void, Void, Boolean> {
	private Context context;
	private boolean showDialog;
	private ProgressDialog progressDialog;

	public SimpleNetTask(Context ctx, boolean showDialog) {
		this.context = ctx;
		this.showDialog = showDialog;
	}

	protected abstract void doInBack() throws Exception;

	protected abstract void onSucceed();

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			progressDialog = ProgressDialog.show(context, null, "加载中...", true,
					false);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			doInBack();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (ok) {
			onSucceed();
		} else {
			Utils.toast(R.string.net_error);
		}
	}
}
