/*
 * Replaces the list in the presenter's list state with each emitted list, keeping that state's
 * other fields, such as canEdit, unchanged.
 */
package com.mineza.core.editor

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ListStateCollector<T>(private val presenter: EditPresenter) : FlowCollector<List<T>> {

    override suspend fun emit(list: List<T>) {
        presenter.listUiState.update { prev ->
            prev.copy(list = list)
        }
    }
}
