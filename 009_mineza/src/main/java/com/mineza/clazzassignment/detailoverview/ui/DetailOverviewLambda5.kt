/*
 * Supplies one shared composable that draws a Material 3 Icon (Icons.Default.Group), recomputed on
 * each composition, with no content description for accessibility.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Group
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class DetailOverviewLambda5 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Icon(Icons.Default.Group, null)
        }
    public companion object {
        public val instance: DetailOverviewLambda5 = DetailOverviewLambda5()
    }}
