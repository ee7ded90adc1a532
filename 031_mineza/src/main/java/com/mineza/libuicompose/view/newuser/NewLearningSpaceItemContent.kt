/*
 * Draws the list row offering to create a new learning space inside one lazy item. A tap runs the
 * supplied callback through a NewLearningSpaceClick wrapper that is kept across recompositions. No
 * divider follows this row.
 */
package com.mineza.libuicompose.view.newuser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.mineza.core.MR
import dev.icerock.moko.resources.compose.stringResource

/**
 * The content of one lazy list item: invoke it from the item's LazyItemScope. The receiver is
 * unused.
 */
internal class NewLearningSpaceItemContent(
    private val onClickNewLearningSpace: () -> Unit,
) {

    @Composable
    fun invoke(
        itemScope: LazyItemScope,
    ) {
        // The headline string is also the icon's content description, so the visible title and the
        // spoken label match.
        ListItem(
            modifier = Modifier.clickable(
                onClick = remember(onClickNewLearningSpace) {
                    // The wrapper is rebuilt only when the key callback stops being equal to the
                    // previous one. Otherwise clickable receives the same instance on every
                    // recomposition.
                    NewLearningSpaceClick(onClickNewLearningSpace)
                },
            ),
            headlineContent = { Text(stringResource(MR.strings.new_learning_space)) },
            supportingContent = { Text(stringResource(MR.strings.new_learning_space_description)) },
            leadingContent = {
                Icon(
                    Icons.Default.School,
                    contentDescription = stringResource(MR.strings.new_learning_space)
                )
            },
        )
    }

}
