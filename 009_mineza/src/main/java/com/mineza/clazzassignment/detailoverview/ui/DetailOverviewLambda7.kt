/*
 * Supplies one shared composable that draws a Material 3 Icon from c.a(a_2.a()) with a null
 * content description, so it carries no spoken label.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import b.c.c.a.a_2
import b.c.c.a.b.c

internal class DetailOverviewLambda7 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Icon(c.a(a_2.a()), null)
        }
    public companion object {
        public val instance: DetailOverviewLambda7 = DetailOverviewLambda7()
    }}
