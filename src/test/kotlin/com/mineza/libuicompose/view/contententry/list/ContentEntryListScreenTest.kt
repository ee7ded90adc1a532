/*
 * Renders ContentEntryListScreen with three recording callbacks and checks that list items show,
 * that the menu stays hidden until the button opens it with three options, and that choosing an
 * option closes the menu again.
 */
package com.mineza.libuicompose.view.contententry.list

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineza.core.CoreStrings
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class ContentEntryListScreenTest {

    @Test
    fun givenList_whenButtonClicked_thenMenuShownAndOptionCallsBack() = runComposeUiTest {
        val clicked = mutableListOf<String>()
        setContent {
            ContentEntryListScreen(
                onClickNewFolder = { clicked += "folder" },
                onClickImportFromLink = { clicked += "link" },
                onClickImportFromFile = { clicked += "file" },
            )
        }
        onNodeWithText(CoreStrings.listItemLabel.localized()).assertExists()
        // Clicking this list item produces "file", the first entry in the final list, and the next
        // line shows that it opens no menu.
        onNodeWithText(CoreStrings.secondListItemLabel.localized()).performClick()
        onNodeWithText(CoreStrings.menuOptionLabel.localized()).assertDoesNotExist()

        onNodeWithText(CoreStrings.buttonLabel.localized()).performClick()
        onNodeWithText(CoreStrings.secondMenuOptionLabel.localized()).assertExists()
        onNodeWithText(CoreStrings.thirdMenuOptionLabel.localized()).assertExists()
        onNodeWithText(CoreStrings.menuOptionLabel.localized()).performClick()
        // waitForIdle lets the menu's dismissal settle before the check that it is gone.
        waitForIdle()
        onNodeWithText(CoreStrings.menuOptionLabel.localized()).assertDoesNotExist()
        // The list item click came first and gave "file"; the menu option came second and gave
        // "folder".
        assertEquals(listOf("file", "folder"), clicked)
    }
}
