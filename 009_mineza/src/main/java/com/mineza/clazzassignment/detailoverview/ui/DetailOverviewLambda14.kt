/*
 * Supplies one shared composable, run with an e receiver it never reads, that shows a Material 3
 * ListItem using DetailOverviewLambda13's lambda as the headline.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import b.c.b.d.e

internal class DetailOverviewLambda14 private constructor(){
    public val invoke: @Composable e.() -> kotlin.Unit = {
            ListItem(DetailOverviewLambda13.instance.invoke)
        }
    public companion object {
        public val instance: DetailOverviewLambda14 = DetailOverviewLambda14()
    }}
