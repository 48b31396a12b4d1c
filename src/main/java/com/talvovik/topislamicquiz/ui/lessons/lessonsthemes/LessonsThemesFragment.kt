package com.talvovik.topislamicquiz.ui.lessons.lessonsthemes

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
import app.core.FileLogger
import app.error.AppUtils
import app.lessons.LessonsViewModel
import app.lessons.themes.LessonsFragmentDirections
import com.talvovik.topislamicquiz.R
import factory.ViewModelFactory

/**
 * Shows the themes from the shared view model. handleBack always returns false for AppUtils.BackHandler.
 */
class LessonsThemesFragment : Fragment(), AppUtils.BackHandler {


    private lateinit var viewModel: LessonsViewModel



    override fun handleBack(): Boolean {
        return false
    }
    // setup the recycler to show the themes
    private fun setupRecyclerView() {
        val view = view
        if (view != null){
            FileLogger.instance.debug("Set recycler view")
            view.findViewById<RecyclerView>(R.id.recycler_view).apply {
                layoutManager = LinearLayoutManager(this@LessonsThemesFragment.context)
                // set the adapter to the themes adapter
                adapter = viewModel.getThemesAdapter(ThemeNavCallback(view))
            }
        }
    }


    /**
     * Before the view is created set up the view-model from the activity scope
     * and load all the lessons
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FileLogger.instance.debug(this.javaClass.name)
        // Activity-scoped, so it is the same instance the sub-theme and lesson fragments read.
        viewModel = ViewModelProvider(context as AppCompatActivity, ViewModelFactory(context?.applicationContext as Application,this)).get(LessonsViewModel::class.java)
        // Runs on every view creation, including a return from the back stack. It runs before
        // onViewCreated, so lessons are requested before setupRecyclerView asks for the themes
        // adapter.
        viewModel.loadLessons() // load all the lessons
        setHasOptionsMenu(true) // allow our fragment to set the menu
        return inflater.inflate(R.layout.fragment_lessons_themes, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.lessons_themes, menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when(menuItem.itemId) {
            R.id.clean_menu_item -> {
                FileLogger.instance.info("Clean all failed lesson numbers")
                val context = context
                if (context != null){
                    // After removal, the adapter is rebuilt so the list reflects the change.
                    viewModel.removeFailedLessons(context)
                    //resetup recycle after altering lesson
                    setupRecyclerView()
                }

            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    // theme nav call back to return to this fragment
    class ThemeNavCallback(private val view: View):LessonsViewModel.SelectionCallback{
        override fun onDone() {
            // Holds the fragment's view and must not run after it is destroyed. Navigation throws
            // IllegalStateException if the view has no NavController.
            Navigation.findNavController(view).navigate(LessonsFragmentDirections.companion.actionToLessonsSubthemesFragment())
        }
    }
}
