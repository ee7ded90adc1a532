/*
 * A stateless singleton composable that shows CoreStrings.menuOptionLabel as Material 3 Text
 * (ContentEntryListScreen, lambda-1, ContentEntryListScreen.kt:82).
 */
package com.mineza.contententry.list.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.CoreStrings
import dev.icerock.moko.resources.compose.stringResource

internal object ContentEntryListLambda1 {

    @Composable
    operator fun invoke() {
        Text(stringResource(CoreStrings.menuOptionLabel))
    }
}
