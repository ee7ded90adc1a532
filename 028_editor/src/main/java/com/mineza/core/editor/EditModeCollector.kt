/*
 * Mirrors each emitted edit permission into two of the presenter's state flows, its list state's
 * canEdit flag and its edit state's FAB, updating each flow from its previous value.
 */
package com.mineza.core.editor

import com.mineza.common.data.model.EditPermission
import com.mineza.core.generated.locale.MessageID as MessageIds
import com.mineza.core.ui.state.FabState
import com.mineza.core.ui.state.FabType

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Applies edit permission changes to the list state and shows or hides the edit FAB.
 */
internal class EditModeCollector<T>(private val presenter: EditPresenter) : FlowCollector<EditPermission> {

    override suspend fun emit(editPermission: EditPermission) {
        presenter.listUiState.update { prev ->
            prev.copy(canEdit = editPermission.canEdit)
        }

        presenter.editUiState.update { prev ->
            prev.copy(fabState = if(editPermission.canEdit) {
                FabState(visible = true, label = presenter.stringResolver.getString(MessageIds.edit),
                    icon = FabType.EDIT, onClick = FabClickAction(presenter))
            }else {
                // Revoking permission resets the FAB to a default FabState instead of copying the
                // old one, discarding any earlier label, icon and click action.
                FabState()
            })
        }
    }
}
