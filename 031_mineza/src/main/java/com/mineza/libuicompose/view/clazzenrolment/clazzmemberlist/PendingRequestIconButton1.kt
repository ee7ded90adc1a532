/*
 * Draws an accept (check-mark) icon button for one pending enrolment request. Tapping it passes
 * that request's EnrolmentRequest to the supplied callback with true. When either the wrapper or
 * its enrolmentRequest is null, the tap does nothing.
 */
package com.mineza.libuicompose.view.clazzenrolment.clazzmemberlist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.lib.db.composites.EnrolmentRequestAndPersonDetails
import com.mineza.lib.db.entities.EnrolmentRequest
import dev.icerock.moko.resources.compose.stringResource

class PendingRequestIconButton1(
    private val request: EnrolmentRequestAndPersonDetails?,
    private val onClick: (EnrolmentRequest, Boolean) -> Unit,
) {

    @Composable
    operator fun invoke() {
        IconButton(
            onClick = {
                request?.also { requestToApprove ->
                    requestToApprove.enrolmentRequest?.also {
                        // true marks an approval. The decline button uses the same callback type
                        // and passes false, so one handler can serve both buttons.
                        onClick(it, true)
                    }
                }
            }
        ) {
            Icon(Icons.Default.Check, contentDescription = stringResource(MR.strings.accept))
        }
    }

}
