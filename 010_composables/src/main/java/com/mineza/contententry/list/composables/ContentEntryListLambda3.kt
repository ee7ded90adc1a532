/*
 * A stateless singleton two-argument function that, unless skipped, looks up
 * CoreStrings.secondMenuOptionLabel via d.a.a.b.a.a.a with the composer and passes the result to
 * nQ.a.
 */
package com.mineza.contententry.list.composables

import b.b.d.nQ
import b.b.e.n
import b.b.e.x
import com.mineza.core.CoreStrings
import kotlin.jvm.internal.Lambda

internal object ContentEntryListLambda3 : Lambda<Unit>(2), Function2<n, Int, Unit> {

    override fun invoke(composer: n, changed: Int) {
        // Changed = 2 masks to 2 under 0xB, so composer.l() replaces the body whenever
        // composer.c() is true. Any other masked value forces a full run.
        if ((changed and 0xB) == 0x2 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-3.<anonymous> (ContentEntryListScreen.kt:95)"
                val parentKey = -1
                val dirty = changed
                val traceKey = 1041379363
            }
            nQ.a(d.a.a.b.a.a.a(CoreStrings.secondMenuOptionLabel, composer, 8), null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (x.a()) {
            }
        }
    }
}
