/*
 * Renders ClazzAssignmentEditScreen with a no-op save callback and checks its labels: the slot
 * label exists and the row slot label appears exactly twice.
 */
package com.mineza.compose.clazzassignment.edit

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.runComposeUiTest
import com.mineza.core.StringResources
import kotlin.test.Test

@OptIn(ExperimentalTestApi::class)
class ClazzAssignmentEditScreenTest {

    @Test
    fun givenEditScreen_whenShown_thenSlotLabelAndBothRowSlotLabelsShown() = runComposeUiTest {
        setContent { ClazzAssignmentEditScreen(onClickSave = { }) }
        onNodeWithText(StringResources.slotLabel().localized()).assertExists()
        // assertCountEquals fails on one or three matches, so a missing row or a third row breaks
        // the test.
        onAllNodesWithText(StringResources.rowSlotLabel().localized()).assertCountEquals(2)
    }
}
