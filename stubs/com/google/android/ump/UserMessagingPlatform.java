// Stand-in for Google UMP's com.google.android.ump.UserMessagingPlatform (UMP SDK not served): consent is not required
// here, and the one form available is a plain dialog (Consent or Do not consent) whose choice makes the consent status
// obtained for the process.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static LocalConsentInformation consentInformation;

    private UserMessagingPlatform() {}

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new LocalConsentInformation();
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context,
                                       OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // Always succeeds and never calls onFailure; UMP fetches the form from its server and
        // reports a FormError when it cannot.
        new Handler(Looper.getMainLooper()).post(() -> onSuccess.onConsentFormLoadSuccess(new DialogConsentForm()));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static final class DialogConsentForm implements ConsentForm {
        @Override
        public void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener) {
            DialogInterface.OnClickListener choose = (dialog, which) ->
                ((LocalConsentInformation) getConsentInformation(activity)).consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
            new AlertDialog.Builder(activity)
                .setTitle("Your privacy choices")
                .setMessage("This app and its partners ask for your consent to use your data for personalised ads and content.")
                .setPositiveButton("Consent", choose)
                .setNegativeButton("Do not consent", choose)
                .setOnDismissListener(dialog -> onConsentFormDismissedListener.onConsentFormDismissed(null))
                .show();
        }
    }

    private static final class LocalConsentInformation implements ConsentInformation {
        private int consentStatus = ConsentStatus.UNKNOWN;

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return true;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // params, debug geography included, are ignored and nothing is sent, unlike UMP, which
            // asks its server and may answer REQUIRED.
            if (consentStatus != ConsentStatus.OBTAINED) {
                consentStatus = ConsentStatus.NOT_REQUIRED;
            }
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public void reset() {
            consentStatus = ConsentStatus.UNKNOWN;
        }
    }
}
