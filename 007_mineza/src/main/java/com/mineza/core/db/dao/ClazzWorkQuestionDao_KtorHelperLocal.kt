/*
 * Room queries that return ClazzWorkQuestion data filtered for one sync client. Each query wraps
 * its plain select in a subquery. A row is kept when clientId is 0, or when the row's change
 * sequence number is above the highest csn in the matching _trk table for that client, entity key
 * and rx, and the row was not last changed by that client. Queries that join several tables OR
 * those tests, so a row passes if any joined entity qualifies.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow

@Dao
abstract class ClazzWorkQuestionDao_KtorHelperLocal
:ClazzWorkQuestionDao_KtorHelper{

 // COALESCE turns a missing tracker entry into 0, so a row with no rx record for this client
 // passes on any positive sequence number. Example: client 5 has a tracker max csn of 7 for this
 // uid. A row with LCSN 9 and LCB 3 is returned, while LCSN 7, or LCB 5, drops it.
 @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = :uid) AS ClazzWorkQuestion WHERE (( :clientId = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \n" +
         "MAX(csn) FROM ClazzWorkQuestion_trk  \n" +
         "WHERE  clientId = :clientId \n" +
         "AND epk = \n" +
         "ClazzWorkQuestion.clazzWorkQuestionUid \n" +
         "AND rx), 0) \n" +
         "AND clazzWorkQuestionLCB != :clientId))")
 // Returns null both when the uid does not exist and when the row is filtered out for this client.
 abstract override fun findByUid(uid: Long,clientId: Int): ClazzWorkQuestion?

 @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = :uid) AS ClazzWorkQuestion WHERE (( :clientId = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \n" +
         "MAX(csn) FROM ClazzWorkQuestion_trk  \n" +
         "WHERE  clientId = :clientId \n" +
         "AND epk = \n" +
         "ClazzWorkQuestion.clazzWorkQuestionUid \n" +
         "AND rx), 0) \n" +
         "AND clazzWorkQuestionLCB != :clientId))")
 abstract override suspend fun findByUidAsync(uid: Long,clientId: Int): ClazzWorkQuestion?

 @Query("SELECT * FROM (\n" +
         "\n" +
         "        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.* FROM ClazzWorkQuestion \n" +
         "        LEFT JOIN ClazzWorkQuestionOption ON \n" +
         "            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1\n" +
         "        WHERE \n" +
         "        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = :clazzWorkUid \n" +
         "        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1\t\n" +
         "    \n" +
         ") AS ClazzWorkQuestionAndOptionRow WHERE (( :clientId = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \n" +
         "MAX(csn) FROM ClazzWorkQuestion_trk  \n" +
         "WHERE  clientId = :clientId \n" +
         "AND epk = \n" +
         "ClazzWorkQuestionAndOptionRow.clazzWorkQuestionUid \n" +
         "AND rx), 0) \n" +
         "AND clazzWorkQuestionLCB != :clientId) OR ( :clientId = 0 OR clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT \n" +
         "MAX(csn) FROM ClazzWorkQuestionOption_trk  \n" +
         "WHERE  clientId = :clientId \n" +
         "AND epk = \n" +
         "ClazzWorkQuestionAndOptionRow.clazzWorkQuestionOptionUid \n" +
         "AND rx), 0) \n" +
         "AND clazzWorkQuestionOptionLastChangedBy != :clientId))")
         // The LEFT JOIN keeps an active question that has no active option, with its option
         // columns null. For such a row with a nonzero clientId, the option branch compares
         // against null and cannot be true, so the row survives only through the question branch.
         abstract override suspend fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long,clientId: Int): List<ClazzWorkQuestionAndOptionRow>

 // The response join is limited to personUid and to responses whose inactive flag is 0, so other
 // people's answers never add rows. A question can appear once for each combination of active
 // option and matching response.
 @Query("SELECT * FROM (\n" +
         "\n" +
         "        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.*, ClazzWorkQuestionResponse.* \n" +
         "        FROM ClazzWorkQuestion \n" +
         "        LEFT JOIN ClazzWorkQuestionOption ON \n" +
         "            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid \n" +
         "            AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1\n" +
         "        LEFT JOIN ClazzWorkQuestionResponse ON \n" +
         "            ClazzWorkQuestionResponse.clazzWorkQuestionResponseQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid\n" +
         "            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0\n" +
         "            AND clazzWorkQuestionResponsePersonUid = :personUid\n" +
         "        WHERE \n" +
         "        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = :clazzWorkUid \n" +
         "        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1\t\n" +
         "    \n" +
         ") AS ClazzWorkQuestionAndOptionWithResponseRow WHERE (( :clientId = 0 OR clazzWorkQuestionLCSN > COALESCE((SELECT \n" +
         "MAX(csn) FROM ClazzWorkQuestion_trk  \n" +
         "WHERE  clientId = :clientId \n" +
         "AND epk = \n" +
         "ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionUid \n" +
         "AND rx), 0) \n" +
         "AND clazzWorkQuestionLCB != :clientId) OR ( :clientId = 0 OR clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT \n" +
         "MAX(csn) FROM ClazzWorkQuestionOption_trk  \n" +
         "WHERE  clientId = :clientId \n" +
         "AND epk = \n" +
         "ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionOptionUid \n" +
         "AND rx), 0) \n" +
         "AND clazzWorkQuestionOptionLastChangedBy != :clientId) OR ( :clientId = 0 OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT \n" +
         "MAX(csn) FROM ClazzWorkQuestionResponse_trk  \n" +
         "WHERE  clientId = :clientId \n" +
         "AND epk = \n" +
         "ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionResponseUid \n" +
         "AND rx), 0) \n" +
         "AND clazzWorkQuestionResponseLCB != :clientId))")
         // A row qualifies if any of the question, option or response branches passes. So a change
         // to only a response still returns that row's question and option columns along with it.
         abstract override suspend fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long, personUid: Long, clientId: Int): List<ClazzWorkQuestionAndOptionWithResponseRow>

     }
