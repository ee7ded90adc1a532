/*
 * Behaves exactly like ClazzAssignmentEditSlot6: unless the change mask and composer permit
 * skipping, it passes the rowSlotLabel string, converted by d.a.a.b.a.a.a, to nT.a.
 */
package com.mineza.compose.clazzassignment.edit.singletons

import b.c.b.c.cf
import b.c.d.nT
import b.c.e.n
import com.mineza.core.StringResources

object ClazzAssignmentEditSlot8 : (cf, n, Int) -> Unit {

    /**
     * As there, mask 0x51 keeps bits 0, 4 and 6; changed = 80 gives 80, not 16, so nT.a is called.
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
