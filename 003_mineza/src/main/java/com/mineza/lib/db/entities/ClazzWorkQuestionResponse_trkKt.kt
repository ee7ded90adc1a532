/*
 * Extension functions turn ClazzWorkQuestionResponse lists into tracker rows or EntityAck values,
 * keyed by the response uid and carrying its MCSN when primary is true, otherwise its LCSN.
 */
@file:JvmName("ClazzWorkQuestionResponse_trkKt")

package com.mineza.lib.db.entities

import com.mineza.door.EntityAck

/**
 * pk stays 0 so Room autogenerates it on insert, and rx, reqId and ts keep their defaults.
 */
fun List<ClazzWorkQuestionResponse>.toSyncableTrk(primary: Boolean = false, clientId : Int = 0) : List<ClazzWorkQuestionResponse_trk> {
   return this.map { ClazzWorkQuestionResponse_trk(epk = it.clazzWorkQuestionResponseUid,
            clientId =  clientId,
            csn = if (primary) it.clazzWorkQuestionResponseMCSN.toInt() else it.clazzWorkQuestionResponseLCSN.toInt()) }
}

fun List<ClazzWorkQuestionResponse>.toEntityAck(primary: Boolean) : List<EntityAck> {
    return this.map { EntityAck(epk =  it.clazzWorkQuestionResponseUid,
        csn = if (primary) it.clazzWorkQuestionResponseMCSN.toInt() else it.clazzWorkQuestionResponseLCSN.toInt()) }
}
