package com.talvovik.topislamicquiz;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import app.error.AppUtils;

/**
 * Splash screen activity, launching the main activity with a timer.
 */
public final class SplashScreenActivity extends AppCompatActivity {

	/**
	 * Timer used to wait for some time before launching MainActivity.
	 */
	private CountDownTimer timer;

	public Map<Integer, View> viewCache = new LinkedHashMap<>();

	public SplashScreenActivity() {
		super();
	}

	/**
	 * Initialize app components.
	 */
	private static final void initializeApp() {
		// Throws if Application.onCreate has not run.
		FitrahQuizApp.Companion.getInstance().initialize();
	}

	/**
	 * Launches the MainActivity.
	 */
	private final void navigateToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// Same flags as in IntroActivity: new task, clear top and clear task. finish also removes
		// this activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		this.finish();
	}

	/**
	 * Disable back navigation.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Create activity and its components.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		TextView versionTextView = this.findViewById(R.id.text_view_version);

		versionTextView.setText(getString(R.string.version, AppUtils.INSTANCE.getAppVersion(this)));

		// Fires onFinish once after 2000 ms; the 1000 ms ticks do nothing.
		this.timer = new CountDownTimer(2000L, 1000L) {
			@Override
			public void onFinish() {
				// Until initialize has finished, the timer runs once more instead of blocking the
				// main thread, so MainActivity never starts before initialization completes.
				if (!FitrahQuizApp.Companion.isInitialized()) {
					start();
					return;
				}

				navigateToMain();
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}
		};
	}

	/**
	 * After activity creation, start a background thread to initialize the application
	 * and start CountDownTimer.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		(new Thread(() -> {
			SplashScreenActivity.initializeApp();
		})).start();
		if (this.timer != null) {
			this.timer.start();
		}

	}

	/**
	 * Stop the timer while the splash screen is not shown; onResume starts it again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (this.timer != null) {
			this.timer.cancel();
		}
	}
}
