/*
 * Holds the arguments of one composable call so that invoke can replay them later, passing them to
 * ComposableSurface.render.
 */
package com.app.ui.compose

import androidx.compose.runtime.Composable

// Restart block: re-invokes the composable with the captured arguments on recomposition.
internal class ContentLambda(
    private val enabled: Boolean,
    private val title: String,
    private val items: List<String>,
    private val label: String,
    private val onAction: (Scope<*>) -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) {
    @Composable
    fun invoke() {
        // title and label are both Strings, so swapping them here would still compile but would
        // pass the wrong values.
        ComposableSurface.render(
            enabled,
            title,
            items,
            label,
            onAction,
        )
    }
}
