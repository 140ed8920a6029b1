/*
 * Shows the signed-in user's profile from cached preferences, refreshes the points total from the
 * server, links to related screens and lets the user replace the avatar. On each resume it shows
 * the cached name, avatar, account type and points, then a background request fetches the current
 * points and writes them back to the cache. Tapping the avatar opens a dialog whose buttons route
 * to onClick. The album path and the camera path both pass through CropImageActivity, and the
 * cropped file is then Base64-encoded and uploaded. On success the returned avatar URL is cached
 * and the cropped image is shown.
 */
package com.elretro.share.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.elretro.share.R;
import com.elretro.share.base.Constant;
import com.elretro.share.db.PreferenceMap;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.PhotoUtils;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class MyInformationActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout vip_layout, marks_layout;
	private RelativeLayout setting_layout, recommend_detail_layout,
			message_layout, recommend_layout, mywealth_layout;
	private TextView tv_name, tv_title;
	private TextView tv_type, tv_integral;
	private ImageView iv_avatar;
	/**
	 * Set in initData on every resume. It stays null when no image download directory is
	 * available, and doTakePhoto builds the camera file inside it.
	 */
	private File PHOTO_DIR = null;
	private String mFileName;
	/**
	 * The camera app writes the picture to this file and returns only the request code. The file
	 * is therefore kept in the saved-instance Bundle, so the CAMERA_WITH_DATA branch can still
	 * find it if the activity is recreated while the camera is open.
	 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/**
	 * Replaced by a new Dialog on every avatar tap; onClick and onKeyDown always act on the most
	 * recent one.
	 */
	private Dialog dialog;
	private TextView camButton, albumButton, cancelButton;

	public ImageLoader imageLoader = ImageLoader.getInstance();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinformation);
		// Restores the camera target saved by onSaveInstanceState before any onActivityResult can
		// read it.
		if (savedInstanceState != null)
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photo");
		initView();
		initAction();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photo", mCurrentPhotoFile);
	}

	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate lets values changed on other screens, such as the
		// edit screen, show up when the user comes back.
		initData();
	}

	private void initView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("个人信息");
		tv_name = (TextView) findViewById(R.id.tv_name);
		mywealth_layout = (RelativeLayout) findViewById(R.id.mywealth_layout);
		message_layout = (RelativeLayout) findViewById(R.id.message_layout);
		recommend_layout = (RelativeLayout) findViewById(R.id.recommend_layout);
		recommend_detail_layout = (RelativeLayout) findViewById(R.id.recommend_detail_layout);
		setting_layout = (RelativeLayout) findViewById(R.id.setting_layout);
		vip_layout = (LinearLayout) findViewById(R.id.vip_layout);
		marks_layout = (LinearLayout) findViewById(R.id.marks_layout);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
	}

	private void initData() {
		String photo_dir = AbFileUtil.getImageDownloadDir(this);
		if (AbStrUtil.isEmpty(photo_dir)) {
			Utils.toast("存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
		imageLoader
				.displayImage(
						PreferenceMap.getCurUserPrefDao(ctx, Utils.getId())
								.getAvatar(), iv_avatar,
						PhotoUtils
								.getImageOptions(R.drawable.icon_useravatar_default));
		tv_name.setText(PreferenceMap.getCurUserPrefDao(ctx, Utils.getId())
				.getAccountName());
		String typecode = PreferenceMap.getCurUserPrefDao(ctx, Utils.getId())
				.getType();
		// Maps the stored account type code to a label, for example "vip" gives "(VIP用户)". Any
		// other code leaves type empty, so the view shows just "()".
		String type = "";
		if (typecode.equals("commonly")) {
			type = "普通用户";
		} else if (typecode.equals("vip")) {
			type = "VIP用户";
		} else if (typecode.equals("proxy")) {
			type = "区域代理";
		}
		tv_type.setText("(" + type + ")");
		tv_integral.setText(PreferenceMap.getCurUserPrefDao(ctx, Utils.getId())
				.getScores());
		// param is cleared so keys from an earlier request are not resent. The avatar upload
		// builds its own map, as it runs in the background while this one is refilled.
		param.clear();
		param.put("userID", Utils.getId());
		new SimpleNetTask(ctx, false) {
			// Stays empty unless getMyScore returns a value, which onSucceed uses to tell a real
			// result from none.
			String score = "";

			protected void onSucceed() {
				// An empty score keeps the cached value already shown. A non-empty one updates
				// both the view and the cache, so other screens reading getScores see it.
				if (!score.isEmpty()) {
					tv_integral.setText(score);
					PreferenceMap.getCurUserPrefDao(ctx, Utils.getId())
							.setScores(score);
				}
			}

			protected void doInBack() throws Exception {
				WebService ws = new WebService(Constant.GETMYINTEGRAL, param);
				String jsonstr = ws.getReturnInfo();
				score = GetObjectFromService.getMyScore(jsonstr);
			}
		}.execute();
	}

	private void initAction() {
		headerLayout.showLeftBackButton(new BackListener());
		headerLayout.showRightTextButton("编辑", new OnClickListener() {
			public void onClick(View v) {
				Utils.goActivity(ctx, ChangeInformationActivity.class);
			}
		});
		mywealth_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utils.goActivity(ctx, MyWealthActivity.class);
			}
		});
		message_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utils.goActivity(ctx, MessageCentreActivity.class);
			}
		});
		recommend_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.goActivity(ctx, RecommendActivity.class);
			}
		});
		recommend_detail_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utils.goActivity(ctx, RecommendDetailActivity.class);
			}
		});
		setting_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utils.goActivity(ctx, SettingActivity.class);
			}
		});
		vip_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utils.goActivity(ctx, VipActivity.class);
			}
		});
		marks_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Utils.goActivity(ctx, MarksDetailsActivity.class);
			}
		});

		iv_avatar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each tap inflates a fresh dialog view and binds its three buttons to this
				// activity's onClick, which dispatches on their view ids.
				View view = LayoutInflater.from(ctx).inflate(
						R.layout.dialog_custom_selectpicture, null);
				dialog = new Dialog(MyInformationActivity.this, R.style.dialog);
				albumButton = (TextView) view.findViewById(R.id.choose_album);
				tv_title = (TextView) view.findViewById(R.id.tv_title);
				camButton = (TextView) view.findViewById(R.id.choose_cam);
				cancelButton = (TextView) view.findViewById(R.id.choose_cancel);
				albumButton.setOnClickListener(MyInformationActivity.this);
				camButton.setOnClickListener(MyInformationActivity.this);
				cancelButton.setOnClickListener(MyInformationActivity.this);
				tv_title.setText("更换头像");
				dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(view);
				dialog.show();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Every branch dismisses the dialog first, so it never stays open over the picker or the
		// camera.
		switch (v.getId()) {
		case R.id.choose_album:
			dialog.dismiss();
			try {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			} catch (ActivityNotFoundException e) {
				Utils.toast("没有找到照片");
			}
			break;

		case R.id.choose_cam:
			dialog.dismiss();
			doPickPhotoAction();
			break;

		case R.id.choose_cancel:
			dialog.dismiss();
			break;
		}
	}

	/**
	 * Request codes that tell onActivityResult which step of the avatar flow is returning; they
	 * only need to be distinct from each other.
	 */
	private final static int PHOTO_PICKED_WITH_DATA = 3021;// 接收结果
	private final static int CAMERA_CROP_DATA = 3022;// 接收结果
	private final static int CAMERA_WITH_DATA = 3023;// 接收结果

	/**
	 * 拍照获取图片
	 * 
	 */
	private void doPickPhotoAction() {
		// The camera writes to external storage, so the capture is started only when that storage
		// is mounted.
		boolean isSDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!isSDCardExist) {
			Utils.toast("没有可用的存储卡");
		} else {
			doTakePhoto();// 用户点击了从照相机获取
		}
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	protected void doTakePhoto() {
		try {
			// The current time in milliseconds plus ".jpg" names the file, so each capture gets a
			// new file in PHOTO_DIR.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			// EXTRA_OUTPUT makes the camera write the full image to this file. That is why the
			// CAMERA_WITH_DATA branch reads mCurrentPhotoFile instead of the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			Utils.toast("未找到系统相机程序");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Any cancelled or failed step, including a cancelled crop, ends the flow here without a
		// message.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case PHOTO_PICKED_WITH_DATA:// 调用Gallery返回的
			Uri uri = mIntent.getData();
			// getPath gives null when the picked URI has no authority or no DATA column. That case
			// reaches the "file not found on storage" toast rather than the crop screen.
			String currentFilePath = getPath(uri);
			if (!AbStrUtil.isEmpty(currentFilePath)) {
				Intent intent1 = new Intent(this, CropImageActivity.class);
				intent1.putExtra("PATH", currentFilePath);
				startActivityForResult(intent1, CAMERA_CROP_DATA);
			} else {
				Utils.toast("未在存储卡中找到这个文件");
			}
			break;
		case CAMERA_CROP_DATA:// 取得裁剪后的图片
			// The crop screen returns the cropped file under the same "PATH" extra key that was
			// used to send it the source path.
			final String path=mIntent.getStringExtra("PATH");
			new SimpleNetTask(ctx, true) {
				// Starts true and is set to false when the reply is not "success" or cannot be
				// parsed; onSucceed reads it to pick the toast.
				boolean flag=true;
				@Override
				protected void onSucceed() {
					if(flag){
						Utils.toast("更换头像成功");
						iv_avatar.setImageBitmap(BitmapFactory.decodeFile(path));
					}else {
						Utils.toast("更换头像失败");
					}
					
				}

				@Override
				protected void doInBack() throws Exception {
					FileInputStream fis=new FileInputStream(path);
					ByteArrayOutputStream baos=new ByteArrayOutputStream();  
					byte[] buffer=new byte[1024];
					// Copies the file in 1024-byte chunks until read returns -1, so files of any
					// size end up whole in baos.
					while(true){
						int count = fis.read(buffer);
						if(count<0){
							break;
						}
						baos.write(buffer, 0, count);
					}
					fis.close();
					// The whole image is sent as one Base64 text field, "Picture", next to userID.
					String uploadBuffer = new String(Base64.encode(baos.toByteArray())); 
					
					Map<String, String> param = new HashMap<String, String>();
					param.put("userID", Utils.getId());
					param.put("Picture", uploadBuffer);
					WebService ws = new WebService(Constant.MODIFYAVATAR, param);
					String jsonstr = ws.getReturnInfo();
					JSONObject json;
					try {
						json = new JSONObject(jsonstr);
						// Only a "ret" of "success" caches the returned pictureUrl, so the cached
						// avatar changes only after the server accepts the upload.
						if(json.get("ret").equals("success")){
							String imageurl=json.getString("pictureUrl");
							PreferenceMap.getCurUserPrefDao(ctx, Utils.getId()).setAvatar(imageurl);
							flag=true;
						}else {
							flag=false;
						}
					} catch (Exception e) {
						flag=false;
					}
				}
			}.execute();
			
			break;
		case CAMERA_WITH_DATA:// 照相机程序返回的
			Intent intent2 = new Intent(this, CropImageActivity.class);
			// Sends the captured file to the same crop screen as the album path, so both paths
			// finish in the CAMERA_CROP_DATA upload.
			intent2.putExtra("PATH", mCurrentPhotoFile.getPath());
			startActivityForResult(intent2, CAMERA_CROP_DATA);
			break;
		}
	}

	/**
	 * Looks up the file path in the DATA column of the first row of the content query. Returns
	 * null when the URI has an empty authority, or the query gives no row or no DATA column.
	 */
	public String getPath(Uri uri) {
		String path = null;
		if(!AbStrUtil.isEmpty(uri.getAuthority())){
			String[] projection = { MediaStore.Images.Media.DATA };
			// Calling loadInBackground directly runs the query synchronously on the calling
			// thread, here the UI thread inside onActivityResult.
			CursorLoader cursorLoader = new CursorLoader(ctx, uri, projection, null, null, null);
	        Cursor cursor = cursorLoader.loadInBackground(); 
		
	        if (cursor != null) {
	        	int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
	        	// Checks the column index before moving to the first row, so a URI whose provider
	        	// lacks the DATA column yields null rather than an error.
	        	if (column_index >= 0 && cursor.moveToFirst())
	        		path = cursor.getString(column_index);
	        	cursor.close();
	        }
		}
		return path;

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean flag=false;
		    // Back first closes an open avatar dialog. Only when no dialog is showing does it
		    // finish the activity. Either way the key is consumed by returning true.
		    if (keyCode == KeyEvent.KEYCODE_BACK) {
		    if(dialog!=null&&dialog.isShowing()){
		        	dialog.dismiss();
		        }else {
					finish();
				}
		    	flag=true;
		    } else {
		        flag= super.onKeyDown(keyCode, event);
		    }
		    return flag;
		}
}
