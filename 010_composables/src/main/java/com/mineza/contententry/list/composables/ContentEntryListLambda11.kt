/*
 * A stateless singleton composable for a row slot (a button's content); it never reads rowScope and
 * shows CoreStrings.buttonLabel as Material 3 Text
 * (ContentEntryListScreen, lambda-11, ContentEntryListScreen.kt:224).
 */
package com.mineza.contententry.list.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.CoreStrings
import dev.icerock.moko.resources.compose.stringResource

internal object ContentEntryListLambda11 {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(stringResource(CoreStrings.buttonLabel))
    }
}
