package com.mineza.lib.db.entities

/**
 * An item that was deleted and can be restored or deleted permanently (the deleted-items list).
 * Holds only the members that the code calls.
 */
class DeletedItem {

    var delItemName: String? = null
}
