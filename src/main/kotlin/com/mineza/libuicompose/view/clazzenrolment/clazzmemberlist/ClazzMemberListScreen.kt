/*
 * Draws a lazy list with a fixed heading row, then one row for each pending enrolment request
 * showing the requester's name and two trailing buttons. The buttons are built by two factory
 * calls that take the request and the response callback, so the request reaches the caller
 * unchanged. This screen keeps no state of its own; the list shown is exactly the list passed in.
 */
package com.mineza.libuicompose.view.clazzenrolment.clazzmemberlist

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.lib.db.composites.EnrolmentRequestAndPersonDetails
import com.mineza.lib.db.entities.EnrolmentRequest
import dev.icerock.moko.resources.compose.stringResource

/**
 * A course's pending enrolment requests, each with an approve and a decline button:
 * onClickRespondToPendingEnrolment gets the request and true to approve, false to decline.
 */
@Composable
fun ClazzMemberListScreen(
    pendingRequests: List<EnrolmentRequestAndPersonDetails>,
    onClickRespondToPendingEnrolment: (EnrolmentRequest, Boolean) -> Unit,
) {
    // LazyColumn composes only the rows on screen, so a long request list costs nothing for the
    // rows out of view.
    LazyColumn {
        // The heading is a separate item placed ahead of the requests, so it scrolls away with
        // them and is shown even when the list is empty.
        item { ListItem(headlineContent = { Text(stringResource(MR.strings.pending_requests)) }) }
        // Gives one row per element in list order; an empty list leaves only the heading.
        items(pendingRequests) { request ->
            ListItem(
                headlineContent = { Text(request.enrolmentRequest?.erPersonFullname ?: "") },
                trailingContent = {
                    Row {
                        // Each factory call returns a composable function, and the trailing ()
                        // invokes it here inside the Row; without those parentheses no button
                        // would be drawn.
                        PendingRequestIconButton1(request, onClickRespondToPendingEnrolment)()
                        // Given the same request and callback as the first button, so both buttons
                        // report on the same row's request.
                        PendingRequestIconButton2(request, onClickRespondToPendingEnrolment)()
                    }
                },
            )
        }
    }
}
