package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * Builds a tracker entry for each join, using the master change sequence number when primary,
 * otherwise the local one.
 */
fun List<ContentEntryParentChildJoin>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) = map { ContentEntryParentChildJoin_trk(
0L, it.cepcjUid, clientId, if(primary) { it.cepcjMasterChangeSeqNum.toInt() } else { it.cepcjLocalChangeSeqNum.toInt() }, false,0, 0) }

/**
 * Acknowledges each join by uid with its master change sequence number when primary, otherwise the
 * local one, narrowed to Int.
 */
fun List<ContentEntryParentChildJoin>.toEntityAck(primary: Boolean)
        = map { EntityAck(it.cepcjUid, if(primary) { it.cepcjMasterChangeSeqNum.toInt() } else { it.cepcjLocalChangeSeqNum.toInt() }) }
