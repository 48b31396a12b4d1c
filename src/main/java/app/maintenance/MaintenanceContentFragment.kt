/*
 * Builds the maintenance settings screen from an XML preference resource and wires each entry to
 * an action. Info entries and switches forward to a MaintenanceViewModel, which is built with this
 * fragment as its listener so the model can call showInfoDialog and showMessage back. Navigation
 * entries open other screens through the NavController found from the fragment's view. Switch
 * values live in the shared preferences file named in onCreatePreferences, and that name must be
 * set before the resource is inflated.
 */
package app.maintenance

import app.auth.sync.FirebaseUserManager
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.talvovik.topislamicquiz.R
import com.talvovik.topislamicquiz.ui.maintenance.files.FileExplorerViewModel
import factory.ViewModelFactory
import app.error.AppUtils
import app.core.FileLogger
import app.core.SnackbarHelper

/** Maintenance screen, built from the preferences of R.xml.fragment_maintenance */
class MaintenanceContentFragment :
    PreferenceFragmentCompat(),
    MaintenanceViewModel.ViewListener {

    /**
     * Views keyed by Int, emptied by clearViews when the view is destroyed.
     */
    val views = mutableMapOf<Int, View>()

    /** Clear view cache */
    fun clearViews() {
        views.clear()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        FileLogger.instance.debug(javaClass.name)
        // The switches show and write the file the app reads them from
        preferenceManager.sharedPreferencesName = "GLOBAL_SHARED_PREF"
        // The resource is inflated only after the file name is set, so each switch loads and
        // stores its value in GLOBAL_SHARED_PREF rather than in the default preferences file.
        setPreferencesFromResource(R.xml.fragment_maintenance, rootKey)

        // The model is scoped to this fragment, so the provider returns a model it already holds,
        // and the factory, with this fragment as listener, is used only to build the first one.
        val viewModel = ViewModelProvider(this, ViewModelFactory(context?.applicationContext as Application, this))[MaintenanceViewModel::class.java]

        // Each info entry's click result is whatever the view model method returns, and the
        // preference library reads that result as whether the click was handled.
        findPreference<Preference>("PREF_KEY_DEVICE_INFO")?.apply { onPreferenceClickListener = Preference.OnPreferenceClickListener { viewModel.showDeviceInfo() } }
        findPreference<Preference>("PREF_KEY_APP_INFO")?.apply { onPreferenceClickListener = Preference.OnPreferenceClickListener { viewModel.showApplicationInfo() } }
        findPreference<Preference>("PREF_KEY_LIB_INFO")?.apply { onPreferenceClickListener = Preference.OnPreferenceClickListener { viewModel.showLibrariesInfo() } }
        findPreference<Preference>("PREF_KEY_GLOBAL_SHARED_PREFERENCES")?.apply { onPreferenceClickListener = Preference.OnPreferenceClickListener { viewModel.showSharedPreferences() } }
        // Display the questions
        findPreference<Preference>("PREF_QUESTIONS")?.apply { onPreferenceClickListener = Preference.OnPreferenceClickListener {
          // If the fragment has no view yet, or no longer has one, navigation is skipped but the
          // click still counts as handled.
          view?.let { view -> Navigation.findNavController(view).navigate(MaintenanceDirections.actions.toMaintenanceQuestions()) }
          true
        } }

        findPreference<Preference>("PREF_LESSONS")?.apply { onPreferenceClickListener = Preference.OnPreferenceClickListener {
          view?.let { view -> Navigation.findNavController(view).navigate(
            MaintenanceDirections.actions.toMaintenanceLessons()
          ) }
          true
        } }
        findPreference<Preference>("PREF_SCORES")?.apply { onPreferenceClickListener = Preference.OnPreferenceClickListener {
          view?.let { view -> Navigation.findNavController(view).navigate(
            MaintenanceDirections.actions.toScores()
          ) }
          true
        } }

        findPreference<SwitchPreference>("PREF_KEY_FORCE_DEBUG_MODE")?.apply {
          isEnabled = !viewModel.isForceDebugAvailable()
        }?.also {
          // The view model's result decides whether the library stores the new value. newValue is
          // parsed from its string form, so anything other than "true" (ignoring case) becomes
          // false.
          it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            viewModel.setForceDebugMode(newValue.toString().toBoolean())
          }
        }

        findPreference<Preference>("PREF_KEY_CRASH_APP")?.also {
          it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // A click calls the user manager's test crash hook directly, with no confirmation
            // step.
            FirebaseUserManager.instance.throwTestCrash()
            true
          }
        }

        // Display all the files
        findPreference<Preference>("PREF_ALL_FILES")?.apply { onPreferenceClickListener = Preference.OnPreferenceClickListener {
          FileExplorerViewModel.FileType.ALL_FILES.let {
            // The enum's name, for example ALL_FILES, is passed to the file explorer as a plain
            // string argument.
            view?.let { view -> Navigation.findNavController(view).navigate(MaintenanceDirections.actions.toFileExplorer(it.name)) }
          }
          true
        } }

        findPreference<SwitchPreference>("PREF_KEY_FORCE_PREMIUM")?.also {

          it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            viewModel.setForcePremium(newValue.toString().toBoolean())
          }

        }

        // Display the log files
        findPreference<Preference>("PREF_LOG_FILES")?.apply { onPreferenceClickListener = Preference.OnPreferenceClickListener {
          FileExplorerViewModel.FileType.LOG_FILES.let {
            view?.let { view -> Navigation.findNavController(view).navigate(MaintenanceDirections.actions.toFileExplorer(it.name)) }
          }
          true
        } }

        findPreference<SwitchPreference>("PREF_KEY_REMOVE_OLD_LOGS_FILES")?.also {

          it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            viewModel.setRemoveOldLogsFiles(newValue.toString().toBoolean())
          }

        }

    }

    override fun showInfoDialog(title: String, message: String) {
        // Does nothing when the fragment is not attached to a context.
        context?.let { AppUtils.showAlert(it, title, message) }
    }

    override fun showMessage(snackBarText: String) {
        // The host must be an AppCompatActivity. The snackbar is anchored to the activity's
        // content root, not to this fragment's view.
        context?.let { context -> SnackbarHelper.show((context as AppCompatActivity).findViewById(android.R.id.content), snackBarText) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clear view cache
        clearViews()
    }
}
