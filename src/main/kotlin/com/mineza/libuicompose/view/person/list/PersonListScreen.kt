/*
 * Draws the person list as one lazy column: a fixed add-new row, a bulk-import row, one row per
 * name and an invite-by-link row at the end. Only the add, bulk and invite rows are clickable,
 * each running its own callback; name rows have no click action. Names are plain strings, so the
 * screen cannot tell which person a row stands for.
 */
package com.mineza.libuicompose.view.person.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mineza.core.MR
import dev.icerock.moko.resources.compose.stringResource

/**
 * The person list: add a new person, bulk import, one row a person (by name), invite with a link.
 */
@Composable
fun PersonListScreen(
    personNames: List<String>,
    onClickAddNew: () -> Unit,
    onClickBulkAdd: () -> Unit,
    onClickInviteWithLink: () -> Unit,
) {
    // Lazy composition means only the visible rows are built, however long personNames is.
    LazyColumn {
        item {
            // Clicking anywhere on this row calls onClickAddNew.
            ListItem(
                modifier = Modifier.clickable(onClick = onClickAddNew),
                headlineContent = { Text(stringResource(MR.strings.add_a_new_person)) },
                leadingContent = { PersonListLambda2.instance() },
            )
        }
        item {
            // Clicking this row calls onClickBulkAdd; the import itself happens elsewhere.
            ListItem(
                modifier = Modifier.clickable(onClick = onClickBulkAdd),
                headlineContent = { Text(stringResource(MR.strings.bulk_import)) },
                leadingContent = { PersonListLambda4.instance() },
            )
        }
        // One row per name in the given order; duplicate names give duplicate rows, and an empty
        // list leaves only the three action rows.
        items(personNames) { name ->
            ListItem(
                headlineContent = { Text(name) },
                leadingContent = { PersonListLambda5.instance() },
            )
        }
        // Placed after all the names, so with a long list the user must scroll to the end to reach
        // the invite row.
        item {
            ListItem(
                modifier = Modifier.clickable(onClick = onClickInviteWithLink),
                headlineContent = { Text(stringResource(MR.strings.invite_with_link)) },
                leadingContent = { PersonListLambda7.instance() },
            )
        }
    }
}
