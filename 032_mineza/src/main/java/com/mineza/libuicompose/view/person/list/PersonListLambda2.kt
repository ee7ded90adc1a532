package com.mineza.libuicompose.view.person.list

import b.b.c.a.a_2
import b.b.c.a.b.ao
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

/**
 * The arity 2 given to Lambda matches Function2: a composer and the changed flags.
 */
internal class PersonListLambda2: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * changed = 2 or 6 masks to 0b0010 and may skip; changed = 0, 1 or 3 always runs the body.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            if (x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.list.ComposableSingletons\$PersonListScreenKt.lambda-2.<anonymous> (PersonListScreen.kt:68)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = -184976141
            }

            fM.a(ao.a(a_2.a()), null, null, 0L, composer, 48, 12)
            if (x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Created once and reused on every read.
         */
        val instance = PersonListLambda2()
    }
}
