/*
 * Shows a horizontal row of icons, one for each linked sign-in provider, on the profile screen.
 * setAccounts is the only entry point. It clears the row, hides it when the set is empty, and
 * otherwise adds one image per provider. The images are sorted by the position stored in the
 * companion map, which also supplies each icon and its accessibility text. The view stays hidden
 * until setAccounts receives at least one provider.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import sso.R
import model.SocialProvider

internal class MyProfileAccountsView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Every provider passed to setAccounts must have an entry here, because both the sort and
         * the icon lookup read it with !! and would throw otherwise.
         */
        private val accountInfoByProvider = mapOf(
            SocialProvider.Google to AccountInfo(1, R.drawable.ic_profile_account_gmail, R.string.trinity_mirror_profile_content_desc_gmail),
            SocialProvider.Facebook to AccountInfo(2, R.drawable.ic_profile_account_facebook, R.string.trinity_mirror_profile_content_desc_facebook),
            SocialProvider.Twitter to AccountInfo(3, R.drawable.ic_profile_account_twitter, R.string.trinity_mirror_profile_content_desc_twitter),
            SocialProvider.Email to AccountInfo(4, R.drawable.ic_profile_account_mail, R.string.trinity_mirror_profile_content_desc_email),
            SocialProvider.Apple to AccountInfo(5, R.drawable.ic_profile_account_apple, R.string.trinity_mirror_profile_content_desc_apple)
        )

        data class AccountInfo(val position: Int, @DrawableRes val profileAvatarResId: Int, @StringRes val contentDescription: Int)

    }

    init {
        orientation = HORIZONTAL
        // By default the view is not visible because there are no enabled providers
        visibility = View.GONE
    }

    /**
     * A new params object is built for each icon because every added child keeps its own; icons
     * are square, with the same margin on every side.
     */
    private fun createIconLayoutParams(): LayoutParams {
        val margin = resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_account_provider_margin)
        val size = resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_account_provider_size)

        return LayoutParams(size, size).apply {
            setMargins(margin, margin, margin, margin)
        }
    }

    private fun addProviderView(provider: SocialProvider) {
        val iconView = AppCompatImageView(context).apply {
            setImageResource(accountInfoByProvider[provider]!!.profileAvatarResId)
            contentDescription = resources.getString(accountInfoByProvider[provider]!!.contentDescription)
        }

        addView(iconView, createIconLayoutParams())
    }

    private fun setVisibility(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Orders providers by their configured position
    private fun providerOrder(): Comparator<SocialProvider> =
        Comparator { provider1, provider2 ->
            val p1 = accountInfoByProvider[provider1]!!.position
            val p2 = accountInfoByProvider[provider2]!!.position
            p1.compareTo(p2)
        }

    fun setAccounts(providers: Set<SocialProvider>) {
        // Clearing first lets setAccounts be called again without doubling the icons; for example,
        // {Email, Google} is added as Google (position 1) and then Email (position 4).
        removeAllViews()

        setVisibility(providers.isNotEmpty())

        providers.sortedWith(providerOrder()).forEach(::addProviderView)
    }

}
