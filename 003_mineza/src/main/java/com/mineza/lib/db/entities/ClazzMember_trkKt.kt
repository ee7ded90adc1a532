/*
 * Maps ClazzMember lists to tracker rows or acknowledgements, each carrying the member uid and one
 * change sequence number.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * primary selects the master change sequence number, otherwise the local one. Other
 * ClazzMember_trk fields keep their defaults.
 */
fun List<ClazzMember>.toSyncableTrk(primary: Boolean = false, clientId: kotlin.Int = 0): List<ClazzMember_trk> {
    return this.map { clazzmember -> ClazzMember_trk(
            epk = clazzmember.clazzMemberUid,
            clientId = clientId,
            csn = if(primary) clazzmember.clazzMemberMasterChangeSeqNum.toInt() else clazzmember.clazzMemberLocalChangeSeqNum.toInt()
        )
    }
}

fun List<ClazzMember>.toEntityAck(primary: Boolean): List<EntityAck> {
    return this.map { clazzmember ->
        EntityAck(clazzmember.clazzMemberUid,
                if(primary) clazzmember.clazzMemberMasterChangeSeqNum.toInt() else clazzmember.clazzMemberLocalChangeSeqNum.toInt())
    }
}
