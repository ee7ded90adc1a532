package com.mineza.libuicompose.view.person.list

import b.b.c.a.a_2
import b.b.c.a.b.Y
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

internal class PersonListLambda4: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * With changed = 3, 3 and 0b1011 = 3, not 0b0010, so the body runs even when composer.c()
     * allows skipping.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            if (x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.list.ComposableSingletons\$PersonListScreenKt.lambda-4.<anonymous> (PersonListScreen.kt:81)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = -376568086
            }

            fM.a(Y.a(a_2.a()), null, null, 0L, composer, 48, 12)
            if (x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Single object; every read of instance returns it.
         */
        val instance = PersonListLambda4()
    }
}
