/*
 * A stateless singleton two-argument function that, unless skipped, looks up
 * CoreStrings.secondListItemLabel via d.a.a.b.a.a.a with the composer and passes it to nQ.a.
 */
package com.mineza.contententry.list.composables

import b.b.d.nQ
import b.b.e.n
import b.b.e.x
import com.mineza.core.CoreStrings
import kotlin.jvm.internal.Lambda

internal object ContentEntryListLambda9 : Lambda<Unit>(2), Function2<n, Int, Unit> {

    override fun invoke(composer: n, changed: Int) {
        // Changed = 0xB masks to 0xB, so it always runs the body. Only a masked 0x2 combined with
        // composer.c() returning true leads to composer.l().
        if ((changed and 0xB) == 0x2 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-9.<anonymous> (ContentEntryListScreen.kt:182)"
                val parentKey = -1
                val dirty = changed
                val traceKey = -654009386
            }
            nQ.a(d.a.a.b.a.a.a(CoreStrings.secondListItemLabel, composer, 8), null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (x.a()) {
            }
        }
    }
}
