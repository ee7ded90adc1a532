/*
 * Stateless singleton (DeletedItem) -> Unit function whose invoke ignores its argument.
 */
package com.mineza.libuicompose.view.deleteditem.list

import com.mineza.lib.db.entities.DeletedItem

object DeletedItemListScreenCallback8: (DeletedItem) -> Unit{

    override fun invoke(it: DeletedItem) {
       // NO-OP
    }
}
