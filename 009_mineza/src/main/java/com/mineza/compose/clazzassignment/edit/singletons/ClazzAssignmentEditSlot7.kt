/*
 * Takes only a composer and change mask; unless skipping is allowed, it passes
 * StringResources.slotLabel(), converted by d.a.a.b.a.a.a, to nT.a with fixed arguments.
 */
package com.mineza.compose.clazzassignment.edit.singletons

import b.c.d.nT
import b.c.e.n
import com.mineza.core.StringResources

object ClazzAssignmentEditSlot7 : (n, Int) -> Unit {

    /**
     * Mask 0xb keeps bits 0, 1 and 3, so changed = 2 can skip but changed = 3 gives 3 and cannot.
     */
    override operator fun invoke(composer: n, changed: Int) {
        // Nothing changed and the composer allows skipping: keep the current content
        if ((changed and 0xb) == 2 && composer.c()) {
            composer.l()
        } else {
            nT.a(d.a.a.b.a.a.a(StringResources.slotLabel(), composer, 8), null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }

}
