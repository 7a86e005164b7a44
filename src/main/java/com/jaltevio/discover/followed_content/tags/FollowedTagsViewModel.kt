/*
 * A view model that adds nothing beyond passing its ActionProcessor to BaseViewModel.
 */
package com.jaltevio.discover.followed_content.tags

import gb.ActionProcessor
import gb.BaseViewModel

class FollowedTagsViewModel(
    actionProcessor: ActionProcessor
) : BaseViewModel(
    actionProcessor
)
