/*
 * A stateless singleton two-argument function: unless the composer lets it skip, it resolves
 * CoreStrings.menuOptionLabel through d.a.a.b.a.a.a with the composer and passes the result to
 * nQ.a.
 */
package com.mineza.contententry.list.composables

import b.b.d.nQ
import b.b.e.n
import b.b.e.x
import com.mineza.core.CoreStrings
import kotlin.jvm.internal.Lambda

internal object ContentEntryListLambda1 : Lambda<Unit>(2), Function2<n, Int, Unit> {

    override fun invoke(composer: n, changed: Int) {
        // The body is skipped only when changed masked by 0xB is exactly 0x2 and composer.c()
        // returns true. For example, changed = 3 masks to 3, so the body always runs.
        if ((changed and 0xB) == 0x2 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-1.<anonymous> (ContentEntryListScreen.kt:82)"
                val parentKey = -1
                val dirty = changed
                val traceKey = 680344876
            }
            // Only the string key changes across the label lambdas in this package; every other
            // argument is the same literal list, with the composer in the same position.
            nQ.a(d.a.a.b.a.a.a(CoreStrings.menuOptionLabel, composer, 8), null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (x.a()) {
            }
        }
    }
}
