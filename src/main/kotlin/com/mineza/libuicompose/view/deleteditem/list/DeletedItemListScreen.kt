/*
 * Lists deleted items lazily, one row each with the item's name and two text buttons. Each button
 * captures its own row's item, so a click hands that exact DeletedItem to the matching callback.
 * Nothing is stored here; redrawing with a new list is what makes a restored or removed item
 * disappear.
 */
package com.mineza.libuicompose.view.deleteditem.list

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.lib.db.entities.DeletedItem
import dev.icerock.moko.resources.compose.stringResource

/**
 * The deleted items, each of which can be restored or deleted permanently. Both callbacks do
 * nothing unless given.
 */
@Composable
fun DeletedItemListScreen(
    deletedItems: List<DeletedItem>,
    onClickRestore: (DeletedItem) -> Unit = DeletedItemListScreenCallback8,
    onClickDeletePermanently: (DeletedItem) -> Unit = DeletedItemListScreenCallback9,
) {
    // Only visible rows are composed, which keeps long lists cheap.
    LazyColumn {
        // One row per element in list order; an empty list shows nothing, not even a heading. A
        // null delItemName is shown as an empty string.
        items(deletedItems) { deletedItem ->
            ListItem(
                headlineContent = { Text(deletedItem.delItemName ?: "") },
                trailingContent = {
                    Row {
                        // The lambda closes over this row's deletedItem, so restoring always acts
                        // on the row that was tapped.
                        TextButton(onClick = { onClickRestore(deletedItem) }) {
                            Text(stringResource(MR.strings.restore))
                        }
                        // Sits beside Restore in the same Row; deletion takes one tap, with no
                        // confirmation step on this screen.
                        TextButton(onClick = { onClickDeletePermanently(deletedItem) }) {
                            Text(stringResource(MR.strings.delete_permanently))
                        }
                    }
                },
            )
        }
    }
}
