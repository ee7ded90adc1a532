/*
 * Shows the ways to add content: two list items that start a link or file import directly, and a
 * button that opens a dropdown offering a new folder, a link or a file. The only state is whether
 * the dropdown is open. It is held in a remembered Compose state, set by the button and cleared
 * both on dismiss and before any menu choice runs its callback. The link and file callbacks can
 * therefore be reached two ways, from the list items and from the menu.
 */
package com.mineza.libuicompose.view.contententry.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.mineza.contententry.list.composables.ContentEntryListLambda1
import com.mineza.contententry.list.composables.ContentEntryListLambda10
import com.mineza.contententry.list.composables.ContentEntryListLambda11
import com.mineza.contententry.list.composables.ContentEntryListLambda2
import com.mineza.contententry.list.composables.ContentEntryListLambda3
import com.mineza.contententry.list.composables.ContentEntryListLambda4
import com.mineza.contententry.list.composables.ContentEntryListLambda5
import com.mineza.contententry.list.composables.ContentEntryListLambda6
import com.mineza.contententry.list.composables.ContentEntryListLambda7
import com.mineza.contententry.list.composables.ContentEntryListLambda8
import com.mineza.contententry.list.composables.ContentEntryListLambda9

/**
 * The content-entry list's add options: two list items (link, file) and a button that opens the
 * add menu (new folder, link, file).
 */
@Composable
fun ContentEntryListScreen(
    onClickNewFolder: () -> Unit,
    onClickImportFromLink: () -> Unit,
    onClickImportFromFile: () -> Unit,
) {
    // remember keeps this flag across recompositions, and mutableStateOf makes changing it redraw
    // the menu; it starts false, so the menu is closed on first display.
    var addMenuExpanded by remember { mutableStateOf(false) }
    Column {
        // Clicking anywhere on this row calls onClickImportFromLink directly, with no menu
        // involved.
        ListItem(
            modifier = Modifier.clickable(onClick = onClickImportFromLink),
            headlineContent = { ContentEntryListLambda7() },
            leadingContent = { ContentEntryListLambda8() },
        )
        // Same pattern as the link row, calling onClickImportFromFile.
        ListItem(
            modifier = Modifier.clickable(onClick = onClickImportFromFile),
            headlineContent = { ContentEntryListLambda9() },
            leadingContent = { ContentEntryListLambda10() },
        )
        // The Box gives the DropdownMenu an anchor, so it opens next to the button and not at some
        // other place on the screen.
        Box {
            // The button only opens the menu; no callback runs until an entry is chosen.
            Button(onClick = { addMenuExpanded = true }) { ContentEntryListLambda11(this) }
            // Tapping outside the menu or pressing back calls onDismissRequest, which closes it
            // without choosing anything.
            DropdownMenu(expanded = addMenuExpanded, onDismissRequest = { addMenuExpanded = false }) {
                // Each entry first closes the menu and then runs its callback, so the menu is
                // already closed if the callback moves to another screen or shows a dialog.
                DropdownMenuItem(
                    text = { ContentEntryListLambda1() },
                    leadingIcon = { ContentEntryListLambda2() },
                    onClick = { addMenuExpanded = false; onClickNewFolder() },
                )
                // Runs the same onClickImportFromLink as the link list item above.
                DropdownMenuItem(
                    text = { ContentEntryListLambda3() },
                    leadingIcon = { ContentEntryListLambda4() },
                    onClick = { addMenuExpanded = false; onClickImportFromLink() },
                )
                // Runs the same onClickImportFromFile as the file list item above.
                DropdownMenuItem(
                    text = { ContentEntryListLambda5() },
                    leadingIcon = { ContentEntryListLambda6() },
                    onClick = { addMenuExpanded = false; onClickImportFromFile() },
                )
            }
        }
    }
}
