/*
 * Shows an advert page in a WebView and lets the user share it to social platforms through
 * ShareSDK, awarding points for qualifying shares. onCreate reads the advert fields from the
 * Intent extras, builds the page URL, wires the views and loads the page, then initData asks the
 * server which platforms still earn points and stores the answer in shareStatus. Picking a
 * platform icon in the share popup either shares at once or first shows a warning dialog,
 * depending on that status. The ShareSDK result callbacks post codes to a Handler, which submits
 * the score for a successful share and refreshes the status again.
 */
package com.elretro.share.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elretro.share.R;
import com.elretro.share.SweetAlert.SweetAlertDialog;
import com.elretro.share.base.Constant;
import com.elretro.share.https.GetObjectFromService;
import com.elretro.share.https.WebService;
import com.elretro.share.utils.SimpleNetTask;
import com.elretro.share.utils.Utils;
import com.elretro.share.view.HeaderLayout;
import com.elretro.share.view.SharePopWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the four platform icons and as the ShareSDK listener for
 * every share it starts, so all share results arrive in onComplete, onCancel and onError.
 */
public class ADDetailsActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    private WebView webview;
    private ProgressBar load_pro;
    private ImageView iv_qq, iv_tencent, iv_weibo, iv_weixin;
    private Button cancel_popwindow;
    private SharePopWindow sharePopWindow;
    /**
     * Advert fields copied from the Intent extras in onCreate; they fill the share parameters and
     * the server requests.
     */
    private String ad_id;
    private String url;
    private String ad_title;
    private String ad_image;
    private String ad_des;
    private String ad_linkaddress;
    /**
     * Prefix for the advert page when no explicit link is given; the advert id is appended to it.
     */
    private static final String baseUrl = "http://203.0.113.10/m_advert.aspx?nid=";
    /**
     * Becomes true once the page reports full progress and is never reset, so the share button
     * stays blocked only until the first complete load.
     */
    private boolean canShare;
    /**
     * Server-supplied share state keyed by platform flag names, shareCount and per-platform time
     * strings; starts empty so lookups before the first reply return null.
     */
    private Map<String, Object> shareStatus = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addetails_layout);
        // Missing extras fall back to defaults, so the id defaults to "1" and the other fields to
        // empty strings.
        ad_id = getIntent().getExtras().getString("AD_ID", "1");
        ad_image = getIntent().getExtras().getString("AD_IMAGE", "");
        ad_title = getIntent().getExtras().getString("AD_TITLE", "");
        ad_des = getIntent().getExtras().getString("AD_DES", "");
        ad_linkaddress = getIntent().getExtras().getString("AD_LINK", "");
        if (ad_id.isEmpty()) {
            finish();
        }
        // A share description is always needed by the QZone and WeChat shares, so the title stands
        // in when none was passed.
        if (ad_des.isEmpty()) {
            ad_des = ad_title;
        }
        // An explicit link wins over the built page URL; for example AD_LINK empty and AD_ID "42"
        // gives the base prefix followed by "42".
        if (ad_linkaddress.isEmpty()) {

            url = baseUrl + ad_id;

        } else {
            url = ad_linkaddress;
        }

        // initView must run first because initAction uses the cancel button and WebView it
        // assigns; the page is loaded only after the WebView clients are set so progress callbacks
        // are seen, and initData runs last because its result touches the icon views.
        initView();
        initAction();
        webview.loadUrl(url);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {

        // The four platform icons and the cancel button live inside the popup's content view, not
        // the activity layout, so they are looked up there.
        sharePopWindow = new SharePopWindow(this);
        cancel_popwindow = (Button) sharePopWindow.contentView.findViewById(R.id.cancel_popwindow);
        iv_qq = (ImageView) sharePopWindow.contentView.findViewById(R.id.iv_qq);
        iv_tencent = (ImageView) sharePopWindow.contentView.findViewById(R.id.iv_tencent);
        iv_weibo = (ImageView) sharePopWindow.contentView.findViewById(R.id.iv_weibo);
        iv_weixin = (ImageView) sharePopWindow.contentView.findViewById(R.id.iv_weixin);
        iv_qq.setOnClickListener(this);
        iv_tencent.setOnClickListener(this);
        iv_weibo.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        // headerLayout is an inherited field assigned here, so it must be found before the title
        // and buttons are set on it.
        load_pro = (ProgressBar) findViewById(R.id.load_pro);

        webview = (WebView) findViewById(R.id.webview);
        //Bind to base init headerLayout.
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle("商务详情");
        headerLayout.showLeftBackButton(new BackListener());

        // The advert pages need JavaScript and DOM storage; wide viewport plus overview mode make
        // the page fit the screen width.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Returning true consumes every long press, so the WebView shows no default long-press
        // behaviour.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v)
            {
                return true;
            }
        });

        // The header's right button opens the share popup, but only when it is not already showing
        // and only after the page has fully loaded; before that it shows a toast asking the user
        // to wait.
        headerLayout.showRightTextButton("分享", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sharePopWindow != null && !sharePopWindow.isShowing()) {
                    if (!canShare) {
                        Utils.toast("广告尚未加载完毕");
                    } else {
                        sharePopWindow.showPopupWindow(headerLayout);
                    }

                }
            }
        });

    }

    /**
     * Fetches the current share status for this advert and user and marks the platform icons from
     * it; it runs on start and again after each successful share.
     */
    private void initData() {
        // param is an inherited shared map, so it is cleared before reuse to drop keys from any
        // earlier request.
        param.clear();
        param.put("advertID", ad_id);
        param.put("userID", Utils.getId());
        new SimpleNetTask(ctx, false) {

            @Override
            protected void doInBack() throws Exception {
                String jsonstr = new WebService(Constant.GETADDETAIL, param).getReturnInfo();
                // The whole map is replaced with the parsed reply, so onClick always reads the
                // most recent status.
                shareStatus = GetObjectFromService.getShareStatus(jsonstr);
            }

            @Override
            protected void onSucceed() {
                Boolean qq_flag = (Boolean) shareStatus.get("isQzone");
                Boolean tencent_flag = (Boolean) shareStatus.get("isTencentTwitter");
                Boolean weixin_flag = (Boolean) shareStatus.get("isWeChat");
                Boolean weibo_flag = (Boolean) shareStatus.get("isSinaTwitter");
                // If any of the four flags is missing, the icons keep whatever selected state they
                // already had.
                if (((qq_flag == null) | (tencent_flag == null) | (weixin_flag == null) | (weibo_flag == null))) {

                } else {
                    // An icon is selected when its flag is false, that is when sharing to that
                    // platform will not earn points, e.g. isQzone false selects the QQ icon.
                    iv_qq.setSelected(!qq_flag);
                    iv_tencent.setSelected(!tencent_flag);
                    iv_weibo.setSelected(!weibo_flag);
                    iv_weixin.setSelected(!weixin_flag);
                }
            }
        }.execute();
    }

    private void initAction() {
        // The popup's own cancel button only closes it when it is showing.
        cancel_popwindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sharePopWindow != null && sharePopWindow.isShowing()) {
                    sharePopWindow.dismiss();
                }
            }
        });
        // Returning true from shouldOverrideUrlLoading stops the WebView from following links, so
        // the user stays on the advert page.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

            }

        });
        // Progress drives both the loading bar and the share gate.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and sharing is allowed.
                if (newProgress == 100) {
                    load_pro.setVisibility(View.GONE);
                    canShare = true;

                } else {
                    // A later load below 100 shows the bar again before updating it.
                    if (load_pro.getVisibility() == View.GONE)
                        load_pro.setVisibility(View.VISIBLE);
                    load_pro.setProgress(newProgress);
                }
            }
        });


    }

    /**
     * Handles taps on the four platform icons inside the popup.
     */
    @Override
    public void onClick(View v) {
        // The popup is closed before any share or dialog so it does not stay over them.
        sharePopWindow.dismiss();
        switch (v.getId()) {
            case R.id.iv_weibo:
                // With no status yet for this platform, for example before initData has answered,
                // the tap does nothing beyond closing the popup.
                if (shareStatus.get("isSinaTwitter") != null) {
                    // A true flag means this share earns points, so it goes straight to the
                    // platform.
                    if ((Boolean) shareStatus.get("isSinaTwitter")) {
                        weiboShare();
                    } else {

                        // When the flag is false the warning dialog text depends on shareCount:
                        // zero or less says the valid shares are used up, a positive count shows
                        // the platform's points time from the status instead.
                        int count = Integer.parseInt(shareStatus.get("shareCount") + "");
                        if (count <= 0) {
                            // Cancel only closes the dialog; confirm closes it and shares anyway,
                            // without points.
                            new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("本次分享不获取积分")
                                    .setContentText("您的有效分享次数已用完")
                                    .setCancelText("取消分享")
                                    .setConfirmText("继续分享")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            weiboShare();
                                        }
                                    }).showCancelButton(true).show();
                        } else {

                            // Same two-button dialog, but its text shows this platform's time
                            // value, e.g. shareCount 3 with isSinaTwitter false lands here.
                            new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("本次分享不获取积分")
                                    .setContentText("分享获取积分时间：" + shareStatus.get("timeSinaTwitter") + "")
                                    .setCancelText("取消分享")
                                    .setConfirmText("继续分享")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            weiboShare();
                                        }
                                    }).showCancelButton(true).show();

                        }
                    }

                }

                break;
            // QZone follows the same flag, count and dialog rules as Weibo, using isQzone and
            // timeQzone.
            case R.id.iv_qq:
                if (shareStatus.get("isQzone") != null) {
                    if ((Boolean) shareStatus.get("isQzone")) {
                        qzoneShare();
                    } else {

                        int count = Integer.parseInt(shareStatus.get("shareCount") + "");
                        if (count <= 0) {
                            new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("本次分享不获取积分")
                                    .setContentText("您的有效分享次数已用完")
                                    .setCancelText("取消分享")
                                    .setConfirmText("继续分享")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            qzoneShare();
                                        }
                                    }).showCancelButton(true).show();
                        } else {
                            new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("本次分享不获取积分")
                                    .setContentText("分享获取积分时间：" + shareStatus.get("timeQzone") + "")
                                    .setCancelText("取消分享")
                                    .setConfirmText("继续分享")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            qzoneShare();
                                        }
                                    }).showCancelButton(true).show();

                        }
                    }

                }

                break;
            // Tencent Weibo follows the same rules using isTencentTwitter and timeTencentTwitter.
            case R.id.iv_tencent:
                if (shareStatus.get("isTencentTwitter") != null) {
                    if ((Boolean) shareStatus.get("isTencentTwitter")) {
                        tencentShare();
                    } else {
                        int count = Integer.parseInt(shareStatus.get("shareCount") + "");
                        if (count <= 0) {
                            new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("本次分享不获取积分")
                                    .setContentText("您的有效分享次数已用完")
                                    .setCancelText("取消分享")
                                    .setConfirmText("继续分享")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            tencentShare();
                                        }
                                    }).showCancelButton(true).show();
                        } else {

                            new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("本次分享不获取积分")
                                    .setContentText("分享获取积分时间：" + shareStatus.get("timeTencentTwitter") + "")
                                    .setCancelText("取消分享")
                                    .setConfirmText("继续分享")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            tencentShare();
                                        }
                                    }).showCancelButton(true).show();

                        }

                    }
                }

                break;
            // WeChat Moments follows the same rules using isWeChat and timeWeChat.
            case R.id.iv_weixin:
                if (shareStatus.get("isWeChat") != null) {
                    if ((Boolean) shareStatus.get("isWeChat")) {
                        weixinShare();
                    } else {

                        int count = Integer.parseInt(shareStatus.get("shareCount") + "");
                        if (count <= 0) {
                            new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("本次分享不获取积分")
                                    .setContentText("您的有效分享次数已用完")
                                    .setCancelText("取消分享")
                                    .setConfirmText("继续分享")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            weixinShare();
                                        }
                                    }).showCancelButton(true).show();
                        } else {

                            new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText("本次分享不获取积分")
                                    .setContentText("分享获取积分时间：" + shareStatus.get("timeWeChat") + "")
                                    .setCancelText("取消分享")
                                    .setConfirmText("继续分享")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    })
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismiss();
                                            weixinShare();
                                        }
                                    }).showCancelButton(true).show();
                        }
                    }
                }
                break;
        }
    }


    /**
     * Sina Weibo receives only the title as text and the image URL, without the page link.
     */
    private void weiboShare() {
        Platform.ShareParams sp_weibo = new Platform.ShareParams();
        sp_weibo.setText(ad_title);
        sp_weibo.setImageUrl(ad_image);
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaWeibo.setPlatformActionListener(this);
        sinaWeibo.share(sp_weibo);
    }

    /**
     * Only shows a toast saying the feature is coming soon; no share is started.
     */
    private void tencentShare() {
        Utils.toast("即将开放");
    }

    /**
     * QZone gets title, description, image and the page URL as the title link.
     */
    private void qzoneShare() {
        Platform.ShareParams sp_qzone = new Platform.ShareParams();
        Platform qq = ShareSDK.getPlatform(QZone.NAME);
        sp_qzone.setTitle(ad_title);
        sp_qzone.setTitleUrl(url);
        sp_qzone.setText(ad_des);
        sp_qzone.setImageUrl(ad_image);
        qq.setPlatformActionListener(this);
        qq.share(sp_qzone);
    }

    /**
     * WeChat Moments shares as a web page, so the page URL is set along with title, description
     * and image.
     */
    private void weixinShare() {
        WechatMoments.ShareParams sp_weixin = new WechatMoments.ShareParams();
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        sp_weixin.setShareType(Platform.SHARE_WEBPAGE);
        sp_weixin.setTitle(ad_title);
        sp_weixin.setText(ad_des);
        sp_weixin.setImageUrl(ad_image);
        sp_weixin.setUrl(url);
        wechatMoments.setPlatformActionListener(this);
        wechatMoments.share(sp_weixin);
    }

    /**
     * A cancelled share posts code 5, which the handler ignores.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        handler.sendEmptyMessage(5);
    }

    /**
     * Maps the platform that finished to a handler code from 1 to 4; other platform names post
     * nothing.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {

        if (platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(1);
        } else if (platform.getName().equals(TencentWeibo.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QZone.NAME)) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * The error text is carried in msg.obj, though the handler's case 6 shows only a fixed failure
     * toast.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.toString();
        handler.sendMessage(msg);
    }


    /**
     * Created during field initialisation, so it is bound to the main thread's looper and all UI
     * work for share results runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A fresh local map shadows the shared param field, so the score request is not
            // disturbed when initData clears and refills the shared one.
            Map<String, String> param = new HashMap<>();
            param.put("advertID", ad_id);
            param.put("userID", Utils.getId());
            switch (msg.what) {
                case 1:
                    // 新浪微博分享成功
                    param.put("tag", "SinaTwitter");
                    // The score is submitted with the platform tag, then the status is fetched
                    // again so the icons and later dialogs reflect the new count.
                    submitScore(param);
                    initData();
                    break;
                case 2:
                    // 腾讯微博分享成功
                    param.put("tag", "TencentTwitter");
                    submitScore(param);
                    initData();
                    break;
                case 3:
                    param.put("tag", "WeChat");
                    submitScore(param);
                    initData();
                    break;

                case 4:
                    param.put("tag", "Qzone");
                    submitScore(param);
                    initData();
                    break;
                // Cancelled shares need no feedback.
                case 5:
                    break;

                case 6:
                    Utils.toast("分享失败");
                    break;
            }
        }

    };

    /**
     * Posts a completed share to the score service and reports the outcome in a toast.
     */
    protected void submitScore(Map<String, String> param) {
        new SimpleNetTask(ctx, false) {
            String score = "";
            String errorMsg = "";

            @Override
            protected void onSucceed() {
                // A non-empty score means the server accepted the share, e.g. myIntegral "5" shows
                // a success toast with "+5"; otherwise the server or network error message is
                // shown.
                if (!score.isEmpty()) {
                    Utils.toast("分享成功，+" + score + "分");
                } else {
                    Utils.toast(errorMsg);
                }
            }

            @Override
            protected void doInBack() throws Exception {
                String jsonstr = new WebService(Constant.GETSCORE, param).getReturnInfo();
                try {
                    JSONObject json = new JSONObject(jsonstr);
                    // ret equal to "success" yields the awarded points; any other value takes the
                    // server's errorMsg.
                    if (json.get("ret").equals("success")) {
                        score = json.getString("myIntegral");
                    } else {
                        errorMsg = json.getString("errorMsg");
                    }
                } catch (Exception e) {
                    // Unparsable JSON or a missing key falls back to the app's network error text,
                    // so onSucceed always has a message to show.
                    errorMsg = ctx.getString(R.string.net_error);
                }
            }
        }.execute();
    }


    /**
     * Back closes the activity directly instead of stepping back through WebView history; other
     * keys keep default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // DOM storage is switched off and the page replaced before finishing, so the advert
            // page does not keep running while the activity closes.
            webview.getSettings().setDomStorageEnabled(false);
            webview.loadUrl("");
            finish();
            result = true;
        } else {
            // 是其他按键还是让系统处理
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
