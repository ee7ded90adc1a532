/*
 * A stateless singleton two-argument function that, unless skipped, resolves
 * CoreStrings.listItemLabel via d.a.a.b.a.a.a with the composer and passes it on to nQ.a.
 */
package com.mineza.contententry.list.composables

import b.b.d.nQ
import b.b.e.n
import b.b.e.x
import com.mineza.core.CoreStrings
import kotlin.jvm.internal.Lambda

internal object ContentEntryListLambda7 : Lambda<Unit>(2), Function2<n, Int, Unit> {

    override fun invoke(composer: n, changed: Int) {
        // Changed = 6 masks to 2 under 0xB, because bit 0x4 is outside the mask, so this value can
        // still skip when composer.c() is true.
        if ((changed and 0xB) == 0x2 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-7.<anonymous> (ContentEntryListScreen.kt:163)"
                val parentKey = -1
                val dirty = changed
                val traceKey = -5826283
            }
            nQ.a(d.a.a.b.a.a.a(CoreStrings.listItemLabel, composer, 8), null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (x.a()) {
            }
        }
    }
}
