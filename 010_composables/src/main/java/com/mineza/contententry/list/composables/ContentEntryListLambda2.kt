/*
 * A stateless singleton two-argument function that, unless skipped, passes T.a(a_2.a()) to fM.a
 * along with the composer and literal arguments. Each invocation is independent of earlier ones.
 */
package com.mineza.contententry.list.composables

import b.b.c.a.a_2
import b.b.c.a.b.T
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

internal object ContentEntryListLambda2 : Lambda<Unit>(2), Function2<n, Int, Unit> {

    override fun invoke(composer: n, changed: Int) {
        // The skip path: when the masked value is 0x2 and composer.c() is true, composer.l() runs
        // in place of the body.
        if ((changed and 0xB) == 0x2 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-2.<anonymous> (ContentEntryListScreen.kt:85)"
                val parentKey = -1
                val dirty = changed
                val traceKey = -1449589586
            }
            fM.a(T.a(a_2.a()), null, null, 0, composer, 48, 12)
            if (x.a()) {
            }
        }
    }
}
