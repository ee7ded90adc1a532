/*
 * Renders NewUserScreen and checks that two descriptions show, and that clicking each of the three
 * choices, found by its localized title, runs its own callback in click order.
 */
package com.mineza.libuicompose.view.newuser

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineza.core.MR
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class NewUserScreenTest {

    @Test
    fun givenNewUserChoices_whenEachItemClicked_thenItsCallbackRuns() = runComposeUiTest {
        val clicked = mutableListOf<String>()
        setContent {
            NewUserScreen(
                onClickPersonalAccount = { clicked += "personal" },
                onClickNewLearningSpace = { clicked += "new" },
                onClickJoinLearningSpace = { clicked += "join" },
            )
        }
        onNodeWithText(MR.strings.personal_account_description.localized()).assertExists()
        onNodeWithText(MR.strings.join_an_existing_learning_space_description.localized()).assertExists()
        onNodeWithText(MR.strings.personal_account.localized()).performClick()
        onNodeWithText(MR.strings.new_learning_space.localized()).performClick()
        onNodeWithText(MR.strings.join_an_existing_learning_space.localized()).performClick()
        // Each label must map to a distinct callback; swapping any two would change this order and
        // fail the check.
        assertEquals(listOf("personal", "new", "join"), clicked)
    }
}
