package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 Convert a list of entity types (e.g. PersonGroupMember) into a Syncable Entity Tracker (e.g. PersonGroupMember_trk).
 This extension function also needs to know if the list of entities are being operated by a primary or
 secondary server.

 @param primary Set to true if the entities are being created on a primary (master) server, otherwise set to false to represent a secondary (client) server generating the entity.
 @param clientId Optional the clientId to record in the resulting entity tracker.

 @return a list of PersonGroupMember_trk
 */
fun List<PersonGroupMember>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map {
    // The change sequence number comes from the master counter on a primary and the local counter
    // otherwise, narrowed with toInt(). rx starts false for every new tracker row.
    PersonGroupMember_trk(epk = it.groupMemberUid, clientId = clientId, csn = if(primary) it.groupMemberMasterCsn.toInt() else it.groupMemberLocalCsn.toInt(), rx = false)
}

/**
 * primary has no default here, so each caller must say which counter is acknowledged.
 */
fun List<PersonGroupMember>.toEntityAck(primary: Boolean)  = map {
    EntityAck(epk = it.groupMemberUid, csn = if(primary) it.groupMemberMasterCsn.toInt() else it.groupMemberLocalCsn.toInt())
}
