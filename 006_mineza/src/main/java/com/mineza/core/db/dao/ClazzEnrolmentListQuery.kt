/*
 * Runs a paged query for one person's active enrolments in one class, joins each to its leaving
 * reason and a resolved time zone, and maps every row to a ClazzEnrolmentWithLeavingReason. The
 * constructor fixes all query inputs, so each invoke call simply runs the same query again. invoke
 * builds a statement config holding a generic and a PostgreSQL form of the SQL, binds the four
 * parameters in placeholder order, reads the rows into a local list and returns a copy of it.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ClazzEnrolmentWithLeavingReason
import com.mineza.lib.db.entities.LeavingReason

class ClazzEnrolmentListQuery(
    private val dao: ClazzEnrolmentDao_JdbcKt,
    private val personUid: Long,
    private val clazzUid: Long,
    private val limit: Int,
    private val offset: Int,
) {

    suspend operator fun invoke(): List<ClazzEnrolmentWithLeavingReason> {
        val liveResult = mutableListOf<ClazzEnrolmentWithLeavingReason>()
        // The two SQL forms differ only by a trailing newline. The time zone falls back from the
        // class's zone to its school's zone and then to 'UTC', so a class with no zone in a school
        // with none yields 'UTC'. Rows are sorted by leaving date, newest first, before LIMIT and
        // OFFSET slice them; for example, limit 20 with offset 40 returns rows 41 to 60.
        val stmtConfig = PreparedStatementConfig(
            "SELECT * FROM (SELECT ClazzEnrolment.*, LeavingReason.*, \n         COALESCE(Clazz.clazzTimeZone, COALESCE(School.schoolTimeZone, 'UTC')) as timeZone\n         FROM ClazzEnrolment LEFT JOIN\n        LeavingReason ON LeavingReason.leavingReasonUid = ClazzEnrolment.clazzEnrolmentLeavingReasonUid\n        LEFT JOIN Clazz ON Clazz.clazzUid = ClazzEnrolment.clazzEnrolmentClazzUid\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE clazzEnrolmentPersonUid = ? \n        AND ClazzEnrolment.clazzEnrolmentActive \n        AND clazzEnrolmentClazzUid = ? ORDER BY clazzEnrolmentDateLeft DESC) LIMIT ? OFFSET ? ",
            postgreSql = "SELECT * FROM (SELECT ClazzEnrolment.*, LeavingReason.*, \n         COALESCE(Clazz.clazzTimeZone, COALESCE(School.schoolTimeZone, 'UTC')) as timeZone\n         FROM ClazzEnrolment LEFT JOIN\n        LeavingReason ON LeavingReason.leavingReasonUid = ClazzEnrolment.clazzEnrolmentLeavingReasonUid\n        LEFT JOIN Clazz ON Clazz.clazzUid = ClazzEnrolment.clazzEnrolmentClazzUid\n        LEFT JOIN School ON School.schoolUid = Clazz.clazzSchoolUid\n        WHERE clazzEnrolmentPersonUid = ? \n        AND ClazzEnrolment.clazzEnrolmentActive \n        AND clazzEnrolmentClazzUid = ? ORDER BY clazzEnrolmentDateLeft DESC) LIMIT ? OFFSET ? \n"
        )
        dao._db.prepareAndUseStatementAsync(stmtConfig) { stmt ->

             stmt.setLong(1, personUid)
             stmt.setLong(2, clazzUid)
             stmt.setInt(3, limit)
             stmt.setInt(4, offset)

            stmt.executeQueryAsyncKmp().useResults { resultSet ->
                while(resultSet.next()){
                    
                    val entity = ClazzEnrolmentWithLeavingReason().apply {

                        // timeZone is the alias computed in the SELECT, not a stored
                        // ClazzEnrolment column.
                        timeZone = resultSet.getString("timeZone")
                        // JDBC getters return 0 or false for SQL NULL, so a NULL enrolment column
                        // is read here as 0 or false.
                        clazzEnrolmentUid = resultSet.getLong("clazzEnrolmentUid")!!
                        
                        clazzEnrolmentPersonUid = resultSet.getLong("clazzEnrolmentPersonUid")!!
                        
                        clazzEnrolmentClazzUid = resultSet.getLong("clazzEnrolmentClazzUid")!!
                        
                        clazzEnrolmentDateJoined = resultSet.getLong("clazzEnrolmentDateJoined")!!
                        
                        clazzEnrolmentDateLeft = resultSet.getLong("clazzEnrolmentDateLeft")!!
                        
                        clazzEnrolmentRole = resultSet.getInt("clazzEnrolmentRole")!!
                        
                        clazzEnrolmentAttendancePercentage = resultSet.getFloat("clazzEnrolmentAttendancePercentage")!!
                        
                        clazzEnrolmentActive = resultSet.getBoolean("clazzEnrolmentActive")!!
                        
                        clazzEnrolmentLeavingReasonUid = resultSet.getLong("clazzEnrolmentLeavingReasonUid")!!
                        
                        clazzEnrolmentOutcome = resultSet.getInt("clazzEnrolmentOutcome")!!
                        
                        clazzEnrolmentLocalChangeSeqNum = resultSet.getLong("clazzEnrolmentLocalChangeSeqNum")!!
                        
                        clazzEnrolmentMasterChangeSeqNum = resultSet.getLong("clazzEnrolmentMasterChangeSeqNum")!!
                        
                        clazzEnrolmentLastChangedBy = resultSet.getInt("clazzEnrolmentLastChangedBy")!!
                        
                        clazzEnrolmentLct = resultSet.getLong("clazzEnrolmentLct")!!
                        

                        // Counts how many of the six joined LeavingReason columns were SQL NULL;
                        // the check below treats a count of six as an absent join.
                        var leavingReasonNullFieldCount = 0
                        // wasNull must be called straight after each getter because it only
                        // reports on the most recent read, and it is the only way to tell a stored
                        // 0 from a NULL.
                        val tmpLeavingReasonUid = resultSet.getLong("leavingReasonUid").also {
                            if(resultSet.wasNull())
                                leavingReasonNullFieldCount++
                        }
                        
                        // getString returns null for SQL NULL, so a missing title also arrives
                        // here as null.
                        val tmpLeavingReasonTitle = resultSet.getString("leavingReasonTitle").also {
                            if(resultSet.wasNull())
                                leavingReasonNullFieldCount++
                        }
                        
                        val tmpLeavingReasonMCSN = resultSet.getLong("leavingReasonMCSN").also {
                            if(resultSet.wasNull())
                                leavingReasonNullFieldCount++
                        }
                        
                        val tmpLeavingReasonCSN = resultSet.getLong("leavingReasonCSN").also {
                            if(resultSet.wasNull())
                                leavingReasonNullFieldCount++
                        }
                        
                        val tmpLeavingReasonLCB = resultSet.getInt("leavingReasonLCB").also {
                            if(resultSet.wasNull())
                                leavingReasonNullFieldCount++
                        }
                        
                        val tmpLeavingReasonLct = resultSet.getLong("leavingReasonLct").also {
                            if(resultSet.wasNull())
                                leavingReasonNullFieldCount++
                        }
                        

                        // All joined LeavingReason columns null means there was no matching row
                        if(leavingReasonNullFieldCount < 6) {
                            // This is reached only when at least one column was non-null. For
                            // example, if only the title was present, the count is 5, an object is
                            // created if needed, and all six values are copied, with the NULL
                            // numeric columns stored as 0. When no LeavingReason row matched, the
                            // count is 6 and leavingReason is not touched here.
                            if(leavingReason == null) {
                                leavingReason = LeavingReason()
                            }
                            leavingReason!!.leavingReasonUid = tmpLeavingReasonUid
                            leavingReason!!.leavingReasonTitle = tmpLeavingReasonTitle
                            leavingReason!!.leavingReasonMCSN = tmpLeavingReasonMCSN
                            leavingReason!!.leavingReasonCSN = tmpLeavingReasonCSN
                            leavingReason!!.leavingReasonLCB = tmpLeavingReasonLCB
                            leavingReason!!.leavingReasonLct = tmpLeavingReasonLct
                        }
                        
                    } //apply
                    // A new entity is built for each row, so the list keeps the SQL ORDER BY
                    // order.
                    liveResult += entity
                }//while
            }//useResults
        }//prepareAndUse..
        // toList returns a new list, so the caller cannot change the list built here.
        return liveResult.toList()
    }
}
