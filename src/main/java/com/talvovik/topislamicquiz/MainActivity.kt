/*
 * Hosts the app's navigation shell: a drawer, a toolbar and a NavHostFragment whose controller
 * drives every screen change. onCreate wires the navigation UI, fills the drawer header from
 * sign-in state and stored preferences, and builds three local broadcast receivers that onResume
 * registers and onPause removes. onStart and onStop likewise open and close the billing
 * connection, whose purchase updates are forwarded to premium fragments. Back and Up presses are
 * first offered to the current fragment through AppUtils.BackHandler, after an open drawer is
 * closed, before the controller navigates. Sign-in success and a premium upgrade both end in a
 * dialog that relaunches the app in a fresh task.
 */
package com.talvovik.topislamicquiz

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.material.navigation.NavigationView
import com.talvovik.topislamicquiz.ui.home.HomeFragment
import com.talvovik.topislamicquiz.ui.premium.PremiumFragment
import app.auth.sync.FirebaseUserManager
import app.auth.sync.FirebaseUserManager.SignInResult
import app.core.AppUpdateHelper
import app.core.AnimationHelper
import app.core.BillingManager
import app.core.FileLogger
import app.core.GlobalPrefs
import app.core.SnackbarHelper
import app.databinding.DrawerBinding
import app.error.AppException
import app.error.AppUtils
import app.error.LocaleContextWrapper
import quiz.QuizQuestions
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale

/** Main activity of the application */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /** Application drawer layout */
    private lateinit var drawerLayout: DrawerLayout
    /** Application navigation controller */
    private lateinit var navController: NavController
    /** Application top level destination */
    private lateinit var appBarConfiguration: AppBarConfiguration
    /** Local snack bar receiver */
    private lateinit var snackBarMessageReceiver: BroadcastReceiver
    /** Local increase star level receiver */
    private lateinit var increaseStarLevelReceiver: BroadcastReceiver
    /** Local premium upgrade receiver */
    private lateinit var premiumUpgradeReceiver: BroadcastReceiver


    /** Update the drawer lock mode to open or close according to the destination */
    private fun updateDrawerLockMode(nc: NavController, destination: NavDestination, arguments: Bundle?) {
        // Any destination not matched below keeps the drawer locked closed, so the user cannot
        // swipe it open there.
        var lockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        FileLogger.instance.debug("Navigation destination changed: " + destination.label)

        // Top level destination to unlock the drawer
        when (destination.id) {
            // Eight destinations unlock the drawer, but only homeFragment is top level in
            // onCreate, so the other seven show an Up arrow while still allowing a swipe to open
            // the drawer.
            R.id.homeFragment,
            R.id.aboutFragment,
            R.id.premiumFragment,
            R.id.lessonsThemesFragment,
            R.id.themesFragment,
            R.id.playFragment,
            R.id.settingsFragment,
            R.id.multiplayerSettingsFragment
                -> {
                lockMode = DrawerLayout.LOCK_MODE_UNLOCKED
            }
        }
        
        drawerLayout.setDrawerLockMode(lockMode)
    }

    /** Number of clicks into the app icon to make the maintenance visible */
    private var appIconClickCount = 0

    /** Callback when the application icon is clicked */
    private fun onAppIconClick(view: View) {
        // The count belongs to this activity instance and is never reset, so only the seventh tap
        // acts; taps eight, nine and onward do nothing until the activity is created again and the
        // count restarts at 0.
        appIconClickCount = appIconClickCount + 1

        if (appIconClickCount == 7) { // Clicks to display maintenance
            // A failed preference read counts as not yet visible, so the flag is written again.
            val visible = try {
                GlobalPrefs.instance.getBoolean(applicationContext, "PREF_KEY_MAINTENANCE_VISIBLE", false)
            } catch (e: AppException) {
                false
            }
            // If the flag is already set, the seventh tap is silent.
            if (!visible) {
                // If the write throws, the snackbar is skipped too, so the message only appears
                // once the flag was stored.
                try {
                    GlobalPrefs.instance.putBoolean(applicationContext, "PREF_KEY_MAINTENANCE_VISIBLE", true)

                    // Show a message box
                    val content = findViewById<View>(android.R.id.content)
                    SnackbarHelper.show(content, "Maintenance is now visible!")
                } catch (e: AppException) {
                    // Empty block
                }
            }
        }
    }

    /** Callback when the sign-in button is clicked */
    private fun onSignInClick(view: View) {
        FirebaseUserManager.instance.startSignIn(this)
    }

    /** Callback when billing purchases had been updated */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Runs as the callback handed to BillingManager.startConnection in onStart.
        FileLogger.instance.debug("(IAB) Billing purchases updated")
        
        // Notify the billing manager
        val isPremium = BillingManager.onPurchasesUpdated(this, billingResult, purchases)?.get("premium_upgrade")?.toString()?.toBoolean()

        // Forward the premium state to the premium fragments
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // isPremium is null when the manager returns no map or no premium_upgrade entry; otherwise
        // the entry's text gives true only for "true" in any letter case, so "1" gives false.
        // Every PremiumFragment among the nav host's children receives that value, null included.
        for (fragment in navHostFragment.childFragmentManager.fragments) {
            if (fragment is PremiumFragment) {
                fragment.setPremium(isPremium)
            }
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK empties the task before the launch intent's activity starts, so the
     * app restarts from its entry screen with a fade.
     */
    private fun restartApp() {
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /** OK button and click callback */
    private fun onRestartConfirmed(dialog: DialogInterface, which: Int) { // From DialogInterface.OnClickListener
        restartApp()
    }

    /** Dialog cancel callback */
    private fun onRestartCancelled(dialog: DialogInterface) { // From DialogInterface.OnCancelListener
        // Cancelling, for example with Back, restarts as well, so the dialog cannot be dismissed
        // without a relaunch.
        restartApp()
    }

    /** Start the application update check */
    fun startUpdateCheck(showNoUpdateMessage: Boolean) {
        // onCreate passes false; the drawer's update item passes true.
        AppUpdateHelper.INSTANCE.startUpdateCheck(this, showNoUpdateMessage)
    }

    fun isSignedIn(): Boolean {
        return BillingManager.launchPurchaseFlow(this)
    }

    /** Set the action bar title */
    fun setActionBarTitle(title: String) {
        supportActionBar?.title = title
    }

    /** Show the restart dialog */
    fun showRestartDialog(title: String, message: String) {
        // initialize runs before the dialog is built, so it happens even if the dialog is never
        // answered.
        FitrahQuizApp.getInstance().initialize()

        val dialog = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok)) { dialog, which -> onRestartConfirmed(dialog, which) }
            .create()

        dialog.setOnCancelListener { dialog -> onRestartCancelled(dialog) }
        dialog.show()
    }

    /** Show the introduction activity */
    fun showIntroduction() {
        // Start the first run activity
        FileLogger.instance.debug("Start introduction activity")
        // Starts IntroActivity as the root of a cleared task and finishes this activity; finish
        // does not return from onCreate, so the rest of onCreate still runs afterwards.
        val intent = Intent(this, IntroActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    /**
     * Takes every setting from the base context's resources and keeps only the requested uiMode,
     * so a night-mode override survives while locale and all other values come from baseContext.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        overrideConfiguration?.run {
            val uiMode = uiMode
            setTo(baseContext.resources.configuration)
            this.uiMode = uiMode
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(base: Context) {
        // Every resource lookup of this activity goes through the context returned by
        // LocaleContextWrapper.
        super.attachBaseContext(LocaleContextWrapper.helper.wrapContext(base))
    }

    override fun onSupportNavigateUp(): Boolean {
        // Stay on the current destination while a non-home fragment handles the up press itself
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments?.getOrNull(0)?.let {
            // Only the first child of the nav host is asked, and HomeFragment is excluded here
            // although onBackPressed does ask it; on home, Up therefore goes to navigateUp, which
            // with the drawer in appBarConfiguration opens the drawer.
            if (it is AppUtils.BackHandler && it !is HomeFragment && it.handleBack()) {
                return true
            }
        }

        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp()
    }

    /**
     * Destination items must be passed to the controller at the end, because this is the only item
     * listener on the navigation view.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        drawerLayout.closeDrawer(GravityCompat.START)

        // These four items are actions, not destinations: each returns true without navigating.
        when (menuItem.itemId) {
            R.id.nav_share_app -> {
                AppUtils.shareText(
                        this,
                        getString(R.string.share_app),
                        getString(R.string.share_app_text, application.packageName))
                return true
            }
            R.id.nav_rate_us -> {
                AppUtils.rateApp(this)
                return true
            }
            R.id.nav_check_app_update -> {
                startUpdateCheck(true)
                return true
            }
            R.id.nav_contact_us -> {
                AppUtils.sendFeedbackEmail(this)
                return true
            }
        }

        // Any other item navigates to the destination whose id matches the menu item id; if none
        // matches, the base options handling is tried.
        return NavigationUI.onNavDestinationSelected(menuItem, navController) ||  super.onOptionsItemSelected(menuItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        FileLogger.instance.debug("onActivityResult($requestCode, $resultCode, $data)")
        super.onActivityResult(requestCode, resultCode, data)

        // Code 1078 goes to the sign-in handler and returns early, so child fragments never see
        // it; 4820 goes to AppUpdateHelper and then falls through to the fragments like any other
        // code.
        when (requestCode) {
            1078 -> {
                when (FirebaseUserManager.instance.handleSignInResult(this, resultCode, data)) {
                    SignInResult.SUCCESS -> {
                        // The restart dialog relaunches the app whether OK or Back is pressed.
                        showRestartDialog(getString(R.string.firebase_sign_in), getString(R.string.firebase_sign_in_confirm))
                    }
                    SignInResult.ERROR -> {
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.firebase_sign_in))
                            .setMessage(getString(R.string.firebase_sign_in_error))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show()
                    }
                    SignInResult.NO_NETWORK -> {
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.firebase_sign_in))
                            .setMessage(getString(R.string.firebase_sign_in_no_network))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show()
                    }
                    SignInResult.DIFFERENT_EMAIL -> {
                        // A failed read fills the message with an empty email.
                        val email = try { GlobalPrefs.instance.getString(this, "SIGN_IN_EMAIL", "") } catch (e: AppException) { "" }
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.firebase_sign_in))
                            .setMessage(getString(R.string.firebase_sign_in_different_email, email))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show()
                    }
                    // A cancelled sign-in shows nothing.
                    SignInResult.CANCELED -> {}
                }
                return
            }
            4820 -> {
                AppUpdateHelper.INSTANCE.onActivityResult(this, resultCode)
            }
        }

        // Propagate the call to children fragments
        supportFragmentManager.fragments.getOrNull(0)?.let {
            // Results reach the children of the first fragment in the activity's manager, which is
            // looked up by position rather than by the nav host id used elsewhere.
            for (fragment in it.childFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            val childFragmentManager = navHostFragment?.childFragmentManager
            // Without a nav host fragment the press goes straight to navigateUp.
            if (childFragmentManager == null) {
                navController.navigateUp()
            } else {
                val currentFragment = childFragmentManager.fragments.getOrNull(0)
                // If handleBack returns true, back is swallowed; the drawer check above goes first.
                if (currentFragment is AppUtils.BackHandler && currentFragment.handleBack()) {
                    // Nothing to do: the fragment handled back itself
                } else {
                    // Back always becomes navigateUp here; the activity's default back handling is
                    // never invoked.
                    navController.navigateUp()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FileLogger.instance.debug(MainActivity::class.java.name)

        // Show the introduction if this is the first running
        val firstRun = try { GlobalPrefs.instance.getBoolean(application, "FIRST_RUN", true) } catch (e: AppException) { true }
        // A failed read counts as a first run, so the introduction is shown.
        if (firstRun) {
            showIntroduction()
        }

        // The content view is set after the first-run check; the binding supplies the drawer and
        // navigation view used below.
        val binding: DrawerBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        // Keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Load default questions
        QuizQuestions.companion.loadThemesAndLevels(this)

        drawerLayout = binding.drawerLayout
        val toolbar: Toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)

        // Identify top-level destinations
        val topLevelDestinations: HashSet<Int> = HashSet(listOf(R.id.homeFragment))
        // With only homeFragment top level, the toolbar shows the drawer icon there and an Up
        // arrow on every other destination.
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations)
            .setDrawerLayout(drawerLayout)
            .build()

        // Connect the navigation controller to the UI
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        // The controller also calls this for the current destination when one exists, so the lock
        // mode is set right away and on every later change.
        navController.addOnDestinationChangedListener { nc, destination, arguments -> updateDrawerLockMode(nc, destination, arguments) }
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        // Connect the navigation view to the navigation controller
        val navigationView = binding.navigationView
        NavigationUI.setupWithNavController(navigationView, navController)
        // Must follow setupWithNavController, because it replaces the item listener that call
        // installed; onNavigationItemSelected restores destination navigation.
        navigationView.setNavigationItemSelectedListener(this)

        // Display multiplayer only if premium
        val menuItem = navigationView.menu.findItem(R.id.multiplayerSettingsFragment)
        // Premium status is read only at creation, so the item changes only when the activity is
        // created again.
        menuItem?.isVisible = AppUtils.isPremium(this)

        // Register the click listener for application icon
        val headerLayout = navigationView.getHeaderView(0)
        headerLayout.findViewById<ImageView>(R.id.app_icon_image_view).setOnClickListener { v -> onAppIconClick(v) }

        // Register the click listener for Sign In button
        if (FirebaseUserManager.instance.isSignedIn()) {
            // A null name or email shows "/" instead.
            headerLayout.findViewById<TextView>(R.id.user_name_text_view).text = FirebaseUserManager.instance.getUserName() ?: "/"
            headerLayout.findViewById<TextView>(R.id.user_email_text_view).text = FirebaseUserManager.instance.getUserEmail() ?: "/"
            headerLayout.findViewById<Button>(R.id.sign_in_button).visibility = View.GONE
        } else {
            headerLayout.findViewById<TextView>(R.id.user_name_text_view).visibility = View.GONE
            headerLayout.findViewById<TextView>(R.id.user_email_text_view).visibility = View.GONE
            headerLayout.findViewById<Button>(R.id.sign_in_button).setOnClickListener { v -> onSignInClick(v) }
        }

        // Display the last running date
        val dateString = try { GlobalPrefs.instance.getString(this, "APP_RUN_LAST_DATE", "") } catch (e: AppException) { "" }
        if (dateString.isNullOrEmpty()) {
            // An empty or missing value shows the first-run text.
            headerLayout.findViewById<TextView>(R.id.last_connexion_text_view).text = getString(R.string.first_run)
        } else {
            var date: Date? = null
            try {
                // The stored value must match the pattern yyyy-MM-dd HH:mm:ss with English digits;
                // anything that fails to parse hides the line instead.
                date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateString)
            } catch (e: ParseException) {
                // Empty block
            }

            if (date == null) {
                headerLayout.findViewById<TextView>(R.id.last_connexion_text_view).visibility = View.GONE
            } else {
                // A parsed value is shown in the device's own date and time formats.
                val dateFormat = android.text.format.DateFormat.getDateFormat(this)
                val timeFormat = android.text.format.DateFormat.getTimeFormat(this)
                headerLayout.findViewById<TextView>(R.id.last_connexion_text_view).text = getString(R.string.last_run_on, dateFormat.format(date), timeFormat.format(date))
            }
        }

        // Create local snack bar receiver
        snackBarMessageReceiver = object : BroadcastReceiver() { // Local receiver
            override fun onReceive(context: Context, intent: Intent) {
                // A missing message extra shows an empty snackbar.
                val message = intent.getStringExtra("EXTRA_MESSAGE") ?: ""
                val content = findViewById<View>(android.R.id.content)
                SnackbarHelper.show(content, message)
            }
        }

        // Create local increase star level receiver
        increaseStarLevelReceiver = object : BroadcastReceiver() { // Local receiver
            override fun onReceive(context: Context, intent: Intent) {
                // Without the extra the badge shows 0.
                val starLevel = intent.getIntExtra("EXTRA_STAR_LEVEL", 0)
                FileLogger.instance.debug("Increase star level to $starLevel")

                val view = findViewById<TextView>(R.id.increase_level_text_view)
                view.text = starLevel.toString()
                val group = findViewById<ConstraintLayout>(R.id.increase_level_star_constraint_layout)
                group.visibility = View.VISIBLE
                // bringToFront raises the badge above its siblings; the timer gets the same 1500
                // ms as the animation, so the badge is hidden after that time.
                group.bringToFront()
                AnimationHelper.animate(group, 0f, 0f, 1500L)

                // Hide the star level once the timer is finished
                StarLevelTimer(1500L, group, view).start()
            }
        }

        // Create local premium upgrade receiver
        premiumUpgradeReceiver = object : BroadcastReceiver() { // Local receiver
            override fun onReceive(context: Context, intent: Intent) {
                // Ends in the same relaunch dialog as a successful sign-in.
                showRestartDialog(getString(R.string.premium_upgrade), getString(R.string.thanks_upgrade_premium))
            }
        }

        // Start the application update check
        startUpdateCheck(false)

        // Show the sign in dialog if needed
        FirebaseUserManager.instance.showSignInIfNeeded(this)
    }

    /**
     * The receivers exist from onCreate; registering them on each resume and removing them in
     * onPause means broadcasts sent while paused are missed.
     */
    override fun onResume() {
        super.onResume()

        // Register the receiver for snack bar messages
        LocalBroadcastManager.getInstance(this).registerReceiver(snackBarMessageReceiver, IntentFilter("EVENT_SNACK_BAR"))

        // Register the receiver to increase the star level
        LocalBroadcastManager.getInstance(this).registerReceiver(increaseStarLevelReceiver, IntentFilter("EVENT_INCREASE_STAR_LEVEL"))

        // Register the receiver after the upgrade to premium
        LocalBroadcastManager.getInstance(this).registerReceiver(premiumUpgradeReceiver, IntentFilter("EVENT_PREMIUM_UPGRADE"))

        // Check for completed update
        AppUpdateHelper.INSTANCE.checkForCompletedUpdate(this)
    }

    override fun onPause() {
        // onResume registers them again
        LocalBroadcastManager.getInstance(this).unregisterReceiver(snackBarMessageReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(increaseStarLevelReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(premiumUpgradeReceiver)

        super.onPause()
    }

    override fun onStart() {
        super.onStart()

        // The connection opened here is closed in onStop, so purchase updates reach
        // onPurchasesUpdated only while the activity is started.
        BillingManager.startConnection(this) { result, purchases -> onPurchasesUpdated(result, purchases) }
    }

    override fun onStop() {
        BillingManager.endConnection()

        super.onStop()
    }
}
