/*
 * Draws the list row offering to join an existing learning space, with a divider under it, both
 * inside one lazy item. A tap runs the supplied callback through a JoinLearningSpaceClick wrapper
 * that is kept across recompositions.
 */
package com.mineza.libuicompose.view.newuser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.HorizontalDivider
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
internal class JoinLearningSpaceItemContent(
    private val onClickJoinLearningSpace: () -> Unit,
) {

    @Composable
    fun invoke(
        itemScope: LazyItemScope,
    ) {
        // The headline string is also the icon's content description, so accessibility services
        // read the same label as the visible title.
        ListItem(
            modifier = Modifier.clickable(
                onClick = remember(onClickJoinLearningSpace) {
                    // remember compares its key with equals, so a new wrapper is built only when a
                    // different callback is passed in. Otherwise the same onClick instance is
                    // reused.
                    JoinLearningSpaceClick(onClickJoinLearningSpace)
                },
            ),
            headlineContent = { Text(stringResource(MR.strings.join_an_existing_learning_space)) },
            supportingContent = { Text(stringResource(MR.strings.join_an_existing_learning_space_description)) },
            leadingContent = {
                Icon(
                    Icons.Default.Link,
                    contentDescription = stringResource(MR.strings.join_an_existing_learning_space)
                )
            },
        )
        // The divider is emitted after the row within the same item, so it scrolls with the row
        // and separates it from the next item.
        HorizontalDivider()
    }

}
