/*
 * Maps StateEntity lists to tracker rows or EntityAck values, using master sequence numbers when
 * primary is true and local ones otherwise.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * With the defaults, each row gets client 0 and the local number.
 */
fun List<StateEntity>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0)
        = map {
    StateEntity_trk(
        epk = it.stateUid,
        clientId = clientId,
        csn = (if(primary) it.stateMasterChangeSeqNum else it.stateLocalChangeSeqNum).toInt()
    )
}

fun List<StateEntity>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.stateUid,
            (if(primary) it.stateMasterChangeSeqNum else it.stateLocalChangeSeqNum).toInt())
}
