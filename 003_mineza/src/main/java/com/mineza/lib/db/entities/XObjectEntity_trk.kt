/*
 * Defines a Room table of per-client tracking rows for XObjectEntity records, plus list converters
 * that build those rows or EntityAck items; both converters take the master change sequence number
 * when primary is true, else the local one, narrowed to Int.
 */
package com.mineza.lib.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.mineza.door.EntityAck

/**
 * The unique epk-clientId index allows only one tracking row per entity per client.
 */
@Entity(indices =
    [Index(value = arrayOf("clientId", "epk", "csn")), Index(value = arrayOf("epk", "clientId"),
        unique = true)])
data class XObjectEntity_trk(@PrimaryKey(autoGenerate = true) val pk: Long = 0,
val epk: Long = 0,
val clientId: Int = 0,
val csn: Int = 0,
val rx: Boolean = false,
val reqId: Int = 0,
val ts: Long = 0) {

}

//Converter from an XObjectEntity to the associated 'trk entity' that contains
//tracking information

fun List<XObjectEntity>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0): List<XObjectEntity_trk>{
    return map {
        // A pk of 0 lets Room generate the key on insert; rx, reqId and ts start as false, 0 and
        // 0.
        XObjectEntity_trk(0, it.xObjectUid, clientId,
                if(primary) it.xObjectMasterChangeSeqNum.toInt() else it.xObjectocalChangeSeqNum.toInt(),false,0,0L)
    }
}

fun List<XObjectEntity>.toEntityAck(primary: Boolean): List<EntityAck> {
    return map {
        EntityAck(it.xObjectUid,
                if(primary) it.xObjectMasterChangeSeqNum.toInt() else it.xObjectocalChangeSeqNum.toInt())
    }
}
