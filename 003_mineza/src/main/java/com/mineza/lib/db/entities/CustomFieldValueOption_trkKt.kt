/*
 * Converts CustomFieldValueOption lists into CustomFieldValueOption_trk rows or EntityAck values.
 * Both functions use the option's uid as the key and take either the MCSN or LCSN counter as the
 * number.
 */
@file:JvmName("CustomFieldValueOption_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * When primary is true, csn comes from MCSN; otherwise it comes from LCSN. Every row gets the same
 * clientId, and pk stays 0 so Room assigns it.
 */
fun List<CustomFieldValueOption>.toSyncableTrk(primary: Boolean = false, clientId: Int = 0): List<CustomFieldValueOption_trk> =
        this.map {
           CustomFieldValueOption_trk(epk =  it.customFieldValueOptionUid, clientId =  clientId , csn =  if (primary) it.customFieldValueOptionMCSN.toInt() else it.customFieldValueOptionLCSN.toInt() )
        }
/**
 * Uses the same uid and counter choice as toSyncableTrk. The output keeps the input's order and
 * size.
 */
fun List<CustomFieldValueOption>.toEntityAck(primary:Boolean): List<EntityAck> = this.map{
    EntityAck(it.customFieldValueOptionUid, if(primary) it.customFieldValueOptionMCSN.toInt() else it.customFieldValueOptionLCSN.toInt())
}
