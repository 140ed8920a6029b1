/*
 * Runs a three-page guide: a ViewPager shows three guide fragments, and a row of dot-shaped radio
 * buttons marks the current page. Paging moves the dot highlight and shows go_main only on the
 * last page. Pressing go_main clears the first-login flag in PreferenceMap and moves on to
 * MainActivity.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elretro.share.R;
import com.elretro.share.adapter.ViewPagerAdapter;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.fragment.GuidFragmentOne;
import com.elretro.share.fragment.GuidFragmentThree;
import com.elretro.share.fragment.GuidFragmentTwo;
import com.elretro.share.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍页面
 * 
 */

public class WelcomeActivity extends FragmentActivity {

	/**
	 * Fragment order here is page order; index 2 is the last page, which onPageSelected checks
	 * for.
	 */
	private List<Fragment> mListFragment = new ArrayList<Fragment>();
	private ViewPager viewPage;
	private PagerAdapter mPgAdapter;
	private GuidFragmentOne guidOne;
	private GuidFragmentTwo guidTwo;
	private GuidFragmentThree guidThree;
	private RadioGroup centerRadioGroup;
	private TextView go_main;
	private RadioGroup.LayoutParams layoutParams;
	private int w, h;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		initView();
	}

	protected void initView() {
		go_main = (TextView) findViewById(R.id.go_main);
		// The list and the radio group are both emptied first, so a repeat call to initView does
		// not add duplicate pages or dots.
		mListFragment.clear();
		viewPage = (ViewPager) findViewById(R.id.viewpager);
		centerRadioGroup = (RadioGroup) findViewById(R.id.centerRadioGroup);
		guidOne = new GuidFragmentOne();
		guidTwo = new GuidFragmentTwo();
		guidThree = new GuidFragmentThree();
		mListFragment.add(guidOne);
		mListFragment.add(guidTwo);
		mListFragment.add(guidThree);
		centerRadioGroup.removeAllViews();

		// Each dot takes the intrinsic size of the grey dot drawable, with a 24 pixel right margin
		// as spacing. One LayoutParams object is shared by all three dots.
		w = getResources().getDrawable(R.drawable.icon_dot_gry)
				.getIntrinsicWidth();
		h = getResources().getDrawable(R.drawable.icon_dot_gry)
				.getIntrinsicHeight();
		layoutParams = new RadioGroup.LayoutParams(w, h);

		layoutParams.setMargins(0, 0, 24, 0);
		RadioButton radioButton;
		// 根据ViewPager Item数量 创建RadioButton
		for (int i = 0; i < 3; i++) {
			// Three dots are made, matching the three fragments added above; the count is fixed
			// rather than read from the list.
			radioButton = new RadioButton(this);
			radioButton.setLayoutParams(layoutParams);
			radioButton.setButtonDrawable(R.drawable.radiobutton_selector_two);
			radioButton
					.setBackgroundResource(R.drawable.radiobutton_selector_two);
			// 默认第一个被选中
			if (0 == i) {
				// Dots use the selected state rather than the radio group's checked state, so
				// onPageSelected can move the highlight. Only the first dot stays clickable.
				radioButton.setSelected(true);
			} else {
				radioButton.setClickable(false);
			}
			centerRadioGroup.addView(radioButton, i);
		}

		mPgAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
				mListFragment);
		viewPage.setAdapter(mPgAdapter);
		viewPage.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The dot at the new position is marked selected and every other dot is cleared.
				for (int i = 0; i < centerRadioGroup.getChildCount(); i++) {
					if (i == position) {
						centerRadioGroup.getChildAt(i).setSelected(true);
					} else {
						centerRadioGroup.getChildAt(i).setSelected(false);
					}
				}
				if (position == 2) {
					go_main.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the button's space in the layout, so the page does not shift
					// when the button appears.
					go_main.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		go_main.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is written before switching to MainActivity.
				new PreferenceMap(WelcomeActivity.this).setIsFirstLogin(false);
				Utils.goActivityAndFinish(WelcomeActivity.this,
						MainActivity.class);
			}
		});
	}
}
