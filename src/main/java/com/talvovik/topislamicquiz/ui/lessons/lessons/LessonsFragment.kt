/*
 * Lists lessons in a RecyclerView whose adapter comes from a LessonsViewModel held at activity
 * scope, so lesson screens in the same activity share its state. onCreateView fetches the view
 * model and titles the action bar from the current sub-theme, then onViewCreated attaches the
 * adapter. The clean menu item has the view model remove failed lessons and then rebuilds the
 * recycler. An AppException while fetching the adapter shows an alert instead.
 */
package com.talvovik.topislamicquiz.ui.lessons.lessons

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.error.AppException
import app.error.AppUtils
import app.core.FileLogger
import app.lessons.LessonsViewModel
import com.talvovik.topislamicquiz.MainActivity
import com.talvovik.topislamicquiz.R
import factory.ViewModelFactory

/**
 * Shows the lessons of the view model's current sub-theme. handleBack always returns false for
 * AppUtils.BackHandler.
 */
class LessonsFragment : Fragment(), AppUtils.BackHandler {


    /**
     * Set in onCreateView; setupRecyclerView and the menu handler read it, so they must run after
     * that call or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var viewModel: LessonsViewModel


    override fun handleBack(): Boolean {
        return false
    }


    private fun setupRecyclerView() {
        // The local copy allows a smart cast; view is null outside the created view's lifetime,
        // and then nothing is set up.
        val view = view
        if (view != null) {
            FileLogger.instance.debug("Set recycler view")
            view.findViewById<RecyclerView>(R.id.recycler_view).apply {
                layoutManager = LinearLayoutManager(this@LessonsFragment.context)
                // set the adapter to the content adapter
                try {
                    // Reading lessonsAdapter can throw AppException; on failure the recycler keeps
                    // whatever adapter it had before.
                    adapter = viewModel.lessonsAdapter
                } catch (e:AppException){
                    val context = this@LessonsFragment.context
                    // Context is null once the fragment is detached; the error is then swallowed
                    // without an alert.
                    if (context != null){
                        AppUtils.showAlert(
                            context,
                            getString(R.string.title_fragment_lessons),
                            getString(R.string.error_getting_lessons))
                    }

                }
            }
        }
    }


    /**
     * Before the view is created set up the view-model from the activity scope. Set lessons heading from the sub-theme details
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Context is cast to AppCompatActivity and MainActivity below, so the host must be a
        // MainActivity. A null sub-theme gives an empty title, and the value ALL maps to the
        // lessons_all string.
        FileLogger.instance.debug(this.javaClass.name)
        //set up the view model
        viewModel = ViewModelProvider(
            context as AppCompatActivity,
            ViewModelFactory(context?.applicationContext as Application, this)
        ).get(LessonsViewModel::class.java)
        //allow our fragment to set the menu
        setHasOptionsMenu(true)
        //setup title
        if ((viewModel.currentSubTheme?:"") == "ALL") {
            (context as MainActivity).setActionBarTitle(getString(R.string.lessons_all))
        } else {
            (context as MainActivity).setActionBarTitle(viewModel.currentSubTheme?:"")
        }

        return inflater.inflate(R.layout.fragment_lessons, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.lessons, menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.clean_menu_item -> {
                FileLogger.instance.debug("Clean sub-theme failed lesson numbers")
                val context = context
                if (context != null){
                    // The adapter is read again from the view model after removal, so the list is
                    // rebuilt from its updated state.
                    viewModel.removeFailedLessons(context)
                    //resetup recycle after altering lesson
                    setupRecyclerView()
                }
            }
        }
        // Returns super's result even for the clean item, so handling it here does not mark the
        // event as consumed.
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the view model is set and the view exists.
        setupRecyclerView()
    }
}
