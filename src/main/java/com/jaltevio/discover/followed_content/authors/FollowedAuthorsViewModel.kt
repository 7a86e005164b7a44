/*
 * View model for followed authors that only passes its ActionProcessor to BaseViewModel.
 */
package com.jaltevio.discover.followed_content.authors

import viewmodel.ActionProcessor
import viewmodel.BaseViewModel

class FollowedAuthorsViewModel(actionProcessor: ActionProcessor) : BaseViewModel(actionProcessor)
