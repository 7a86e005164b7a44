/*
 * onAttach casts the fragment's generated component to this interface and calls inject.
 */
package com.jaltevio.topic.ui.single

/**
 * Component-side contract that injects a topic's page.
 */
interface SingleTopicFragmentInjector {
    fun inject(fragment: SingleTopicFragment)
}
