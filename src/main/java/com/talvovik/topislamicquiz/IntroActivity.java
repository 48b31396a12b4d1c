/*
 * Runs the first-launch intro as seven slides in a fixed order, from welcome to sign-in, with Skip
 * disabled so the user must reach Done. The activity's base context is wrapped by
 * LocaleContextWrapper, and its override configuration keeps only the requested uiMode. When Done
 * is pressed it records FIRST_RUN as false and opens MainActivity in a fresh task. Results for
 * request code 1078 are classified by FirebaseUserManager: success is passed to the sign-in slide,
 * and each other outcome shows a dialog.
 */
package com.talvovik.topislamicquiz;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.FileLogger;
import app.core.GlobalPrefs;

import app.auth.sync.FirebaseUserManager;

import app.error.AppException;
import app.error.LocaleContextWrapper;

import kotlin.collections.CollectionsKt;

import app.intro.signin.IntroSignInFragment;
import app.intro.language.IntroLanguageFragment;

import introwelcome.IntroWelcomeFragment;
import introthemes.IntroThemesFragment;
import introlessons.IntroLessonsFragment;
import introplay.IntroPlayFragment;
import introkidmode.IntroKidModeFragment;

public final class IntroActivity extends AppIntro2 {

	public Map<Integer, View> viewCache = new LinkedHashMap<>();

	/**
	 * Every field of the incoming override except uiMode is replaced with the base context's
	 * current configuration, so only the caller's uiMode survives before the result is applied.
	 */
	@Override
	public void applyOverrideConfiguration(Configuration overrideConfiguration) {
		if (overrideConfiguration != null) {
			int uiMode = overrideConfiguration.uiMode;
			overrideConfiguration.setTo(this.getBaseContext().getResources().getConfiguration());
			overrideConfiguration.uiMode = uiMode;
		}

		super.applyOverrideConfiguration(overrideConfiguration);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The wrapping happens before the superclass attaches the context, so everything the
		// activity loads goes through the wrapped context.
		super.attachBaseContext(LocaleContextWrapper.helper.wrapContext(newBase));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		FileLogger logger = FileLogger.instance;
		StringBuilder builder = new StringBuilder();
		builder.append("onActivityResult(");
		builder.append(requestCode);
		builder.append(", ");
		builder.append(resultCode);
		builder.append(", ");
		builder.append(data);
		logger.debug(builder.toString());
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1078 is handled; results with other codes are logged and passed to the
		// superclass only.
		if (requestCode == 1078) {
			FirebaseUserManager.SignInResult signInResult = FirebaseUserManager.instance.handleSignInResult(this, resultCode, data);
			String message;
			switch (signInResult) {
				case SUCCESS:
					List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
					// The sign-in slide is looked up at index 1 of the fragment list. getOrNull
					// gives null for shorter lists, and a null or any other fragment type fails
					// instanceof, so nothing is called.
					Fragment fragment = CollectionsKt.getOrNull(fragments, 1);
					if (fragment instanceof IntroSignInFragment) {
						((IntroSignInFragment) fragment).signIn();
					}
					break;
				case NO_NETWORK:
					message = this.getString(R.string.firebase_sign_in_no_network);
					(new AlertDialog.Builder(this)).setTitle(this.getString(R.string.firebase_sign_in)).setMessage(message).setPositiveButton(this.getString(R.string.ok), null).show();
					break;
				case ERROR:
					message = this.getString(R.string.firebase_sign_in_error);
					(new AlertDialog.Builder(this)).setTitle(this.getString(R.string.firebase_sign_in)).setMessage(message).setPositiveButton(this.getString(R.string.ok), null).show();
					break;
				case DIFFERENT_EMAIL:
					// If the preference read throws AppException, the dialog message is built with
					// this empty email.
					String email = "";

					try {
						email = GlobalPrefs.instance.getString(this, "SIGN_IN_EMAIL", "");
					} catch (AppException e) {
					}

					message = this.getString(R.string.firebase_sign_in_different_email, email);
					(new AlertDialog.Builder(this)).setTitle(this.getString(R.string.firebase_sign_in)).setMessage(message).setPositiveButton(this.getString(R.string.ok), null).show();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileLogger.instance.debug(this.getClass().getName());
		this.setSkipButtonEnabled(false);
		this.addSlide(new IntroWelcomeFragment());
		this.addSlide(new IntroLanguageFragment());
		this.addSlide(new IntroThemesFragment());
		this.addSlide(new IntroLessonsFragment());
		this.addSlide(new IntroPlayFragment());
		this.addSlide(new IntroKidModeFragment());
		this.addSlide(new IntroSignInFragment());
	}

	@Override
	protected void onDonePressed(Fragment currentFragment) {
		super.onDonePressed(currentFragment);
		FileLogger logger = FileLogger.instance;
		StringBuilder builder = new StringBuilder();
		builder.append("Done pressed from \"");
		builder.append(currentFragment);
		builder.append("\"");
		logger.debug(builder.toString());

		try {
			// A failed write is ignored and MainActivity still starts.
			GlobalPrefs.instance.putBoolean(this.getApplication(), "FIRST_RUN", false);
		} catch (AppException e) {
		}

		FileLogger.instance.debug("Start main activity");
		Intent intent = new Intent(this, MainActivity.class);
		// Clearing the task removes this activity, so Back does not return to the intro.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	@Override
	protected void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
		super.onSlideChanged(oldFragment, newFragment);
		FileLogger logger = FileLogger.instance;
		StringBuilder builder = new StringBuilder();
		builder.append("Slide changed from \"");
		builder.append(oldFragment);
		builder.append("\" to \"");
		builder.append(newFragment);
		builder.append("\"");
		logger.debug(builder.toString());
	}
}
