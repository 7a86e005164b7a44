/*
 * Four taps become store intents, and the store answers with labels. handleLabel turns these
 * labels into navigation to a web content page or into an email chooser. Injection runs in
 * onAttach through the Hilt component, and the ViewModel comes from the factory that
 * ViewModelFactories wraps around the default one. The binding starts in onViewCreated, so taps
 * reach the store only while a view exists.
 */
package com.jaltevio.myaccount.ui.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding4.FeedbackBinding
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.ui.feedback.FeedbackStore.FeedbackIntent
import com.jaltevio.myaccount.ui.feedback.FeedbackStore.FeedbackLabel
import com.jaltevio.navigation.model.WebContentType
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import extensions.viewBinding
import viewmodels.ViewModelFactories

/**
 * Feedback: email the app's team or the commenting team (the email carries the device, the app's
 * version and the installation id), or read the commenting house rules and the editorial
 * complaints page.
 */
class FeedbackFragment :
    Fragment(R.layout.fragment_feedback),
    GeneratedComponentManager<Any>,
    ViewEvents<FeedbackIntent> {

    /**
     * Lazy, so the component manager is built on first use, which onAttach triggers.
     */
    private val componentManager by lazy { FragmentComponentManager(this) }
    private val binding by viewBinding(FeedbackBinding::bind)
    private val viewModel: FeedbackViewModel by viewModels()
    private val events = PublishSubject<FeedbackIntent>()

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Injects after super.onAttach, once the fragment is attached, so the fields are filled before
     * onViewCreated reads the ViewModel.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (generatedComponent() as FeedbackFragmentInjector).injectFeedbackFragment(this)
    }

    /**
     * viewModels() takes this factory, which lets FeedbackViewModel receive its FeedbackExecutor;
     * super's factory is passed in alongside it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound before the listeners are set; the binding lasts as long as this view's lifecycle.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        binding.appBarBinding.toolbar.setTitle(R.string.myaccount_feedback)
        binding.feedbackAppBinding.feedbackAppButton.setOnClickListener { events.onNext(FeedbackIntent.AppOpenedIntent) }
        binding.feedbackCommentingBinding.feedbackCommentingButton.setOnClickListener { events.onNext(FeedbackIntent.CommentingOpenedIntent) }
        binding.feedbackCommentingBinding.feedbackCommentingRulesButton.setOnClickListener { events.onNext(FeedbackIntent.HouseRulesOpenedIntent) }
        binding.feedbackEditorialBinding.feedbackEditorialButton.setOnClickListener { events.onNext(FeedbackIntent.EditorialOpenedIntent) }
    }

    /**
     * EditorialOpened and HouseRulesOpened only navigate. The two Send labels carry the version
     * and installation id that sendEmail puts in the body.
     */
    fun handleLabel(label: FeedbackLabel) {
        when (label) {
            FeedbackLabel.EditorialOpenedLabel ->
                findNavController().navigate(FeedbackFragmentDirections.actionToWebContent(WebContentType.EDITORIAL_COMPLAIN))
            FeedbackLabel.HouseRulesOpenedLabel ->
                findNavController().navigate(FeedbackFragmentDirections.actionToWebContent(WebContentType.COMMENTING_HOUSE_RULES))
            is FeedbackLabel.SendAppFeedback -> sendEmail(R.string.email_app_subject, label.versionName, label.installationId)
            is FeedbackLabel.SendCommentingFeedback -> sendEmail(R.string.email_commenting_subject, label.versionName, label.installationId)
        }
    }

    /**
     * Fills email_content's six arguments in this order: manufacturer, model, version name, app
     * name, SDK level as an Int, installation id. The string's placeholders must follow that
     * order. The subject is the app name joined directly to the subject string, with no separator.
     */
    private fun sendEmail(subjectId: Int, versionName: String, installationId: String) {
        val appName = getString(R.string.app_name)
        val body = getString(
            R.string.email_content,
            Build.MANUFACTURER, Build.MODEL, versionName, appName, Build.VERSION.SDK_INT, installationId,
        )
        // ACTION_SENDTO with a mailto URI, so only apps that handle mailto are offered.
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)))
            .putExtra(Intent.EXTRA_SUBJECT, appName + getString(subjectId))
            .putExtra(Intent.EXTRA_TEXT, body)
        // A null chooser title leaves the system's default title.
        startActivity(Intent.createChooser(email, null))
    }

    /**
     * Taps sent before the store subscribes are dropped, since the subject keeps no history.
     */
    override fun events(observer: Observer<FeedbackIntent>): Disposable = events.subscribe(observer)
}
