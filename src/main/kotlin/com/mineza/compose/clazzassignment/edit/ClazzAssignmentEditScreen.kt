/*
 * Lays out a Row and then a Button in a Column. In the row, a weighted Box holds slot 7 and pushes
 * the TextButton with slot 6 to the end. Both buttons run the same onClickSave, and slots 6 and 8
 * get their button's RowScope as this.
 */
package com.mineza.compose.clazzassignment.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.mineza.compose.clazzassignment.edit.singletons.ClazzAssignmentEditSlot6
import com.mineza.compose.clazzassignment.edit.singletons.ClazzAssignmentEditSlot7
import com.mineza.compose.clazzassignment.edit.singletons.ClazzAssignmentEditSlot8

/**
 * The assignment edit screen's frame: a title row with a save button, and a save button below.
 */
@Composable
fun ClazzAssignmentEditScreen(
    onClickSave: () -> Unit,
) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the Box all the width the TextButton leaves.
            Box(Modifier.weight(1f)) { ClazzAssignmentEditSlot7() }
            TextButton(onClick = onClickSave) { ClazzAssignmentEditSlot6(this) }
        }
        Button(onClick = onClickSave) { ClazzAssignmentEditSlot8(this) }
    }
}
