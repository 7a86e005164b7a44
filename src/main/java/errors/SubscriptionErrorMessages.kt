/*
 * messageFor picks a title id and a message id from the error code in two separate when
 * expressions. It then resolves both through the given Resources, so the strings follow that
 * configuration and locale. Titles group related codes, while messages are mostly one per code.
 * Each when has an else, so every code yields a title and a message.
 */
package errors

import android.content.res.Resources
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.PurchasesErrorCode.*
import subscription.SubscriptionStringIds as Strings

/**
 * The title and text the subscription dialog shows for a failed billing call, by its error code.
 */
object SubscriptionErrorMessages {

    data class Message(val title: String, val message: String)

    fun messageFor(code: PurchasesErrorCode, resources: Resources): Message {
        /**
         * Codes not grouped here get the generic title. For example, PurchaseInvalidError gets the
         * generic title but its own message, sub_invalid_error.
         */
        val title = when (code) {
            PurchaseCancelledError -> Strings.sub_cancel_purchase_title
            ProductAlreadyPurchasedError, ReceiptAlreadyInUseError -> Strings.sub_subscribe_already_subscribed_title
            ProductNotAvailableForPurchaseError, ConfigurationError, UnsupportedError -> Strings.sub_subscribe_no_available_title
            PurchaseNotAllowedError, InsufficientPermissionsError, IneligibleError -> Strings.sub_subscribe_not_allowed_title
            PaymentPendingError, OperationAlreadyInProgressError -> Strings.sub_subscribe_wait_title
            StoreProblemError, NetworkError -> Strings.sub_subscribe_cant_continue_title
            else -> Strings.sub_generic_error_title
        }
        /**
         * The message choice is independent of the title choice. NetworkError gets title
         * sub_subscribe_cant_continue_title and message sub_network_error. A code listed in
         * neither when gets the generic title with sub_unknown_error.
         */
        val message = when (code) {
            PurchaseCancelledError -> Strings.sub_cancelled
            StoreProblemError -> Strings.sub_store_problem
            PurchaseNotAllowedError -> Strings.sub_not_allowed
            PurchaseInvalidError -> Strings.sub_invalid_error
            ProductNotAvailableForPurchaseError -> Strings.sub_not_available
            ProductAlreadyPurchasedError -> Strings.sub_already_purchased
            ReceiptAlreadyInUseError -> Strings.sub_already_in_use
            InvalidReceiptError -> Strings.sub_receipt_invalid
            MissingReceiptFileError -> Strings.sub_receipt_missing
            NetworkError -> Strings.sub_network_error
            InvalidCredentialsError -> Strings.sub_credential_error
            UnexpectedBackendResponseError -> Strings.sub_unexpected_response
            InvalidAppUserIdError -> Strings.sub_invalid_used_id
            OperationAlreadyInProgressError -> Strings.sub_operation_in_progress
            UnknownBackendError -> Strings.sub_unknown_backend_error
            InvalidAppleSubscriptionKeyError -> Strings.sub_invalid_apple_key
            IneligibleError -> Strings.sub_ineligible_error
            InsufficientPermissionsError -> Strings.sub_insufficient_permission
            PaymentPendingError -> Strings.sub_payment_pending
            InvalidSubscriberAttributesError, EmptySubscriberAttributesError -> Strings.sub_subscriber_attr_error
            LogOutWithAnonymousUserError -> Strings.sub_logout_anonymous_user
            ConfigurationError -> Strings.sub_config_error
            UnsupportedError -> Strings.sub_unsupported
            CustomerInfoError -> Strings.sub_customer_info_error
            SignatureVerificationError -> Strings.sub_verification_error
            else -> Strings.sub_unknown_error
        }
        /**
         * getString throws Resources.NotFoundException if either id is absent from the given
         * Resources.
         */
        return Message(resources.getString(title), resources.getString(message))
    }
}
