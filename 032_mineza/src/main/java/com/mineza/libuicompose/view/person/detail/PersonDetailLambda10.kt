package com.mineza.libuicompose.view.person.detail

import b.b.c.a.b.aq
import b.b.c.a.e
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

/**
 * The arity 2 given to Lambda matches Function2: a composer plus the changed flags.
 */
internal class PersonDetailLambda10: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * Only bits 0b1011 of changed count: 2 or 6 may skip, 0, 1 or 3 always run the body.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            if (x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.detail.ComposableSingletons\$PersonDetailScreenKt.lambda-10.<anonymous> (PersonDetailScreen.kt:329)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = -996988960
            }

            fM.a(aq.a(e.a), null, null, 0L, composer, 48, 12)
            if (x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Built once; instance always refers to this same object.
         */
        val instance = PersonDetailLambda10()
    }
}
