/*
 * Supplies one shared composable that renders the thirdSectionText string as Material 3 Text, with
 * the localized lookup done through moko resources during composition.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.StringResources
import dev.icerock.moko.resources.compose.stringResource

internal class DetailOverviewLambda6 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Text(stringResource(StringResources.thirdSectionText))
        }
    public companion object {
        public val instance: DetailOverviewLambda6 = DetailOverviewLambda6()
    }}
