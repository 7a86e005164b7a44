package com.jaltevio.main.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.jaltevio.main.ui.main.MainActivity
import app.binding3.SplashBinding
import ui.ext.ActivityStates

@SuppressLint("CustomSplashScreen")
class SplashActivity : SplashActivityBase(), l0.b_2<SplashStore.State>, l0.a_2<SplashAction> {
    /**
     * Inflation is lazy without locking because the binding is only touched on the main thread.
     */
    private val binding: SplashBinding by lazy(LazyThreadSafetyMode.NONE) {
        SplashBinding.inflate(layoutInflater)
    }
    private val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen is installed before the activity is created and the content view is
        // set, and both come before binding so states can render.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Let the ViewModel bind the store to this view
        viewModel.onViewCreated(
            view = this,
            lifecycle = essentyLifecycle(),
        )
        
        // Listen for user actions
        binding.errorView.run {
            setOnRefreshListener {
                // When user clicks refresh, send a refresh event
                sendEvent(SplashAction.RefreshAction)
            }
        }
    }

    /**
     * Events are kept in a subject so the view can emit actions before or after the store
     * subscribes through p.
     */
    private val events: r0.f_2<SplashAction> = r0.h_2.a()

    fun sendEvent(event: SplashAction) {
        events.onNext(event)
    }

    override fun g(model: SplashStore.State) {
        // A state may arrive after the activity starts finishing, and touching views or navigating
        // then would act on a dead screen.
        if (ActivityStates.isFinishingOrDestroyed(this)) {
            vo.a_2.a.a("Activity is null, finishing or being destroyed, so stop now.")
            return
        }

        when (model) {
            SplashStore.State.Loading -> {
                // Show the loading state
                binding.errorView.run {
                    showErrorType(0)
                }
            }
            // Success starts the main activity and finishes this one, so the splash is not left on
            // the back stack.
            SplashStore.State.Success -> {
                // Config loaded successfully, move to the main app
                navigateToMain()
            }
            is SplashStore.State.Error -> {
                // Something went wrong - show the error screen
                vo.a_2.a.p(model.error)
                binding.errorView.run {
                    showErrorType(3)
                }
            }
        }
    }

    private fun navigateToMain() {
        startActivity(
            Intent(
                this,
                MainActivity::class.java
            )
        )
        finish()
    }

    /**
     * The store subscribes here, and the returned handle ends that subscription.
     */
    override fun p(observer: com.arkivanov.mvikotlin.rx.Observer<SplashAction>): com.arkivanov.mvikotlin.rx.Disposable {
        return events.a(observer)
    }
}
