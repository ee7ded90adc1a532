package com.mineza.libuicompose.view.person.list

import b.b.c.a.a_2
import b.b.c.a.b.x
import b.b.d.fM
import b.b.e.n
import kotlin.jvm.internal.Lambda

internal class PersonListLambda5: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * Only bits 0b1011 of changed count, so changed = 6 may still skip.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            // b.b.e.x is written out in full because the imported x here names b.b.c.a.b.x, which
            // the fM.a call below uses.
            if (b.b.e.x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.list.ComposableSingletons\$PersonListScreenKt.lambda-5.<anonymous> (PersonListScreen.kt:127)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = -1782043532
            }

            fM.a(x.a(a_2.a()), null, null, 0L, composer, 48, 12)
            if (b.b.e.x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Built once and reused.
         */
        val instance = PersonListLambda5()
    }
}
