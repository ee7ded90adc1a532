/*
 * Room DAO that answers the four client-aware lookups by comparing each entity's local change
 * sequence column with the highest csn that ClazzWorkQuestion_trk, or its option and response
 * counterparts, record for the client. Each query first builds the plain result in a subquery. An
 * outer WHERE then keeps a row only when clientId is 0, or when some part of the row is newer than
 * the tracked csn and was not last changed by that client. Room generates the implementation from
 * these abstract methods, so changing behaviour means editing the SQL.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow
import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionWithResponseRow

@Dao
abstract class ClazzWorkQuestionDao_KtorHelperLocal: ClazzWorkQuestionDao_KtorHelper {

    /**
     * AND binds tighter than OR, so the filter reads ":clientId = 0 OR (LCSN > tracked AND LCB !=
     * clientId)". Example with clientId 5: LCSN is 12, the highest csn for this uid among client
     * 5's rows with rx set is 10, and LCB is 3. Then 12 > 10 and 3 != 5, so the row is returned. A
     * tracked csn of 12, or an LCB of 5, drops it. With no tracked rows, COALESCE makes the bound
     * 0.
     */
    @Query("""
        SELECT * FROM (SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = :uid) AS ClazzWorkQuestion 
         WHERE (( :clientId = 0 
         OR clazzWorkQuestionLCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestion_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestion.clazzWorkQuestionUid 
AND rx), 0) 
AND clazzWorkQuestionLCB != :clientId))""")
    /**
     * Returns null if the uid is missing or the row is filtered out for this client.
     */
    abstract override fun findByUid(uid: Long, clientId: Int): ClazzWorkQuestion?

    @Query("""
        SELECT * FROM (SELECT * FROM ClazzWorkQuestion WHERE clazzWorkQuestionUid = :uid) AS ClazzWorkQuestion 
         WHERE (( :clientId = 0 
         OR clazzWorkQuestionLCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestion_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestion.clazzWorkQuestionUid 
AND rx), 0) 
AND clazzWorkQuestionLCB != :clientId))""")
    /**
     * Runs the same SQL as findByUid, and only the calling style differs, so the two queries must
     * be edited together.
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
         OR clazzWorkQuestionLCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestion_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestionAndOptionRow.clazzWorkQuestionUid 
AND rx), 0) 
AND clazzWorkQuestionLCB != :clientId) 
OR ( :clientId = 0 
         OR clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestionOption_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestionAndOptionRow.clazzWorkQuestionOptionUid 
AND rx), 0) 
AND clazzWorkQuestionOptionLastChangedBy != :clientId))""")
    /**
     * Each row pairs an active question of the clazzWork with one active option, or with NULL
     * option columns if the question has none. The outer filter keeps a row when either the
     * question part or the option part passes. NULL option columns make the option test NULL
     * rather than true, so a question without options appears only if its own test passes. The SQL
     * has no ORDER BY, so row order is not fixed.
     */
    abstract override suspend fun findAllActiveQuestionsWithOptionsInClazzWorkAsList(clazzWorkUid: Long, clientId: Int): List<ClazzWorkQuestionAndOptionRow>

    /**
     * The response join adds only responses of clazzMemberUid that are not inactive. A question
     * can therefore repeat once per option and response pair. Three tests are ORed, so a newer
     * question, option or response is enough to return the row.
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
         OR clazzWorkQuestionLCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestion_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionUid 
AND rx), 0) 
AND clazzWorkQuestionLCB != :clientId) 
OR ( :clientId = 0 
         OR clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestionOption_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionOptionUid 
AND rx), 0) 
AND clazzWorkQuestionOptionLastChangedBy != :clientId) 
OR ( :clientId = 0 
         OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT 
MAX(csn) FROM ClazzWorkQuestionResponse_trk  
WHERE  clientId = :clientId 
AND epk = 
ClazzWorkQuestionAndOptionWithResponseRow.clazzWorkQuestionResponseUid 
AND rx), 0) 
AND clazzWorkQuestionResponseLCB != :clientId))""")
    abstract override suspend fun findAllQuestionsAndOptionsWithResponse(clazzWorkUid: Long, clazzMemberUid: Long, clientId: Int): List<ClazzWorkQuestionAndOptionWithResponseRow>
}
