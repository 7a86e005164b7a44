/*
 * Builds the dialogs the article wrapper shows for missing content, being offline and loading.
 * Every error dialog uses the same view from createErrorView, with the app logo above H6-styled
 * text, and differs only in its message and buttons. In the retry variants, dismiss sits on the
 * positive button and retry on the negative. The dialogs are returned created but not shown, so
 * showing and dismissing them is up to the caller.
 */
package com.jaltevio.article.ui.wrapper

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.Window
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.TextViewCompat
import app.resources.DimenIds
import app.resources.LayoutIds
import app.resources.StringIds
import app.theme.res.AppDimenRes
import app.theme.res.AppDrawableRes
import app.theme.res.CoreStyleRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal object ErrorDialogs {

    /**
     * Pads the text by margin at the sides, marginBig at the top and nothing at the bottom, and
     * places a square logo logoSize pixels wide above it. The relative setter used here draws each
     * drawable with its current bounds, so setBounds must come first or the logo would have no
     * size. If the drawable resolves to null, only the text shows. compoundDrawablePadding sets
     * the gap between logo and text.
     */
    private fun createErrorView(context: Context): TextView {
        // The text style is applied through a themed context wrapper, so the view picks up its
        // attributes at construction. The logo is resolved through that themed context, while
        // dimensions come from the plain one.
        return TextView(ContextThemeWrapper(context, CoreStyleRes.Text_H6)).apply {
            val margin = context.resources.getDimensionPixelSize(AppDimenRes.general_error_gap_big)
            val marginBig = context.resources.getDimensionPixelSize(AppDimenRes.general_error_gap_extra_big)
            val logoSize = context.resources.getDimensionPixelSize(DimenIds.error_push_article_dialog_icon)
            setPaddingRelative(margin, marginBig, margin, 0)
            val dApp = AppCompatResources.getDrawable(this.context, AppDrawableRes.ic_app_logo_no_background)
            dApp?.setBounds(0, 0, logoSize, logoSize)
            TextViewCompat.setCompoundDrawablesRelative(
                /* textView = */ this,
                /* start = */ null,
                /* top = */ dApp,
                /* end = */ null,
                /* bottom = */ null
            )
            compoundDrawablePadding = margin
        }
    }

    /**
     * onRetry goes to the negative button and onDismiss to the positive one, so callers must not
     * swap the listener order.
     */
    fun createNoArticleRetryDialog(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener,
    ): Dialog =
        MaterialAlertDialogBuilder(context)
            .setView(
                createErrorView(context)
                    .apply {
                        text = context.getString(StringIds.dialog_error_no_article_with_retry)
                    }
            )
            .setPositiveButton(StringIds.article_error_push_dismiss, onDismiss)
            .setNegativeButton(StringIds.article_error_push_retry, onRetry)
            .create()

    /**
     * Has only a dismiss button, so the listener is the single exit apart from back or an outside
     * touch.
     */
    fun createNoArticleDialog(
        context: Context,
        listener: DialogInterface.OnClickListener
    ): Dialog {
        return MaterialAlertDialogBuilder(context)
            .setView(
                createErrorView(context)
                    .apply {
                        text = context.getString(StringIds.dialog_error_no_article_available)
                    }
            )
            .setPositiveButton(StringIds.article_error_push_dismiss, listener)
            .create()
    }

    /**
     * Same structure as createNoArticleDialog, with only the comments message.
     */
    fun createNoCommentsDialog(
        context: Context,
        listener: DialogInterface.OnClickListener
    ): Dialog =
        MaterialAlertDialogBuilder(context)
            .setView(
                createErrorView(context)
                    .apply {
                        text = context.getString(StringIds.dialog_error_no_comments_available)
                    }
            )
            .setPositiveButton(StringIds.article_error_push_dismiss, listener)
            .create()

    /**
     * Has no title and a transparent window background, so only the progress layout is visible.
     * Back can cancel it, but a touch outside cannot.
     */
    fun createProgressDialog(context: Context): Dialog =
        Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(LayoutIds.progress_dialog_view)
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }

    /**
     * Same layout and button order as createNoArticleRetryDialog, with only the offline message.
     */
    fun createOfflineRetryDialog(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener,
    ): Dialog =
        MaterialAlertDialogBuilder(context)
            .setView(
                createErrorView(context)
                    .apply {
                        text = context.getString(StringIds.dialog_error_user_offline_with_retry)
                    }
            )
            .setPositiveButton(StringIds.article_error_push_dismiss, onDismiss)
            .setNegativeButton(StringIds.article_error_push_retry, onRetry)
            .create()
}
