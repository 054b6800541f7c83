/*
 * Hosts the Unity player as this activity's full-screen content and forwards lifecycle, focus,
 * configuration and input events to it. It also bridges the game to a game SDK (init, payment,
 * exit), an ad SDK (splash, banner, rewarded video), an analytics agent and a privacy dialog. The
 * game calls in through public methods taking a String, and the activity answers through
 * SendUnityMessage, mostly to the "MrN" object. The static `my`, set in onCreate, is shared with
 * the static preference helpers and the delayed banner retries, and PayOrder links a pay request
 * to its later SDK event. ShowAD opens WelcomeActivity once, a "splashFinish" result starts the
 * banner, and banner errors or closes schedule a reload.
 */
package com.zenrerix.android.Orion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.alletia.adsdkdemo.WelcomeActivity;
import cn.alletia.nga.NGASDK;
import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGABannerController;
import cn.alletia.nga.properties.NGABannerListener;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAVideoController;
import cn.alletia.nga.properties.NGAVideoListener;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAdController;
import cn.uc.gamesdk.UCGameSdk;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UnityPlayerActivity extends Activity
{
	/**
	 * Request code that lets onActivityResult pick out the result returned by WelcomeActivity.
	 */
	private static final int SPLASH_REQ_CODE = 7658900;
	protected UnityPlayer mUnityPlayer;

	public static UnityPlayerActivity my;
	private static Handler mHandler = new Handler();
	public String PayOrder;

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features must be requested before content is set, so this runs ahead of
		// setContentView; requesting one afterwards makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		UMConfigure.init(this, 1, null);
		//--------------------------------------------------------------------
		UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
		//初始化相关
		ParamInfo gameParamInfo = new ParamInfo();
		//游戏ID，对应UC渠道后台的游戏ID
		gameParamInfo.setGameId(990574);
		//游戏的大厅屏幕方向
		gameParamInfo.setOrientation(UCOrientation.PORTRAIT);

		SDKParams params = new SDKParams();
		params.put("gameParams", gameParamInfo);

		// A failed init is only printed, and onCreate goes on to set up the ad SDK and the Unity
		// messages.
		try {
			UCGameSdk.defaultSdk().initSdk(this, params);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
		//------------------------------------------------------------------------
		initSdk(this, new NGASDK.InitCallback() {
			//初始化成功后的回调
			public void success() {}

			//初始化失败后的回调
			public void fail(Throwable e) {
				Log.e("MrN", e.getMessage());
				e.printStackTrace();
			}

		});
		///----------------------------------------
		my = this;
		SendUnityMessage("MrN", "SetChannelID", "11");
		SendUnityMessage("MrN", "SetPayWay", "UC");
		SendUnityMessage("MrN", "UseSDKQuit", "");
		// ----------------------------------------------
	}

	/**
	 * Passes the app and splash ad ids to WelcomeActivity and waits for its result under
	 * SPLASH_REQ_CODE.
	 */
	private void showWelcomeAD() {
		Intent intent = new Intent();
		intent.setClass(UnityPlayerActivity.this, WelcomeActivity.class);
		intent.putExtra("uc_appid", uc_appid);
		intent.putExtra("uc_welcomeid", uc_welcomeid);
		startActivityForResult(intent, SPLASH_REQ_CODE);
	}

	/**
	 * Starts the ad SDK with the app id and debug mode off; success and failure come back through
	 * the callback, which here only logs failures.
	 */
	private static void initSdk(Activity activity, NGASDK.InitCallback callback) {
		NGASDK ngasdk = NGASDKFactory.getNGASDK();
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("appId", uc_appid);
		parameter.put("debugMode", false);
		ngasdk.init(activity, parameter, callback);
	}

	/**
	 * Only the splash request code is handled. The banner starts only when the returned "result"
	 * extra equals "splashFinish".
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SPLASH_REQ_CODE){
			String result = data.getExtras().getString("result");//得到新Activity 关闭后返回的数据
			if (result != null && result.equals("splashFinish")) {
				showBannerAD();
			}
		}
	}

	private void showBannerAD() {
		// Posts to the main looper so that the WindowManager work in loadUCBanner runs on the UI
		// thread, whatever thread delivered this call.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				loadUCBanner(UnityPlayerActivity.this);
			}
		});
	}

	/**
	 * Static ad ids read by initSdk, showWelcomeAD, loadUCBanner and loadVideoAd.
	 */
	public static String uc_appid = "YOUR_UC_APP_ID";
	public static String uc_bannerid = "YOUR_UC_BANNER_ID"; //横幅小广告
	public static String uc_videoid = "YOUR_UC_VIDEO_ID";   //视频广告
	public static String uc_welcomeid = "YOUR_UC_WELCOME_ID";  //开屏广告
	public static String uc_InsADid = "YOUR_UC_INTERSTITIAL_ID";

	private RelativeLayout mBannerView;
	private NGABannerController mController;
	private NGABannerProperties mProperties;
	private ViewManager mWindowManager;

	/**
	 * Builds a fresh container, adds it as its own window at the bottom centre and asks the ad SDK
	 * to fill it. An earlier container that is still attached is removed first, so repeated
	 * reloads keep only one banner window.
	 */
	private void loadUCBanner(Activity activity) {//加载横幅广告
		if (mBannerView!=null && mBannerView.getParent() != null) {
			mWindowManager.removeView(mBannerView);
		}
		mBannerView = new RelativeLayout(activity);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// A non-focusable window never takes key focus, so keys keep reaching this activity and
		// the Unity player.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(mBannerView, layoutParams);

		mProperties = new NGABannerProperties(activity, uc_appid , uc_bannerid, mBannerView);
		mProperties.setListener(mucBannerAdListener);
		NGASDKFactory.getNGASDK().loadAd(mProperties);
	}

	/**
	 * Does nothing until onReadyAd has stored a controller.
	 */
	private void showUCBanner(Activity activity) {
		if (mController != null) {
			mController.showAd();
			mBannerView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * On ready it stores the controller and shows the banner; on error or close it reloads the
	 * banner after a 31000 ms (31 s) delay.
	 */
	NGABannerListener mucBannerAdListener = new NGABannerListener() {
		public <T extends NGAdController> void onReadyAd(T controller) {
			mController = (NGABannerController) controller;
			showUCBanner(UnityPlayerActivity.this);
		}
		public void onErrorAd(int errorcode, String message) {
			Log.e("MrNB", errorcode + "---" + message);
			new Handler().postDelayed(new Runnable(){
				public void run() {
					// Runs the reload through `my` on the UI thread because loadUCBanner adds and
					// removes windows.
					my.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadUCBanner(UnityPlayerActivity.this);
						}
					});
				}
			}, 31000);

		}
		public void onRequestAd() {}
		public void onShowAd() {Log.e("MrNB", "onShowAd");}
		public void onClickAd() {}
		// Hides the container first, then schedules the same 31 s reload used after an error.
		public void onCloseAd() {mBannerView.setVisibility(View.GONE);Log.e("MrNB", "onCloseAd");
			new Handler().postDelayed(new Runnable(){
				public void run() {
					my.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadUCBanner(UnityPlayerActivity.this);
					}
				});
				}
			}, 31000);}
	};

	private boolean movieADisready = false;
	/**
	 * Plays the video as soon as it is ready. Only onCompletedAd grants the reward, so a video
	 * that is closed early sends nothing to the game.
	 */
	NGAVideoListener mVideoAdLis = new NGAVideoListener() {
		public <T extends NGAdController> void onReadyAd(T adController) {Log.e("MrNR", "video ready");
			//视频广告加载完成，即将给用户进行播报
			//视频控制器
			mVideoCtrl = (NGAVideoController) adController;
			movieADisready = true;
			//进行展示
			mVideoCtrl.showAd();
		}
		public void onErrorAd(int errorcode, String message) {Log.e("MrNR", "video errorcode: "+errorcode +"  mes:  "+message);}//视频广告展示出错
		public void onRequestAd() {Log.e("1", "video request");}//视频广告请求中
		public void onShowAd() {Log.e("MrNR", "video showing");}//视频广告开始展示，即开始播报
		public void onClickAd() {Log.e("MrNR", "video click");}//广告点击
		//播放完成，发放奖励
		public void onCompletedAd() {Log.e("MrNR", "video compl");movieADisready = false;
			// Sends the reward message to the "gameManager" object, not to "MrN".
			SendUnityMessage("gameManager", "CY_ShowReward", "");
		}
		public void onCloseAd() {Log.e("MrNR", "video close");}
	};
	private NGAVideoController mVideoCtrl;

	//加载广告
	private void loadVideoAd() {
		// Each call builds new properties and sends a new load request.
		NGAVideoProperties videoProperties = new NGAVideoProperties(this, uc_appid, uc_videoid);
		videoProperties.setListener(mVideoAdLis);
		NGASDKFactory.getNGASDK().loadAd(videoProperties);
	}

	/**
	 * Unregisters the SDK receiver before stopping the Unity player and handing off to the
	 * superclass.
	 */
	@Override protected void onDestroy ()
	{
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// onPause()/onResume() must be sent to the UnityPlayer to enable pause and resource recreation on resume.
	@Override protected void onPause()
	{
		// The analytics agent and the Unity player are paused after super.onPause, and on resume
		// the analytics agent runs first.
		super.onPause();
		// ----------------------
		MobclickAgent.onPause(this);
		// ----------------------
		mUnityPlayer.pause();
	}
	@Override protected void onResume()
	{
		// ----------------------
		MobclickAgent.onResume(this);
		// ----------------------
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/**
	 * Only ACTION_MULTIPLE events go straight to Unity here. Other key events take the normal
	 * dispatch, which reaches onKeyDown and onKeyUp below.
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Key, touch and generic motion events are all handed to the Unity player, and its return
	 * value decides whether the event counts as consumed.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	/*API12*/ public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

//================================================================================================
	//---------------------------------------------------------------
	//游戏支付，pay_order_id为Unity获得的订单编号，pay_amount为支付金额，pay_ua_id为接收支付结果通知的地址，pay_product_name为支付产品名称。
	private void UCPay(String pay_order_id, String pay_amount, String pay_product_name, String pay_ua_id)
	{
		// The order id is kept in a single field so the pay callbacks can report it. A second call
		// before the result arrives overwrites it.
		PayOrder = pay_order_id;
		SDKParams payParams = new SDKParams();
		payParams.put("app_name", "众多回忆的食堂故事");// app_name 是CP的App应用名称。
		payParams.put("product_name", pay_product_name);// 此次交易产品的名称
		payParams.put("order_amount", pay_amount);// 交易金额
		payParams.put("notify_url", pay_ua_id);// 服务器异步返回支付结果的通知地址
		payParams.put("attach_info", "");// 额外的数据信息
		payParams.put("cp_order_id", pay_order_id);// CP自行生成的订单号
		//发送请求到 SDK 服务器接口
		try {
			// Synchronous failures are turned into a log message plus a failure callback carrying
			// this call's order id. A later result comes through eventReceiver instead.
			UCGameSdk.defaultSdk().pay(this, payParams);
		} catch (IllegalArgumentException e) {
			SendUnityMessage("MrN", "SetAndroidLog", "IllegalArgumentException "+ e.getMessage());
			SendUnityMessage("MrN", "GuoneiPayfailCallBack", pay_order_id);
		} catch (AliNotInitException e) {
			SendUnityMessage("MrN", "SetAndroidLog", "AliNotInitException "+ e.getMessage());
			SendUnityMessage("MrN", "GuoneiPayfailCallBack", pay_order_id);
		} catch (AliLackActivityException e) {
			SendUnityMessage("MrN", "SetAndroidLog", "AliLackActivityException "+ e.getMessage());
			SendUnityMessage("MrN", "GuoneiPayfailCallBack", pay_order_id);
		}
	}

	/**
	 * The outcome of the exit request arrives as an exit event on eventReceiver; thrown exceptions
	 * are only logged to Unity.
	 */
	private void doExit() {
		// 代码进行退出操作
		try {
			UCGameSdk.defaultSdk().exit(this, null);
		} catch (AliNotInitException e) {
			SendUnityMessage("MrN", "SetAndroidLog", "AliNotInitException "+ e.getMessage());
		} catch (AliLackActivityException e) {
			SendUnityMessage("MrN", "SetAndroidLog", "AliLackActivityException "+ e.getMessage());
		}
	}

	/**
	 * 事件接收，在onCreate中注册。支付结果与退出结果在这里回调。
	 */
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
		//初始化成功回调
		@Subscribe(event = 1)
		private void onInitSucc() {
		}

		//初始化失败回调
		@Subscribe(event = 2)
		private void onInitFailed(String data) {
		}

		//支付成功回调
		@Subscribe(event = 7)
		private void onPaySucc(Bundle data) {
			// The success message to Unity carries the stored PayOrder, not anything read from the
			// SDK bundle.
			Log.i("MrN_UC_Pay","此处为⽀付成功回调:( callback data = " + data.getString("response"));
			data.putString("result", "00");
			SendUnityMessage("MrN", "SetAndroidLog", "onPaySucc "+ data.getString("response"));
			SendUnityMessage("MrN", "GuoneiPaySucCallBack", PayOrder);
		}

		//支付失败回调
		@Subscribe(event = 8)
		private void onPayFailed(String data) {
			Log.i("MrN_UC_Pay","⽀付失败: msg = " + data);
			SendUnityMessage("MrN", "SetAndroidLog", "onPayFailed "+data);
			SendUnityMessage("MrN", "GuoneiPayfailCallBack", PayOrder);
		}

		//退出成功回调
		@Subscribe(event = 15)
		private void onExitSucc() {
			//通知游戏退出
			finish();
			// After finishing, it brings up the home screen and kills the process, so no later
			// lifecycle callback can be relied on.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		//退出取消回调
		@Subscribe(event = 16)
		private void onExitCanceled() {
			//nothing
		}
	};
	// -----------------------------------
	public boolean isLogined = false;
	public boolean isYSZCYes = false;

	/**
	 * Reuses the id stored under "userid"; on the first run, when the stored value is empty, it
	 * creates and stores a new one. Either way the id is sent to the "MrN" object.
	 */
	public void SetPlayerID() {
		Log.e("MrN", "LLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL");
		if (GetLocalSMRZData("userid").equals("")) {
			// A UUID string is 36 characters including 4 dashes, so the stored id is 32 hex
			// characters.
			String uid = UUID.randomUUID().toString().replaceAll("-", "");
			Log.e("MrN", "uid " + uid);
			SendUnityMessage("MrN", "SetPlayerID", uid);
			SetLocalSMRZData("userid", uid);
		} else {
			Log.e("MrN", "userid " + GetLocalSMRZData("userid"));
			SendUnityMessage("MrN", "SetPlayerID", GetLocalSMRZData("userid"));
		}
	}
	/**
	 * Does nothing until isYSZCYes has been set by OnYSZCYes or onClickAgree.
	 */
	public void GuoneiLogin(String sMsg) {
		if (isYSZCYes)
		{
			SetPlayerID();
		}
	}
	public void GuoneiPay(String _msg) {
		// Fields are "#@#"-separated: [0] order id, [2] amount, [3] notify URL, [4] product name.
		// For example "A1#@#x#@#6#@#u#@#Gem" pays "6.0" for "Gem". Fewer than five fields or a
		// non-numeric amount throws before UCPay runs.
		String[] payData = _msg.split("#@#");
		Double money = Double.parseDouble(payData[2]);
		UCPay(payData[0], money.toString(), payData[4], payData[3]);
	}
	public boolean isShowADed = false;
	/**
	 * The flag allows the splash only once per activity instance; later calls just log and return.
	 */
	public void ShowAD(String pos) {//开屏广告
		if(isShowADed) {Log.e("MrN", "ShowAD pinfan");
			return;
		}
		isShowADed = true;

		showWelcomeAD();
	}

	public void CloseAD(String pos) {
		// 移除横幅广告
		new Thread(new Runnable() {
			public void run() {
				// Hands the removal to mHandler from a short-lived thread; the parent check keeps
				// a detached or never-created banner from being removed.
				mHandler.post(new Runnable() {
					public void run() {
						if (mBannerView!=null && mBannerView.getParent() != null)
							mWindowManager.removeView(mBannerView);
					}
				});
			}
		}).start();
	}

	//----------------------------------------------------------------------------------------------
	//---------------------------------------------------------------
	// 向Unity端发送消息
	public void SendUnityMessage(String gameObject, String methodName, String message) {
		UnityPlayer.UnitySendMessage(gameObject, methodName, message);
	}

	//---------------------------------------------------------------
	//---------------------------------------------------------------
	public void _CY_UseSDKLogin() {
	}
	/**
	 * The load is posted through mHandler to `my`, and the video shows itself from mVideoAdLis
	 * once it is ready.
	 */
	public void _MovieAdShow(String pos) {//激励广告
		new Thread(new Runnable() {
			public void run() {
				mHandler.post(new Runnable() {
					public void run() {
						my.loadVideoAd();
					}
				});
			}
		}).start();
	}

	public void _DoCallAD(String pos) {
	}

	public void DebugLog(String msg) {
		Log.e("MrNLog", msg);
	}

	public void OnEscClick(String msg) {
		doExit();
	}

	public void OnYSZCYes(String msg) {
		isYSZCYes = true;
	}

	public boolean isShowingYSZC = false;
	Dialog dialog;
	public void OnShowYSZC(String msg) {
		// ---------------------------------
		// 隐私协议
		showPrivacy("privacy.txt");
		// ---------------------------------
	}
	/**
	 * Stores values in the private preferences file "UUID". apply() writes asynchronously, but
	 * reads in this process see the new value at once.
	 */
	public static void SetLocalSMRZData(String key, String val) {
		// 存储
		SharedPreferences data = my.getSharedPreferences("UUID", MODE_PRIVATE);
		data.edit().putString(key, val).apply();
	}

	/**
	 * Returns "" for a missing key; SetPlayerID relies on this to detect its first run.
	 */
	public static String GetLocalSMRZData(String key) {
		SharedPreferences data = my.getSharedPreferences("UUID", MODE_PRIVATE);
		return data.getString(key, "");
	}
	/**
	 * Tells Unity, closes the dialog, sets the consent flag and then logs in, so GuoneiLogin sees
	 * the flag already true.
	 */
	public void onClickAgree(View v) {
		// 用户同意隐私协议
		SendUnityMessage("MrN", "YSZCYes", "");
		isShowingYSZC = false;
		dialog.dismiss();
		isYSZCYes = true;
		if (!isLogined) {
			GuoneiLogin("");
		}
	}

	/**
	 * Declining ends the activity and kills the process.
	 */
	public void onClickDisagree(View v) {
		// 用户不同意隐私协议
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		Log.e("MrN", "finish()");
	}

	/**
	 * The isShowingYSZC flag stops a second dialog from opening while one is up; only onClickAgree
	 * clears it.
	 */
	public void showPrivacy(String path) {
		if (isShowingYSZC == true)
			return;
		isShowingYSZC = true;
		String msg = initAssets(path);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show, null);
		TextView tvTitle = view.findViewById(R.id.tv_title); //标题
		tvTitle.setText("示例隐私政策");
		TextView tvContent = view.findViewById(R.id.tv_content); //内容
		tvContent.setText(msg);
		dialog = new AlertDialog.Builder(this).setView(view).show();
		// The dialog cannot be cancelled, so the two click handlers are the only way out of it.
		dialog.setCancelable(false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Integer math sizes the dialog to four fifths of the width and half the height; on a
		// 1080×2340 screen that gives 864×1170.
		params.width = 4 * dm.widthPixels / 5;
		params.height = dm.heightPixels / 2;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	/**
	 * Returns the asset text, or null when the asset cannot be opened or read.
	 */
	public String initAssets(String filename){
		String msg = null;
		try (InputStream inputStream = getAssets().open(filename)) {
			msg = getString(inputStream);
		}catch (IOException e){
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Decodes UTF-8 line by line and ends every line with "\n", so "a\r\nb" becomes "a\nb\n" and
	 * an empty stream gives "".
	 */
	public static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;

		try {
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
		}catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
		}catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}
}
