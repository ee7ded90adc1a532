/*
 * Supplies one shared composable that renders the secondListItemHeadline string as Material 3
 * Text; DetailOverviewLambda12 uses it as its ListItem headline.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.StringResources
import dev.icerock.moko.resources.compose.stringResource

internal class DetailOverviewLambda11 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Text(stringResource(StringResources.secondListItemHeadline))
        }
    public companion object {
        public val instance: DetailOverviewLambda11 = DetailOverviewLambda11()
    }}
