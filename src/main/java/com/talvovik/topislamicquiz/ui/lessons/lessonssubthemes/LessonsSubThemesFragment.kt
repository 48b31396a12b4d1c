/*
 * Lists the sub-themes of the view model's current theme in a RecyclerView, using the same
 * activity-scoped LessonsViewModel as the other lesson screens. onCreateView gets the view model
 * and titles the action bar with the theme name. onViewCreated then asks the view model for a
 * sub-themes adapter, passing a SubThemeNavCallback bound to the fragment's root view. When onDone
 * is called on that callback, it navigates with SubThemesFragmentDirections.action(). The clean
 * menu item removes failed lessons and rebuilds the adapter, and an AppException while building it
 * produces an alert.
 */
package com.talvovik.topislamicquiz.ui.lessons.lessonssubthemes

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.error.AppException
import app.error.AppUtils
import app.core.FileLogger
import app.lessons.LessonsViewModel
import com.talvovik.topislamicquiz.MainActivity
import com.talvovik.topislamicquiz.R
import subthemes.SubThemesFragmentDirections
import factory.ViewModelFactory

class LessonsSubThemesFragment : Fragment() {

    /**
     * Assigned in onCreateView; every later use depends on that having run first.
     */
    private lateinit var viewModel: LessonsViewModel


    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun setupRecyclerView() {

        // A null view, before creation or after destruction, skips setup entirely.
        val view = view
        if (view != null){
            FileLogger.instance.debug("Set recycler view")
            view.findViewById<RecyclerView>(R.id.recycler_view).apply {
                layoutManager = LinearLayoutManager(this@LessonsSubThemesFragment.context)
                // set the adapter to the content adapter
                try {
                    // Each call makes a new callback holding the root view, which
                    // findNavController later searches from. If the view model throws, the
                    // previous adapter stays.
                    adapter = viewModel.getSubThemesAdapter(SubThemeNavCallback(view))
                } catch (e:AppException){
                    val context = this@LessonsSubThemesFragment.context
                    // A detached fragment has no context, so no alert is shown.
                    if (context != null){
                        AppUtils.showAlert(context,
                            getString(R.string.title_fragment_lessons),
                            getString(R.string.error_getting_subthemes))
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FileLogger.instance.debug(this.javaClass.name)
        // Keyed to the activity, so this returns the same instance LessonsFragment and the themes
        // screen use. The host must be an AppCompatActivity and, for the title, a MainActivity.
        viewModel = ViewModelProvider(
            context as AppCompatActivity,
            ViewModelFactory(context?.applicationContext as Application, this)
        ).get(LessonsViewModel::class.java)
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true)
        (context as MainActivity).setActionBarTitle(
            getString(
                R.string.title_fragment_lessons_theme,
                viewModel.currentTheme?.name
            )
        )
        // Reuses the lessons layout, which supplies the recycler_view id that setupRecyclerView
        // looks up.
        return inflater.inflate(R.layout.fragment_lessons, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.lessons_sub_themes, menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.clean_menu_item -> {
                FileLogger.instance.info("Clean theme failed lesson numbers")
                val context = context
                if (context != null){
                    // The adapter is rebuilt after removal so the sub-theme list reflects the
                    // updated data.
                    viewModel.removeFailedLessons(context)
                    //resetup recycle after altering lesson
                    setupRecyclerView()
                }
            }
        }
        // Returns super's result even after handling the clean item.
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    // sub-theme nav call back to return to this fragment
    class SubThemeNavCallback(private val view: View) :
        LessonsViewModel.SelectionCallback {
        /**
         * The held view must still be inside a NavHost when this runs, or findNavController throws
         * IllegalStateException.
         */
        override fun onDone() {
            Navigation.findNavController(view).navigate(SubThemesFragmentDirections.action())
        }
    }
}
