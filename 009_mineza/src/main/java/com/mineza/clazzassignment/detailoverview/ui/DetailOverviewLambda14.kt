/*
 * Supplies one shared composable, run with a LazyItemScope receiver it never reads, that shows a Material 3
 * ListItem using DetailOverviewLambda13's lambda as the headline.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

internal class DetailOverviewLambda14 private constructor(){
    public val invoke: @Composable LazyItemScope.() -> kotlin.Unit = {
            ListItem(DetailOverviewLambda13.instance.invoke)
        }
    public companion object {
        public val instance: DetailOverviewLambda14 = DetailOverviewLambda14()
    }}
