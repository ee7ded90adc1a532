/*
 * Supplies one shared composable that draws a Material 3 Icon (Icons.Default.Person) with a null
 * content description, so it carries no spoken label.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class DetailOverviewLambda7 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Icon(Icons.Default.Person, null)
        }
    public companion object {
        public val instance: DetailOverviewLambda7 = DetailOverviewLambda7()
    }}
