/*
 * Builds CustomFieldValue_trk rows or EntityAck values from CustomFieldValue lists. Each entry is
 * keyed by customFieldValueUid, with MCSN or LCSN chosen as the number.
 */
@file:JvmName("CustomFieldValue_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * primary=true selects MCSN, and the default false selects LCSN. clientId defaults to 0 and is
 * copied into every row.
 */
fun List<CustomFieldValue>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0): List<CustomFieldValue_trk> =
        this.map {
           CustomFieldValue_trk(epk =  it.customFieldValueUid, clientId =  clientId , csn =  if (primary) it.customFieldValueMCSN.toInt() else it.customFieldValueLCSN.toInt() )
        }
/**
 * Same key and counter rule as toSyncableTrk, so one input maps to one ack in order.
 */
fun List<CustomFieldValue>.toEntityAck(primary:Boolean): List<EntityAck> = this.map{
    EntityAck(it.customFieldValueUid, if(primary) it.customFieldValueMCSN.toInt() else it.customFieldValueLCSN.toInt())
}
