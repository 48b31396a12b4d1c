/*
 * Shows a maintenance screen by inflating a data-bound layout and handing it a
 * ThemeStatsDetailViewModel built by ViewModelFactory from the application and this fragment. All
 * the work happens in onCreateView, and onDestroyView adds nothing beyond the base class.
 */
package com.talvovik.topislamicquiz.ui.maintenance

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.FileLogger
import app.databinding.EditTextBindingBase
import app.maintenance.ThemeStatsDetailViewModel
import factory.ViewModelFactory
import com.talvovik.topislamicquiz.R

class MaintenanceQuestionsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FileLogger.instance.debug(javaClass.name)

        // Find ViewModel
        val application = context?.applicationContext as Application
        val factory = ViewModelFactory(application, this)
        // The provider's owner is this fragment, so later calls with this same owner get this same
        // instance back rather than a new one.
        val viewModel = ViewModelProvider(this, factory).get(ThemeStatsDetailViewModel::class.java)

        // Data binding
        val binding = DataBindingUtil.inflate<EditTextBindingBase>(inflater, R.layout.fragment_maintenance_questions, container, false)
        // The layout's expressions read from the view model passed here.
        binding.setItem(viewModel)

        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
