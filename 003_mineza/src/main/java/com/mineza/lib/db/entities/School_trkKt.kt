/*
 * Turns School lists into School_trk rows or EntityAck values, taking schoolMasterChangeSeqNum
 * when primary is true and schoolLocalChangeSeqNum otherwise.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

fun List<School>.toSyncableTrk(primary: Boolean = false,
                                             clientId: Int = 0) : List<School_trk> {
    return this.map {
            // pk = 0 lets Room assign the key on insert, and rx, reqId and ts start at their
            // defaults.
            School_trk(pk = 0, epk = it.schoolUid,
                    clientId = clientId,  csn = if(primary) it.schoolMasterChangeSeqNum.toInt()
                                                        else it.schoolLocalChangeSeqNum.toInt(),
                    rx = false, reqId = 0, ts = 0)

   }
}

fun List<School>.toEntityAck(primary: Boolean): List<EntityAck>{
    return this.map{ EntityAck(it.schoolUid,  if(primary) it.schoolMasterChangeSeqNum.toInt()
    else it.schoolLocalChangeSeqNum.toInt())}
}
