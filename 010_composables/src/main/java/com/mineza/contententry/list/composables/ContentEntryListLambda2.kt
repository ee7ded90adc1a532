/*
 * A stateless singleton composable that draws Icons.Default.CreateNewFolder with no content description
 * (ContentEntryListScreen, lambda-2, ContentEntryListScreen.kt:85).
 */
package com.mineza.contententry.list.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ContentEntryListLambda2 {

    @Composable
    operator fun invoke() {
        Icon(Icons.Default.CreateNewFolder, null)
    }
}
