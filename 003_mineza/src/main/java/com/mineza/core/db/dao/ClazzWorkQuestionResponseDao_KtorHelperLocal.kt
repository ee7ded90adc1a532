/*
 * Room DAO whose queries return only active responses that the given client is still due to
 * receive.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

@Dao
abstract class ClazzWorkQuestionResponseDao_KtorHelperLocal : ClazzWorkQuestionResponseDao_KtorHelper {
  /**
   * Inner query keeps rows matching the uid whose inactive flag casts to 0. With clientId 0 the
   * outer filter passes every such row. Otherwise a row passes only if its LCSN exceeds the
   * highest tracker csn recorded for that client and entity with rx set, with COALESCE using 0
   * when there is none, and its LCB is not the client. Example: client 5, tracker max 10, LCSN 12,
   * LCB 3 gives a match, while LCB 5 excludes it.
   */
  @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseUid = :uid  AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0) AS ClazzWorkQuestionResponse WHERE (( :clientId = 0 OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != :clientId))")
  abstract override fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestionResponse?

  @Query("SELECT * FROM (\n\n            SELECT * FROM ClazzWorkQuestionResponse WHERE\n            clazzWorkQuestionResponseQuestionUid = :uid\n            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0\n            AND clazzWorkQuestionResponseClazzMemberUid = :clazzMemberUid\n        \n) AS ClazzWorkQuestionResponse WHERE (( :clientId = 0 OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != :clientId))")
  abstract override suspend fun findByQuestionUidAndClazzMemberUidAsync(uid: Long, clazzMemberUid: Long,
      clientId: Int): List<ClazzWorkQuestionResponse>?
}
