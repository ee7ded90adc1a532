package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.InventoryItem_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Person_trk

/**
 * Helper used by the InventoryItemDao repository to replace entities and their
 * trackers received from the server
 */
interface InventoryItemDao_SyncHelper {

    suspend fun _replaceInventoryItem(entityList: List<InventoryItem>)

    suspend fun _replaceInventoryItem_trk(entityTrackerList: List<InventoryItem_trk>)

    /**
     * StockListByProductLoadHelper calls this inside doorWithTransaction and acknowledges the
     * received persons only after it returns.
     */
    suspend fun _replacePerson(entityList: List<Person>)

    suspend fun _replacePerson_trk(entityTrackerList: List<Person_trk>)

    suspend fun _ackInventoryItemReceived(entityAckList: List<EntityAck>, clientId: Int)

    suspend fun _ackPersonReceived(entityAckList: List<EntityAck>, clientId: Int)
}
