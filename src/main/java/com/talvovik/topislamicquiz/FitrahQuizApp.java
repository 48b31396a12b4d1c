package com.talvovik.topislamicquiz;

import android.app.Application;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.core.FileLogger;
import app.core.GlobalPrefs;
import app.core.GoogleSignInHelper;
import app.core.ProgressManager;

import app.auth.sync.FirebaseUserManager;

import quiz.QuizQuestions;

import app.error.AppException;
import app.error.AppUtils;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Main application class, responsible for initializing application components.
 */
public final class FitrahQuizApp extends Application {

	/**
	 * Application instance.
	 */
	private static FitrahQuizApp instance;

	/**
	 * Flag indicating whether application was fully initialized.
	 */
	private static boolean initialized = false;

	/**
	 * Companion object to expose static methods and utilities.
	 */
	public static final Companion Companion = new Companion(null);

	/**
	 * Raw read of the initialization flag.
	 */
	public static final boolean isInitialized() {
		// Set to true only as the last step of initialize, after every component and preference
		// step has run.
		return initialized;
	}

	/**
	 * Raw read of the instance field, null before onCreate.
	 */
	public static final FitrahQuizApp getInstance() {
		return instance;
	}

	/**
	 * The handler's return value is discarded; only its side effect matters.
	 */
	private static final void invokeErrorHandler(Function1 handler, Object e) {
		handler.invoke(e);
	}

	/**
	 * Initialize all application resources and components.
	 */
	public final void initialize() {

		// Set debug mode
		AppUtils.INSTANCE.loadDebugMode(this);

		// Init logger
		FileLogger.instance.init(this);
		// Init questions
		QuizQuestions.companion.loadThemesAndLevels(this);
		// Init Firebase
		FirebaseUserManager.instance.initialize(this);
		// Load Google login
		GoogleSignInHelper.INSTANCE.refreshLastAccount(this);

		// Save current run date to last run date
		try {
			// Order matters: the previous run's date is copied to APP_RUN_LAST_DATE before it is
			// overwritten below. On a first run the stored value is empty, so nothing is copied. A
			// failed read or write is ignored so startup continues.
			String currentDateStr = GlobalPrefs.instance.getString(this, "APP_RUN_CURRENT_DATE", "");
			if (currentDateStr.length() > 0) {
				GlobalPrefs.instance.putString(this, "APP_RUN_LAST_DATE", currentDateStr);
			}
		} catch (AppException e) {
			// ignore
		}

		// Add current date to prefs
		Date currentDate = Calendar.getInstance().getTime();
		// Locale.ENGLISH keeps the stored text in ASCII digits whatever the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		String currentDateStr = sdf.format(currentDate);
		try {
			GlobalPrefs.instance.putString(this, "APP_RUN_CURRENT_DATE", currentDateStr);
		} catch (AppException e) {
			// ignore
		}

		// Migrate old solo results
		ProgressManager.INSTANCE.migrateOldSoloResults(this);

		// Application has been initialized
		initialized = true;
	}

	/**
	 * Only stores the instance and installs the Rx handler. The slower initialize is run by
	 * SplashScreenActivity on a background thread.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Save this instance
		instance = this;

		// Define RX error handler here
		Function1 handler = ErrorHandler.instance;
		// Every error reported to RxJavaPlugins goes to ErrorHandler.instance.
		RxJavaPlugins.setErrorHandler(e -> {
			invokeErrorHandler(handler, e);
		});
	}

	/**
	 * Companion object to expose static methods and utilities.
	 */
	public static final class Companion {

		private Companion() {
		}

		/**
		 * The marker is ignored. This constructor only makes the private one reachable from the
		 * Companion field initializer.
		 */
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		/**
		 * Check whether application has been initialized.
		 *
		 * @return Flag whether application has been initialized.
		 */
		public final boolean isInitialized() {
			return FitrahQuizApp.isInitialized();
		}

		/**
		 * Gets application instance.
		 *
		 * @return Application instance.
		 */
		public final FitrahQuizApp getInstance() {
			// Throws UninitializedPropertyAccessException when onCreate has not run yet, so
			// callers never receive null.
			FitrahQuizApp result = FitrahQuizApp.getInstance();
			if (result == null) {
				Intrinsics.throwUninitializedPropertyAccessException("instance");
			}

			return result;
		}
	}
}
