/*
 * Keeps nine composable lambda instances as fields of one object, so each is built once when the
 * object initializes and is then shared by whatever reads it. Each field wraps an empty block with
 * composableLambdaInstance and casts the result to a plain Kotlin function type. No field reads
 * another, so no order of access matters.
 */
package com.mineza.libuicompose.view.clazzenrolment.clazzmemberlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

/**
 * Holds the shared composable lambda instances used by the class member list screen.
 */
@Suppress("unused", "UNCHECKED_CAST")
internal object `ComposableSingletons$ClazzMemberListScreenKt` {

    /**
     * This block ignores its Composer and Int arguments and emits nothing.
     */
    internal val lambda_1: (Composer, Int) -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(
        -2075224045,
        false,
    ) { _: Composer, _: Int ->
    } as (Composer, Int) -> Unit

    /**
     * The extra LazyItemScope parameter gives this field the three-argument shape that lambda_4
     * also has; the other seven take only a Composer and an Int.
     */
    internal val lambda_2: (LazyItemScope, Composer, Int) -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(
        -713064271,
        false,
    ) { _: LazyItemScope, _: Composer, _: Int ->
    } as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_3: (Composer, Int) -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(
        -588272708,
        false,
    ) { _: Composer, _: Int ->
    } as (Composer, Int) -> Unit

    internal val lambda_4: (LazyItemScope, Composer, Int) -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(
        -1517755174,
        false,
    ) { _: LazyItemScope, _: Composer, _: Int ->
    } as (LazyItemScope, Composer, Int) -> Unit

    internal val lambda_5: (Composer, Int) -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(
        -976860025,
        false,
    ) { _: Composer, _: Int ->
    } as (Composer, Int) -> Unit

    internal val lambda_6: (Composer, Int) -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(
        1803066721,
        false,
    ) { _: Composer, _: Int ->
    } as (Composer, Int) -> Unit

    internal val lambda_7: (Composer, Int) -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(
        1457319434,
        false,
    ) { _: Composer, _: Int ->
    } as (Composer, Int) -> Unit

    internal val lambda_8: (Composer, Int) -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(
        -983760579,
        false,
    ) { _: Composer, _: Int ->
    } as (Composer, Int) -> Unit

    /**
     * Like lambda_5 through lambda_8, this field has the two-argument shape and an empty body.
     */
    internal val lambda_9: (Composer, Int) -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(
        1676131060,
        false,
    ) { _: Composer, _: Int ->
    } as (Composer, Int) -> Unit

}
