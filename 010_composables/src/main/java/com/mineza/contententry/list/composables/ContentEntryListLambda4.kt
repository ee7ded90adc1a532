/*
 * A stateless singleton composable that draws Icons.Default.Link with no content description
 * (ContentEntryListScreen, lambda-4, ContentEntryListScreen.kt:98).
 */
package com.mineza.contententry.list.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ContentEntryListLambda4 {

    @Composable
    operator fun invoke() {
        Icon(Icons.Default.Link, null)
    }
}
