/*
 * Handles PremiumEffect intents for the store in three ways. LoadContent reads entitlements from
 * config and the subscription status, then dispatches a Ready message. OpenSubscription,
 * OpenWelveRix, OpenPremiumTopic and OpenManage each publish a matching PremiumLabel.
 * UpdatePremiumTopics saves topics that lack a configured URL. Repository work runs in coroutines
 * on scope. From construction onward, the executor also listens on the shared ArticleEventBus and
 * publishes RefreshContent for each SubscriptionActive event, without waiting for any intent.
 */
package com.jaltevio.premium.ui

import app.config.AppConfigDataSource
import app.content.repository.AppConfig
import app.content.repository.TopicRepository
import article.events.ArticleEvent
import article.events.ArticleEventBus
import kotlinx.coroutines.CoroutineDispatcher
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import subscription.SubscriptionRepository

/**
 * Turns PremiumEffect intents into PremiumState messages for the reducer and PremiumLabel one-off
 * events; CoroutineDispatcher is handed to CoroutineExecutor as its main context.
 */
class PremiumExecutor(
    private val configRepository: AppConfig,
    private val configStore: AppConfigDataSource,
    private val mainContext: CoroutineDispatcher,
    private val subscriptionRepository: SubscriptionRepository,
    private val topicRepository: TopicRepository
) : CoroutineExecutor<PremiumEffect, Unit, PremiumState2, PremiumState, PremiumLabel>(
    mainContext = mainContext,
) {

    /**
     * Collection starts here, at construction, so RefreshContent labels can be published before
     * any LoadContent intent arrives.
     */
    init {
        listenForEvents()
    }

    private fun openSubscription(trigger: SubscriptionTrigger) {
        publish(PremiumLabel.OpenSubscription(trigger))
    }

    /**
     * Keeps only the pairs whose second value gets an empty string from getTopicUrl, then saves
     * them. For example, with [(A, x), (B, y)] where only x has a URL, only (B, y) is saved.
     */
    private fun updatePremiumTopics(premiumTopics: List<Pair<String, String>>) {
        scope.launch {
            val topics = premiumTopics.filter {
                configRepository.getTopicUrl(it.second).isEmpty()
            }
            topicRepository.saveTopicItems(topics)
        }
    }

    /**
     * Nothing is dispatched until every config value and the subscription check have been read, so
     * the state stays Initial until then. Each LoadContent dispatches a fresh Ready message.
     */
    private fun loadInitialState() {
        scope.launch {
            val premiumData = PremiumData(
                premiumTabTitle = configStore.premiumTabTitle(),
                premiumTabSubtitle = configStore.premiumTabSubtitle(),
                hasWelveRix = configStore.hasNewsBriefingEntitlement(),
                hasEditorial = configStore.hasEditEntitlement(),
                premiumEditName = configStore.premiumEditName(),
                editorialUrl = configStore.editUrl(),
                hasExclusiveOffers = configStore.hasExclusiveOffersEntitlement(),
                exclusiveOffersUrl = configStore.exclusiveOffersUrl(),
                hasPuzzles = configStore.hasPuzzlesEntitlement(),
                puzzlesUrl = configStore.puzzlesUrl(),
                hasTextToSpeech = configStore.hasListenEntitlement(),
                hasAdFree = configStore.hasAdFreeEntitlement(),
                hasUnlimitedArticles = configStore.hasUnlimitedArticlesEntitlement(),
            )
            val hasActiveSubscription = subscriptionRepository.hasActiveSubscription()
            dispatch(PremiumState.Ready(premiumData, hasActiveSubscription))
        }
    }

    private fun listenForEvents() {
        scope.launch {
            // Only SubscriptionActive events get through; each one publishes RefreshContent and
            // leaves the state untouched here.
            ArticleEventBus.instance.events()
                .filter { it is ArticleEvent.SubscriptionActive }
                .collect {
                    publish(PremiumLabel.RefreshContent)
                }
        }
    }

    override fun executeIntent(
        intent: PremiumEffect,
        getState: () -> PremiumState2
    ) {
        when (intent) {
            PremiumEffect.LoadContent -> loadInitialState()
            is PremiumEffect.OpenSubscription -> openSubscription(intent.trigger)
            PremiumEffect.OpenWelveRix -> publish(PremiumLabel.OpenWelveRix)
            is PremiumEffect.OpenPremiumTopic -> {
                // Use a key built from the destination when no topic url is configured
                val topicUrl =
                    configRepository.getTopicUrl(intent.topicUrl).ifEmpty { "premium_" + intent.destination }
                // For example, destination "news" with an empty configured URL gives the topic key
                // "premium_news". The topicName is passed on unchanged.
                publish(
                    PremiumLabel.OpenPremiumTopic(
                        topicName = intent.topicName,
                        topicKey = topicUrl
                    )
                )
            }

            // A null URI still publishes OpenManage(null). A thrown error goes to vo.a_2.a.d, and
            // no label is published.
            PremiumEffect.OpenManage -> scope.launch {
                runCatching { subscriptionRepository.getManagementUri() }
                    .onSuccess { publish(PremiumLabel.OpenManage(it)) }
                    .onFailure { throwable -> vo.a_2.a.d(throwable) }
            }

            is PremiumEffect.UpdatePremiumTopics -> updatePremiumTopics(intent.premiumTopicsItems)
        }
    }
}
