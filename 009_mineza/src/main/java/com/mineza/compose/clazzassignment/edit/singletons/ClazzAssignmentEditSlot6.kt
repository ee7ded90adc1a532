/*
 * Calls nT.a with the rowSlotLabel string, first passed through d.a.a.b.a.a.a with the composer,
 * unless the change mask and composer permit skipping.
 */
package com.mineza.compose.clazzassignment.edit.singletons

import b.c.b.c.cf
import b.c.d.nT
import b.c.e.n
import com.mineza.core.StringResources

object ClazzAssignmentEditSlot6 : (cf, n, Int) -> Unit {

    /**
     * Mask 0x51 keeps bits 0, 4 and 6, so changed = 16 can skip but changed = 17 gives 17 and
     * cannot.
     */
    override operator fun invoke(rowScope: cf, composer: n, changed: Int) {
        // Nothing changed and the composer allows skipping: keep the current content
        if ((changed and 0x51) == 16 && composer.c()) {
            composer.l()
        } else {
            nT.a(d.a.a.b.a.a.a(StringResources.rowSlotLabel(), composer, 8), null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }

}
