/*
 * Converts LearnerGroupMember lists into tracker rows or EntityAck values, each holding the member
 * uid and a change number taken from MCSN when primary is true, otherwise from CSN.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * Each row keeps pk 0 so Room generates it; rx, reqId and ts stay at defaults.
 */
fun List<LearnerGroupMember>.toSyncableTrk(primary: Boolean = false, clientId : Int = 0): List<LearnerGroupMember_trk> {
    return this.map { group ->
        LearnerGroupMember_trk(epk = group.learnerGroupMemberUid,
            clientId = clientId,
            csn = if(primary) group.learnerGroupMemberMCSN.toInt()
            else group.learnerGroupMemberCSN.toInt()
        )
    }
}

fun List<LearnerGroupMember>.toEntityAck(primary: Boolean): List<EntityAck> {
    return this.map {
        EntityAck(it.learnerGroupMemberUid, if (primary) it.learnerGroupMemberMCSN.toInt() else it.learnerGroupMemberCSN.toInt())
    }
}
