/*
 * Renders DeletedItemListScreen with one deleted item and checks that its name shows, and that the
 * restore and permanent delete buttons each call back with that item, in click order.
 */
package com.mineza.libuicompose.view.deleteditem.list

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineza.core.MR
import com.mineza.lib.db.entities.DeletedItem
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class DeletedItemListScreenTest {

    @Test
    fun givenDeletedItem_whenRestoreAndDeleteClicked_thenEachCallsBackWithItem() = runComposeUiTest {
        val item = DeletedItem().apply { delItemName = "Old quiz" }
        val clicked = mutableListOf<Pair<String, DeletedItem>>()
        setContent {
            DeletedItemListScreen(
                deletedItems = listOf(item),
                onClickRestore = { clicked += "restore" to it },
                onClickDeletePermanently = { clicked += "delete" to it },
            )
        }
        onNodeWithText("Old quiz").assertExists()
        onNodeWithText(MR.strings.restore.localized()).performClick()
        onNodeWithText(MR.strings.delete_permanently.localized()).performClick()
        // Both entries carry the same item instance that was passed in, each tagged by which
        // button was pressed.
        assertEquals(listOf("restore" to item, "delete" to item), clicked)
    }
}
