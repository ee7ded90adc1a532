/*
 * Maps ContentEntryProgress lists to tracking rows or EntityAck values, using the master change
 * sequence number when primary is true and the local one otherwise.
 */
@file:JvmName("ContentEntryProgress_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * Only epk, clientId and csn are set; rx, reqId and ts keep their defaults.
 */
fun List<ContentEntryProgress>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) =
        map{ ContentEntryProgress_trk(
            epk = it.contentEntryProgressUid,
            clientId = clientId,
            csn = if(primary) it.contentEntryProgressMasterChangeSeqNum.toInt()
                 else it.contentEntryProgressLocalChangeSeqNum.toInt()
         ) }

fun List<ContentEntryProgress>.toEntityAck(primary: Boolean) =
        map { EntityAck(it.contentEntryProgressUid, if(primary) it.contentEntryProgressMasterChangeSeqNum.toInt()
            else it.contentEntryProgressLocalChangeSeqNum.toInt()) }
