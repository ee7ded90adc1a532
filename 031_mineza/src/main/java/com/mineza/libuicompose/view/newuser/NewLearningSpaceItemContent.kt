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
 * Implements the composable LazyItemScope receiver type, so an instance can serve directly as lazy
 * item content. The receiver is unused.
 */
private class NewLearningSpaceItemContent(
    private val onClickNewLearningSpace: () -> Unit,
): @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        ListItem(
            modifier = Modifier.clickable(
                onClick = remember(onClickNewLearningSpace) {
                    // Remembered per callback, so recomposition reuses this object and the
                    // clickable modifier compares equal.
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
