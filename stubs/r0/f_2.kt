// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.rx.internal.Subject: a(observer) = subscribe(observer).
package r0

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer

interface f_2<T> : Observer<T> {

    fun a(observer: Observer<T>): Disposable
}
