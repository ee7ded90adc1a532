/*
 * A stateless singleton composable that draws Icons.Default.UploadFile with no content description
 * (ContentEntryListScreen, lambda-6, ContentEntryListScreen.kt:110).
 */
package com.mineza.contententry.list.composables

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ContentEntryListLambda6 {

    @Composable
    operator fun invoke() {
        Icon(Icons.Default.UploadFile, null)
    }
}
