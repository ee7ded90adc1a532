/*
 * A stateless singleton two-argument function that, unless skipped, passes S.a(a_2.a()) to fM.a
 * with the composer and literal arguments, keeping nothing between calls.
 */
package com.mineza.contententry.list.composables

import b.b.c.a.a_2
import b.b.c.a.b.S
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

internal object ContentEntryListLambda4 : Lambda<Unit>(2), Function2<n, Int, Unit> {

    override fun invoke(composer: n, changed: Int) {
        // The body is bypassed only for a masked value of exactly 0x2 together with composer.c()
        // returning true. Changed = 0 masks to 0 and runs.
        if ((changed and 0xB) == 0x2 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-4.<anonymous> (ContentEntryListScreen.kt:98)"
                val parentKey = -1
                val dirty = changed
                val traceKey = -1421205723
            }
            fM.a(S.a(a_2.a()), null, null, 0, composer, 48, 12)
            if (x.a()) {
            }
        }
    }
}
