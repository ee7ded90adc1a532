/*
 * Supplies the upload-file icon as a stateless composable, reached through one shared instance and
 * invoked like a function.
 */
package com.mineza.libuicompose.view.person.bulkaddselectfile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.UploadFile
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws Icons.Default.UploadFile with no content description.
 * (BulkAddPersonSelectFileScreen, lambda-2, BulkAddPersonSelectFileScreen.kt:71)
 */
internal class BulkAddSelectFileLambda2 {

    @Composable
    operator fun invoke() {
        // A null description makes accessibility services skip the icon as decorative.
        Icon(Icons.Default.UploadFile, null)
    }

    internal companion object {
        val instance = BulkAddSelectFileLambda2()
    }
}
