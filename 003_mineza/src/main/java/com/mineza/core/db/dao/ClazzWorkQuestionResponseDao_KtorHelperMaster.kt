/*
 * Room DAO with the same two lookups as the local helper but comparing each row's MCSN instead of
 * its LCSN against the tracker.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

@Dao
abstract class ClazzWorkQuestionResponseDao_KtorHelperMaster : ClazzWorkQuestionResponseDao_KtorHelper {
  /**
   * Keeps active rows for the uid. When clientId is nonzero, a row passes only if its MCSN beats
   * the client's highest tracker csn with rx set, or 0 when there is none, and its LCB differs
   * from clientId. Example: max csn 7 and MCSN 9 pass, while MCSN 7 fails. clientId 0 skips both
   * checks.
   */
  @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseUid = :uid  AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0) AS ClazzWorkQuestionResponse WHERE (( :clientId = 0 OR clazzWorkQuestionResponseMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != :clientId))")
  abstract override fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestionResponse?

  @Query("SELECT * FROM (\n\n            SELECT * FROM ClazzWorkQuestionResponse WHERE\n            clazzWorkQuestionResponseQuestionUid = :uid\n            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0\n            AND clazzWorkQuestionResponseClazzMemberUid = :clazzMemberUid\n        \n) AS ClazzWorkQuestionResponse WHERE (( :clientId = 0 OR clazzWorkQuestionResponseMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != :clientId))")
  abstract override suspend fun findByQuestionUidAndClazzMemberUidAsync(uid: Long, clazzMemberUid: Long,
      clientId: Int): List<ClazzWorkQuestionResponse>?
}
