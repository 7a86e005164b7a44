/*
 * Shows one web page, chosen by the navigation arguments, as the MVI view of the web content
 * store. onViewCreated binds the view model first. The binding's subscription to events
 * immediately sends SetupScreen with the args' content type. The store's Show state then sets the
 * toolbar title, shows the progress bar and loads the URL. The WebViewClient hides the progress
 * bar when a page finishes, and back and retry flow back as events whose labels navigate up or
 * reload the page.
 */
package com.jaltevio.myaccount.ui.webcontent

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding4.WebContentBinding
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.Label
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.State
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import extensions.viewBinding
import viewmodels.ViewModelFactories

/** A web page of the app (terms and conditions, privacy policy, ...) under its title, with a progress bar while it loads. */
class WebContentFragment :
    Fragment(R.layout.fragment_web_content),
    GeneratedComponentManager<Any>,
    ViewRenderer<State>,
    ViewEvents<WebContentEvent> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private val binding by viewBinding(WebContentBinding::bind)
    private val viewModel: WebContentViewModel by viewModels()
    /**
     * Read lazily from the fragment arguments on first use, which is in events().
     */
    private val args: WebContentFragmentArgs by navArgs()
    /**
     * Carries toolbar back and error-view retry to the store; SetupScreen does not go through it.
     */
    private val events = PublishSubject<WebContentEvent>()

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Injects on every attach; the cast throws ClassCastException if the component does not
     * implement WebContentFragmentInjector.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (generatedComponent() as WebContentFragmentInjector).injectWebContentFragment(this)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so each new view subscribes again and is set up afresh
        // through events().
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        binding.appBar.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_primary)
        binding.appBar.toolbar.setNavigationOnClickListener { events.onNext(WebContentEvent.Back) }
        binding.errorView.setOnRefreshListener { events.onNext(WebContentEvent.Retry) }
        binding.webView.webViewClient = object : WebViewClient() {
            // Runs for every finished page, including reloads from the Shown label, and hides the
            // progress bar whatever the page's outcome.
            override fun onPageFinished(view: WebView, url: String?) {
                binding.progressBar.visibility = View.GONE
            }
        }
    }

    override fun render(model: State) {
        // Only Show draws anything; other states leave the page as it is.
        if (model is State.Show) {
            binding.appBar.toolbar.setTitle(model.toolbarTitleId)
            // The bar is shown before each load and is hidden again only by onPageFinished.
            binding.progressBar.visibility = View.VISIBLE
            binding.webView.loadUrl(model.url)
        }
    }

    /** The labels answer the events: Close publishes Dismissed, Back NavigateBack, Retry Shown (see WebContentExecutor). */
    fun render(label: Label) {
        when (label) {
            // Close and back both just pop this destination.
            Label.Dismissed, Label.NavigateBack -> findNavController().navigateUp()
            Label.Shown -> {
                // Hides the error view and reloads the current page in place, rather than loading
                // the state's URL again.
                binding.errorView.visibility = View.GONE
                binding.webView.reload()
            }
        }
    }

    /** The store's binding subscribes once the view is created: the screen is set up for the page the args name. */
    override fun events(observer: Observer<WebContentEvent>): Disposable =
        events.subscribe(observer).also { observer.onNext(WebContentEvent.SetupScreen(args.webContentType)) }
}
