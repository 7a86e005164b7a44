/*
 * Hint about adding a topic, shown only when the base checks pass and the Bundle carries a
 * selected Topic.
 */
package app.di

import android.os.Build
import android.os.Bundle
import com.jaltevio.domain.model.Topic
import logging.Logger
import app.util2.SdkVersion

class AddTopicFeatureDiscovery(
    featureDiscoveryPrefsAccessor: FeatureDiscoveryPrefs
) : AbstractFeatureDiscovery(FeatureId.ADD_TOPIC.id, featureDiscoveryPrefsAccessor) {

    override fun shouldShow(featureDiscoveryView: FeatureDiscoveryView, args: Bundle?): Boolean {
        val proceed = super.shouldShow(featureDiscoveryView, args)
        if (!proceed) {
            return false
        }

        val topic = readTopic(args)
        // A missing Bundle or an absent topic key yields null, which counts as not selected, so
        // the hint is skipped.
        return topic?.isSelected ?: false
    }

    override fun onShow(featureDiscoveryView: FeatureDiscoveryView) {
        Logger.debug("Show FeatureDiscoveryAddTopic")
        // If the view is not visible, the flag that the manager just cleared is restored so the
        // hint can appear later.
        if (!featureDiscoveryView.isVisible()) {
            markPending()
        }
    }

    companion object {

        fun createArgs(topic: Topic?): Bundle = Bundle().apply {
            if (topic != null) {
                putParcelable(ARG_TOPIC, topic)
            }
        }

        private fun readTopic(args: Bundle?): Topic? {
            // Android 13 added the typed getParcelable; older versions fall back to the deprecated
            // untyped overload.
            return if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                args?.getParcelable(ARG_TOPIC, Topic::class.java)
            } else {
                @Suppress("DEPRECATION")
                args?.getParcelable(ARG_TOPIC)
            }
        }

        private const val ARG_TOPIC = "topic"
    }
}
