/*
 * Declares the same two lookups as Room @Query methods, and Room supplies their implementations.
 * Unlike ClazzLogAttendanceRecordDao_KtorHelperLocal_JdbcKt, the filters compare Master change
 * sequence numbers instead of Local ones. Each named parameter is bound to every place it appears
 * in the SQL.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson

@Dao
abstract class ClazzLogAttendanceRecordDao_KtorHelperMaster : ClazzLogAttendanceRecordDao_KtorHelper{

    /**
     * Keeps the record when clientId is 0, or when its MasterChangeSeqNum is above the highest csn
     * (0 if there is none) and its last changer is not clientId; otherwise the result is null.
     */
    @Query("""SELECT * FROM (SELECT * from ClazzLogAttendanceRecord WHERE 
        clazzLogAttendanceRecordUid = :uid) AS ClazzLogAttendanceRecord
        WHERE (( :clientId = 0 
        OR clazzLogAttendanceRecordMasterChangeSeqNum > 
        COALESCE((SELECT 
        MAX(csn) FROM ClazzLogAttendanceRecord_trk  
        WHERE  clientId = :clientId 
        AND epk = 
        ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid 
        AND rx), 0) 
        AND clazzLogAttendanceRecordLastChangedBy != :clientId))""")
    abstract override fun findByUid(uid: Long, clientId: Int): ClazzLogAttendanceRecord?

    @Query("""SELECT * FROM (
        SELECT ClazzLogAttendanceRecord.*, Person.*
                 FROM ClazzLogAttendanceRecord 
                 LEFT JOIN ClazzMember ON ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid = ClazzMember.clazzMemberUid
                 LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid
                 WHERE clazzLogAttendanceRecordClazzLogUid = :clazzLogUid
        ) AS ClazzLogAttendanceRecordWithPerson
        WHERE (( :clientId = 0 
        OR personMasterChangeSeqNum > 
        COALESCE((SELECT 
        MAX(csn) FROM Person_trk  
        WHERE  clientId = :clientId 
        AND epk = 
        ClazzLogAttendanceRecordWithPerson.personUid 
        AND rx), 0) 
        AND personLastChangedBy != :clientId) OR ( :clientId = 0 
        OR clazzLogAttendanceRecordMasterChangeSeqNum > 
        COALESCE((SELECT 
        MAX(csn) FROM ClazzLogAttendanceRecord_trk  
        WHERE  clientId = :clientId 
        AND epk = 
        ClazzLogAttendanceRecordWithPerson.clazzLogAttendanceRecordUid 
        AND rx), 0) 
        AND clazzLogAttendanceRecordLastChangedBy != :clientId))""")
    /**
     * A row is returned when either the Person branch or the record branch passes; the LEFT JOINs
     * keep records that have no member or no Person.
     */
    abstract override suspend fun findByClazzLogUid(clazzLogUid: Long,
            clientId: Int): List<ClazzLogAttendanceRecordWithPerson>
}
