/*
 * Turns ClazzWork lists into ClazzWork_trk rows or EntityAck values, each keyed by clazzWorkUid.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * When primary is true, csn takes the master sequence number, otherwise the local one; clientId
 * defaults to 0.
 */
fun List<ClazzWork>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) =
        map { ClazzWork_trk(epk = it.clazzWorkUid, clientId = clientId, csn =
            if(primary) it.clazzWorkMasterChangeSeqNum.toInt() else it.clazzWorkLocalChangeSeqNum.toInt()) }

fun List<ClazzWork>.toEntityAck(primary: Boolean) = map { EntityAck(it.clazzWorkUid,
        if(primary) it.clazzWorkMasterChangeSeqNum.toInt() else it.clazzWorkLocalChangeSeqNum.toInt())}
