/*
 * A stateless singleton composable that shows CoreStrings.listItemLabel as Material 3 Text
 * (ContentEntryListScreen, lambda-7, ContentEntryListScreen.kt:163).
 */
package com.mineza.contententry.list.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.CoreStrings
import dev.icerock.moko.resources.compose.stringResource

internal object ContentEntryListLambda7 {

    @Composable
    operator fun invoke() {
        Text(stringResource(CoreStrings.listItemLabel))
    }
}
