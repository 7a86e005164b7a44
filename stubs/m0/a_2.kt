// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.extensions.coroutines.BinderKt: c(lifecycle, mode) { } = bind(lifecycle, mode) { };
// its builder's a, b, c are the three bindTo (to a view renderer, to a store, to a lambda).
package m0

import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.extensions.coroutines.BindingsBuilder
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import j0.d_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

object a_2 {

    fun c(
        lifecycle: Lifecycle,
        mode: BinderLifecycleMode,
        mainContext: CoroutineContext = Dispatchers.Main,
        builder: Builder.() -> Unit
    ): Binder = bind(lifecycle, mode, mainContext) { Builder(this).builder() }

    /** The bindings builder (BindingsBuilder). */
    class Builder(private val delegate: BindingsBuilder) {

        fun <Model : Any> a(flow: Flow<Model>, view: ViewRenderer<Model>) = with(delegate) { flow bindTo view }

        fun <Intent : Any> b(flow: Flow<Intent>, store: d_2<Intent, *, *>) = with(delegate) { flow bindTo { store.accept(it) } }

        fun <Intent : Any> b(flow: Flow<Intent>, store: Store<Intent, *, *>) = with(delegate) { flow bindTo store }

        fun <T> c(flow: Flow<T>, consumer: suspend (T) -> Unit) = with(delegate) { flow bindTo consumer }
    }
}

/** bind(this, mode) { } called on the lifecycle. */
fun Lifecycle.c(
    mode: BinderLifecycleMode,
    mainContext: CoroutineContext = Dispatchers.Main,
    builder: a_2.Builder.() -> Unit
): Binder = a_2.c(this, mode, mainContext, builder)
