/*
 * Supplies one shared composable that shows the secondSectionText string as Material 3 Text,
 * resolved through moko's stringResource whenever the lambda is composed.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.StringResources
import dev.icerock.moko.resources.compose.stringResource

internal class DetailOverviewLambda4 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Text(stringResource(StringResources.secondSectionText))
        }
    public companion object {
        public val instance: DetailOverviewLambda4 = DetailOverviewLambda4()
    }}
