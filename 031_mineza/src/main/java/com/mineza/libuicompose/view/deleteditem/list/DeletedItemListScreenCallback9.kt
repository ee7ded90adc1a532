/*
 * Stateless singleton usable wherever a (DeletedItem) -> Unit is expected; calling it has no
 * effect.
 */
package com.mineza.libuicompose.view.deleteditem.list

import com.mineza.lib.db.entities.DeletedItem

object DeletedItemListScreenCallback9: (DeletedItem) -> Unit{

    override fun invoke(it: DeletedItem) {
        // NO-OP
    }
}
