/*
 * Turns Language lists into sync tracker rows or acknowledgements, pairing each langUid with its
 * master change sequence number when primary is true, else its local one, truncated to Int.
 */
@file:JvmName("Language_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * Rows keep pk 0 so Room autogenerates keys; rx, reqId and ts stay at their defaults.
 */
fun List<Language>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0): List<Language_trk> =
    map { Language_trk(epk = it.langUid, clientId = clientId,
            csn = if(primary) it.langMasterChangeSeqNum.toInt() else it.langLocalChangeSeqNum.toInt()) }


fun List<Language>.toEntityAck(primary: Boolean): List<EntityAck> =
        map { EntityAck(it.langUid,
                if(primary) it.langMasterChangeSeqNum.toInt() else it.langLocalChangeSeqNum.toInt()) }
