package com.mineza.core.ui.state

/**
 * The floating action button of a screen; hidden by default.
 */
data class FabState(
    val visible: Boolean = false,
    val label: String? = null,
    val icon: FabType = FabType.NONE,
    val onClick: () -> Unit = { },
)
