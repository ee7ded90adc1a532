package com.mineza.ui.app.report

import androidx.compose.runtime.Composable
import com.mineza.core.MR
import com.mineza.core.viewmodel.report.ReportViewModel
import com.mineza.ui.app.RouteScreen
import dev.icerock.moko.resources.compose.stringResource

/**
 * The screen of its route: its title and what [args] holds.
 */
@Composable
fun ReportScreen(args: ReportViewModel) {
    RouteScreen(stringResource(MR.strings.report), args.savedStateHandle)
}
