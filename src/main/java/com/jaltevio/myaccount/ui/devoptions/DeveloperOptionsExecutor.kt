/*
 * Turns developer-options intents and actions into labels, history changes and messages. Some
 * intents map straight to a label. Others change the URL history store, then re-read its URL and
 * title lists into a HistoryDataUpdated message. The Airship channel id is either logged on
 * ioContext or put into a plain-text send Intent that goes out as a label.
 */
package com.jaltevio.myaccount.ui.devoptions

import app.settings.AirshipRepository
import android.content.Intent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptions.Intent2
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptions.Label
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptions.State
import m0.f_2

class DeveloperOptionsExecutor(
	private val historyManager: UrlHistoryStore,
	private val airshipRepository: AirshipRepository,
	private val mainContext: CoroutineDispatcher,
	private val ioContext: CoroutineDispatcher,
) : f_2<Intent2, DeveloperOptionsAction, State, DeveloperOptionsMessage, Label>(mainContext) {

	/**
	 * The work runs in a coroutine launched from q(), so the suspending intent builder can wait
	 * for the channel id before the label is passed to r.
	 */
	private fun shareChannelId() {
		q().launch {
			val intent = generateShareContent()
			r(Label.ShareUAirshipChannelId(intent))
		}
	}

	/**
	 * An empty url never reaches the store and gives EmptyUrl. Otherwise the boolean from
	 * addUrlToHistory chooses the result. True gives UrlAdded plus refreshed lists. False gives
	 * only UrlNotAdded, with no message.
	 */
	private fun recordUrl(url: String, title: String) {
		if (url.isNotEmpty()) {
			if (historyManager.addUrlToHistory(url, title)) {
				r(Label.DisplayUrlAddedSnackBar(Label.Navigation2.UrlAdded))
				n(
					DeveloperOptionsMessage.HistoryDataUpdated(
						historyManager.getUrlHistory(),
						historyManager.getTitleHistory(),
					),
				)
			} else r(Label.DisplayUrlAddedSnackBar(Label.Navigation2.UrlNotAdded))
		} else r(Label.DisplayUrlAddedSnackBar(Label.Navigation2.EmptyUrl))
	}

	override fun o(action: DeveloperOptionsAction, getState: () -> State) {
		when (action) {
			is DeveloperOptionsAction.FetchExtraData ->
				fetchAndPrintExtraData().also {
					n(
						DeveloperOptionsMessage.HistoryDataUpdated(
							historyManager.getUrlHistory(),
							historyManager.getTitleHistory(),
						),
					)
				}
		}
	}

	override fun p(intent: Intent2, getState: () -> State) {
		when (intent) {
			// ClearAllHistory starts channel-id sharing and leaves historyManager untouched.
			Intent2.ClearAllHistory -> shareChannelId()
			Intent2.ClearHistoryClicked -> r(Label.HideSnackBar)
			is Intent2.RemoveTestUrlClicked ->
				historyManager.removeUrlFromHistory(
					intent.url,
					intent.title,
				).also {
					// Both lists are re-read after removal whatever removeUrlFromHistory returns.
					n(
						DeveloperOptionsMessage.HistoryDataUpdated(
							historyManager.getUrlHistory(),
							historyManager.getTitleHistory(),
						),
					)
				}
			Intent2.ClearTestUrls -> r(Label.NavigateBack)
			is Intent2.TestUrlClicked -> r(Label.OpenTestUrl(intent.url))
			Intent2.ReloadHistory -> r(Label.OpenUrlHistory)

			is Intent2.AddArticleHistory -> recordUrl(
				intent.url,
				intent.title,
			)
		}
	}

	private fun fetchAndPrintExtraData() {
		// getChannelId runs on ioContext, and the "UAirshipChannel: <id>" string is passed to
		// vo.a_2.a.o.
		q().launch(
			ioContext,
		) { vo.a_2.a.o("UAirshipChannel: ${airshipRepository.getChannelId()}") }
	}

	private suspend fun generateShareContent(): Intent {
		val shareIntent = Intent(Intent.ACTION_SEND).apply {
			type = "text/plain"
		}

		// The async call is awaited at once, so the id is read before EXTRA_TEXT is set.
		val channelId = q().async {
			airshipRepository.getChannelId()
		}.await()

		shareIntent.putExtra(Intent.EXTRA_TEXT, channelId)
		return shareIntent
	}
}
