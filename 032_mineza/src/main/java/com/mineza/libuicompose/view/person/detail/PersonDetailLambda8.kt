package com.mineza.libuicompose.view.person.detail

import b.b.c.a.b.ak
import b.b.c.a.e
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import com.mineza.core.CoreResources
import kotlin.jvm.internal.Lambda

internal class PersonDetailLambda8: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * The mask ignores bit 0b0100: changed = 6 gives 2 and may skip, changed = 3 gives 3 and runs.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            if (x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.detail.ComposableSingletons\$PersonDetailScreenKt.lambda-8.<anonymous> (PersonDetailScreen.kt:341)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = -1484558776
            }

            // Unlike the calls passing null, the second argument is resolved from
            // CoreResources.iconLabel() with this composer, and the flag argument is 0, not 48.
            fM.a(ak.a(e.a), d.a.a.b.a.a.a(CoreResources.iconLabel(), composer, 8), null, 0L, composer, 0, 12)
            if (x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Built once; always the same object.
         */
        val instance = PersonDetailLambda8()
    }
}
