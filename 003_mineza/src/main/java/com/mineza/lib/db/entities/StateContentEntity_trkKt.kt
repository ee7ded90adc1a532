/*
 * Turns lists of StateContentEntity into tracking rows or EntityAck values, one per element and in
 * list order, each keyed by stateContentUid.
 */
@file:JvmName("StateContentEntity_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

fun List<StateContentEntity>.toSyncableTrk(primary: Boolean = false,
                                           clientId: Int = 0): List<StateContentEntity_trk> {
    // csn is the master sequence number when primary is true and the local one otherwise; toInt
    // keeps only the low 32 bits. pk stays 0 so Room generates it on insert, and rx, reqId and ts
    // keep their defaults.
    return map { StateContentEntity_trk(epk = it.stateContentUid,
            clientId = clientId,
            csn = if(primary) it.stateContentMasterChangeSeqNum.toInt() else it.stateContentLocalChangeSeqNum.toInt()) }
}

fun List<StateContentEntity>.toEntityAck(primary: Boolean): List<EntityAck>{
    // Uses the same primary-flag choice and Int conversion as toSyncableTrk.
    return map {EntityAck(it.stateContentUid,
            if(primary) it.stateContentMasterChangeSeqNum.toInt() else it.stateContentLocalChangeSeqNum.toInt())    }
}
