/*
 * Supplies one shared composable that renders the firstListItemHeadline string as Material 3 Text;
 * DetailOverviewLambda10 passes it to ListItem as the headline.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.StringResources
import dev.icerock.moko.resources.compose.stringResource

internal class DetailOverviewLambda9 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Text(stringResource(StringResources.firstListItemHeadline))
        }
    public companion object {
        public val instance: DetailOverviewLambda9 = DetailOverviewLambda9()
    }}
