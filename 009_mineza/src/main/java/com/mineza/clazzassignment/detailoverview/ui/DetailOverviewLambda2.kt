/*
 * Supplies one shared composable that draws a Material 3 Icon from Q.a(e.a) with a null content
 * description, so accessibility services read it as decorative.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import b.c.c.a.b.Q
import b.c.c.a.e

internal class DetailOverviewLambda2 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Icon(Q.a(e.a), null)
        }
    public companion object {
        public val instance: DetailOverviewLambda2 = DetailOverviewLambda2()
    }}
