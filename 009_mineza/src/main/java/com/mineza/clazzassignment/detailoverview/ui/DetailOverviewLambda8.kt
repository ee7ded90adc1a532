/*
 * Supplies one shared composable that renders the rowText string as Material 3 Text.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import com.mineza.core.StringResources
import dev.icerock.moko.resources.compose.stringResource

internal class DetailOverviewLambda8 private constructor(){
    /**
     * The lambda runs with a RowScope receiver, so only callers that provide one can invoke it, though
     * the body never reads it.
     */
    public val invoke: @Composable RowScope.() -> kotlin.Unit = {
            Text(stringResource(StringResources.rowText))
        }
    public companion object {
        public val instance: DetailOverviewLambda8 = DetailOverviewLambda8()
    }}
