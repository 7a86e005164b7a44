/*
 * Builds a DbHealthStore by delegating d_2 to the object that storeFactory.a returns. That object
 * is configured to start in IdleState and uses a bootstrapper that emits InitAction, which
 * DbHealthExecutor.o maps to refresh. It also takes the injected executor and a reducer that turns
 * each Loaded message into LoadedState.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStore.DbHealthState
import j0.c_2
import j0.d_2
import j0.g
import m0.e

class DbHealthStoreFactory(
    private val storeFactory: g,
    val dbHealthExecutor: DbHealthExecutor,
) {

    fun createStore(): DbHealthStore {
        return object : DbHealthStore, d_2<DbHealthStore.DbHealthIntent, DbHealthStore.DbHealthState, DbHealthStore.DbHealthLabel> by storeFactory.a(
            name = "DbHealthStore",
            initialState = DbHealthState.IdleState,
            bootstrapper = InitBootstrapper(),
            executorFactory = { dbHealthExecutor },
            reducer = DbHealthReducer
        ) {}
    }


    private class InitBootstrapper : e<DbHealthAction>() {
        override fun invoke() {
            b(DbHealthAction.InitAction)
        }
    }

    private object DbHealthReducer : c_2<DbHealthState, DbHealthMessage> {
        /**
         * The prior state is ignored; every Loaded message replaces it outright, including with an
         * empty list.
         */
        override fun DbHealthState.a(msg: DbHealthMessage): DbHealthState =
            when (msg) {
                is DbHealthMessage.Loaded ->
                    DbHealthState.LoadedState(msg.rows)
            }
    }
}
