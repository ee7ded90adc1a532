/*
 * Maps the first row of a school query result, which carries school columns plus eight holiday
 * calendar columns, into one SchoolWithHolidayCalendar and hands it back through a shared
 * ObjectRef. findByUidWithHolidayCalendarStatement binds the uid, runs the query and passes this
 * handler to useResults; its caller then reads result.element. School columns are copied without
 * any NULL checks. The calendar columns are counted for SQL NULLs, so a row whose calendar columns
 * are all NULL leaves holidayCalendar unset. If the result set has no rows, result.element keeps
 * whatever value the caller put there.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar

import java.sql.ResultSet

import kotlin.jvm.internal.Ref

/**
 * Implements (ResultSet) -> Unit so it can be handed straight to useResults; because invoke
 * returns Unit, the Ref is the only way the mapped entity gets out.
 */
class FindByUidWithHolidayCalendarResultHandler(private val result: Ref.ObjectRef<SchoolWithHolidayCalendar?>) :
    (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet) {
    // Only the first row is read and any further rows are ignored; with no row at all the Ref is
    // never written.
    if(_resultSet.next()) {
              // These school columns get no wasNull checks: per JDBC, a SQL NULL read through
              // getLong, getInt, getDouble or getBoolean comes back as 0, 0.0 or false, and
              // getString returns null.
              val schoolUid = _resultSet.getLong("schoolUid")
              val schoolName = _resultSet.getString("schoolName")
              val schoolDesc = _resultSet.getString("schoolDesc")
              val schoolAddress = _resultSet.getString("schoolAddress")
              val schoolActive = _resultSet.getBoolean("schoolActive")
              val schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
              val schoolGender = _resultSet.getInt("schoolGender")
              val schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
              val schoolFeatures = _resultSet.getLong("schoolFeatures")
              val schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
              val schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
              val schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
              val schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
              val schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
              val schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
              val schoolCode = _resultSet.getString("schoolCode")
              val schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
              val schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
              val schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
              val schoolLct = _resultSet.getLong("schoolLct")
              val schoolTimeZone = _resultSet.getString("schoolTimeZone")
              val _entity = SchoolWithHolidayCalendar()
              _entity.schoolUid = schoolUid
              _entity.schoolName = schoolName
              _entity.schoolDesc = schoolDesc
              _entity.schoolAddress = schoolAddress
              _entity.schoolActive = schoolActive
              _entity.schoolPhoneNumber = schoolPhoneNumber
              _entity.schoolGender = schoolGender
              _entity.schoolHolidayCalendarUid = schoolHolidayCalendarUid
              _entity.schoolFeatures = schoolFeatures
              _entity.schoolLocationLong = schoolLocationLong
              _entity.schoolLocationLatt = schoolLocationLatt
              _entity.schoolEmailAddress = schoolEmailAddress
              _entity.schoolTeachersPersonGroupUid = schoolTeachersPersonGroupUid
              _entity.schoolStudentsPersonGroupUid = schoolStudentsPersonGroupUid
              _entity.schoolPendingStudentsPersonGroupUid = schoolPendingStudentsPersonGroupUid
              _entity.schoolCode = schoolCode
              _entity.schoolMasterChangeSeqNum = schoolMasterChangeSeqNum
              _entity.schoolLocalChangeSeqNum = schoolLocalChangeSeqNum
              _entity.schoolLastChangedBy = schoolLastChangedBy
              _entity.schoolLct = schoolLct
              _entity.schoolTimeZone = schoolTimeZone
              // Counts how many of the eight calendar columns are SQL NULL; wasNull reports only
              // on the column read last, so each check must run straight after its own getter,
              // which the also blocks ensure.
              var _holidayCalendar_nullFieldCount = 0
              val umCalendarUid = _resultSet.getLong("umCalendarUid").also {
                if(_resultSet.wasNull())
                  _holidayCalendar_nullFieldCount++
                      }
              val umCalendarName = _resultSet.getString("umCalendarName").also {
                if(_resultSet.wasNull())
                  _holidayCalendar_nullFieldCount++
                     }
              val umCalendarCategory = _resultSet.getInt("umCalendarCategory").also {
                if(_resultSet.wasNull())
                  _holidayCalendar_nullFieldCount++
                      }
              val umCalendarActive = _resultSet.getBoolean("umCalendarActive").also {
                if(_resultSet.wasNull())
                  _holidayCalendar_nullFieldCount++
                      }
              val umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum").also {
                if(_resultSet.wasNull())
                  _holidayCalendar_nullFieldCount++
                               }
              val umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum").also {
                if(_resultSet.wasNull())
                  _holidayCalendar_nullFieldCount++
                               }
              val umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy").also {
                if(_resultSet.wasNull())
                  _holidayCalendar_nullFieldCount++
                            }
              val umCalendarLct = _resultSet.getLong("umCalendarLct").also {
                if(_resultSet.wasNull())
                  _holidayCalendar_nullFieldCount++
                        }
              // Only attach a calendar when the joined row has at least one non-null column
              if(_holidayCalendar_nullFieldCount < 8) {
                // Reached when fewer than 8 calendar columns were NULL: if only umCalendarUid is
                // non-null the count is 7, so a calendar is attached and its other seven fields
                // take JDBC defaults (0, false or null). A calendar already present on the entity
                // is reused rather than replaced.
                if(_entity.holidayCalendar == null)
                  _entity.holidayCalendar = HolidayCalendar()
                _entity.holidayCalendar!!.umCalendarUid = umCalendarUid
                _entity.holidayCalendar!!.umCalendarName = umCalendarName
                _entity.holidayCalendar!!.umCalendarCategory = umCalendarCategory
                _entity.holidayCalendar!!.umCalendarActive = umCalendarActive
                _entity.holidayCalendar!!.umCalendarMasterChangeSeqNum = umCalendarMasterChangeSeqNum
                _entity.holidayCalendar!!.umCalendarLocalChangeSeqNum = umCalendarLocalChangeSeqNum
                _entity.holidayCalendar!!.umCalendarLastChangedBy = umCalendarLastChangedBy
                _entity.holidayCalendar!!.umCalendarLct = umCalendarLct
              }
              // The caller of the statement function reads the mapped entity from this Ref once
              // the query has finished.
              result.element = _entity
    }

  }
}
