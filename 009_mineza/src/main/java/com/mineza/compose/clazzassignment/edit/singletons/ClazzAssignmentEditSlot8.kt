/*
 * Behaves exactly like ClazzAssignmentEditSlot6: shows the rowSlotLabel string as Material 3 Text
 * inside a row slot.
 */
package com.mineza.compose.clazzassignment.edit.singletons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.StringResources
import dev.icerock.moko.resources.compose.stringResource

object ClazzAssignmentEditSlot8 {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(stringResource(StringResources.rowSlotLabel()))
    }

}
