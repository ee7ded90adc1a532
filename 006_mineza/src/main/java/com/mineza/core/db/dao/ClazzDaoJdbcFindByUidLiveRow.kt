/*
 * Maps the first row of a query result into a Clazz and hands it back through a shared
 * Ref.ObjectRef holder. ClazzDaoJdbcFindByUidLiveStatement creates this reader with the caller's
 * holder, runs the query and passes the ResultSet to invoke. The caller reads the holder's element
 * once that call returns.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

/**
 * liveResult belongs to the caller; this class only writes to it, and only when a row exists.
 */
internal class ClazzDaoJdbcFindByUidLiveRow(
    private val liveResult: Ref.ObjectRef<Clazz?>
  ) : Function1<ResultSet, Unit> {
  override fun invoke(_resultSet: ResultSet): Unit {
    // Only the first row is read, and any later rows are ignored; if the result set is empty, the
    // holder keeps whatever value it already had.
    if(_resultSet.next()) {
      // Columns are looked up by label, so a query that omits any of these names makes the getter
      // throw SQLException; SQL NULL comes back as 0 for numbers, false for the boolean and null
      // for strings.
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
      val tmp_clazzPendingStudentsPersonGroupUid =
          _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
      val tmp_clazzParentsPersonGroupUid = _resultSet.getLong("clazzParentsPersonGroupUid")
      val tmp_clazzCode = _resultSet.getString("clazzCode")
      // Every column is read before the entity is built, so a getter that fails leaves the holder
      // untouched rather than half-filled.
      val _entity = Clazz()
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
      // Setting the element is how the result leaves this function, since invoke returns Unit.
      liveResult.element = _entity
    }
  }
}
