/*
 * Draws a decline (cross) icon button for one pending enrolment request. Tapping it calls the
 * supplied callback with the request and false.
 */
package com.mineza.libuicompose.view.clazzenrolment.clazzmemberlist

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.lib.db.composites.EnrolmentRequestAndPersonDetails
import com.mineza.lib.db.entities.EnrolmentRequest
import dev.icerock.moko.resources.compose.stringResource

class PendingRequestIconButton2(
    private val request: EnrolmentRequestAndPersonDetails?,
    private val onClick: (EnrolmentRequest, Boolean) -> Unit,
) {

    @Composable
    operator fun invoke() {
        IconButton(
            onClick = {
                if (request != null) {
                    // Read once into a local val, so the null check below applies to the same
                    // value that is passed on.
                    val enrolmentRequest = request.enrolmentRequest
                    if (enrolmentRequest != null) {
                        // If the wrapper or its enrolmentRequest is null, the click is silently
                        // ignored. false marks a decline for the shared callback.
                        onClick(enrolmentRequest, false)
                    }
                }
            }
        ) {
            Icon(Icons.Default.Close, contentDescription = stringResource(MR.strings.decline))
        }
    }

}
