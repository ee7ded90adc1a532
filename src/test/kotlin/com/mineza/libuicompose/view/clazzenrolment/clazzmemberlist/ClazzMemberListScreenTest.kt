/*
 * Renders ClazzMemberListScreen with one pending enrolment request and checks that the header and
 * the person's name show. It also checks that the accept and decline buttons, found by content
 * description, call back with that same request and true or false.
 */
package com.mineza.libuicompose.view.clazzenrolment.clazzmemberlist

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.runComposeUiTest
import com.mineza.core.MR
import com.mineza.lib.db.composites.EnrolmentRequestAndPersonDetails
import com.mineza.lib.db.entities.EnrolmentRequest
import kotlin.test.Test
import kotlin.test.assertEquals

@OptIn(ExperimentalTestApi::class)
class ClazzMemberListScreenTest {

    @Test
    fun givenPendingRequest_whenApprovedThenDeclined_thenCallsBackWithTrueThenFalse() = runComposeUiTest {
        val request = EnrolmentRequest().apply { erPersonFullname = "Grace Hopper" }
        val responses = mutableListOf<Pair<EnrolmentRequest, Boolean>>()
        setContent {
            ClazzMemberListScreen(
                pendingRequests = listOf(EnrolmentRequestAndPersonDetails(request)),
                onClickRespondToPendingEnrolment = { req, approved -> responses += req to approved },
            )
        }
        onNodeWithText(MR.strings.pending_requests.localized()).assertExists()
        onNodeWithText("Grace Hopper").assertExists()
        // Clicking accept and then decline on the one row must produce the pairs in click order,
        // each carrying the exact request instance that was passed in.
        onNodeWithContentDescription(MR.strings.accept.localized()).performClick()
        onNodeWithContentDescription(MR.strings.decline.localized()).performClick()
        assertEquals(listOf(request to true, request to false), responses)
    }
}
