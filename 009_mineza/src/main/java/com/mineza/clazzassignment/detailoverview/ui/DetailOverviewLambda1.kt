/*
 * Supplies one shared composable that renders the filledIconLabel string as Material 3 Text,
 * looked up through moko resources each time it composes.
 */
package com.mineza.clazzassignment.detailoverview.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mineza.core.StringResources
import dev.icerock.moko.resources.compose.stringResource

internal class DetailOverviewLambda1 private constructor(){
    public val invoke: @Composable () -> kotlin.Unit = {
            Text(stringResource(StringResources.filledIconLabel))
        }
    public companion object {
        /**
         * The constructor is private, so this is the only instance, and its invoke lambda is
         * created once and reused by every caller.
         */
        public val instance: DetailOverviewLambda1 = DetailOverviewLambda1()
    }}
