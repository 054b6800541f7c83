/*
 * Shows a splash-screen ad for the app and key ids passed in as intent extras, then finishes with
 * a result for whoever started it. About one second after creation it asks the NGA SDK to load the
 * ad into the container, and a five-second timer closes the screen if the placeholder image is
 * still showing. The listener's callbacks, the timer and the lifecycle methods all go through
 * closeAd. The shared canCloseAd flag, set by onResume and cleared by onPause, decides whether a
 * close request finishes now or waits for the next resume.
 */
package cn.alletia.adsdkdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGAWelcomeListener;
import cn.alletia.nga.properties.NGAWelcomeProperties;
import cn.alletia.nga.properties.NGAdController;

import com.zenrerix.android.Orion.R;

public class WelcomeActivity extends Activity {
	private static final String TAG = "WelcomeActivity";
	/**
	 * The defaults here are replaced in onCreate by the "uc_appid" and "uc_welcomeid" intent
	 * extras.
	 */
	private static String uc_appid = "YOUR_UC_APP_ID";
	private static String uc_welcomeid = "YOUR_UC_WELCOME_ID";

	private ViewGroup container;
	private ImageView splashHolder;
	private boolean canCloseAd = false;
	private NGAWelcomeProperties properties;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		Bundle bundle = this.getIntent().getExtras();
		uc_appid = bundle.getString("uc_appid");
		uc_welcomeid = bundle.getString("uc_welcomeid");
		container = this.findViewById(R.id.splash_container);
		splashHolder = this.findViewById(R.id.splash_holder);

		// Loading is delayed one second so the placeholder is shown first.
		splashHolder.postDelayed(new Runnable() {
			@Override
			public void run() {
				showAd(WelcomeActivity.this);
			}
		}, 1000);
		// onShowAd hides the placeholder, so this only closes when no ad was shown within five
		// seconds. If the ad appears at two seconds, the holder is invisible by five and this does
		// nothing.
		splashHolder.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (splashHolder.getVisibility() == View.VISIBLE) {
					closeAd();
				}
			}
		}, 5000);
	}
	
	
	/**
	 * The SDK draws the ad into container and reports progress through mAdListener.
	 */
	public  void showAd(Activity activity){
		properties = new NGAWelcomeProperties(activity,uc_appid,uc_welcomeid,container);
        properties.setListener(mAdListener);
        NGASDKFactory.getNGASDK().loadAd(properties);
	}
	
	
	// The first call only arms closing; the activity finishes on the next one.
	private void closeAd() {
		if (canCloseAd) {
			this.finish();
		} else {
			canCloseAd = true;
		}
	}

	@Override
	protected void onPause() {
		// Clearing the flag means a close request while paused only arms closing instead of
		// finishing.
		super.onPause();
		canCloseAd = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is only true here if closeAd armed it while paused, so a close requested in the
		// background finishes once the activity is back in front.
		if (canCloseAd) {
			this.finish();
		}
		canCloseAd = true;
	}

	@Override
	public void finish() {
		// Dropping the listener keeps SDK callbacks from reaching closeAd after finishing.
		mAdListener = null;
		Intent intent = getIntent();
		intent.putExtra("result", "splashFinish");
		// The caller gets result code 2 with "result" set to "splashFinish".
		this.setResult(2, intent);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home are consumed, so the user cannot leave the splash early with these keys.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private static final String SKIP_TEXT = "点击跳过 %d";
	NGAWelcomeListener mAdListener = new NGAWelcomeListener() {
		@Override
		public void onErrorAd(int code, String msg) {
			Log.e("MrNS",code+"-----"+msg);
			closeAd();
		}

		@Override
		public void onShowAd() {
			splashHolder.setVisibility(View.INVISIBLE);
			Log.e("MrNS","onShowAd");
		}

		@Override
		public void onTimeTickAd(long millisUntilFinished) {

		}

		@Override
		public void onClickAd() {

		}

		@Override
		public void onCloseAd() {
			closeAd();
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T ctrl) {
			Log.e("MrNS","onReadyAd T");
		}

		@Override
		public void onRequestAd() {
			Log.e("MrNS","onRequestAd");
		}
	};
}
