/*
 * Supplies one shared composable, run with a LazyItemScope receiver that the body ignores, showing a Material
 * 3 ListItem headed by DetailOverviewLambda9's text.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

internal class DetailOverviewLambda10 private constructor(){
    /**
     * The first access to DetailOverviewLambda9.instance initializes that companion, so the
     * headline lambda already exists when ListItem receives it.
     */
    public val invoke: @Composable LazyItemScope.() -> kotlin.Unit = {
            ListItem(DetailOverviewLambda9.instance.invoke)
        }
    public companion object {
        public val instance: DetailOverviewLambda10 = DetailOverviewLambda10()
    }}
