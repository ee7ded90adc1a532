/*
 * Shows a line of text about importing users from a CSV file above a single button that hands the
 * file choice to the caller.
 */
package com.mineza.libuicompose.view.person.bulkaddselectfile

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.MR
import dev.icerock.moko.resources.compose.stringResource

/**
 * The first step of adding persons in bulk: pick the CSV file.
 */
@Composable
fun BulkAddPersonSelectFileScreen(
    onClickSelectFile: () -> Unit,
) {
    Column {
        Text(stringResource(MR.strings.you_can_import_users_using_a_csv_file))
        // The whole button, icon and label together, runs onClickSelectFile; the screen itself
        // opens no file picker.
        Button(onClick = onClickSelectFile) {
            BulkAddSelectFileLambda2.instance()
            Text(stringResource(MR.strings.select_file))
        }
    }
}
