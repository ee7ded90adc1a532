/*
 * Maps the rows of a class query onto Clazz entities by reading each column by its label and
 * copying it onto a new entity. The entities go into a list that the caller owns.
 * bindAndCollectClazzes passes this collector to useResults as the row handler.
 * findAllClazzesBySchoolLiveData creates the list before the query runs and copies it afterwards.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * Reads every row of the result set into a Clazz and appends it to the shared result list.
 */
internal class ClazzRowsCollector(
    private val liveResult: Ref.ObjectRef<MutableList<Clazz>>
) : ((ResultSet) -> Unit) {
  /**
   * Rows are added in the order the query returns them, so the list keeps the SQL order. An empty
   * result leaves the list untouched, and new rows go after any entries already in it.
   */
  override fun invoke(_resultSet: ResultSet) {
    while(_resultSet.next()) {
      // Columns are fetched by label, so the query must select every name read below. A missing
      // label makes JDBC throw SQLException, while extra columns are ignored.
      val _tmpResultEntity_clazzUid = _resultSet.getLong("clazzUid")
      // getString yields null for SQL NULL, so the name, description, time zone and code can be
      // null on the entity.
      val _tmpResultEntity_clazzName = _resultSet.getString("clazzName")
      val _tmpResultEntity_clazzDesc = _resultSet.getString("clazzDesc")
      // getFloat, getLong, getInt and getBoolean return 0 or false for SQL NULL, so a null numeric
      // or flag column becomes zero or false here rather than null.
      val _tmpResultEntity_attendanceAverage = _resultSet.getFloat("attendanceAverage")
      val _tmpResultEntity_clazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
      val _tmpResultEntity_clazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
      val _tmpResultEntity_isClazzActive = _resultSet.getBoolean("isClazzActive")
      val _tmpResultEntity_clazzLocationUid = _resultSet.getLong("clazzLocationUid")
      val _tmpResultEntity_clazzStartTime = _resultSet.getLong("clazzStartTime")
      val _tmpResultEntity_clazzEndTime = _resultSet.getLong("clazzEndTime")
      val _tmpResultEntity_clazzFeatures = _resultSet.getLong("clazzFeatures")
      val _tmpResultEntity_clazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
      val _tmpResultEntity_clazzEnrolmentPolicy = _resultSet.getInt("clazzEnrolmentPolicy")
      val _tmpResultEntity_clazzTerminologyUid = _resultSet.getLong("clazzTerminologyUid")
      val _tmpResultEntity_clazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
      val _tmpResultEntity_clazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
      val _tmpResultEntity_clazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
      val _tmpResultEntity_clazzLct = _resultSet.getLong("clazzLct")
      val _tmpResultEntity_clazzTimeZone = _resultSet.getString("clazzTimeZone")
      val _tmpResultEntity_clazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
      val _tmpResultEntity_clazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
      val _tmpResultEntity_clazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
      val _tmpResultEntity_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
      val _tmpResultEntity_clazzCode = _resultSet.getString("clazzCode")
      // The entity starts from its no-argument constructor, and each value read above is assigned
      // to the property with the same name.
      val _tmpUpdateEntity = Clazz().apply {
              clazzUid = _tmpResultEntity_clazzUid
              clazzName = _tmpResultEntity_clazzName
              clazzDesc = _tmpResultEntity_clazzDesc
              attendanceAverage = _tmpResultEntity_attendanceAverage
              clazzHolidayUMCalendarUid = _tmpResultEntity_clazzHolidayUMCalendarUid
              clazzScheuleUMCalendarUid = _tmpResultEntity_clazzScheuleUMCalendarUid
              isClazzActive = _tmpResultEntity_isClazzActive
              clazzLocationUid = _tmpResultEntity_clazzLocationUid
              clazzStartTime = _tmpResultEntity_clazzStartTime
              clazzEndTime = _tmpResultEntity_clazzEndTime
              clazzFeatures = _tmpResultEntity_clazzFeatures
              clazzSchoolUid = _tmpResultEntity_clazzSchoolUid
              clazzEnrolmentPolicy = _tmpResultEntity_clazzEnrolmentPolicy
              clazzTerminologyUid = _tmpResultEntity_clazzTerminologyUid
              clazzMasterChangeSeqNum = _tmpResultEntity_clazzMasterChangeSeqNum
              clazzLocalChangeSeqNum = _tmpResultEntity_clazzLocalChangeSeqNum
              clazzLastChangedBy = _tmpResultEntity_clazzLastChangedBy
              clazzLct = _tmpResultEntity_clazzLct
              clazzTimeZone = _tmpResultEntity_clazzTimeZone
              clazzStudentsPersonGroupUid = _tmpResultEntity_clazzStudentsPersonGroupUid
              clazzTeachersPersonGroupUid = _tmpResultEntity_clazzTeachersPersonGroupUid
              clazzPendingStudentsPersonGroupUid = _tmpResultEntity_clazzPendingStudentsPersonGroupUid
              clazzParentsPersonGroupUid = _tmpResultEntity_clazzParentsPersonGroupUid
              clazzCode = _tmpResultEntity_clazzCode
        }
      // liveResult.element must already hold a list before invoke runs;
      // findAllClazzesBySchoolLiveData sets it to an ArrayList.
      liveResult.element.add(_tmpUpdateEntity)
    }
  }
}
