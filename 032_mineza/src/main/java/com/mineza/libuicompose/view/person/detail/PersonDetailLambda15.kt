package com.mineza.libuicompose.view.person.detail

import b.b.c.a.a_2
import b.b.c.a.b.Z
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

/**
 * The arity 2 given to Lambda matches the two Function2 parameters, composer and changed.
 */
internal class PersonDetailLambda15: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * Masking keeps bits 0b1011, so changed = 2 and changed = 6 both may skip, while changed = 0
     * always runs.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            if (x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.detail.ComposableSingletons\$PersonDetailScreenKt.lambda-15.<anonymous> (PersonDetailScreen.kt:399)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = -136374339
            }

            fM.a(Z.a(a_2.a()), null, null, 0L, composer, 48, 12)
            if (x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Created once with the companion and then reused.
         */
        val instance = PersonDetailLambda15()
    }
}
