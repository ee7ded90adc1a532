/*
 * Supplies one shared composable that draws a Material 3 Icon from ac.a(a_2.a()), recomputed on
 * each composition, with no content description for accessibility.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import b.c.c.a.a_2
import b.c.c.a.b.ac

internal class DetailOverviewLambda5 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Icon(ac.a(a_2.a()), null)
        }
    public companion object {
        public val instance: DetailOverviewLambda5 = DetailOverviewLambda5()
    }}
