/*
 * A stateless singleton composable that shows CoreStrings.thirdMenuOptionLabel as Material 3 Text
 * (ContentEntryListScreen, lambda-5, ContentEntryListScreen.kt:107).
 */
package com.mineza.contententry.list.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.CoreStrings
import dev.icerock.moko.resources.compose.stringResource

internal object ContentEntryListLambda5 {

    @Composable
    operator fun invoke() {
        Text(stringResource(CoreStrings.thirdMenuOptionLabel))
    }
}
