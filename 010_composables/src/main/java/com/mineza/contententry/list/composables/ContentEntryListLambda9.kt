/*
 * A stateless singleton composable that shows CoreStrings.secondListItemLabel as Material 3 Text
 * (ContentEntryListScreen, lambda-9, ContentEntryListScreen.kt:182).
 */
package com.mineza.contententry.list.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.CoreStrings
import dev.icerock.moko.resources.compose.stringResource

internal object ContentEntryListLambda9 {

    @Composable
    operator fun invoke() {
        Text(stringResource(CoreStrings.secondListItemLabel))
    }
}
