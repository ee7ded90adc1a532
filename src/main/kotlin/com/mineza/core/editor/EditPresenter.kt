package com.mineza.core.editor

import com.mineza.common.data.model.EditPermission
import com.mineza.core.StringResolver
import com.mineza.core.ui.state.EditUiState
import com.mineza.core.ui.state.ListUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds the state of a list that the user may edit: the list and its edit FAB follow the flows
 * handed to [collect].
 */
open class EditPresenter(
    val stringResolver: StringResolver,
    private val scope: CoroutineScope,
) {

    val listUiState = MutableStateFlow(ListUiState<Any?>())

    val editUiState = MutableStateFlow(EditUiState())

    fun <T> collect(list: Flow<List<T>>, editPermission: Flow<EditPermission>) {
        scope.launch { list.collect(ListStateCollector<T>(this@EditPresenter)) }
        scope.launch { editPermission.collect(EditModeCollector<T>(this@EditPresenter)) }
    }

    /**
     * The edit FAB was clicked; a presenter that opens an editor overrides this.
     */
    open fun onClickEdit() {
    }
}
