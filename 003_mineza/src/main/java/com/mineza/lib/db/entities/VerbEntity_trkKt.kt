package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * Utility function which converts each VerbEntity into a VerbEntity_trk for the given client,
 * using the master change sequence number as csn when primary, otherwise the local one.
 */
fun List<VerbEntity>.toSyncableTrk(
    primary: Boolean = false,
    clientId: Int = 0
) : List<VerbEntity_trk> {
    return map {
        // A pk of 0 lets Room generate the key; toInt keeps only the low 32 bits of the Long
        // sequence number.
        VerbEntity_trk(0, it.verbUid, clientId,
                (if(primary) it.verbMasterChangeSeqNum else it.verbLocalChangeSeqNum).toInt(),
                false)
    }
}

/**
 * Utility function which can be used to generate replicate tracker queries
 */
fun List<VerbEntity>.toEntityAck(primary: Boolean) : List<EntityAck> {
    // Picks the sequence number the same way toSyncableTrk does.
    return map {
        EntityAck(it.verbUid, (if(primary) it.verbMasterChangeSeqNum
                else it.verbLocalChangeSeqNum).toInt())
    }
}
