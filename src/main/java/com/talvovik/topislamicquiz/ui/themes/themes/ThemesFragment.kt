/*
 * Shows the list of quiz themes and opens the level list for the theme the user picks. The view
 * model is built in onCreateView and must exist before onViewCreated asks it for the adapter. Taps
 * reach ThemeClickListener, which navigates with the chosen theme, and handleBack always returns
 * false for this screen.
 */
package com.talvovik.topislamicquiz.ui.themes.themes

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
import com.talvovik.topislamicquiz.R
import com.talvovik.topislamicquiz.models.Theme
import factory.ViewModelFactory
import app.error.AppUtils
import themes.ThemesFragmentDirections
import app.themes.ThemesViewModel
import app.core.FileLogger
import app.core.LanguageHelper

/** This fragment displays the list of quiz themes */
class ThemesFragment : Fragment(), AppUtils.BackHandler {

  /**
   * Set in onCreateView, before onViewCreated reads it.
   */
  private lateinit var mThemesViewModel: ThemesViewModel
  val views = mutableMapOf<Int, View>()

  fun clearViews() {
    views.clear()
  }

  /**
   * AppUtils.BackHandler reports false for this screen.
   */
  override fun handleBack() = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    FileLogger.instance.debug(this.javaClass.name)
    // The lookup is scoped to the fragment, so a stored model is reused and the factory builds a
    // new one only when none exists.
    mThemesViewModel = ViewModelProvider(
      this,
      ViewModelFactory(context?.applicationContext as Application)
    )[ThemesViewModel::class.java]

    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_themes, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clear view cache
    clearViews()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    view.findViewById<RecyclerView>(R.id.recycler_view).apply {
      layoutManager = LinearLayoutManager(this@ThemesFragment.context)
      adapter = mThemesViewModel.createThemesAdapter(
        ThemeClickListener(view)
      )
    }

    // Log the display of the themes
    val language = LanguageHelper.INSTANCE.getCurrentLanguage(requireContext())
    // Logged in onViewCreated after the adapter is set, once for each creation of the view.
    FirebaseUserManager.instance.logEvent(
      AnalyticsEvent.THEMES_DISPLAYED,
      bundleOf(AnalyticsParam.LANGUAGE.value to language)
    )
  }

  /** Navigates to the levels of the selected theme */
  class ThemeClickListener(private val view: View) : ThemesViewModel.ThemeCallback {
    override fun onThemeSelected(theme: Theme) {
      // The chosen theme travels as the argument of the navigation action.
      Navigation.findNavController(view).navigate(
        ThemesFragmentDirections.actionToThemeLevels(theme)
      )
    }
  }
}
