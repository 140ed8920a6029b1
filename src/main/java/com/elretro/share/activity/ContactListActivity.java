/*
 * Reads every phone number from the contacts provider into datas when the screen opens and lists
 * them with check boxes. Tapping a row flips that entry's selected flag. The header's send button
 * opens an SMS compose screen addressed to every checked number. The adapter, the row taps and
 * sendInvitation all work on the same datas list. Phone.CONTENT_URI gives one row per phone
 * number, so a contact with two numbers appears twice.
 */
package com.elretro.share.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elretro.share.R;
import com.elretro.share.adapter.BaseListAdapter;
import com.elretro.share.adapter.ViewHolder;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友：the phone's contacts; the checked ones get an invitation text with the download link,
 * sent through the system's SMS app.
 */
public class ContactListActivity extends BaseActivity {

	/** 下载页（与推广页二维码中的地址相同） */
	private static final String DOWNLOAD_URL = "http://203.0.113.10/appdownload.html";

	/**
	 * The adapter holds this same list object, so it is only ever changed in place.
	 */
	private List<ContactUser> datas = new ArrayList<ContactUser>();
	private ContactAdapter adapter;
	private ListView contactlist;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactlist);
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("邀请好友");
		headerLayout.showLeftBackButton(new BackListener());
		headerLayout.showRightTextButton("发送", new OnClickListener() {
			public void onClick(View v) {
				sendInvitation();
			}
		});
		contactlist = (ListView) findViewById(R.id.contactlist);
		adapter = new ContactAdapter(ctx, datas, R.layout.item_contact_user);
		contactlist.setAdapter(adapter);
		contactlist.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flag is the only selection state; convert sets the check box from it on
				// every redraw, so notifyDataSetChanged is what updates the box.
				datas.get(position).selected = !datas.get(position).selected;
				adapter.notifyDataSetChanged();
			}
		});
		// This runs after the adapter is set, because initData calls notifyDataSetChanged on it.
		initData();
	}

	/**
	 * 读取手机通讯录
	 */
	private void initData() {
		// Column 0 is the display name and column 1 is the number, matching the projection order.
		// There is no selection, and the provider's default order is used.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
				null);
		// A null cursor leaves the list empty.
		if (cursor == null)
			return;
		while (cursor.moveToNext()) {
			ContactUser user = new ContactUser();
			user.name = cursor.getString(0);
			user.phone = cursor.getString(1);
			datas.add(user);
		}
		cursor.close();
		adapter.notifyDataSetChanged();
	}

	private void sendInvitation() {
		List<String> phones = new ArrayList<String>();
		for (ContactUser user : datas) {
			if (user.selected)
				phones.add(user.phone);
		}
		// With nothing checked, only a message is shown and no intent is sent.
		if (phones.isEmpty()) {
			Utils.toast("请选择要邀请的联系人");
			return;
		}
		// The numbers are joined with ';' into one address, for example "smsto:123;456" for two
		// checked contacts.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ TextUtils.join(";", phones)));
		// The "sms_body" extra pre-fills the message text in the SMS app.
		intent.putExtra("sms_body", "我在用" + getString(R.string.app_name)
				+ "，分享广告就能赚积分，快来下载吧：" + DOWNLOAD_URL);
		startActivity(intent);
	}

	/**
	 * A new entry starts with selected false, so nothing is checked after loading.
	 */
	static class ContactUser {
		String name;
		String phone;
		boolean selected;
	}

	class ContactAdapter extends BaseListAdapter<ContactUser> {

		public ContactAdapter(Context ctx, List<ContactUser> datas, int layoutId) {
			super(ctx, datas, layoutId);
		}

		public void convert(ViewHolder holder, int position, ContactUser t) {
			holder.setText(R.id.tv_contact_name, t.name);
			holder.setText(R.id.tv_contact_phone, t.phone);
			((CheckBox) holder.getView(R.id.cb_selected)).setChecked(t.selected);
		}
	}
}
