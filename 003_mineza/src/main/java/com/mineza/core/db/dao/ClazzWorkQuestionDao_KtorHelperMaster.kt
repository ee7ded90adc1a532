/*
 * Answers the same four client-aware lookups as the Local helper, with identical joins and result
 * types. Here the question, option and response tests compare the master sequence columns
 * (clazzWorkQuestionMCSN, clazzWorkQuestionOptionMasterChangeSeqNum,
 * clazzWorkQuestionResponseMCSN) against the tracked csn. The last-changed-by checks still use the
 * same LCB and LastChangedBy columns as the Local version, and a clientId of 0 again turns
 * filtering off.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow

@Dao
abstract class ClazzWorkQuestionDao_KtorHelperMaster: ClazzWorkQuestionDao_KtorHelper {

    /**
     * Example with clientId 7: MCSN is 20, the highest tracked csn with rx set is 15, and LCB is
     * 2, so the question is returned. An MCSN of 15, or an LCB of 7, drops it. Questions the
     * client has no tracked rows for compare against 0, so any positive MCSN passes.
     */
    @Query("""
        SELECT * FROM (SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = :uid) AS ClazzWorkQuestion 
         WHERE (( :clientId = 0 
         OR clazzWorkQuestionMCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestion_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestion.clazzWorkQuestionUid 
AND rx), 0) 
AND clazzWorkQuestionLCB != :clientId))""")
    /**
     * Returns null when the uid is absent or the row is filtered out for this client.
     */
    abstract override fun findByUid(uid: Long, clientId: Int): ClazzWorkQuestion?

    @Query("""
        SELECT * FROM (SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = :uid) AS ClazzWorkQuestion 
         WHERE (( :clientId = 0 
         OR clazzWorkQuestionMCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestion_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestion.clazzWorkQuestionUid 
AND rx), 0) 
AND clazzWorkQuestionLCB != :clientId))""")
    /**
     * Shares its SQL with findByUid, so the blocking and suspend forms must be kept in step.
     */
    abstract override suspend fun findByUidAsync(uid: Long, clientId: Int): ClazzWorkQuestion?

    @Query("""
        SELECT * FROM (

        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.* FROM ClazzWorkQuestion 
        LEFT JOIN ClazzWorkQuestionOption ON 
            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1
        WHERE 
        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = :clazzWorkUid 
        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1	
    
) AS ClazzWorkQuestionAndOptionRow 
         WHERE (( :clientId = 0 
         OR clazzWorkQuestionMCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestion_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestionAndOptionRow.clazzWorkQuestionUid 
AND rx), 0) 
AND clazzWorkQuestionLCB != :clientId) 
OR ( :clientId = 0 
         OR clazzWorkQuestionOptionMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestionOption_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestionAndOptionRow.clazzWorkQuestionOptionUid 
AND rx), 0) 
AND clazzWorkQuestionOptionLastChangedBy != :clientId))""")
    /**
     * Only the sequence columns differ from the Local query. A question with no active option
     * yields one row whose option test is NULL, which leaves the question test to decide.
     */
    abstract override suspend fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long, clientId: Int):  List<ClazzWorkQuestionAndOptionRow>

    /**
     * Responses are joined only for clazzMemberUid and only when not inactive. A row is kept if
     * any of its three parts has a master sequence above the client's tracked csn and was not last
     * changed by that client.
     */
    @Query("""
        SELECT * FROM (

        SELECT ClazzWorkQuestion.* , ClazzWorkQuestionOption.*, ClazzWorkQuestionResponse.* 

        FROM ClazzWorkQuestion 
        LEFT JOIN ClazzWorkQuestionOption ON 
            ClazzWorkQuestionOption.clazzWorkQuestionOptionQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid 
            AND CAST(ClazzWorkQuestionOption.clazzWorkQuestionOptionActive AS INTEGER) = 1
        LEFT JOIN ClazzWorkQuestionResponse ON 
            ClazzWorkQuestionResponse.clazzWorkQuestionResponseQuestionUid = ClazzWorkQuestion.clazzWorkQuestionUid
            AND CAST(clazzWorkQuestionResponseInactive AS INTEGER) = 0
            AND clazzWorkQuestionResponseClazzMemberUid = :clazzMemberUid
        WHERE 
        ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid = :clazzWorkUid 
        AND CAST(ClazzWorkQuestion.clazzWorkQuestionActive AS INTEGER) = 1	
    
) AS ClazzWorkQuestionAndOptionWithResponseRow 
         WHERE (( :clientId = 0 
         OR clazzWorkQuestionMCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestion_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionUid 
AND rx), 0) 
AND clazzWorkQuestionLCB != :clientId) 
OR ( :clientId = 0 
         OR clazzWorkQuestionOptionMasterChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestionOption_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionOptionUid 
AND rx), 0) 
AND clazzWorkQuestionOptionLastChangedBy != :clientId) 
OR ( :clientId = 0 
         OR clazzWorkQuestionResponseMCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestionResponse_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionResponseUid 
AND rx), 0) 
AND clazzWorkQuestionResponseLCB != :clientId))""")
    /**
     * No ORDER BY is applied, so callers must not rely on the order of questions, options or
     * responses.
     */
    abstract override suspend fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long, clazzMemberUid: Long, clientId: Int):  List<ClazzWorkQuestionAndOptionWithResponseRow>
}
