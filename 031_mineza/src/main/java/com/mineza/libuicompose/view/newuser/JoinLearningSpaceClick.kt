/*
 * Wraps a no-argument callback as a function object that forwards each call.
 */
package com.mineza.libuicompose.view.newuser

internal class JoinLearningSpaceClick(
    private val onClickJoinLearningSpace: () -> Unit,
): (() -> Unit) {

    override fun invoke() {
        onClickJoinLearningSpace()
    }

}
