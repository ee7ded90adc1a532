/*
 * Supplies one shared composable, run with an unused LazyItemScope receiver, that shows a Material 3 ListItem
 * whose headline content is DetailOverviewLambda11's shared lambda.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

internal class DetailOverviewLambda12 private constructor(){
    public val invoke: @Composable LazyItemScope.() -> kotlin.Unit = {
            ListItem(DetailOverviewLambda11.instance.invoke)
        }
    public companion object {
        public val instance: DetailOverviewLambda12 = DetailOverviewLambda12()
    }}
