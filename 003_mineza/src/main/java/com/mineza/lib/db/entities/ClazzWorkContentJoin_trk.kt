/*
 * Maps ClazzWorkContentJoin lists to tracker rows or acknowledgements, each keyed by the row's uid
 * and carrying a change sequence number.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * primary picks the MCSN field, otherwise LCSN, and toInt keeps only the low 32 bits.
 */
fun List<ClazzWorkContentJoin>.toSyncableTrk(primary : Boolean = false,
                                              clientId : Int = 0)
        = map { ClazzWorkContentJoin_trk(
        epk = it.clazzWorkContentJoinUid,
        clientId = clientId,
        csn = (if(primary) it.clazzWorkContentJoinMCSN else it.clazzWorkContentJoinLCSN).toInt())
}

/**
 * Uses the same sequence number choice as toSyncableTrk, but without a client id.
 */
fun List<ClazzWorkContentJoin>.toEntityAck(primary: Boolean)
    = map { EntityAck(
        it.clazzWorkContentJoinUid,
        (if(primary) it.clazzWorkContentJoinMCSN else it.clazzWorkContentJoinLCSN).toInt()
)}
