/*
 * A stateless singleton composable that draws Icons.Default.UploadFile in a 40dp box; only the icon
 * differs from the Link variant (ContentEntryListLambda8)
 * (ContentEntryListScreen, lambda-10, ContentEntryListScreen.kt:185).
 */
package com.mineza.contententry.list.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ContentEntryListLambda10 {

    @Composable
    operator fun invoke() {
        // 40dp box holding the icon
        Box(Modifier.size(40.dp)) {
            Icon(Icons.Default.UploadFile, null)
        }
    }
}
