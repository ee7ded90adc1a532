package com.app.ui.compose

import b.b.e.aQ
import b.b.e.n

// Restart block: re-invokes the composable with the captured arguments on recomposition.
internal class ContentLambda(
    private val enabled: Boolean,
    private val title: String,
    private val items: List<String>,
    private val label: String,
    private val onAction: (Scope<*>) -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Function2<n, Number, Unit> {
    override fun invoke(composer: n, flags: Number) {
        // Bit 0 of the captured changed flags is always set before forwarding; the default flags
        // are passed through unchanged.
        ComposableSurface.render(
            enabled,
            title,
            items,
            label,
            onAction,
            composer,
            aQ.a(changedFlags or 1),
            defaultFlags,
        )
    }
}
