package com.mineza.libuicompose.view.person.list

import b.b.c.a.a_2
import b.b.c.a.b.ah
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

internal class PersonListLambda7: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * The mask drops bit 0b0100: changed = 6 gives 2 and may skip, changed = 1 gives 1 and always
     * runs.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            if (x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.list.ComposableSingletons\$PersonListScreenKt.lambda-7.<anonymous> (PersonListScreen.kt:139)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = -1558140282
            }

            fM.a(ah.a(a_2.a()), null, null, 0L, composer, 48, 12)
            if (x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Created once with the companion, so every read returns the same object.
         */
        val instance = PersonListLambda7()
    }
}
