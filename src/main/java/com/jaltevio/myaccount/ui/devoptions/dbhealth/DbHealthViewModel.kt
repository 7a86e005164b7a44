/*
 * The store lives from ViewModel creation until onCleared disposes it, so its rows survive
 * fragment view re-creation. The fragment calls onViewCreated once for each new view, passing that
 * view's lifecycle.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode

/** Owns the DB health store for the screen's lifetime and binds it to each view the fragment creates. */
class DbHealthViewModel(storeFactory: DbHealthStoreFactory) : ViewModel() {

    private val store: DbHealthStore = storeFactory.createStore()

    /**
     * Receives the view's lifecycle, not the fragment's, together with the CREATE_DESTROY mode.
     */
    fun onViewCreated(view: DbHealthFragment, lifecycle: Lifecycle) {
        m0.a_2.c(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            a(m0.g.b(store), view)
            c(m0.g.a(store)) { label: DbHealthStore.DbHealthLabel -> view.handleLabel(label) }
            b(m0.h_2.a(view), store)
        }
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }
}
