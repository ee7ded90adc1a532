/*
 * Extension functions map ScheduledCheck lists to ScheduledCheck_trk rows or EntityAck values,
 * taking master or local csn by the primary flag.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

fun List<ScheduledCheck>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0): List<ScheduledCheck_trk> {
    return map {
        // The csn Long is narrowed with toInt, so values above Int.MAX_VALUE wrap; pk stays 0 so
        // Room generates it.
        ScheduledCheck_trk(epk = it.scheduledCheckUid, clientId = clientId, csn = if(primary) it.scheduledCheckMasterCsn.toInt() else it.scheduledCheckLocalCsn.toInt())
    }
}

fun List<ScheduledCheck>.toEntityAck(primary: Boolean): List<EntityAck> {
    return map {
        EntityAck(it.scheduledCheckUid, if(primary) it.scheduledCheckMasterCsn.toInt() else it.scheduledCheckLocalCsn.toInt())
    }
}
