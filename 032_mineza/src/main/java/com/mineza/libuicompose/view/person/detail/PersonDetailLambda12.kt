package com.mineza.libuicompose.view.person.detail

import b.b.c.a.b.K
import b.b.c.a.e
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

internal class PersonDetailLambda12: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * Here changed = 6 masks to 6 and 0b1011 = 2, equal to 0b0010, so bit 0b0100 alone never
     * forces the body to run.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            if (x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.detail.ComposableSingletons\$PersonDetailScreenKt.lambda-12.<anonymous> (PersonDetailScreen.kt:359)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = 128863497
            }

            fM.a(K.a(e.a), null, null, 0L, composer, 48, 12)
            if (x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Single object shared by every read of instance.
         */
        val instance = PersonDetailLambda12()
    }
}
