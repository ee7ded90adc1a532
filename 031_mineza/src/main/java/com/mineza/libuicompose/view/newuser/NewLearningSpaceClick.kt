/*
 * Wraps a no-argument callback as a function object that forwards each call.
 */
package com.mineza.libuicompose.view.newuser

internal class NewLearningSpaceClick(
    private val onClickNewLearningSpace: () -> Unit,
): (() -> Unit) {

    override fun invoke() {
        onClickNewLearningSpace()
    }

}
