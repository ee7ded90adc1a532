/*
 * A stateless singleton two-argument function that, unless skipped, resolves
 * CoreStrings.thirdMenuOptionLabel through d.a.a.b.a.a.a using the composer and forwards it to
 * nQ.a.
 */
package com.mineza.contententry.list.composables

import b.b.d.nQ
import b.b.e.n
import b.b.e.x
import com.mineza.core.CoreStrings
import kotlin.jvm.internal.Lambda

internal object ContentEntryListLambda5 : Lambda<Unit>(2), Function2<n, Int, Unit> {

    override fun invoke(composer: n, changed: Int) {
        // Changed = 0xA masks to 0xA, not 0x2, so the body runs even when composer.c() is true.
        // Only 0x2 or 0x6 after masking can skip.
        if ((changed and 0xB) == 0x2 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-5.<anonymous> (ContentEntryListScreen.kt:107)"
                val parentKey = -1
                val dirty = changed
                val traceKey = -1090285724
            }
            nQ.a(d.a.a.b.a.a.a(CoreStrings.thirdMenuOptionLabel, composer, 8), null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (x.a()) {
            }
        }
    }
}
