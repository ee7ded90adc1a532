/*
 * Runs ClazzLogAttendanceRecord writes and queries directly over JDBC. Two insertion adapters are
 * built once in init and share the same eight-parameter binding. They differ only in their SQL:
 * one is a plain insert, and the other replaces or updates a row with the same uid. makeSql picks
 * the statement text from dbType(), and any type other than 1 or 2 throws
 * IllegalArgumentException. The update and the enrolment query go through JdbcQueryExecutor with
 * raw SQL, passing their arguments to lambda objects in the order their placeholders appear.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.composites.PersonWithDetails
import com.mineza.model.db.entities.ClazzLogAttendanceRecord
import com.mineza.persistence.EntityInsertionAdapter
import com.mineza.persistence.RawQuery
import com.mineza.persistence.jdbc.JdbcDatabase
import com.mineza.persistence.query.JdbcQueryExecutor
import java.sql.PreparedStatement

class ClazzLogAttendanceRecordDao_JdbcImpl(private val jdbcDatabase: JdbcDatabase): ClazzLogAttendanceRecordDao() {

    /**
     * Used by insert and insertAsync; its statement has no conflict clause.
     */
    private val _insertAdapterClazzLogAttendanceRecord_: EntityInsertionAdapter<ClazzLogAttendanceRecord>


    /**
     * Used by upsertList, so a row with an existing uid is overwritten instead of rejected.
     */
    private val _insertAdapterClazzLogAttendanceRecord_upsert: EntityInsertionAdapter<ClazzLogAttendanceRecord>



    init {
        _insertAdapterClazzLogAttendanceRecord_ = object : EntityInsertionAdapter<ClazzLogAttendanceRecord>(jdbcDatabase) {
            // Parameter indexes must follow the column list in makeSql: uid, clazzLogUid,
            // personUid, status, the two change sequence numbers, lastChangedBy, then
            // lastChangedTime. A uid of 0 is bound as NULL, so for type 2 COALESCE takes the next
            // value of the uid sequence instead.
            override fun bindPreparedStmtToEntity(_stmt: PreparedStatement, entity: ClazzLogAttendanceRecord) {
                if (entity.uid == 0L) {
                    _stmt.setObject(1, null)
                }else {
                    _stmt.setLong(1, entity.uid)
                }
                _stmt.setLong(2, entity.clazzLogUid)
                _stmt.setLong(3, entity.personUid)
                _stmt.setInt(4, entity.attendanceStatus)
                _stmt.setLong(5, entity.masterChangeSeqNum)
                _stmt.setLong(6, entity.localChangeSeqNum)
                _stmt.setInt(7, entity.lastChangedBy)
                _stmt.setLong(8, entity.lastChangedTime)
            }

            // RETURNING is appended only for type 2 and only when returnsId is true; the type 1
            // text is the same whether or not an id is wanted.
            override fun makeSql(returnsId: Boolean): String {
                val _sql = when(dbType()) { 
                    1 ->  "INSERT INTO ClazzLogAttendanceRecord (clazzLogAttendanceRecordUid, clazzLogAttendanceRecordClazzLogUid, clazzLogAttendanceRecordPersonUid, attendanceStatus, clazzLogAttendanceRecordMasterChangeSeqNum, clazzLogAttendanceRecordLocalChangeSeqNum, clazzLogAttendanceRecordLastChangedBy, clazzLogAttendanceRecordLastChangedTime) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
                    2 ->  "INSERT INTO ClazzLogAttendanceRecord (clazzLogAttendanceRecordUid, clazzLogAttendanceRecordClazzLogUid, clazzLogAttendanceRecordPersonUid, attendanceStatus, clazzLogAttendanceRecordMasterChangeSeqNum, clazzLogAttendanceRecordLocalChangeSeqNum, clazzLogAttendanceRecordLastChangedBy, clazzLogAttendanceRecordLastChangedTime) VALUES(COALESCE(?,nextval('ClazzLogAttendanceRecord_clazzLogAttendanceRecordUid_seq')), ?, ?, ?, ?, ?, ?, ?)${if(returnsId){" RETURNING clazzLogAttendanceRecordUid"} else {""}}"
                    else -> throw IllegalArgumentException("Unsupported db type")
                }
                return _sql
            }
        }
        _insertAdapterClazzLogAttendanceRecord_upsert = object : EntityInsertionAdapter<ClazzLogAttendanceRecord>(jdbcDatabase) {
            // Same binding as the plain adapter; the two must stay in step whenever columns
            // change.
            override fun bindPreparedStmtToEntity(_stmt: PreparedStatement, entity: ClazzLogAttendanceRecord) {
                if (entity.uid == 0L) {
                    _stmt.setObject(1, null)
                }else {
                    _stmt.setLong(1, entity.uid)
                }
                _stmt.setLong(2, entity.clazzLogUid)
                _stmt.setLong(3, entity.personUid)
                _stmt.setInt(4, entity.attendanceStatus)
                _stmt.setLong(5, entity.masterChangeSeqNum)
                _stmt.setLong(6, entity.localChangeSeqNum)
                _stmt.setInt(7, entity.lastChangedBy)
                _stmt.setLong(8, entity.lastChangedTime)
            }

            // Type 1 uses INSERT OR REPLACE. Type 2 inserts, and on a clash over the uid it copies
            // every other column from the incoming row (excluded). For example, an existing row
            // with uid 42 ends up holding exactly the values of the new record with uid 42.
            override fun makeSql(returnsId: Boolean): String {
                val _sql = when(dbType()) { 
                    1 ->  "INSERT OR REPLACE INTO ClazzLogAttendanceRecord (clazzLogAttendanceRecordUid, clazzLogAttendanceRecordClazzLogUid, clazzLogAttendanceRecordPersonUid, attendanceStatus, clazzLogAttendanceRecordMasterChangeSeqNum, clazzLogAttendanceRecordLocalChangeSeqNum, clazzLogAttendanceRecordLastChangedBy, clazzLogAttendanceRecordLastChangedTime) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
                    2 ->  "INSERT INTO ClazzLogAttendanceRecord (clazzLogAttendanceRecordUid, clazzLogAttendanceRecordClazzLogUid, clazzLogAttendanceRecordPersonUid, attendanceStatus, clazzLogAttendanceRecordMasterChangeSeqNum, clazzLogAttendanceRecordLocalChangeSeqNum, clazzLogAttendanceRecordLastChangedBy, clazzLogAttendanceRecordLastChangedTime) VALUES(COALESCE(?,nextval('ClazzLogAttendanceRecord_clazzLogAttendanceRecordUid_seq')), ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (clazzLogAttendanceRecordUid) DO UPDATE SET clazzLogAttendanceRecordClazzLogUid = excluded.clazzLogAttendanceRecordClazzLogUid,clazzLogAttendanceRecordPersonUid = excluded.clazzLogAttendanceRecordPersonUid,attendanceStatus = excluded.attendanceStatus,clazzLogAttendanceRecordMasterChangeSeqNum = excluded.clazzLogAttendanceRecordMasterChangeSeqNum,clazzLogAttendanceRecordLocalChangeSeqNum = excluded.clazzLogAttendanceRecordLocalChangeSeqNum,clazzLogAttendanceRecordLastChangedBy = excluded.clazzLogAttendanceRecordLastChangedBy,clazzLogAttendanceRecordLastChangedTime = excluded.clazzLogAttendanceRecordLastChangedTime${if(returnsId){" RETURNING clazzLogAttendanceRecordUid"} else {""}}"
                    else -> throw IllegalArgumentException("Unsupported db type")
                }
                return _sql
            }
        }
    }

    
    /**
     * The whole list goes through the upsert adapter with no key assignment here, so a uid of 0
     * reaches the bind as NULL.
     */
    override suspend fun upsertList(list: List<ClazzLogAttendanceRecord>){
        _insertAdapterClazzLogAttendanceRecord_upsert.insertListAsync(list)
    }
    override suspend fun insertAsync(entity: ClazzLogAttendanceRecord): Long {
        return _insertAdapterClazzLogAttendanceRecord_.insertAndReturnIdAsync(entity)
    }


    override fun insert(entity: ClazzLogAttendanceRecord): Long {
        return _insertAdapterClazzLogAttendanceRecord_.insertAndReturnId(entity)
    }

    /**
     * Moves every attendance record from oldClazzLogUid to newClazzLogUid and stamps changeTime on
     * each one. With old 5 and new 9, all rows pointing at log 5 then point at log 9. If no row
     * has the old uid, nothing changes.
     */
    override fun updateClazzLogUid(oldClazzLogUid: Long, newClazzLogUid: Long, changeTime: Long){
        JdbcQueryExecutor.prepareAndUseStatement(jdbcDatabase,
            RawQuery("\n        UPDATE ClazzLogAttendanceRecord\n           SET clazzLogAttendanceRecordClazzLogUid = ?,\n               clazzLogAttendanceRecordLastChangedTime = ?\n        WHERE clazzLogAttendanceRecordClazzLogUid = ?\n    ", hasListParams = false), UpdateClazzLogUidLambda(newClazzLogUid, changeTime, oldClazzLogUid))
    }

    /**
     * The CTE collects distinct persons with a role-1000 enrolment in clazzUid whose
     * joined-to-left range, inclusive, covers date. Each such person is returned with at most one
     * attendance record for clazzLogUid, the one with the latest lastChangedTime; records changed
     * at 100 and 200 yield the one at 200. A person with no record keeps their row with empty
     * record columns, and PersonPicture is joined where its uid equals the person's uid.
     */
    override suspend fun findPersonsWithEnrollment(clazzUid: Long, clazzLogUid: Long, date: Long): List<PersonWithDetails>{
        return JdbcQueryExecutor.prepareAndUseStatementAsync(jdbcDatabase,RawQuery("\n        \n        WITH CurrentlyEnrolledPersonUids(enroledPersonUid) AS\n              (SELECT DISTINCT ClazzEnrolment.clazzEnrolmentPersonUid AS enroledPersonUid\n                 FROM ClazzEnrolment\n                WHERE ClazzEnrolment.clazzEnrolmentClazzUid = ?\n                  AND ClazzEnrolment.clazzEnrolmentRole = 1000\n                  AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined AND ClazzEnrolment.clazzEnrolmentDateLeft)\n    \n                  \n        SELECT Person.*, ClazzLogAttendanceRecord.*, PersonPicture.*\n          FROM Person\n               LEFT JOIN ClazzLogAttendanceRecord \n                         ON ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid = \n                            (SELECT ClazzLogAttendanceRecordInner.clazzLogAttendanceRecordUid  \n                               FROM ClazzLogAttendanceRecord ClazzLogAttendanceRecordInner\n                              WHERE ClazzLogAttendanceRecordInner.clazzLogAttendanceRecordClazzLogUid = ?\n                                AND ClazzLogAttendanceRecordInner.clazzLogAttendanceRecordPersonUid = Person.personUid\n                           ORDER BY ClazzLogAttendanceRecordInner.clazzLogAttendanceRecordLastChangedTime DESC     \n                              LIMIT 1  \n                            )\n               LEFT JOIN PersonPicture\n                         ON PersonPicture.personPictureUid = Person.personUid\n         WHERE Person.personUid IN \n               (SELECT CurrentlyEnrolledPersonUids.enroledPersonUid\n                  FROM CurrentlyEnrolledPersonUids)                \n    ", hasListParams = true),FindPersonsLambda(clazzUid, date, clazzLogUid))
    }

}
