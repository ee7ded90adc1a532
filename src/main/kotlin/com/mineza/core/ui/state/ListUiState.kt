package com.mineza.core.ui.state

/**
 * State of a list screen: the items it shows and whether the user may edit them.
 */
data class ListUiState<T>(
    val list: List<T> = emptyList(),
    val canEdit: Boolean = false,
)
