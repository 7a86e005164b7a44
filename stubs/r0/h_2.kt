// Stand-in for MVIKotlin's com.arkivanov.mvikotlin.rx.internal.PublishSubjectKt: a() = PublishSubject().
package r0

import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import com.arkivanov.mvikotlin.rx.internal.PublishSubject

object h_2 {

    fun <T> a(): f_2<T> {
        val subject = PublishSubject<T>()
        return object : f_2<T> {
            override fun a(observer: Observer<T>): Disposable = subject.subscribe(observer)
            override fun onNext(value: T) = subject.onNext(value)
            override fun onComplete() = subject.onComplete()
        }
    }
}
