/*
 * Converts Report lists into tracking rows or EntityAck objects, one per report. The primary flag
 * picks the master change sequence number over the local one, narrowed with toInt.
 */
@file:JvmName("Report_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * pk stays 0 so Room generates it, and rx, reqId and ts keep their defaults.
 */
fun List<Report>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0): List<Report_trk> = this.map {
    Report_trk(
        epk = it.reportUid,
        clientId = clientId,
        csn = if(primary) it.reportMasterChangeSeqNum.toInt() else it.reportLocalChangeSeqNum.toInt()
    )
}

fun List<Report>.toEntityAck(primary: Boolean): List<com.mineza.door.EntityAck> = this.map {
    com.mineza.door.EntityAck(it.reportUid,
        if(primary) it.reportMasterChangeSeqNum.toInt() else it.reportLocalChangeSeqNum.toInt())
}
