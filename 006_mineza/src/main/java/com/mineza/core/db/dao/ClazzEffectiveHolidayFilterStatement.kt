/*
 * Runs a query bound to one filter uid and turns each result row into a
 * ClazzWithHolidayCalendarAndSchoolAndTerminology, appending it to a list the caller shares
 * through an object reference. The caller prepares a statement with two placeholders, passes it to
 * this function object, then reads result.element. Each row is copied in two stages: first the
 * flat clazz columns, then three embedded groups (holiday calendar, school, course terminology).
 * Each embedded group is read with wasNull tracking, and its object is attached only if at least
 * one of its columns held a value.
 */
package com.mineza.core.db.dao

import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ClazzWithHolidayCalendarAndSchoolAndTerminology
import com.mineza.lib.db.entities.CourseTerminology
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.School
import java.sql.PreparedStatement
import kotlin.jvm.internal.Ref

/**
 * Used as a (PreparedStatement) -> Unit callback. The list inside result is filled by adding,
 * never replaced, so entries already present before invoke stay in front of the new ones.
 */
internal class ClazzEffectiveHolidayFilterStatement(private val filterUid: Long,
    private val result: Ref.ObjectRef<MutableList<ClazzWithHolidayCalendarAndSchoolAndTerminology>>): Function1<PreparedStatement, Unit> {
    /**
     * Binds the parameters, executes the query and maps every row in cursor order. If there are no
     * rows, the list is left unchanged.
     */
    override fun invoke(_stmt: PreparedStatement) {
      // Both placeholders receive the same filterUid, so the SQL must declare exactly two
      // parameters. JDBC rejects setting an index the statement does not have, and an unbound
      // parameter fails at execution.
      _stmt.setLong(1,filterUid)
    _stmt.setLong(2,filterUid)
    val _resultSet = _stmt.executeQuery()
      // The row loop runs inside useResults, with _useResults and _resultSet referring to the same
      // cursor.
      _resultSet.useResults {_useResults ->
        while(_resultSet.next()) {
          // The clazz columns are read without null checks. By JDBC rules a SQL NULL comes back as
          // 0 from getLong, getInt and getFloat, as false from getBoolean, and as null from
          // getString. For example, a NULL clazzLocationUid is stored as 0.
          var _result_tmp_clazzUid = _useResults.getLong("clazzUid")
    
      var _result_tmp_clazzName = _useResults.getString("clazzName")
    
      var _result_tmp_clazzDesc = _useResults.getString("clazzDesc")
    
      var _result_tmp_attendanceAverage = _useResults.getFloat("attendanceAverage")
    
      var _result_tmp_clazzHolidayUMCalendarUid = _useResults.getLong("clazzHolidayUMCalendarUid")
    
      var _result_tmp_clazzScheuleUMCalendarUid = _useResults.getLong("clazzScheuleUMCalendarUid")
    
      // The column is named isClazzActive, but below it is assigned to the property clazzActive,
      // so the column name and the property name differ.
      val _result_tmp_isClazzActive = _useResults.getBoolean("isClazzActive")
      
      var _result_tmp_clazzLocationUid = _useResults.getLong("clazzLocationUid")
    
      var _result_tmp_clazzStartTime = _useResults.getLong("clazzStartTime")
    
      var _result_tmp_clazzEndTime = _useResults.getLong("clazzEndTime")
    
      var _result_tmp_clazzFeatures = _useResults.getLong("clazzFeatures")
    
      var _result_tmp_clazzSchoolUid = _useResults.getLong("clazzSchoolUid")
    
      var _result_tmp_clazzEnrolmentPolicy = _useResults.getInt("clazzEnrolmentPolicy")
    
      var _result_tmp_clazzTerminologyUid = _useResults.getLong("clazzTerminologyUid")
    
      var _result_tmp_clazzMasterChangeSeqNum = _useResults.getLong("clazzMasterChangeSeqNum")
    
      var _result_tmp_clazzLocalChangeSeqNum = _useResults.getLong("clazzLocalChangeSeqNum")
    
      var _result_tmp_clazzLastChangedBy = _useResults.getInt("clazzLastChangedBy")
    
      var _result_tmp_clazzLct = _useResults.getLong("clazzLct")
    
      var _result_tmp_clazzTimeZone = _useResults.getString("clazzTimeZone")
    
      var _result_tmp_clazzStudentsPersonGroupUid = _useResults.getLong("clazzStudentsPersonGroupUid")
    
      var _result_tmp_clazzTeachersPersonGroupUid = _useResults.getLong("clazzTeachersPersonGroupUid")
    
      var _result_tmp_clazzPendingStudentsPersonGroupUid = _useResults.getLong("clazzPendingStudentsPersonGroupUid")
    
      var _result_tmp_clazzParentsPersonGroupUid = _useResults.getLong("clazzParentsPersonGroupUid")
    
      var _result_tmp_clazzCode = _useResults.getString("clazzCode")
    
          // A fresh entity is built for every row, so if the query returns the same clazz on two
          // rows, the list gets two separate objects.
          val entity = ClazzWithHolidayCalendarAndSchoolAndTerminology()
          entity.clazzUid = _result_tmp_clazzUid
          entity.clazzName = _result_tmp_clazzName
          entity.clazzDesc = _result_tmp_clazzDesc
          entity.attendanceAverage = _result_tmp_attendanceAverage
          entity.clazzHolidayUMCalendarUid = _result_tmp_clazzHolidayUMCalendarUid
          entity.clazzScheuleUMCalendarUid = _result_tmp_clazzScheuleUMCalendarUid
          entity.clazzActive = _result_tmp_isClazzActive
          entity.clazzLocationUid = _result_tmp_clazzLocationUid
          entity.clazzStartTime = _result_tmp_clazzStartTime
          entity.clazzEndTime = _result_tmp_clazzEndTime
          entity.clazzFeatures = _result_tmp_clazzFeatures
          entity.clazzSchoolUid = _result_tmp_clazzSchoolUid
          entity.clazzEnrolmentPolicy = _result_tmp_clazzEnrolmentPolicy
          entity.clazzTerminologyUid = _result_tmp_clazzTerminologyUid
          entity.clazzMasterChangeSeqNum = _result_tmp_clazzMasterChangeSeqNum
          entity.clazzLocalChangeSeqNum = _result_tmp_clazzLocalChangeSeqNum
          entity.clazzLastChangedBy = _result_tmp_clazzLastChangedBy
          entity.clazzLct = _result_tmp_clazzLct
          entity.clazzTimeZone = _result_tmp_clazzTimeZone
          entity.clazzStudentsPersonGroupUid = _result_tmp_clazzStudentsPersonGroupUid
          entity.clazzTeachersPersonGroupUid = _result_tmp_clazzTeachersPersonGroupUid
          entity.clazzPendingStudentsPersonGroupUid = _result_tmp_clazzPendingStudentsPersonGroupUid
          entity.clazzParentsPersonGroupUid = _result_tmp_clazzParentsPersonGroupUid
          entity.clazzCode = _result_tmp_clazzCode
    
        // Embedded entities are only created when at least one of their columns is non-null
        var _holidayCalendar_nullFieldCount = 0
    // wasNull reports only on the most recent get call, so each check must come straight after its
    // own read. Moving or inserting a read between them would count the wrong column.
    var _holidayCalendar_tmp_umCalendarUid = _useResults.getLong("umCalendarUid")
    if(_useResults.wasNull()) {
      _holidayCalendar_nullFieldCount++
    }
    
      var _holidayCalendar_tmp_umCalendarName = _useResults.getString("umCalendarName")
      if(_useResults.wasNull()) {
        _holidayCalendar_nullFieldCount++
      }
    
      var _holidayCalendar_tmp_umCalendarCategory = _useResults.getInt("umCalendarCategory")
      if(_useResults.wasNull()) {
        _holidayCalendar_nullFieldCount++
      }
    
      val _holidayCalendar_tmp_umCalendarActive = _useResults.getBoolean("umCalendarActive")
      if(_useResults.wasNull()) {
        _holidayCalendar_nullFieldCount++
      }
      
      var _holidayCalendar_tmp_umCalendarMasterChangeSeqNum = _useResults.getLong("umCalendarMasterChangeSeqNum")
      if(_useResults.wasNull()) {
        _holidayCalendar_nullFieldCount++
      }
    
      var _holidayCalendar_tmp_umCalendarLocalChangeSeqNum = _useResults.getLong("umCalendarLocalChangeSeqNum")
      if(_useResults.wasNull()) {
        _holidayCalendar_nullFieldCount++
      }
    
      var _holidayCalendar_tmp_umCalendarLastChangedBy = _useResults.getInt("umCalendarLastChangedBy")
      if(_useResults.wasNull()) {
        _holidayCalendar_nullFieldCount++
      }
    
      var _holidayCalendar_tmp_umCalendarLct = _useResults.getLong("umCalendarLct")
      if(_useResults.wasNull()) {
        _holidayCalendar_nullFieldCount++
      }
    
        // The literal 8 equals the number of calendar columns read above. If all eight are NULL,
        // for example when a left join finds no calendar, holidayCalendar stays unset. With only
        // umCalendarUid present the count is 7, so a calendar is created with the missing fields
        // at 0, false or null. Adding a column here requires raising this number.
        if(_holidayCalendar_nullFieldCount < 8) {
          // The null check keeps any calendar instance the entity already holds rather than
          // overwriting it.
          if(entity.holidayCalendar == null) {
            entity.holidayCalendar = HolidayCalendar()
          }
          entity.holidayCalendar!!.umCalendarUid = _holidayCalendar_tmp_umCalendarUid
    entity.holidayCalendar!!.umCalendarName = _holidayCalendar_tmp_umCalendarName
    entity.holidayCalendar!!.umCalendarCategory = _holidayCalendar_tmp_umCalendarCategory
    // A NULL umCalendarActive was read as false, so a calendar that passed the threshold because
    // of other columns still reports inactive.
    entity.holidayCalendar!!.umCalendarActive = _holidayCalendar_tmp_umCalendarActive
    entity.holidayCalendar!!.umCalendarMasterChangeSeqNum =
        _holidayCalendar_tmp_umCalendarMasterChangeSeqNum
    entity.holidayCalendar!!.umCalendarLocalChangeSeqNum = _holidayCalendar_tmp_umCalendarLocalChangeSeqNum
    entity.holidayCalendar!!.umCalendarLastChangedBy = _holidayCalendar_tmp_umCalendarLastChangedBy
    entity.holidayCalendar!!.umCalendarLct = _holidayCalendar_tmp_umCalendarLct
        }
    
    
        // The school group follows the same null-counting scheme over its 21 columns, with a
        // counter separate from the calendar group's.
        var _school_nullFieldCount = 0
    var _school_tmp_schoolUid = _useResults.getLong("schoolUid")
    if(_useResults.wasNull()) {
      _school_nullFieldCount++
    }
    
      var _school_tmp_schoolName = _useResults.getString("schoolName")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolDesc = _useResults.getString("schoolDesc")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolAddress = _useResults.getString("schoolAddress")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      val _school_tmp_schoolActive = _useResults.getBoolean("schoolActive")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
      
      var _school_tmp_schoolPhoneNumber = _useResults.getString("schoolPhoneNumber")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolGender = _useResults.getInt("schoolGender")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolHolidayCalendarUid = _useResults.getLong("schoolHolidayCalendarUid")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolFeatures = _useResults.getLong("schoolFeatures")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      // Both coordinates use getDouble, which yields 0.0 for NULL, so a school without a location
      // reads as longitude and latitude 0.0 once it is created.
      var _school_tmp_schoolLocationLong = _useResults.getDouble("schoolLocationLong")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolLocationLatt = _useResults.getDouble("schoolLocationLatt")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolEmailAddress = _useResults.getString("schoolEmailAddress")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolTeachersPersonGroupUid = _useResults.getLong("schoolTeachersPersonGroupUid")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolStudentsPersonGroupUid = _useResults.getLong("schoolStudentsPersonGroupUid")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolPendingStudentsPersonGroupUid = _useResults.getLong("schoolPendingStudentsPersonGroupUid")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolCode = _useResults.getString("schoolCode")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolMasterChangeSeqNum = _useResults.getLong("schoolMasterChangeSeqNum")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolLocalChangeSeqNum = _useResults.getLong("schoolLocalChangeSeqNum")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolLastChangedBy = _useResults.getInt("schoolLastChangedBy")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolLct = _useResults.getLong("schoolLct")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
      var _school_tmp_schoolTimeZone = _useResults.getString("schoolTimeZone")
      if(_useResults.wasNull()) {
        _school_nullFieldCount++
      }
    
        // 21 is the number of school columns read above. Only a row where every one of them is
        // NULL leaves school unset.
        if(_school_nullFieldCount < 21) {
          if(entity.school == null) {
            entity.school = School()
          }
          entity.school!!.schoolUid = _school_tmp_schoolUid
    entity.school!!.schoolName = _school_tmp_schoolName
    entity.school!!.schoolDesc = _school_tmp_schoolDesc
    entity.school!!.schoolAddress = _school_tmp_schoolAddress
    entity.school!!.schoolActive = _school_tmp_schoolActive
    entity.school!!.schoolPhoneNumber = _school_tmp_schoolPhoneNumber
    entity.school!!.schoolGender = _school_tmp_schoolGender
    entity.school!!.schoolHolidayCalendarUid = _school_tmp_schoolHolidayCalendarUid
    entity.school!!.schoolFeatures = _school_tmp_schoolFeatures
    entity.school!!.schoolLocationLong = _school_tmp_schoolLocationLong
    entity.school!!.schoolLocationLatt = _school_tmp_schoolLocationLatt
    entity.school!!.schoolEmailAddress = _school_tmp_schoolEmailAddress
    entity.school!!.schoolTeachersPersonGroupUid = _school_tmp_schoolTeachersPersonGroupUid
    entity.school!!.schoolStudentsPersonGroupUid = _school_tmp_schoolStudentsPersonGroupUid
    entity.school!!.schoolPendingStudentsPersonGroupUid = _school_tmp_schoolPendingStudentsPersonGroupUid
    entity.school!!.schoolCode = _school_tmp_schoolCode
    entity.school!!.schoolMasterChangeSeqNum = _school_tmp_schoolMasterChangeSeqNum
    entity.school!!.schoolLocalChangeSeqNum = _school_tmp_schoolLocalChangeSeqNum
    entity.school!!.schoolLastChangedBy = _school_tmp_schoolLastChangedBy
    entity.school!!.schoolLct = _school_tmp_schoolLct
    entity.school!!.schoolTimeZone = _school_tmp_schoolTimeZone
        }
    
    
        // The terminology group counts NULLs across its four columns: ctUid, ctTitle,
        // ctTerminology and ctLct.
        var _terminology_nullFieldCount = 0
    var _terminology_tmp_ctUid = _useResults.getLong("ctUid")
    if(_useResults.wasNull()) {
      _terminology_nullFieldCount++
    }
    
      var _terminology_tmp_ctTitle = _useResults.getString("ctTitle")
      if(_useResults.wasNull()) {
        _terminology_nullFieldCount++
      }
    
      var _terminology_tmp_ctTerminology = _useResults.getString("ctTerminology")
      if(_useResults.wasNull()) {
        _terminology_nullFieldCount++
      }
    
      var _terminology_tmp_ctLct = _useResults.getLong("ctLct")
      if(_useResults.wasNull()) {
        _terminology_nullFieldCount++
      }
    
        // 4 matches the terminology column count. A clazz with no matching terminology row keeps
        // terminology unset, while one non-null column, such as ctUid alone, creates an object
        // with the other fields defaulted.
        if(_terminology_nullFieldCount < 4) {
          if(entity.terminology == null) {
            entity.terminology = CourseTerminology()
          }
          entity.terminology!!.ctUid = _terminology_tmp_ctUid
    entity.terminology!!.ctTitle = _terminology_tmp_ctTitle
    entity.terminology!!.ctTerminology = _terminology_tmp_ctTerminology
    entity.terminology!!.ctLct = _terminology_tmp_ctLct
        }
    
    
          // The entity is appended only after all three embedded groups are settled, so each list
          // element is complete when added and the list follows the query's row order.
          result.element.add(entity)
        }
      }
    }
}
