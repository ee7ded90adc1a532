/*
 * Room queries return attendance records, alone or with their member's Person, filtered for the
 * sync client given by clientId. A clientId of 0 turns the filter off. Otherwise a row passes only
 * when its local change sequence number is above the highest csn with rx set for that client and
 * uid in the matching _trk table (0 if none), and that client did not make the last change.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecordWithPerson

@Dao
abstract class ClazzLogAttendanceRecordDao_KtorHelperLocal: ClazzLogAttendanceRecordDao_KtorHelper {

    /**
     * Example: trk rows with csn 5 and 8 and rx set for client 3 give a threshold of 8. A record
     * with seq num 9, last changed by client 7, is returned to client 3; one with seq num 8 is
     * not.
     */
    @Query("SELECT * FROM (SELECT * from ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordUid = :uid) AS ClazzLogAttendanceRecord WHERE (( :clientId = 0 OR clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzLogAttendanceRecord_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzLogAttendanceRecord.clazzLogAttendanceRecordUid \nAND rx), 0) \nAND clazzLogAttendanceRecordLastChangedBy != :clientId))")
    abstract override fun findByUid(uid: Long, clientId: Int): ClazzLogAttendanceRecord?

    @Query("SELECT * FROM (\nSELECT ClazzLogAttendanceRecord.*, Person.*\n         FROM ClazzLogAttendanceRecord \n         LEFT JOIN ClazzMember ON ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid = ClazzMember.clazzMemberUid\n         LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid\n         WHERE clazzLogAttendanceRecordClazzLogUid = :clazzLogUid\n) AS ClazzLogAttendanceRecordWithPerson WHERE (( :clientId = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzLogAttendanceRecordWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != :clientId) OR ( :clientId = 0 OR clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ClazzLogAttendanceRecord_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzLogAttendanceRecordWithPerson.clazzLogAttendanceRecordUid \nAND rx), 0) \nAND clazzLogAttendanceRecordLastChangedBy != :clientId))")
    abstract override suspend fun findByClazzLogUid(clazzLogUid: Long, clientId: Int): List<ClazzLogAttendanceRecordWithPerson>

}
