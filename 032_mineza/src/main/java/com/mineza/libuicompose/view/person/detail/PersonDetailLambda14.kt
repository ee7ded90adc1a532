package com.mineza.libuicompose.view.person.detail

import b.b.c.a.b.ai
import b.b.c.a.e
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

internal class PersonDetailLambda14: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * The fM.a call runs only when the skip test fails; otherwise composer.l() is called instead,
     * so exactly one of the two happens.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            if (x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.detail.ComposableSingletons\$PersonDetailScreenKt.lambda-14.<anonymous> (PersonDetailScreen.kt:372)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = -298406232
            }

            fM.a(ai.a(e.a), null, null, 0L, composer, 48, 12)
            if (x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Built once; every read returns this object.
         */
        val instance = PersonDetailLambda14()
    }
}
