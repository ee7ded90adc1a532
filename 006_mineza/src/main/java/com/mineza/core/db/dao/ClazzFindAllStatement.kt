/*
 * Maps every row of a prepared query to a Clazz and appends it to a list held by reference,
 * packaged as a function object that takes a PreparedStatement. Because the class implements
 * (PreparedStatement) -> Unit, an instance can be handed to any code expecting such a callback.
 * That code runs invoke with its own statement, and the caller reads result.element afterwards.
 * The row mapping matches the school query in ClazzDao_Jdbc.kt column for column. Here, though,
 * the query runs through the blocking executeQuery and no parameter is bound.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.Clazz

import java.sql.PreparedStatement

import kotlin.jvm.internal.Ref

/**
 * The ObjectRef is kept for the object's whole lifetime, so every invoke on the same instance adds
 * to the same list. Calling it twice on a statement that returns 5 rows leaves 10 entries, with
 * each row repeated.
 */
class ClazzFindAllStatement(private val result: Ref.ObjectRef<kotlin.collections.MutableList<Clazz>>): (PreparedStatement) -> Unit {
    override fun invoke(_stmt: PreparedStatement) {
                        // Nothing is bound before executing, so the SQL must either have no
                        // placeholders or have had them set by whoever passes the statement in.
                        // This call blocks the calling thread until the database answers.
                        val _resultSet = _stmt.executeQuery()
                        _resultSet.useResults { _resultSet ->
                            while(_resultSet.next()) {
                                // Reads by column label, so the SELECT order does not matter but
                                // every label must exist. Under JDBC, a SQL NULL reads as 0 for
                                // the numeric getters and false for getBoolean. Only the four
                                // getString columns can yield null.
                                val tmp_clazzUid = _resultSet.getLong("clazzUid")
                                val tmp_clazzName = _resultSet.getString("clazzName")
                                val tmp_clazzDesc = _resultSet.getString("clazzDesc")
                                val tmp_attendanceAverage = _resultSet.getFloat("attendanceAverage")
                                val tmp_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
                                val tmp_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
                                val tmp_isClazzActive = _resultSet.getBoolean("isClazzActive")
                                val tmp_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
                                val tmp_clazzStartTime = _resultSet.getLong("clazzStartTime")
                                val tmp_clazzEndTime = _resultSet.getLong("clazzEndTime")
                                val tmp_clazzFeatures = _resultSet.getLong("clazzFeatures")
                                val tmp_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
                                val tmp_clazzEnrolmentPolicy = _resultSet.getInt("clazzEnrolmentPolicy")
                                val tmp_clazzTerminologyUid = _resultSet.getLong("clazzTerminologyUid")
                                val tmp_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
                                val tmp_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
                                val tmp_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
                                val tmp_clazzLct = _resultSet.getLong("clazzLct")
                                val tmp_clazzTimeZone = _resultSet.getString("clazzTimeZone")
                                val tmp_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
                                val tmp_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
                                val tmp_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
                                val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
                                val tmp_clazzCode = _resultSet.getString("clazzCode")
                                
                                // Each row gets its own Clazz, built with the no-argument
                                // constructor and filled field by field, so entries never alias
                                // each other.
                                val _entity = com.mineza.lib.db.entities.Clazz()
                                _entity.clazzUid = tmp_clazzUid
                                _entity.clazzName = tmp_clazzName
                                _entity.clazzDesc = tmp_clazzDesc
                                _entity.attendanceAverage = tmp_attendanceAverage
                                _entity.clazzHolidayUMCalendarUid = tmp_clazzHolidayUMCalendarUid
                                _entity.clazzScheuleUMCalendarUid = tmp_clazzScheuleUMCalendarUid
                                _entity.isClazzActive = tmp_isClazzActive
                                _entity.clazzLocationUid = tmp_clazzLocationUid
                                _entity.clazzStartTime = tmp_clazzStartTime
                                _entity.clazzEndTime = tmp_clazzEndTime
                                _entity.clazzFeatures = tmp_clazzFeatures
                                _entity.clazzSchoolUid = tmp_clazzSchoolUid
                                _entity.clazzEnrolmentPolicy = tmp_clazzEnrolmentPolicy
                                _entity.clazzTerminologyUid = tmp_clazzTerminologyUid
                                _entity.clazzMasterChangeSeqNum = tmp_clazzMasterChangeSeqNum
                                _entity.clazzLocalChangeSeqNum = tmp_clazzLocalChangeSeqNum
                                _entity.clazzLastChangedBy = tmp_clazzLastChangedBy
                                _entity.clazzLct = tmp_clazzLct
                                _entity.clazzTimeZone = tmp_clazzTimeZone
                                _entity.clazzStudentsPersonGroupUid = tmp_clazzStudentsPersonGroupUid
                                _entity.clazzTeachersPersonGroupUid = tmp_clazzTeachersPersonGroupUid
                                _entity.clazzPendingStudentsPersonGroupUid = tmp_clazzPendingStudentsPersonGroupUid
                                _entity.clazzParentsPersonGroupUid = tmp_clazzParentsPersonGroupUid
                                _entity.clazzCode = tmp_clazzCode
                                // Rows are appended in the order the result set returns them. An
                                // empty result set adds nothing and leaves any earlier contents in
                                // place.
                                result.element.add(_entity)
                            }
                        }
                    }
}
