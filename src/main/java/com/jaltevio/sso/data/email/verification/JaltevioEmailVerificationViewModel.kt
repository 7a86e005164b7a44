/*
 * Runs one email-verification request per attempt and publishes its progress as State values that
 * the activity renders. verify() emits Init and calls the repository. It maps success to Verified,
 * and both a failed result and a thrown error to Failure; failures clear started so a retry is
 * allowed. As a lifecycle observer it emits FinishOnBackground on ON_STOP.
 */
package com.jaltevio.sso.data.email.verification

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import core.SsoError
import errors.ErrorMapper
import errors.SsoResult
import io.reactivex.Observable
import providers.SchedulerProvider
import sj.b_2
import sso.SsoRepository
import ti.a_2

class JaltevioEmailVerificationViewModel(
    private val ssoRepository: SsoRepository,
    private val errorMapper: ErrorMapper,
    private val schedulerProvider: SchedulerProvider
) : ViewModel(), LifecycleObserver {

    /**
     * Must be set through setToken before verify(), which reads it for both Init and the
     * repository call.
     */
    private lateinit var token: String
    /**
     * Set when an attempt starts and cleared only on failure, so after Verified any further
     * verify() call returns at once.
     */
    private var started = false
    private val stateSubject: b_2<State> = b_2.e()

    private val disposables = a_2()

    private fun <T> applySchedulers() =
        schedulerProvider.applySchedulers<T>()

    private fun emitState(state: State) {
        stateSubject.onNext(state)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun finishActivityOnBackground() {
        emitState(State.Terminal.FinishOnBackground)
    }

    fun stateStream(): Observable<State> {
        return stateSubject.compose(applySchedulers())
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun verify() {
        // Only one verification may run at a time; a failure allows another attempt
        if (started) {
            return
        }
        started = true

        emitState(State.Init(token))
        disposables.c(
            ssoRepository
                .verifyEmail(token)
                .compose(applySchedulers())
                .subscribe(
                    { result ->
                        if (result.isSuccess) {
                            emitState(State.Terminal.Verified)
                        } else {
                            started = false
                            // A non-success result is expected to carry its error; it is wrapped
                            // again as a failure for the activity.
                            emitState(State.Terminal.Failure(SsoResult.failure(result.error()!!)))
                        }
                    },
                    {
                        // Errors thrown by the stream become an SsoError through errorMapper, so
                        // the activity handles both failure paths the same way.
                        started = false
                        emitState(
                            State.Terminal.Failure(
                                SsoResult.failure(errorMapper.map(it))
                            )
                        )
                    }
                )
        )
    }

    /**
     * Init shows the waiting screen; each Terminal state ends an attempt, though Failure still
     * permits a retry.
     */
    sealed class State {
        data class Init(val token: String) : State()
        sealed class Terminal : State() {
            object Verified : Terminal()
            data class Failure(val ssoError: SsoResult<SsoError>) : Terminal()
            object FinishOnBackground : Terminal()
        }
    }
}
