/*
 * Supplies one shared composable that renders the firstSectionText string as Material 3 Text; the
 * lookup runs during composition, so the text follows the current locale.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.StringResources
import dev.icerock.moko.resources.compose.stringResource

internal class DetailOverviewLambda3 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Text(stringResource(StringResources.firstSectionText))
        }
    public companion object {
        public val instance: DetailOverviewLambda3 = DetailOverviewLambda3()
    }}
