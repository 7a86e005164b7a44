/*
 * Asks the Play Core update service whether a newer app version exists and launches an immediate
 * or flexible update flow on the given Activity. checkForUpdate fetches the update info
 * asynchronously; on success handleAppUpdate picks the update type, registers installStateListener
 * and starts the flow with a request code matching that type. Download progress and completion
 * pass through onInstallStateUpdate to the optional UpdateListener. The host Activity must forward
 * its results to onActivityResult so that denials reach the listener, and destroy detaches both
 * listeners.
 */
package app.update

import android.app.Activity
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import logging.Logger

interface AppUpdater {
    fun checkForUpdate()

    fun setListener(listener: UpdateListener?)

    fun destroy()

    fun completeUpdate()

    fun onActivityResult(requestCode: Int, resultCode: Int)

    interface UpdateListener {
        fun onReadyToInstall()

        /**
         * @param bytesDownloaded the number of bytes downloaded so far.
         * @param totalBytesToDownload the total size of the update.
         */
        fun onProgressUpdate(bytesDownloaded: Long, totalBytesToDownload: Long)

        fun onFlexibleUpdateDenied()

        fun onImmediateUpdateDenied()
    }

    class AppUpdateHandler(private val activity: Activity) :
        AppUpdater {

        /**
         * The update listener.
         */
        private var listener: UpdateListener? = null

        /**
         * An instance of the AppUpdateManager.
         * Lazy initialized.
         */
        private val updateManager: AppUpdateManager by lazy {
            // Built from the application context on first access, so no manager exists until a
            // method needs it.
            AppUpdateManagerFactory.create(activity.applicationContext)
        }

        /**
         * A state update listener.
         * Reports the download progress and finished downloads to the [listener].
         */
        private val installStateListener: InstallStateUpdatedListener =
            InstallStateUpdatedListener {
                // Kept in a field so that the same instance registered in handleAppUpdate can be
                // unregistered in destroy.
                onInstallStateUpdate(it)
            }

        /**
         * Processes the incoming update info object.
         */
        private fun handleAppUpdate(appUpdateInfo: AppUpdateInfo) {
            Logger.tree.info("AppUpdateInfo: $appUpdateInfo")

            val updateAvailability = appUpdateInfo.updateAvailability()
            val clientVersionDays = appUpdateInfo.clientVersionStalenessDays()
            val inAppUpdatePriority = appUpdateInfo.updatePriority()

            // A download finished earlier is reported before the availability check, so
            // installation can still be offered when no new update is available.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                listener?.onReadyToInstall()
            }

            // Returning here skips registering the state listener, so no progress callbacks
            // follow.
            if (updateAvailability == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                Logger.tree.debug("AppUpdate not available.")

                return
            }

            val devImmediate = updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            val highInAppPriority = inAppUpdatePriority >= 5
            // Staleness may be null, which never forces an immediate update; for example, 8 days
            // exceeds the threshold of 7, while exactly 7 days stays flexible.
            val severeClientDays = clientVersionDays != null && clientVersionDays > VERSION_SEVERITY_THRESHOLD

            // Any one of the three triggers selects IMMEDIATE. For example, a priority of 3, 2
            // stale days and no developer trigger yield FLEXIBLE.
            val updateTypeAllowed = if (devImmediate || highInAppPriority || severeClientDays) {
                AppUpdateType.IMMEDIATE
            } else {
                AppUpdateType.FLEXIBLE
            }

            // The request code encodes the chosen type so that onActivityResult can tell which
            // kind of flow the user denied.
            val requestCode = if (updateTypeAllowed == AppUpdateType.IMMEDIATE) {
                REQUEST_CODE_IMMEDIATE_UPDATE
            } else {
                REQUEST_CODE_FLEXIBLE_UPDATE
            }

            // If the chosen type is not allowed, the other type is not tried.
            if (!appUpdateInfo.isUpdateTypeAllowed(updateTypeAllowed)) {
                Logger.tree.warn("Update type not allowed: $updateTypeAllowed.")

                return
            }

            // Registered before the flow starts so that progress events from the download are
            // delivered. Each successful check repeats this registration.
            updateManager.registerListener(installStateListener)

            try {
                updateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    updateTypeAllowed,
                    activity,
                    requestCode
                )
            } catch (e: IntentSender.SendIntentException) {
                // A failed launch is only logged, and the state listener stays registered until
                // destroy.
                Logger.tree.error("in App Updates: $e")
            }
        }

        private fun onInstallStateUpdate(state: InstallState) {
            Logger.tree.debug("Install state: $state.")

            // Progress is forwarded as raw byte counts, for example 2048 of 8192, and the listener
            // computes any percentage.
            if (state.installStatus() == InstallStatus.DOWNLOADING) {
                val bytesDownloaded = state.bytesDownloaded()
                val totalBytesToDownload = state.totalBytesToDownload()
                Logger.tree.debug("Downloaded $bytesDownloaded out of $totalBytesToDownload.")

                listener?.onProgressUpdate(bytesDownloaded, totalBytesToDownload)
            }

            // onReadyToInstall can therefore arrive both from here and from handleAppUpdate.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                listener?.onReadyToInstall()
            }
        }

        /**
         * True only for this class's two request codes with a non-OK result, so successful results
         * are ignored entirely.
         */
        private fun isOurRequest(requestCode: Int, resultCode: Int): Boolean {
            return (requestCode == REQUEST_CODE_IMMEDIATE_UPDATE ||
                    requestCode == REQUEST_CODE_FLEXIBLE_UPDATE) &&
                    resultCode != Activity.RESULT_OK
        }

        override fun completeUpdate() {
            // Call this only after onReadyToInstall has signalled a downloaded update.
            updateManager.completeUpdate()
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int) {
            if (isOurRequest(requestCode, resultCode)) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    Logger.tree.warn("The User has denied or cancelled the update.")

                    when (requestCode) {
                        REQUEST_CODE_FLEXIBLE_UPDATE -> {
                            listener?.onFlexibleUpdateDenied()
                        }

                        REQUEST_CODE_IMMEDIATE_UPDATE -> {
                            listener?.onImmediateUpdateDenied()
                        }

                        else -> {}
                    }
                }

                // This failure is only logged; the listener is not notified.
                if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                    Logger.tree.warn("Some other error prevented either the user from providing consent or the update to proceed.")
                }
            }
        }

        override fun checkForUpdate() {
            Logger.tree.debug("#checkAppUpdate")

            // The info arrives asynchronously. Success continues in handleAppUpdate, and failure
            // is only logged.
            updateManager.appUpdateInfo.apply {
                addOnSuccessListener { handleAppUpdate(it) }

                addOnFailureListener { Logger.tree.error(it) }
            }
        }

        /**
         * Passing null silences callbacks but leaves the state listener registered with the
         * manager.
         */
        override fun setListener(listener: UpdateListener?) {
            this.listener = listener
        }

        override fun destroy() {
            listener = null

            // This call touches the lazy manager, so destroy creates one if none was built yet.
            updateManager.unregisterListener(installStateListener)
        }

        /**
         * The request codes 501 and 502 are matched in isOurRequest and onActivityResult and must
         * stay distinct.
         */
        companion object {
            /**
             * The request code for immediate updates.
             */
            private const val REQUEST_CODE_IMMEDIATE_UPDATE = 502

            /**
             * The request code for flexible updates.
             */
            private const val REQUEST_CODE_FLEXIBLE_UPDATE = 501

            /**
             * Staleness in days above which the [AppUpdateType.IMMEDIATE] type is used.
             */
            private const val VERSION_SEVERITY_THRESHOLD = 7
        }
    }
}
