/*
 * Shows the levels of one quiz theme in a list and opens the quiz for the level the user picks.
 * onCreateView resolves the theme from the fragment arguments, builds a ThemeLevelsViewModel for
 * it, sets the action bar title and logs an analytics event. onViewCreated then asks that model
 * for the adapter, so the model must already be assigned. Level taps reach LevelClickListener,
 * which navigates with the chosen theme and level.
 */
package com.talvovik.topislamicquiz.ui.themes.themelevels

import app.auth.sync.AnalyticsEvent
import app.auth.sync.AnalyticsParam
import app.auth.sync.FirebaseUserManager
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvovik.topislamicquiz.MainActivity
import com.talvovik.topislamicquiz.R
import com.talvovik.topislamicquiz.models.Level
import com.talvovik.topislamicquiz.models.Theme
import factory.ViewModelFactory
import app.navigation.quiz.QuizNavDirections
import app.navigation.quiz.ThemeLevelsViewModel
import levels.ThemeLevelsArgs
import quiz.QuizQuestions
import app.core.FileLogger
import app.core.LanguageHelper

/** This fragment displays the list of levels of a quiz theme */
class ThemeLevelsFragment : Fragment() {

  /**
   * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var mThemeLevelsViewModel: ThemeLevelsViewModel
  val views = mutableMapOf<Int, View>()

  fun clearViews() {
    views.clear()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    FileLogger.instance.debug(this.javaClass.name)
    // Used when the fragment has no arguments. first() throws if the themes list is empty, so at
    // least one theme must exist.
    var theme = QuizQuestions.companion.themes.first()
    arguments?.let { theme = ThemeLevelsArgs.fromBundle(it).theme }
    // The resolved theme reaches the factory only when this fragment has no stored model yet; a
    // model that already exists is returned unchanged.
    mThemeLevelsViewModel = ViewModelProvider(
      this,
      ViewModelFactory(
        context?.applicationContext as Application,
        theme,
      )
    )[ThemeLevelsViewModel::class.java]

    (context as MainActivity).setActionBarTitle(theme.name)

    // Log the display of the theme levels
    val language = LanguageHelper.INSTANCE.getCurrentLanguage(requireContext())
    // This is sent on every onCreateView, so each return to this screen logs the event again with
    // the current language and the theme's enum name.
    FirebaseUserManager.instance.logEvent(
      AnalyticsEvent.THEMES_LEVELS_DISPLAYED,
      bundleOf(
        AnalyticsParam.LANGUAGE.value to language,
        AnalyticsParam.THEME.value to theme.themeEnum.name,
      )
    )

    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_theme_levels, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clear view cache
    clearViews()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view.findViewById<RecyclerView>(R.id.recycler_view).apply {
      layoutManager = LinearLayoutManager(this@ThemeLevelsFragment.context)
      // The listener keeps the root view so that it can look up the NavController when a level is
      // picked.
      adapter = mThemeLevelsViewModel.createLevelsAdapter(
        LevelClickListener(view)
      )
    }
  }

  /** Navigates to the quiz of the selected level */
  class LevelClickListener(private val view: View) : ThemeLevelsViewModel.LevelSelectCallback {
    override fun onLevelSelected(theme: Theme, level: Level) {
      // The NavController is found from the stored root view, so this relies on that view still
      // belonging to the navigation host.
      Navigation.findNavController(view).navigate(
        QuizNavDirections.create(theme, level)
      )
    }
  }
}
