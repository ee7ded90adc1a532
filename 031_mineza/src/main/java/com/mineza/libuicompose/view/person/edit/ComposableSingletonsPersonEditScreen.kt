package com.mineza.libuicompose.view.person.edit

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds the composable lambdas of the person edit screen that capture no state, each
 * created once under its own key and shared by every call site.
 */
@Suppress("ClassName", "UNCHECKED_CAST")
internal object `ComposableSingletons$PersonEditScreenKt` {

    /** Composable lambda. */
    internal val lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(-16457579, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit

    /** Composable lambda. */
    internal val lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(-1264365684, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit

    /** Composable lambda. */
    internal val lambda_3: (Composer, Int) -> Unit =
        composableLambdaInstance(1057880240, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit

    /** Composable lambda. */
    internal val lambda_4: (Composer, Int) -> Unit =
        composableLambdaInstance(1020712846, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit

    /** Composable lambda. */
    internal val lambda_5: (Composer, Int) -> Unit =
        composableLambdaInstance(1126991951, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit

    /** Composable lambda. */
    internal val lambda_6: (Composer, Int) -> Unit =
        composableLambdaInstance(-17379095, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit

    /** Composable lambda. */
    internal val lambda_7: (Composer, Int) -> Unit =
        composableLambdaInstance(1930351338, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit

    /** Composable lambda. */
    internal val lambda_8: (Composer, Int) -> Unit =
        composableLambdaInstance(-416885525, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit

    /** Composable lambda. */
    internal val lambda_9: (Composer, Int) -> Unit =
        composableLambdaInstance(1110923207, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit

    /** Composable lambda. */
    internal val lambda_10: (Composer, Int) -> Unit =
        composableLambdaInstance(1184913613, false) { _: Composer, _: Int -> } as (Composer, Int) -> Unit
}
