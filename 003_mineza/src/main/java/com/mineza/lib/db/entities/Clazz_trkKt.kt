/*
 * Maps Clazz lists to Clazz_trk rows or EntityAck values, each keyed by clazzUid.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * With primary true and a master number of 5, csn is 5; with primary false, csn is the local
 * number.
 */
fun List<Clazz>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) =
        map { Clazz_trk(epk = it.clazzUid, clientId = clientId, csn =
            if(primary) it.clazzMasterChangeSeqNum.toInt() else it.clazzLocalChangeSeqNum.toInt()) }

fun List<Clazz>.toEntityAck(primary: Boolean) = map {
    EntityAck(it.clazzUid, if(primary) it.clazzMasterChangeSeqNum.toInt() else
        it.clazzLocalChangeSeqNum.toInt())
}
