/*
 * A stateless singleton composable that shows CoreStrings.secondMenuOptionLabel as Material 3 Text
 * (ContentEntryListScreen, lambda-3, ContentEntryListScreen.kt:95).
 */
package com.mineza.contententry.list.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.CoreStrings
import dev.icerock.moko.resources.compose.stringResource

internal object ContentEntryListLambda3 {

    @Composable
    operator fun invoke() {
        Text(stringResource(CoreStrings.secondMenuOptionLabel))
    }
}
