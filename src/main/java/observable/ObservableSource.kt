package observable

import com.jaltevio.subscription.ui.ArticleContract
import mvi.Observable

/** The subscription dialog as the source of its events: each observer gets the events sent after it subscribed. */
typealias ObservableSource = Observable<ArticleContract>
