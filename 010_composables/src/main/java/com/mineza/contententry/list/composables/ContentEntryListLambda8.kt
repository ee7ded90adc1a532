/*
 * A stateless singleton composable that draws Icons.Default.Link in a 40dp box; only the icon
 * differs from the UploadFile variant (ContentEntryListLambda10)
 * (ContentEntryListScreen, lambda-8, ContentEntryListScreen.kt:166).
 */
package com.mineza.contententry.list.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ContentEntryListLambda8 {

    @Composable
    operator fun invoke() {
        // 40dp box holding the icon
        Box(Modifier.size(40.dp)) {
            Icon(Icons.Default.Link, null)
        }
    }
}
