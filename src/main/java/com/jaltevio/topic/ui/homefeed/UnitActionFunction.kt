/*
 * Function object that runs the wrapped action each time it is invoked.
 */
package com.jaltevio.topic.ui.homefeed

class UnitActionFunction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
