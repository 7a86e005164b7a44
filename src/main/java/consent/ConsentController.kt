/*
 * Runs the User Messaging Platform consent flow for one activity and reports form loading to a
 * listener. showIfNeeded must run first. It sets up the consent information and requests two info
 * updates in a row. If a form is available after the second update, it calls loadForm. loadForm
 * loads a form and shows it when consent is required or the load was forced, then loads again
 * after each dismissal. The formLoading flag is shared across loads, so a forced request is
 * dropped while another load is running.
 */
package consent

import android.app.Activity
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import logging.Logger
import link.navigation.UmpNavigation

class ConsentController(
    private val activity: Activity,
    private val parentView: UmpNavigation.LoadListener
) : UmpNavigation {

    private var consentForm: ConsentForm? = null
    private lateinit var consentInformation: ConsentInformation

    /**
     * Set from isConsentFormAvailable after the second successful info update in showIfNeeded.
     */
    private var formAvailable = false
    private var formLoading = false

    override fun loadForm(force: Boolean) {
        // consentInformation is assigned synchronously at the start of showIfNeeded, so this
        // throws only when loadForm runs before showIfNeeded has ever been called.
        if (!::consentInformation.isInitialized) {
            throw IllegalStateException("Cannot loadForm before calling #showIfNeeded")
        }
        // Only forced requests are dropped while a load is in progress; an unforced request starts
        // another load even then.
        if (force && formLoading) {
            Logger.tree.d("Already loading a form, ignoring request")
            return
        }
        formLoading = true
        // onLoadStart fires only for forced loads, but onLoadFinish fires after every load,
        // success or failure, so the listener can receive a finish without a start.
        if (force) parentView.onLoadStart()
        UserMessagingPlatform.loadConsentForm(
            activity,
            { form: ConsentForm ->
                Logger.tree.d(
                    "#onConsentFormLoadSuccess: force=$force, status=${consentInformation.consentStatus}"
                )
                consentForm = form
                formLoading = false
                parentView.onLoadFinish()
                // Show the form only when consent is required or the load was forced.
                if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED ||
                    force
                ) {
                    consentForm!!.show(
                        activity
                    ) { formError: FormError? ->
                        Logger.tree.d(
                            "#onConsentFormDismissed: %s, %s",
                            formError?.errorCode, formError?.message
                        )
                        // After dismissal, with or without an error, another form is loaded; it is
                        // shown only if the status or force check passes again.
                        loadForm()
                    }
                }
            }
        ) {
            // Clearing the flag on failure keeps later forced requests from being ignored.
            formLoading = false
            parentView.onLoadFinish()
            Logger.tree.d(
                "#onConsentInfoUpdateFailure (3): %s, %s",
                it.errorCode, it.message
            )
        }
    }

    override fun showIfNeeded() {
        // Marks the user as not under the age of consent and forces the EEA debug geography for
        // the listed hashed test device.
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .setConsentDebugSettings(
                ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("396B1046705635620367839766A650F7")
                    .build()
            ).build()

        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(
            activity, params, {
                // A second update with the same parameters starts only after the first succeeds;
                // form availability is read after this second one.
                consentInformation.requestConsentInfoUpdate(
                    activity, params, {
                        formAvailable = consentInformation.isConsentFormAvailable
                        if (formAvailable) {
                            loadForm()
                        } else {
                            Logger.tree.d("#onConsentInfoUpdateSuccess: Form not available")
                        }
                    }
                ) {
                    Logger.tree.d("#onConsentInfoUpdateFailure (2): %s, %s", it.errorCode, it.message)
                }
            }
        ) {
            // Failures are only logged, tagged with their stage (1 or 2), so no form is loaded.
            Logger.tree.d("#onConsentInfoUpdateFailure (1): %s, %s", it.errorCode, it.message)
        }
    }
}
