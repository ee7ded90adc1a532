package com.mineza.libuicompose.view.person.detail

import b.b.c.a.a_2
import b.b.c.a.b.z
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

internal class PersonDetailLambda2: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * With changed = 10, 10 and 0b1011 = 10, not 0b0010, so the body runs even if composer.c()
     * would allow skipping.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            if (x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.detail.ComposableSingletons\$PersonDetailScreenKt.lambda-2.<anonymous> (PersonDetailScreen.kt:267)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = -877599388
            }

            fM.a(z.a(a_2.a()), null, null, 0L, composer, 48, 12)
            if (x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Single shared object; every read of instance returns it.
         */
        val instance = PersonDetailLambda2()
    }
}
