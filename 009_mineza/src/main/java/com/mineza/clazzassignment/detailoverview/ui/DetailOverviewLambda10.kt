/*
 * Supplies one shared composable, run with an e receiver that the body ignores, showing a Material
 * 3 ListItem headed by DetailOverviewLambda9's text.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import b.c.b.d.e

internal class DetailOverviewLambda10 private constructor(){
    /**
     * The first access to DetailOverviewLambda9.instance initializes that companion, so the
     * headline lambda already exists when ListItem receives it.
     */
    public val invoke: @Composable e.() -> kotlin.Unit = {
            ListItem(DetailOverviewLambda9.instance.invoke)
        }
    public companion object {
        public val instance: DetailOverviewLambda10 = DetailOverviewLambda10()
    }}
