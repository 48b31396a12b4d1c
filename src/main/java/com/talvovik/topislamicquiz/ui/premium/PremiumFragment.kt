/*
 * Shows the premium purchase screen. onCreateView gets a PremiumViewModel from ViewModelFactory,
 * passing this fragment as its listener, and binds it to the inflated layout. The view model then
 * calls back into showError and isBillingReady, while setPremium passes purchase state from
 * outside into the view model. Because premiumViewModel is lateinit, setPremium throws if it is
 * called before onCreateView has run.
 */
package com.talvovik.topislamicquiz.ui.premium

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.FileLogger
import app.databinding.PurchaseBaseBinding
import app.error.AppUtils
import app.premium.PremiumViewModel
import com.talvovik.topislamicquiz.MainActivity
import com.talvovik.topislamicquiz.R
import factory.ViewModelFactory

class PremiumFragment: Fragment(), PremiumViewModel.PremiumViewListener {

    private lateinit var premiumViewModel: PremiumViewModel

    private val views = mutableMapOf<Int, View?>()

    private fun clearViews() {
        views.clear()
    }

    fun setPremium(isPremium: Boolean?) {
        // The nullable flag is passed on unchanged, so the view model decides what null means.
        premiumViewModel.onPurchasesUpdated(isPremium)
    }

    override fun showError(title: String, message: String) {
        // Does nothing once the fragment is detached, because context is then null.
        context?.let { AppUtils.showAlert(it, title, message) }
    }

    override fun isBillingReady(): Boolean {
        // Billing counts as ready when the activity reports a signed-in user; the cast throws if
        // context is null or is not a MainActivity.
        return (context as MainActivity).isSignedIn()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        FileLogger.instance.debug(javaClass.name)
        val application = context?.applicationContext as Application
        premiumViewModel = ViewModelProvider(this, ViewModelFactory(application, this))[PremiumViewModel::class.java]
        val binding = DataBindingUtil.inflate<PurchaseBaseBinding>(
            inflater, R.layout.fragment_premium, container, false)
        binding.setViewModel(premiumViewModel)
        (context as MainActivity).setActionBarTitle(getString(R.string.title_fragment_premium))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
