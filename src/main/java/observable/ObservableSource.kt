package observable

import app.observer.Disposable
import app.observer.Observer
import app.observer.create
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.jaltevio.subscription.ui.ArticleContract

/** The subscription dialog as the source of its events: each observer gets the events sent after it subscribed. */
interface ObservableSource : ViewEvents<ArticleContract> {

    fun subscribe(observer: Observer<ArticleContract>): Disposable

    override fun events(observer: com.arkivanov.mvikotlin.rx.Observer<ArticleContract>): com.arkivanov.mvikotlin.rx.Disposable {
        val subscription = subscribe(create(onComplete = observer::onComplete, onNext = observer::onNext))
        return object : com.arkivanov.mvikotlin.rx.Disposable {
            override var isDisposed = false

            override fun dispose() {
                isDisposed = true
                subscription.dispose()
            }
        }
    }
}
