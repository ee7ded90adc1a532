/*
 * Supplies one shared composable that draws a Material 3 Icon (Icons.Filled.Event) with a null content
 * description, so accessibility services read it as decorative.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class DetailOverviewLambda2 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Icon(Icons.Filled.Event, null)
        }
    public companion object {
        public val instance: DetailOverviewLambda2 = DetailOverviewLambda2()
    }}
