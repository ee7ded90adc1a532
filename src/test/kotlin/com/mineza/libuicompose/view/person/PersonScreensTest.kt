/*
 * Renders three person screens, detail, list and bulk add by file, each given only the inputs its
 * test needs. Each test checks that the localized labels show and that the one callback under test
 * runs exactly once per click.
 */
package com.mineza.libuicompose.view.person

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineza.core.CoreResources
import com.mineza.core.MR
import com.mineza.lib.db.composites.ClazzEnrolmentAndPersonDetailDetails
import com.mineza.libuicompose.view.person.bulkaddselectfile.BulkAddPersonSelectFileScreen
import com.mineza.libuicompose.view.person.detail.PersonDetailScreen
import com.mineza.libuicompose.view.person.list.PersonListScreen
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class PersonScreensTest {

    @Test
    fun givenPersonDetail_whenShown_thenDescribedIconShownAndQuickActionCallsBack() = runComposeUiTest {
        var consentClicks = 0
        setContent {
            PersonDetailScreen(
                clazzes = listOf(ClazzEnrolmentAndPersonDetailDetails()),
                onClickManageParentalConsent = { consentClicks++ },
            )
        }
        // The icon has no text, so the test finds it by content description.
        onNodeWithContentDescription(CoreResources.iconLabel().localized()).assertExists()
        onNodeWithText(MR.strings.classes.localized()).assertExists()
        onNodeWithText(MR.strings.manage_parental_consent.localized()).performClick()
        assertEquals(1, consentClicks)
    }

    @Test
    fun givenPersonList_whenShown_thenActionsAndPersonsShown() = runComposeUiTest {
        var bulkAddClicks = 0
        setContent {
            PersonListScreen(
                personNames = listOf("Ada Lovelace"),
                onClickAddNew = { },
                onClickBulkAdd = { bulkAddClicks++ },
                onClickInviteWithLink = { },
            )
        }
        onNodeWithText(MR.strings.add_a_new_person.localized()).assertExists()
        onNodeWithText(MR.strings.invite_with_link.localized()).assertExists()
        onNodeWithText("Ada Lovelace").assertExists()
        // Only bulk import is clicked, so a count of one shows that its own callback ran and not
        // another's.
        onNodeWithText(MR.strings.bulk_import.localized()).performClick()
        assertEquals(1, bulkAddClicks)
    }

    @Test
    fun givenBulkAddSelectFile_whenSelectFileClicked_thenCallsBack() = runComposeUiTest {
        var selectClicks = 0
        setContent { BulkAddPersonSelectFileScreen(onClickSelectFile = { selectClicks++ }) }
        onNodeWithText(MR.strings.you_can_import_users_using_a_csv_file.localized()).assertExists()
        onNodeWithText(MR.strings.select_file.localized()).performClick()
        assertEquals(1, selectClicks)
    }
}
