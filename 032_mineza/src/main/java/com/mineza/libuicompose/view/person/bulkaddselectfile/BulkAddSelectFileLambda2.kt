package com.mineza.libuicompose.view.person.bulkaddselectfile

import b.b.c.a.a_2
import b.b.c.a.b.ac
import b.b.d.fM
import b.b.e.n
import b.b.e.x
import kotlin.jvm.internal.Lambda

internal class BulkAddSelectFileLambda2: Lambda<Unit>(2), Function2<n, Int, Unit> {
    /**
     * The mask 0b1011 drops bit 0b0100, so changed = 6 still gives 2 and may skip, while changed =
     * 3 gives 3 and always runs the body.
     */
    override fun invoke(composer: n, changed: Int) {
        // Skip only when nothing changed and the composer allows skipping
        if((changed and 0b1011) != 0b0010 || !composer.c()) {
            if (x.a()) {
                // Trace data, not used further
                val traceInfo = "com.mineza.libuicompose.view.person.bulkaddselectfile.ComposableSingletons\$BulkAddPersonSelectFileScreenKt.lambda-2.<anonymous> (BulkAddPersonSelectFileScreen.kt:71)"
                val traceParent = -1
                val traceChanged = changed
                val traceKey = 1122593718
            }

            fM.a(ac.a(a_2.a()), null, null, 0L, composer, 48, 12)
            if (x.a()) { }
        } else {
            composer.l()
        }
    }

    internal companion object {
        /**
         * Created once with the companion, so every read of instance returns the same object.
         */
        val instance = BulkAddSelectFileLambda2()
    }
}
