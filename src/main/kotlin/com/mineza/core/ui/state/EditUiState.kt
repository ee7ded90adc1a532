package com.mineza.core.ui.state

/**
 * State of an edit screen's chrome: its floating action button.
 */
data class EditUiState(
    val fabState: FabState = FabState(),
)
