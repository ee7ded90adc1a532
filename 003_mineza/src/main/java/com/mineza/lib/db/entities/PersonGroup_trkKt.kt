package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 Convert a list of entity types (e.g. PersonGroup) into a Syncable Entity Tracker (e.g. PersonGroup_trk).
 This extension function also needs to know if the list of entities are being operated by a primary or
 secondary server.

 @param primary Set to true if the entities are being created on a primary (master) server, otherwise set to false to represent a secondary (client) server generating the entity.
 @param clientId Optional the clientId to record in the resulting entity tracker.

 @return a list of PersonGroup_trk
 */
fun List<PersonGroup>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    // On a primary this uses groupMasterCsn, otherwise groupLocalCsn. An empty list yields an
    // empty list.
    PersonGroup_trk(epk = it.groupUid, clientId = clientId, csn = if(primary) it.groupMasterCsn.toInt() else it.groupLocalCsn.toInt(), rx = false)
}

/**
 * The acknowledgement must read the same counter that toSyncableTrk used for the same primary
 * value.
 */
fun List<PersonGroup>.toEntityAck(primary: Boolean)  = map {
    EntityAck(epk = it.groupUid, csn = if(primary) it.groupMasterCsn.toInt() else it.groupLocalCsn.toInt())
}
