/*
 * Takes no scope; shows the StringResources.slotLabel() string as Material 3 Text.
 */
package com.mineza.compose.clazzassignment.edit.singletons

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.StringResources
import dev.icerock.moko.resources.compose.stringResource

object ClazzAssignmentEditSlot7 {

    @Composable
    operator fun invoke() {
        Text(stringResource(StringResources.slotLabel()))
    }

}
