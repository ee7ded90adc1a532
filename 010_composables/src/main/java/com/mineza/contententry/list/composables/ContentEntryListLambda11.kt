/*
 * A stateless singleton three-argument function that takes a ce scope, the composer and change
 * flags. It never reads rowScope. Unless skipped, it resolves CoreStrings.buttonLabel through
 * d.a.a.b.a.a.a and hands it to nQ.a with literal arguments.
 */
package com.mineza.contententry.list.composables

import b.b.b.c.ce
import b.b.d.nQ
import b.b.e.n
import b.b.e.x
import com.mineza.core.CoreStrings
import kotlin.jvm.internal.Lambda

internal object ContentEntryListLambda11 : Lambda<Unit>(3), Function3<ce, n, Int, Unit> {

    override fun invoke(rowScope: ce, composer: n, changed: Int) {
        // This lambda masks with 0x51 and compares against 0x10. Changed = 0x10 can skip when
        // composer.c() is true, while 0x11 masks to 0x11 and always runs the body.
        if ((changed and 0x51) == 0x10 && composer.c()) {
            composer.l()
        } else {
            // composition trace hook
            if (x.a()) {
                val traceInfo = "com.mineza.libuicompose.view.contententry.list.ComposableSingletons\$ContentEntryListScreenKt.lambda-11.<anonymous> (ContentEntryListScreen.kt:224)"
                val parentKey = -1
                val dirty = changed
                val traceKey = 905138664
            }
            nQ.a(d.a.a.b.a.a.a(CoreStrings.buttonLabel, composer, 8), null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (x.a()) {
            }
        }
    }
}
