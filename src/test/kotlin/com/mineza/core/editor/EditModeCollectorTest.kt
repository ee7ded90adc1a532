/*
 * Feeds an EditPresenter two state flows, the list and the edit permission, and checks that its
 * edit and list UI states follow both: the edit button shows only with permission, and the list is
 * carried over unchanged as either flow changes.
 */
package com.mineza.core.editor

import com.mineza.common.data.model.EditPermission
import com.mineza.core.StringResolver
import com.mineza.core.ui.state.FabState
import com.mineza.core.ui.state.FabType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import java.util.Locale
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class EditModeCollectorTest {

    @Test
    fun givenPermission_whenCollected_thenFabShownOnlyWithPermissionAndListKept() = runTest(UnconfinedTestDispatcher()) {
        // Collection runs in backgroundScope, which runTest cancels when the test ends; the
        // unconfined dispatcher applies each flow update before the next line runs, so no
        // scheduler advance is needed.
        val presenter = EditPresenter(StringResolver(Locale.ENGLISH), backgroundScope)
        val list = MutableStateFlow(listOf("a", "b"))
        val permission = MutableStateFlow(EditPermission(canEdit = true))
        presenter.collect(list, permission)

        val fab = presenter.editUiState.value.fabState
        assertTrue(fab.visible)
        assertEquals("Edit", fab.label)
        assertEquals(FabType.EDIT, fab.icon)
        assertEquals(listOf("a", "b"), presenter.listUiState.value.list)
        assertTrue(presenter.listUiState.value.canEdit)

        permission.value = EditPermission(canEdit = false)
        // Without permission the button state equals a default FabState, and the list is still
        // kept.
        assertEquals(FabState(), presenter.editUiState.value.fabState)
        assertEquals(false, presenter.listUiState.value.canEdit)
        assertEquals(listOf("a", "b"), presenter.listUiState.value.list)

        // Changing only the list leaves canEdit false, so each new state combines the latest value
        // of both flows.
        list.value = listOf("c")
        assertEquals(listOf("c"), presenter.listUiState.value.list)
        assertEquals(false, presenter.listUiState.value.canEdit)
    }
}
