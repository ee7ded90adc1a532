/*
 * Holds two composable lambdas, each built once with a fixed key and reused wherever this object
 * is referenced. Neither body emits any content.
 */
package com.mineza.libuicompose.view.clazzassignment.submitterdetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the cached composable lambdas used by CourseAssignmentMarkEdit
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$CourseAssignmentMarkEditKt` {
    /**
     * When the changed bits masked with 0b1011 equal 0b10 and the composer is skipping, this skips
     * to the group end; otherwise it falls through, so it renders nothing either way.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(1123083405, false) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd()
    } as Function2<Composer, Int, Unit>

    /**
     * Same empty body as lambda_1, but under a different key.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(1474236276, false) { composer: Composer, changed: Int ->
        if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd()
    } as Function2<Composer, Int, Unit>
}
