/*
 * Renders DetailOverviewScreen with a submit callback that counts its calls. It checks that each
 * listed label's localized text is on screen, then clicks the row text to confirm that exactly one
 * submit follows.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineza.core.StringResources
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class DetailOverviewScreenTest {

    @Test
    fun givenOverview_whenShown_thenEveryPieceLabelShownAndRowButtonSubmits() = runComposeUiTest {
        var submitted = 0
        setContent { DetailOverviewScreen(onClickSubmit = { submitted++ }) }
        with(StringResources) {
            listOf(
                filledIconLabel, firstSectionText, secondSectionText, thirdSectionText,
                firstListItemHeadline, secondListItemHeadline, thirdListItemHeadline,
            ).forEach { onNodeWithText(it.localized()).assertExists() }
        }
        // Clicking the node with the row's text must reach onClickSubmit, so a single click leaves
        // submitted at exactly 1.
        onNodeWithText(StringResources.rowText.localized()).performClick()
        assertEquals(1, submitted)
    }
}
