/*
 * Extension functions that turn ContentEntryContentCategoryJoin lists into _trk rows or EntityAck
 * values, choosing the master or local change sequence number by the primary flag.
 */
@file:JvmName("ContentEntryContentCategoryJoin_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

fun List<ContentEntryContentCategoryJoin>.toSyncableTrk(primary: Boolean = false,
                                           clientId: Int = 0) =
        this.map {
            // Example: with primary true, master 7 and local 3, csn is 7.
            ContentEntryContentCategoryJoin_trk(epk = it.ceccjUid, clientId = clientId, csn =
            (if(primary) it.ceccjMasterChangeSeqNum else it.ceccjLocalChangeSeqNum).toInt())
        }

fun List<ContentEntryContentCategoryJoin>.toEntityAck(primary: Boolean) = this.map {
    EntityAck(it.ceccjUid, (if(primary) it.ceccjMasterChangeSeqNum
                    else it.ceccjLocalChangeSeqNum).toInt()) }
