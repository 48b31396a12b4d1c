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
import app.databinding.ItemBindingBase
import app.maintenance.ThemeStatsViewModel
import factory.ViewModelFactory
import com.talvovik.topislamicquiz.R

class MaintenanceLessonsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        FileLogger.instance.debug(javaClass.name)

        // Find ViewModel
        val application = context?.applicationContext as Application
        // The fragment is passed as the factory's owner in addition to the application.
        val factory = ViewModelFactory(application, this)
        // The provider is scoped to this fragment, so this view model is not
        // shared with other screens and is rebuilt with the fragment.
        val viewModel = ViewModelProvider(this, factory).get(ThemeStatsViewModel::class.java)

        // Data binding
        val binding = DataBindingUtil.inflate<ItemBindingBase>(inflater, R.layout.fragment_maintenance_lessons, container, false)
        // The layout's item variable is bound to the view model, so its views read their data
        // through it.
        binding.setItem(viewModel)

        // Registers for options-menu callbacks even though this fragment inflates no menu of its
        // own.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
