/*
 * Maps PersonPicture lists to PersonPicture_trk rows or EntityAck values keyed by
 * personPictureUid, taking the master csn when primary is true and the local csn otherwise.
 */
@file:JvmName("PersonPicture_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

fun List<PersonPicture>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0) : List<PersonPicture_trk> {
    return this.map {
        // pk stays 0, so Room assigns it on insert; toInt truncates a csn outside Int range.
        PersonPicture_trk(
            epk = it.personPictureUid,
            clientId = clientId,
            csn = if(primary)
                it.personPictureMasterCsn.toInt()
            else
                it.personPictureLocalCsn.toInt())
    }
}

fun List<PersonPicture>.toEntityAck(primary: Boolean) : List<EntityAck> {
    return this.map {
        EntityAck(it.personPictureUid,
            if(primary)
                it.personPictureMasterCsn.toInt()
            else
                it.personPictureLocalCsn.toInt())
    }
}
