/*
 * Turns lists of ContextXObjectStatementJoin into tracker rows or EntityAck items. Both use the
 * master change sequence number when primary is true, and the local one otherwise.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * Every row gets pk 0, so Room generates a key on insert. Every row starts with rx false and with
 * reqId and ts set to 0.
 */
fun List<ContextXObjectStatementJoin>.toSyncableTrk(primary: Boolean = false,
                                                      clientId: Int = 0) : List<ContextXObjectStatementJoin_trk> {
    return this.map { entity ->
        ContextXObjectStatementJoin_trk(
                pk = 0L,
                epk = entity.contextXObjectStatementJoinUid,
                clientId = clientId,
                csn = if(primary) entity.verbMasterChangeSeqNum.toInt() else entity.verbLocalChangeSeqNum.toInt(),
                rx = false,
                reqId = 0,
                ts = 0)
    }
}

/**
 * The Long sequence number passes through toInt(), so only its low 32 bits reach the ack.
 */
fun List<ContextXObjectStatementJoin>.toEntityAck(primary: Boolean): List<EntityAck>{
    return this.map {
        EntityAck(it.contextXObjectStatementJoinUid,
            if(primary) it.verbMasterChangeSeqNum.toInt() else it.verbLocalChangeSeqNum.toInt())
    }
}
