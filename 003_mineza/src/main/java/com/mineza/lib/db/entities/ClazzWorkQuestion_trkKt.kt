/*
 * Maps ClazzWorkQuestion lists to ClazzWorkQuestion_trk rows or EntityAck values, one output per
 * input in the same order, using MCSN when primary is true, otherwise LCSN.
 */
@file:JvmName("ClazzWorkQuestion_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

fun List<ClazzWorkQuestion>.toSyncableTrk(primary: Boolean = false, clientId : Int = 0) : List<ClazzWorkQuestion_trk> {
   return this.map { ClazzWorkQuestion_trk(epk = it.clazzWorkQuestionUid,
            clientId =  clientId,
            csn = if (primary) it.clazzWorkQuestionMCSN.toInt() else it.clazzWorkQuestionLCSN.toInt()) }
}

/**
 * Unlike toSyncableTrk, primary has no default here, so every caller must pass it.
 */
fun List<ClazzWorkQuestion>.toEntityAck(primary: Boolean) : List<EntityAck> {
    return this.map { EntityAck(epk =  it.clazzWorkQuestionUid,
        csn = if (primary) it.clazzWorkQuestionMCSN.toInt() else it.clazzWorkQuestionLCSN.toInt()) }
}
