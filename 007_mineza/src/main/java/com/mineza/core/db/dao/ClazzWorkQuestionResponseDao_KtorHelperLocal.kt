/*
 * Room DAO holding the local-side query that fetches one active ClazzWorkQuestionResponse by uid
 * for a client, compared on LCSN; ClazzWorkQuestionResponseDao_KtorHelperLocal_JdbcKt extends it
 * with a JDBC body.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

/**
 * AND binds before OR, so clientId 0 returns any active match; otherwise LCSN 7 passes when the
 * client's highest rx csn is 5, or is missing, which COALESCE turns into 0.
 */
@Dao
abstract class ClazzWorkQuestionResponseDao_KtorHelperLocal : ClazzWorkQuestionResponseDao_KtorHelper {

    // Active response with the given uid, unless the client already has its latest local change
    @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseUid = :uid  AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0) AS ClazzWorkQuestionResponse WHERE (( :clientId = 0 OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != :clientId))")
    abstract override fun findByUidAsync(uid: Long, clientId : Int): ClazzWorkQuestionResponse?

}
