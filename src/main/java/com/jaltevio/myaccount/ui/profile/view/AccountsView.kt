/*
 * Shows a horizontal row with one icon for each account type it is given, using a fixed table of
 * positions, drawables and content descriptions. setAccounts clears the row, hides it when the set
 * is empty, and adds the icons in table order: Google, Facebook, Twitter, Email, Apple. The row
 * starts hidden and stays hidden until setAccounts receives a non-empty set.
 */
package com.jaltevio.myaccount.ui.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.jaltevio.domain.model.auth.AccountType
import app.player3.R.drawable as DrawableIds
import app.player3.R.string as StringIds
import app.theme.res.AppDimenRes

internal class AccountsView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Starting as GONE means the row takes no space until accounts are set.
     */
    init {
        orientation = HORIZONTAL
        visibility = View.GONE
    }

    /**
     * The caller must pass only types that appear in accountInfoByType; for any other type the !!
     * throws.
     */
    private fun addAccountView(accountType: AccountType) {
        val imageView = AppCompatImageView(context)
        val accountInfo = accountInfoByType[accountType]
        imageView.setImageResource(accountInfo!!.profileAvatarResId)
        imageView.contentDescription = resources.getString(accountInfo.contentDescription)
        addView(imageView, buildItemLayoutParams())
    }

    /**
     * Every icon is a square whose side is the viewMarginExtraLarge dimension in pixels, with a
     * viewMarginExtraSmall margin on all four sides.
     */
    private fun buildItemLayoutParams(): LayoutParams {
        val margin = resources.getDimensionPixelSize(AppDimenRes.viewMarginExtraSmall)
        val elementSize = resources.getDimensionPixelSize(AppDimenRes.viewMarginExtraLarge)

        val params = LayoutParams(elementSize, elementSize)
        params.setMargins(margin, margin, margin, margin)
        return params
    }

    /**
     * The getter builds a new Comparator on each access, ordering types by their table position.
     */
    private val positionComparator: Comparator<AccountType>
        get() = Comparator { type1, type2 -> comparePositions(type1, type2) }

    /**
     * For example, GOOGLE (1) against TWITTER (3) gives a negative result, so Google comes first.
     * The positions are all distinct, so toSortedSet never treats two types as equal and drops
     * one.
     */
    private fun comparePositions(type1: AccountType, type2: AccountType): Int {
        val position1 = accountInfoByType[type1]!!.position
        val position2 = accountInfoByType[type2]!!.position
        return position1.compareTo(position2)
    }

    /**
     * GONE is used rather than INVISIBLE, so an empty row takes up no layout space.
     */
    private fun setVisibility(shouldShow: Boolean) {
        this.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * The position value alone decides the order in which the icons appear.
         */
        private val accountInfoByType: Map<AccountType, AccountInfo> = mapOf(
            AccountType.GOOGLE to AccountInfo(
                1,
                DrawableIds.ic_profile_account_gmail,
                StringIds.trinity_mirror_profile_content_desc_gmail
            ),
            AccountType.FACEBOOK to AccountInfo(
                2, DrawableIds.ic_profile_account_facebook,
                StringIds.trinity_mirror_profile_content_desc_facebook
            ),
            AccountType.TWITTER to AccountInfo(
                3, DrawableIds.ic_profile_account_twitter,
                StringIds.trinity_mirror_profile_content_desc_twitter
            ),
            AccountType.EMAIL to AccountInfo(
                4, DrawableIds.ic_profile_account_mail,
                StringIds.trinity_mirror_profile_content_desc_email
            ),
            AccountType.APPLE to AccountInfo(
                5, DrawableIds.ic_profile_account_apple,
                StringIds.trinity_mirror_profile_content_desc_apple
            )
        )

        /**
         * Holds the sort position plus the drawable and string resource ids for each account type.
         */
        data class AccountInfo(
                val position: Int,
                @DrawableRes val profileAvatarResId: Int,
                @StringRes val contentDescription: Int
        )
    }

    /**
     * removeAllViews runs first, so a repeated call replaces the icons instead of appending to
     * them. For example, {TWITTER, GOOGLE} makes the row visible and adds Google, then Twitter.
     */
    fun setAccounts(providers: Set<AccountType>) {
        removeAllViews()
        setVisibility(providers.isNotEmpty())
        for (type in providers.toSortedSet(positionComparator)) {
            addAccountView(type)
        }
    }
}
