package clickflow

import android.view.View
import belrabex.coroutines.throttleFirst
import kotlinx.coroutines.flow.Flow
import reactivecircus.flowbinding.android.view.clicks

/** The view's clicks, a second tap within a second of the last one dropped. */
fun View.safeClicked(): Flow<Unit> = clicks().throttleFirst(1000)
