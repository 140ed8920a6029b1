/*
 * Shows the first guide page; the fragment's only work is inflating fragment_guid_one as its view.
 */
package com.elretro.share.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elretro.share.R;

/**
 * 引导页
 */
public class GuidFragmentOne extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.fragment_guid_one, container, false);
	}
}
