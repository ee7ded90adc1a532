/*
 * A stateless singleton two-argument function that, unless skipped, passes ae.a(a_2.a()) to fM.a
 * with the composer and literal arguments. No state is kept between invocations.
 */
package com.mineza.contententry.list.composables

import b.b.c.a.a_2
import b.b.c.a.b.ae
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

internal object ContentEntryListLambda6 : Lambda<Unit>(2), Function2<n, Int, Unit> {

    override fun invoke(composer: n, changed: Int) {
        // Skipping needs both conditions: a masked value of 0x2 and composer.c() returning true.
        // Either one alone still runs fM.a.
        if ((changed and 0xB) == 0x2 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-6.<anonymous> (ContentEntryListScreen.kt:110)"
                val parentKey = -1
                val dirty = changed
                val traceKey = 742096486
            }
            fM.a(ae.a(a_2.a()), null, null, 0, composer, 48, 12)
            if (x.a()) {
            }
        }
    }
}
