/*
 * Runs the quiz app's home screen. It inflates a data-bound layout backed by HomeViewModel, and
 * the fragment acts as that view model's Navigator, so the view model's calls to the Navigator
 * methods move the app to the play, themes, lessons and multiplayer screens. The options menu
 * leads to settings and premium. onViewCreated sets the star icon, then shows at most one startup
 * dialog per pass (a Ramadan notice inside a fixed date window, a sign-in prompt or a kid-mode
 * notice), remembering what was shown through GlobalPrefs flags, and logs the home-displayed
 * analytics event only when no dialog was shown. handleBack turns a back press into an exit
 * confirmation.
 */
package com.talvovik.topislamicquiz.ui.home

import android.app.Application
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation.findNavController
import app.auth.sync.AnalyticsEvent
import app.auth.sync.AnalyticsParam
import app.auth.sync.FirebaseUserManager
import app.core.FileLogger
import app.core.GlobalPrefs
import app.core.LanguageHelper
import app.databinding.CardListBindingBase
import app.error.AppException
import app.error.AppUtils
import com.talvovik.topislamicquiz.MainActivity
import com.talvovik.topislamicquiz.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import factory.ViewModelFactory
import home.HomeDirections
import home.HomeViewModel

/**
 * Implements HomeViewModel.Navigator so the view model can trigger screen changes, and
 * AppUtils.BackHandler so back presses reach handleBack.
 */
class HomeFragment : Fragment(), HomeViewModel.Navigator, AppUtils.BackHandler {
    /**
     * Assigned in onCreateView, so onViewCreated, which reads starCount and maxStars, must run
     * after it, as the fragment lifecycle ensures.
     */
    private lateinit var homeViewModel: HomeViewModel

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        FileLogger.instance.debug(HomeFragment::class.java.name)
        // The factory receives the application and this fragment, which is how the view model gets
        // its Navigator.
        homeViewModel = ViewModelProvider(this,
                ViewModelFactory(context?.applicationContext as Application, this)).get(
                HomeViewModel::class.java)
        val binding = DataBindingUtil.inflate<CardListBindingBase>(
                inflater,
                R.layout.fragment_home,
                container,
                false)
        // Binds the view model as the layout's item, so layout expressions and click handlers act
        // on it directly.
        binding.setItem(homeViewModel)

        (if (homeViewModel.isPremium()) {
            (context as MainActivity).setActionBarTitle(getString(R.string.app_name_premium))
        } else {
            (context as MainActivity).setActionBarTitle(getString(R.string.app_name))
        })

        // Without this call the framework never calls onCreateOptionsMenu, and the settings and
        // premium items would not appear.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the item as consumed. If the view is already gone, the click is
        // still consumed but nothing navigates.
        when (item.itemId) {
            R.id.settings_menu_item -> {
                view?.also {
                    view?.let {
                        findNavController(it).navigate(HomeDirections.toSettings())
                    }
                }
                return true
            }
            R.id.premium_menu_item -> {
                view?.also {
                    view?.let {
                        findNavController(it).navigate(HomeDirections.toPremium())
                    }
                }
                return true
            }
            else -> {
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { context ->
            val starDrawableId = when (homeViewModel.starCount()) {
                // The 0 branch is checked first. If maxStars() were 0, the empty star would be
                // shown.
                0 -> R.drawable.ic_star_border_black_24dp
                // A when branch condition can be any expression, so the count is compared with
                // maxStars at runtime. With three stars maximum, a count of 3 gives the full star,
                // and 1 or 2 give the half star.
                homeViewModel.maxStars() -> R.drawable.ic_star_black_24dp
                else -> R.drawable.ic_star_half_black_24dp
            }
            val starImageView = view.findViewById<ImageView>(R.id.theme_star_image_view)
            starImageView.setImageDrawable(ContextCompat.getDrawable(context, starDrawableId))
        }

        val todaysDate = Calendar.getInstance().getTime()

        val startRamadan = Calendar.getInstance()
        startRamadan.set(2021, Calendar.APRIL, 13, 0, 0)

        val endRamadan = Calendar.getInstance()
        endRamadan.set(2021, Calendar.MAY, 12, 0, 0)

        // Both bounds are inclusive. The window ends at midnight at the start of its last day, so
        // any later time that day falls outside it.
        if (todaysDate >= startRamadan.getTime() && todaysDate <= endRamadan.getTime()) {
            // On a preference error, treat the notification as already displayed
            val ramadanNotificationDisplayed = try {
                // Reading this flag as true makes the notice appear only once per install.
                GlobalPrefs.instance.getBoolean(view.context, "NOTIF_RAMADAN_202", false)
            } catch (e: AppException) {
                true
            }
            if(!ramadanNotificationDisplayed) {
                AppUtils.showAlert(view.context, getString(R.string.notif_ramadan_title), getString(R.string.notif_ramadan_message))
                try {
                    // The flag is written after the alert is shown. If the write fails, the notice
                    // appears again on the next visit.
                    GlobalPrefs.instance.putBoolean(view.context, "NOTIF_RAMADAN_202", true)
                } catch (e: AppException) {
                    // Do nothing, it is not an important error.
                }
                // Returning here skips the sign-in prompt, the kid-mode notice and the analytics
                // event for this pass.
                return
            }
        }

        context?.let { context ->
            val noThanks = try {
                // A read failure counts as not declined, so the prompt can still be offered.
                GlobalPrefs.instance.getBoolean(context, "SIGN_IN_DIALOG_NO_THANKS", false)
            } catch (e: AppException) {
                false
            }
            if(!FirebaseUserManager.instance.isSignedIn() && !noThanks) {
                val previousDate = try {
                    GlobalPrefs.instance.getString(context, "SIGN_IN_DIALOG_DATE", "")
                } catch (e: AppException) {
                    ""
                }
                var previousDialogDate: Date? = null
                // With no stored date, previousDialogDate stays null and daysSincePreviousDialog
                // stays -1, which the check below treats as never shown.
                if (previousDate.isNotEmpty()) {
                    val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                    previousDialogDate = simpleDateFormat.parse(previousDate)
                }
                var daysSincePreviousDialog = -1
                previousDialogDate?.also {
                    var currentDate = Calendar.getInstance().getTime()
                    // The stored date parses to midnight of that day. If it was eight days ago and
                    // it is now 10:00, the difference is 8 days 10 hours, and DAYS.convert
                    // truncates it to 8.
                    val diff = abs(it.getTime() - currentDate.getTime());
                    daysSincePreviousDialog = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()
                }
                // The prompt reappears only after more than seven whole days. A difference of 7
                // days 23 hours truncates to 7 and does not qualify.
                if (daysSincePreviousDialog == -1 || daysSincePreviousDialog > 7) {
                    val dateFormat: DateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
                    val date: Date = Calendar.getInstance().getTime()
                    try {
                        // The date is saved before the dialog is shown, so the seven-day wait
                        // restarts whatever the user chooses. Remind me later and cancel only
                        // dismiss the dialog.
                        GlobalPrefs.instance.putString(context, "SIGN_IN_DIALOG_DATE", dateFormat.format(date))
                    } catch (e: AppException) {}
                    val builder = android.app.AlertDialog.Builder(context)
                    builder
                        .setTitle(getString(R.string.intro_sign_in_title))
                        .setMessage(getString(R.string.intro_sign_in_presentation))
                        .setPositiveButton(getString(R.string.firebase_sign_in),
                            DialogInterface.OnClickListener { _, _ ->
                                FileLogger.instance.debug("Sign in clicked on sign in dialog")
                                // The cast requires the host context to be an AppCompatActivity.
                                FirebaseUserManager.instance.startSignIn(context as AppCompatActivity)
                            })
                        .setNegativeButton(getString(R.string.no_thanks),
                            DialogInterface.OnClickListener { dialog, _ ->
                                FileLogger.instance.debug("No thanks clicked on sign in dialog")
                                try {
                                    // Setting this flag stops the prompt from ever being offered
                                    // again, because noThanks is checked before the date.
                                    GlobalPrefs.instance.putBoolean(context, "SIGN_IN_DIALOG_NO_THANKS", true)
                                } catch (e: AppException) {}
                                dialog.dismiss()
                            })
                        .setNeutralButton(getString(R.string.remind_me_later),
                            DialogInterface.OnClickListener { dialog, _ ->
                                FileLogger.instance.debug("Remind me later clicked on sign in dialog")
                                dialog.dismiss()
                            })
                        .setOnCancelListener {
                            dialog -> dialog.dismiss()
                        }
                    builder.show()

                    // Returning here also skips the kid-mode notice and the analytics event.
                    return // Don't display other messages at the same time...
                }
            }
        }
        context?.let { context ->
            val kidModeNoticeShown = try {
                // This notice is shown only while kid mode is off, and only once. The flag is
                // saved before the alert, so it is not repeated even if the alert is dismissed at
                // once.
                GlobalPrefs.instance.getBoolean(context, "NOTIF_KID_MODE", false)
            } catch (e: AppException) {
                false
            }
            val kidModeEnabled = try {
                GlobalPrefs.instance.getBoolean(context, "PREF_KEY_KID_MODE", false)
            } catch (e: AppException) {
                false
            }
            if (!kidModeNoticeShown && !kidModeEnabled) {
                try {
                    GlobalPrefs.instance.putBoolean(context, "NOTIF_KID_MODE", true)
                } catch (e: AppException) {
                }

                AppUtils.showAlert(context, getString(R.string.kid_mode), getString(R.string.home_kid_mode_on_settings))
                return
            }
        }

        // Analytics event
        val currentLanguage = LanguageHelper.INSTANCE.getCurrentLanguage(view.context)
        // The event carries the current language under the LANGUAGE analytics parameter key.
        val bundle = bundleOf(AnalyticsParam.LANGUAGE.value to currentLanguage)
        FirebaseUserManager.instance.logEvent(AnalyticsEvent.HOME_DISPLAYED, bundle)
    }

    /**
     * The app notifies us it is going to exit.
     * We display a message to the user so he/she confirms or cancels.
     *
     * @return true if the confirmation dialog was displayed.
     */
    override fun handleBack(): Boolean {
        // Stays false when the fragment has no context, so this fragment does not handle the back
        // press. Otherwise it returns true as soon as the dialog is shown, before the user
        // answers, and the activity finishes only when Exit is pressed.
        var result = false
        context?.also { context ->
            AlertDialog.Builder(context)
                .setTitle(getString(R.string.app_confirm_exit))
                .setPositiveButton(getString(R.string.exit),
                    DialogInterface.OnClickListener { _, _ ->
                        // We close the app (activity).
                        (context as AppCompatActivity).finish()
                    })
                .setNegativeButton(getString(R.string.cancel),
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                .setOnCancelListener {
                        dialog -> dialog.dismiss()
                }
                .show()
            result = true
        }
        return result
    }

    /**
     * Navigate to the play screen.
     */
    override fun navigateToPlay() {
        // After the view is destroyed, view is null and the navigation request is dropped
        // silently. The other navigate methods below behave the same way.
        view?.also {
            findNavController(it).navigate(HomeDirections.toPlay())
        }
    }

    /**
     * Navigate to the themes screen.
     */
    override fun navigateToThemes() {
        view?.also {
            findNavController(it).navigate(HomeDirections.toThemes())
        }
    }

    /**
     * Navigate to the lessons screen.
     */
    override fun navigateToLessons() {
        view?.also {
            findNavController(it).navigate(HomeDirections.toLessons())
        }
    }

    /**
     * Navigate to the multiplayer screen.
     */
    override fun navigateToMultiplayer() {
        view?.also {
            findNavController(it).navigate(HomeDirections.toMultiplayer())
        }
    }
}
