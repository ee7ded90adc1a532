/*
 * Turns CustomField lists into CustomField_trk rows or EntityAck values. Both use customFieldUid
 * as the key.
 */
@file:JvmName("CustomField_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * The csn is MCSN when primary is true, otherwise LCSN. clientId is shared by all rows.
 */
fun List<CustomField>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0): List<CustomField_trk> =
        this.map {
           CustomField_trk(epk =  it.customFieldUid, clientId =  clientId , csn =  if (primary) it.customFieldMCSN.toInt() else it.customFieldLCSN.toInt() )
        }
/**
 * Emits one EntityAck per field, using the same counter choice.
 */
fun List<CustomField>.toEntityAck(primary:Boolean): List<EntityAck> = this.map{
    EntityAck(it.customFieldUid, if(primary) it.customFieldMCSN.toInt() else it.customFieldLCSN.toInt())
}
