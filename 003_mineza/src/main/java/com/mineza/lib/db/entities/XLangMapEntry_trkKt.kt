/*
 * Maps XLangMapEntry lists to tracking rows or EntityAck objects; both take statementLangMapUid
 * and pick statementLangMapMasterCsn when primary is true, else statementLangMapLocalCsn.
 */
package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

fun List<XLangMapEntry>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0): List<XLangMapEntry_trk> {
    return this.map {
        // A pk of 0 lets Room autogenerate the key on insert.
        XLangMapEntry_trk(
                pk = 0,
                epk = it.statementLangMapUid,
                clientId = clientId,
                csn = if(primary) it.statementLangMapMasterCsn else it.statementLangMapLocalCsn,
                rx = false,
                reqId = 0,
                ts = 0
        )
    }
}

fun List<XLangMapEntry>.toEntityAck(primary: Boolean): List<EntityAck> {
    return this.map { EntityAck(it.statementLangMapUid, if(primary) it.statementLangMapMasterCsn else it.statementLangMapLocalCsn) }
}
