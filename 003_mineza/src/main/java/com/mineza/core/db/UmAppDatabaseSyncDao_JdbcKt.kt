package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.AgentEntity_trk
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.AuditLog_trk
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord_trk
import com.mineza.lib.db.entities.ClazzLog_trk
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMember_trk
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkContentJoin_trk
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkQuestionOption_trk
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse_trk
import com.mineza.lib.db.entities.ClazzWorkQuestion_trk
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkSubmission_trk
import com.mineza.lib.db.entities.ClazzWork_trk
import com.mineza.lib.db.entities.Clazz_trk
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Comments_trk
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.Container_trk
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentCategorySchema_trk
import com.mineza.lib.db.entities.ContentCategory_trk
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin_trk
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin_trk
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryProgress_trk
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin_trk
import com.mineza.lib.db.entities.ContentEntry_trk
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.ContextXObjectStatementJoin_trk
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.CustomFieldValueOption_trk
import com.mineza.lib.db.entities.CustomFieldValue_trk
import com.mineza.lib.db.entities.CustomField_trk
import com.mineza.lib.db.entities.DateRange
import com.mineza.lib.db.entities.DateRange_trk
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.EntityRole_trk
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.GroupLearningSession_trk
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendar_trk
import com.mineza.lib.db.entities.Holiday_trk
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.LanguageVariant_trk
import com.mineza.lib.db.entities.Language_trk
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMember_trk
import com.mineza.lib.db.entities.LearnerGroup_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonCustomFieldValue
import com.mineza.lib.db.entities.PersonCustomFieldValue_trk
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonGroupMember_trk
import com.mineza.lib.db.entities.PersonGroup_trk
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.PersonPicture_trk
import com.mineza.lib.db.entities.Person_trk
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilter_trk
import com.mineza.lib.db.entities.Report_trk
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.Role_trk
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.Schedule_trk
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.Location
import com.mineza.lib.db.entities.SaleDelivery
import com.mineza.lib.db.entities.Product
import com.mineza.lib.db.entities.SaleItem
import com.mineza.lib.db.entities.InventoryItem
import com.mineza.lib.db.entities.Sale_trk
import com.mineza.lib.db.entities.Location_trk
import com.mineza.lib.db.entities.SaleDelivery_trk
import com.mineza.lib.db.entities.Product_trk
import com.mineza.lib.db.entities.SaleItem_trk
import com.mineza.lib.db.entities.InventoryItem_trk
import com.mineza.lib.db.entities.Category_trk
import com.mineza.lib.db.entities.SalePayment_trk
import com.mineza.lib.db.entities.ProductPicture_trk
import com.mineza.lib.db.entities.ScheduledCheck
import com.mineza.lib.db.entities.ScheduledCheck_trk
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMember_trk
import com.mineza.lib.db.entities.School_trk
import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTerms_trk
import com.mineza.lib.db.entities.Site_trk
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateContentEntity_trk
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StateEntity_trk
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.StatementEntity_trk
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.VerbEntity_trk
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.XLangMapEntry_trk
import com.mineza.lib.db.entities.XObjectEntity
import com.mineza.lib.db.entities.XObjectEntity_trk
import androidx.room.Query
import com.mineza.door.annotation.Repository
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import androidx.room.Insert
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.entities.UpdateNotificationSummary
import androidx.room.OnConflictStrategy
import java.sql.Types
import kotlin.jvm.Throws
import java.util.ArrayList
import kotlin.reflect.KClass
import java.sql.JDBCType

/**
 * JDBC implementation of [UmAppDatabaseSyncDao] (the UmAppDatabaseSyncDao_JdbcKt parts merged):
 * the rows each syncable table has to send, the upserts of received rows and of their trackers,
 * and the devices to notify of changes. Each query opens its own connection from [_db].
 */
class UmAppDatabaseSyncDao_JdbcKt(private val _db: DoorDatabase) : UmAppDatabaseSyncDao() {

  /**
   * Each adapter is a non-null val with no initializer. It must be assigned exactly once while the
   * object is constructed and cannot be swapped afterwards. Because the type is non-null, callers
   * never need a null check before using one.
   */
  val _insertAdapterClazzLogAttendanceRecord_upsert: EntityInsertionAdapter<ClazzLogAttendanceRecord> = object : EntityInsertionAdapter<ClazzLogAttendanceRecord>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzLogAttendanceRecord (clazzLogAttendanceRecordUid, clazzLogAttendanceRecordClazzLogUid, clazzLogAttendanceRecordClazzMemberUid, attendanceStatus, clazzLogAttendanceRecordMasterChangeSeqNum, clazzLogAttendanceRecordLocalChangeSeqNum, clazzLogAttendanceRecordLastChangedBy, clazzLogAttendanceRecordLastChangedTime, clazzLogAttendanceRecordPersonUid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(clazzLogAttendanceRecordUid) DO UPDATE SET clazzLogAttendanceRecordClazzLogUid = excluded.clazzLogAttendanceRecordClazzLogUid, clazzLogAttendanceRecordClazzMemberUid = excluded.clazzLogAttendanceRecordClazzMemberUid, attendanceStatus = excluded.attendanceStatus, clazzLogAttendanceRecordMasterChangeSeqNum = excluded.clazzLogAttendanceRecordMasterChangeSeqNum, clazzLogAttendanceRecordLocalChangeSeqNum = excluded.clazzLogAttendanceRecordLocalChangeSeqNum, clazzLogAttendanceRecordLastChangedBy = excluded.clazzLogAttendanceRecordLastChangedBy, clazzLogAttendanceRecordLastChangedTime = excluded.clazzLogAttendanceRecordLastChangedTime, clazzLogAttendanceRecordPersonUid = excluded.clazzLogAttendanceRecordPersonUid"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzLogAttendanceRecord) {
        stmt.setLong(1, entity.clazzLogAttendanceRecordUid)
        stmt.setLong(2, entity.clazzLogAttendanceRecordClazzLogUid)
        stmt.setLong(3, entity.clazzLogAttendanceRecordClazzMemberUid)
        stmt.setInt(4, entity.attendanceStatus)
        stmt.setLong(5, entity.clazzLogAttendanceRecordMasterChangeSeqNum)
        stmt.setLong(6, entity.clazzLogAttendanceRecordLocalChangeSeqNum)
        stmt.setInt(7, entity.clazzLogAttendanceRecordLastChangedBy)
        stmt.setLong(8, entity.clazzLogAttendanceRecordLastChangedTime)
        stmt.setLong(9, entity.clazzLogAttendanceRecordPersonUid)
      }
    }

  /**
   * The type argument ties each adapter to a single entity class. Handing a
   * ClazzLogAttendanceRecord_trk row to the plain ClazzLogAttendanceRecord adapter, or the other
   * way round, does not compile. Mixing up a pair therefore shows up at build time, not at run
   * time.
   */
  val _insertAdapterClazzLogAttendanceRecord_trk_upsert427522181:
      EntityInsertionAdapter<ClazzLogAttendanceRecord_trk> = object : EntityInsertionAdapter<ClazzLogAttendanceRecord_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzLogAttendanceRecord_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzLogAttendanceRecord_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  /**
   * These fields have no visibility modifier, so Kotlin makes them public and other code may call
   * them directly. Renaming or removing one changes the class's public surface, not just its
   * internals.
   */
  val _insertAdapterSchedule_upsert: EntityInsertionAdapter<Schedule> = object : EntityInsertionAdapter<Schedule>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Schedule (scheduleUid, sceduleStartTime, scheduleActive, scheduleClazzUid, scheduleDay, scheduleEndTime, scheduleFrequency, scheduleLastChangedBy, scheduleLastChangedTime, scheduleLocalChangeSeqNum, scheduleMasterChangeSeqNum, scheduleMonth, umCalendarUid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(scheduleUid) DO UPDATE SET sceduleStartTime = excluded.sceduleStartTime, scheduleActive = excluded.scheduleActive, scheduleClazzUid = excluded.scheduleClazzUid, scheduleDay = excluded.scheduleDay, scheduleEndTime = excluded.scheduleEndTime, scheduleFrequency = excluded.scheduleFrequency, scheduleLastChangedBy = excluded.scheduleLastChangedBy, scheduleLastChangedTime = excluded.scheduleLastChangedTime, scheduleLocalChangeSeqNum = excluded.scheduleLocalChangeSeqNum, scheduleMasterChangeSeqNum = excluded.scheduleMasterChangeSeqNum, scheduleMonth = excluded.scheduleMonth, umCalendarUid = excluded.umCalendarUid"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Schedule) {
        stmt.setLong(1, entity.scheduleUid)
        stmt.setLong(2, entity.sceduleStartTime)
        stmt.setBoolean(3, entity.scheduleActive)
        stmt.setLong(4, entity.scheduleClazzUid)
        stmt.setInt(5, entity.scheduleDay)
        stmt.setLong(6, entity.scheduleEndTime)
        stmt.setInt(7, entity.scheduleFrequency)
        stmt.setInt(8, entity.scheduleLastChangedBy)
        stmt.setLong(9, entity.scheduleLastChangedTime)
        stmt.setLong(10, entity.scheduleLocalChangeSeqNum)
        stmt.setLong(11, entity.scheduleMasterChangeSeqNum)
        stmt.setInt(12, entity.scheduleMonth)
        stmt.setLong(13, entity.umCalendarUid)
      }
    }

  val _insertAdapterSchedule_trk_upsert427522181:
      EntityInsertionAdapter<Schedule_trk> = object : EntityInsertionAdapter<Schedule_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Schedule_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Schedule_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterDateRange_upsert: EntityInsertionAdapter<DateRange> = object : EntityInsertionAdapter<DateRange>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO DateRange (dateRangeUid, dateRangLastChangedBy, dateRangeActive, dateRangeDesc, dateRangeFromDate, dateRangeLocalChangeSeqNum, dateRangeMasterChangeSeqNum, dateRangeName, dateRangeToDate, dateRangeUMCalendarUid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(dateRangeUid) DO UPDATE SET dateRangLastChangedBy = excluded.dateRangLastChangedBy, dateRangeActive = excluded.dateRangeActive, dateRangeDesc = excluded.dateRangeDesc, dateRangeFromDate = excluded.dateRangeFromDate, dateRangeLocalChangeSeqNum = excluded.dateRangeLocalChangeSeqNum, dateRangeMasterChangeSeqNum = excluded.dateRangeMasterChangeSeqNum, dateRangeName = excluded.dateRangeName, dateRangeToDate = excluded.dateRangeToDate, dateRangeUMCalendarUid = excluded.dateRangeUMCalendarUid"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: DateRange) {
        stmt.setLong(1, entity.dateRangeUid)
        stmt.setInt(2, entity.dateRangLastChangedBy)
        stmt.setBoolean(3, entity.dateRangeActive)
        stmt.setString(4, entity.dateRangeDesc)
        stmt.setLong(5, entity.dateRangeFromDate)
        stmt.setLong(6, entity.dateRangeLocalChangeSeqNum)
        stmt.setLong(7, entity.dateRangeMasterChangeSeqNum)
        stmt.setString(8, entity.dateRangeName)
        stmt.setLong(9, entity.dateRangeToDate)
        stmt.setLong(10, entity.dateRangeUMCalendarUid)
      }
    }

  val _insertAdapterDateRange_trk_upsert427522181:
      EntityInsertionAdapter<DateRange_trk> = object : EntityInsertionAdapter<DateRange_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO DateRange_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: DateRange_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterHolidayCalendar_upsert: EntityInsertionAdapter<HolidayCalendar> = object : EntityInsertionAdapter<HolidayCalendar>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO HolidayCalendar (umCalendarUid, umCalendarName, umCalendarCategory, umCalendarActive, umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum, umCalendarLastChangedBy, umCalendarLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(umCalendarUid) DO UPDATE SET umCalendarName = excluded.umCalendarName, umCalendarCategory = excluded.umCalendarCategory, umCalendarActive = excluded.umCalendarActive, umCalendarMasterChangeSeqNum = excluded.umCalendarMasterChangeSeqNum, umCalendarLocalChangeSeqNum = excluded.umCalendarLocalChangeSeqNum, umCalendarLastChangedBy = excluded.umCalendarLastChangedBy, umCalendarLct = excluded.umCalendarLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: HolidayCalendar) {
        stmt.setLong(1, entity.umCalendarUid)
        stmt.setString(2, entity.umCalendarName)
        stmt.setInt(3, entity.umCalendarCategory)
        stmt.setBoolean(4, entity.umCalendarActive)
        stmt.setLong(5, entity.umCalendarMasterChangeSeqNum)
        stmt.setLong(6, entity.umCalendarLocalChangeSeqNum)
        stmt.setInt(7, entity.umCalendarLastChangedBy)
        stmt.setLong(8, entity.umCalendarLct)
      }
    }

  val _insertAdapterHolidayCalendar_trk_upsert427522181:
      EntityInsertionAdapter<HolidayCalendar_trk> = object : EntityInsertionAdapter<HolidayCalendar_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO HolidayCalendar_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: HolidayCalendar_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterHoliday_upsert: EntityInsertionAdapter<Holiday> = object : EntityInsertionAdapter<Holiday>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Holiday (holUid, holMasterCsn, holLocalCsn, holLastModBy, holActive, holHolidayCalendarUid, holStartTime, holEndTime, holName, holLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(holUid) DO UPDATE SET holMasterCsn = excluded.holMasterCsn, holLocalCsn = excluded.holLocalCsn, holLastModBy = excluded.holLastModBy, holActive = excluded.holActive, holHolidayCalendarUid = excluded.holHolidayCalendarUid, holStartTime = excluded.holStartTime, holEndTime = excluded.holEndTime, holName = excluded.holName, holLct = excluded.holLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Holiday) {
        stmt.setLong(1, entity.holUid)
        stmt.setLong(2, entity.holMasterCsn)
        stmt.setLong(3, entity.holLocalCsn)
        stmt.setInt(4, entity.holLastModBy)
        stmt.setBoolean(5, entity.holActive)
        stmt.setLong(6, entity.holHolidayCalendarUid)
        stmt.setLong(7, entity.holStartTime)
        stmt.setLong(8, entity.holEndTime)
        stmt.setString(9, entity.holName)
        stmt.setLong(10, entity.holLct)
      }
    }

  val _insertAdapterHoliday_trk_upsert427522181:
      EntityInsertionAdapter<Holiday_trk> = object : EntityInsertionAdapter<Holiday_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Holiday_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Holiday_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterScheduledCheck_upsert: EntityInsertionAdapter<ScheduledCheck> = object : EntityInsertionAdapter<ScheduledCheck>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ScheduledCheck (scheduledCheckUid, checkParameters, checkTime, checkType, checkUuid, scClazzLogUid, scheduledCheckLastChangedBy, scheduledCheckLocalCsn, scheduledCheckMasterCsn) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(scheduledCheckUid) DO UPDATE SET checkParameters = excluded.checkParameters, checkTime = excluded.checkTime, checkType = excluded.checkType, checkUuid = excluded.checkUuid, scClazzLogUid = excluded.scClazzLogUid, scheduledCheckLastChangedBy = excluded.scheduledCheckLastChangedBy, scheduledCheckLocalCsn = excluded.scheduledCheckLocalCsn, scheduledCheckMasterCsn = excluded.scheduledCheckMasterCsn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ScheduledCheck) {
        stmt.setLong(1, entity.scheduledCheckUid)
        stmt.setString(2, entity.checkParameters)
        stmt.setLong(3, entity.checkTime)
        stmt.setInt(4, entity.checkType)
        stmt.setString(5, entity.checkUuid)
        stmt.setLong(6, entity.scClazzLogUid)
        stmt.setInt(7, entity.scheduledCheckLastChangedBy)
        stmt.setLong(8, entity.scheduledCheckLocalCsn)
        stmt.setLong(9, entity.scheduledCheckMasterCsn)
      }
    }

  val _insertAdapterScheduledCheck_trk_upsert427522181:
      EntityInsertionAdapter<ScheduledCheck_trk> = object : EntityInsertionAdapter<ScheduledCheck_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ScheduledCheck_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ScheduledCheck_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterAuditLog_upsert: EntityInsertionAdapter<AuditLog> = object : EntityInsertionAdapter<AuditLog>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO AuditLog (auditLogUid, auditLogMasterChangeSeqNum, auditLogLocalChangeSeqNum, auditLogLastChangedBy, auditLogActorPersonUid, auditLogTableUid, auditLogEntityUid, auditLogDate, notes, auditLogLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(auditLogUid) DO UPDATE SET auditLogMasterChangeSeqNum = excluded.auditLogMasterChangeSeqNum, auditLogLocalChangeSeqNum = excluded.auditLogLocalChangeSeqNum, auditLogLastChangedBy = excluded.auditLogLastChangedBy, auditLogActorPersonUid = excluded.auditLogActorPersonUid, auditLogTableUid = excluded.auditLogTableUid, auditLogEntityUid = excluded.auditLogEntityUid, auditLogDate = excluded.auditLogDate, notes = excluded.notes, auditLogLct = excluded.auditLogLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AuditLog) {
        stmt.setLong(1, entity.auditLogUid)
        stmt.setLong(2, entity.auditLogMasterChangeSeqNum)
        stmt.setLong(3, entity.auditLogLocalChangeSeqNum)
        stmt.setInt(4, entity.auditLogLastChangedBy)
        stmt.setLong(5, entity.auditLogActorPersonUid)
        stmt.setInt(6, entity.auditLogTableUid)
        stmt.setLong(7, entity.auditLogEntityUid)
        stmt.setLong(8, entity.auditLogDate)
        stmt.setString(9, entity.notes)
        stmt.setLong(10, entity.auditLogLct)
      }
    }

  val _insertAdapterAuditLog_trk_upsert427522181:
      EntityInsertionAdapter<AuditLog_trk> = object : EntityInsertionAdapter<AuditLog_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO AuditLog_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AuditLog_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterCustomFieldValueOption_upsert:
      EntityInsertionAdapter<CustomFieldValueOption> = object : EntityInsertionAdapter<CustomFieldValueOption>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO CustomFieldValueOption (customFieldValueOptionUid, customFieldValueOptionActive, customFieldValueOptionFieldUid, customFieldValueOptionIcon, customFieldValueOptionLCB, customFieldValueOptionLCSN, customFieldValueOptionMCSN, customFieldValueOptionMessageId, customFieldValueOptionName) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(customFieldValueOptionUid) DO UPDATE SET customFieldValueOptionActive = excluded.customFieldValueOptionActive, customFieldValueOptionFieldUid = excluded.customFieldValueOptionFieldUid, customFieldValueOptionIcon = excluded.customFieldValueOptionIcon, customFieldValueOptionLCB = excluded.customFieldValueOptionLCB, customFieldValueOptionLCSN = excluded.customFieldValueOptionLCSN, customFieldValueOptionMCSN = excluded.customFieldValueOptionMCSN, customFieldValueOptionMessageId = excluded.customFieldValueOptionMessageId, customFieldValueOptionName = excluded.customFieldValueOptionName"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomFieldValueOption) {
        stmt.setLong(1, entity.customFieldValueOptionUid)
        stmt.setBoolean(2, entity.customFieldValueOptionActive)
        stmt.setLong(3, entity.customFieldValueOptionFieldUid)
        stmt.setString(4, entity.customFieldValueOptionIcon)
        stmt.setInt(5, entity.customFieldValueOptionLCB)
        stmt.setLong(6, entity.customFieldValueOptionLCSN)
        stmt.setLong(7, entity.customFieldValueOptionMCSN)
        stmt.setInt(8, entity.customFieldValueOptionMessageId)
        stmt.setString(9, entity.customFieldValueOptionName)
      }
    }

  val _insertAdapterCustomFieldValueOption_trk_upsert427522181:
      EntityInsertionAdapter<CustomFieldValueOption_trk> = object : EntityInsertionAdapter<CustomFieldValueOption_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO CustomFieldValueOption_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomFieldValueOption_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterPerson_upsert: EntityInsertionAdapter<Person> = object : EntityInsertionAdapter<Person>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Person (personUid, username, firstNames, lastName, emailAddr, phoneNum, gender, active, admin, personNotes, fatherName, fatherNumber, motherName, motherNum, dateOfBirth, personAddress, personOrgId, personGroupUid, personMasterChangeSeqNum, personLocalChangeSeqNum, personLastChangedBy, personGoldoziType, personWeGroupUid, personCreatedBy, personLct, personCountry) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(personUid) DO UPDATE SET username = excluded.username, firstNames = excluded.firstNames, lastName = excluded.lastName, emailAddr = excluded.emailAddr, phoneNum = excluded.phoneNum, gender = excluded.gender, active = excluded.active, admin = excluded.admin, personNotes = excluded.personNotes, fatherName = excluded.fatherName, fatherNumber = excluded.fatherNumber, motherName = excluded.motherName, motherNum = excluded.motherNum, dateOfBirth = excluded.dateOfBirth, personAddress = excluded.personAddress, personOrgId = excluded.personOrgId, personGroupUid = excluded.personGroupUid, personMasterChangeSeqNum = excluded.personMasterChangeSeqNum, personLocalChangeSeqNum = excluded.personLocalChangeSeqNum, personLastChangedBy = excluded.personLastChangedBy, personGoldoziType = excluded.personGoldoziType, personWeGroupUid = excluded.personWeGroupUid, personCreatedBy = excluded.personCreatedBy, personLct = excluded.personLct, personCountry = excluded.personCountry"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Person) {
        stmt.setLong(1, entity.personUid)
        stmt.setString(2, entity.username)
        stmt.setString(3, entity.firstNames)
        stmt.setString(4, entity.lastName)
        stmt.setString(5, entity.emailAddr)
        stmt.setString(6, entity.phoneNum)
        stmt.setInt(7, entity.gender)
        stmt.setBoolean(8, entity.active)
        stmt.setBoolean(9, entity.admin)
        stmt.setString(10, entity.personNotes)
        stmt.setString(11, entity.fatherName)
        stmt.setString(12, entity.fatherNumber)
        stmt.setString(13, entity.motherName)
        stmt.setString(14, entity.motherNum)
        stmt.setLong(15, entity.dateOfBirth)
        stmt.setString(16, entity.personAddress)
        stmt.setString(17, entity.personOrgId)
        stmt.setLong(18, entity.personGroupUid)
        stmt.setLong(19, entity.personMasterChangeSeqNum)
        stmt.setLong(20, entity.personLocalChangeSeqNum)
        stmt.setInt(21, entity.personLastChangedBy)
        stmt.setInt(22, entity.personGoldoziType)
        stmt.setLong(23, entity.personWeGroupUid)
        stmt.setLong(24, entity.personCreatedBy)
        stmt.setLong(25, entity.personLct)
        stmt.setString(26, entity.personCountry)
      }
    }

  val _insertAdapterPerson_trk_upsert427522181: EntityInsertionAdapter<Person_trk> = object : EntityInsertionAdapter<Person_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Person_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Person_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterClazz_upsert: EntityInsertionAdapter<Clazz> = object : EntityInsertionAdapter<Clazz>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Clazz (clazzUid, clazzName, clazzDesc, attendanceAverage, clazzHolidayUMCalendarUid, clazzScheuleUMCalendarUid, isClazzActive, clazzLocationUid, clazzStartTime, clazzEndTime, clazzFeatures, clazzSchoolUid, clazzMasterChangeSeqNum, clazzLocalChangeSeqNum, clazzLastChangedBy, clazzTimeZone, clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid, clazzPendingStudentsPersonGroupUid, clazzCode, clazzLct, clazzParentsPersonGroupUid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(clazzUid) DO UPDATE SET clazzName = excluded.clazzName, clazzDesc = excluded.clazzDesc, attendanceAverage = excluded.attendanceAverage, clazzHolidayUMCalendarUid = excluded.clazzHolidayUMCalendarUid, clazzScheuleUMCalendarUid = excluded.clazzScheuleUMCalendarUid, isClazzActive = excluded.isClazzActive, clazzLocationUid = excluded.clazzLocationUid, clazzStartTime = excluded.clazzStartTime, clazzEndTime = excluded.clazzEndTime, clazzFeatures = excluded.clazzFeatures, clazzSchoolUid = excluded.clazzSchoolUid, clazzMasterChangeSeqNum = excluded.clazzMasterChangeSeqNum, clazzLocalChangeSeqNum = excluded.clazzLocalChangeSeqNum, clazzLastChangedBy = excluded.clazzLastChangedBy, clazzTimeZone = excluded.clazzTimeZone, clazzStudentsPersonGroupUid = excluded.clazzStudentsPersonGroupUid, clazzTeachersPersonGroupUid = excluded.clazzTeachersPersonGroupUid, clazzPendingStudentsPersonGroupUid = excluded.clazzPendingStudentsPersonGroupUid, clazzCode = excluded.clazzCode, clazzLct = excluded.clazzLct, clazzParentsPersonGroupUid = excluded.clazzParentsPersonGroupUid"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Clazz) {
        stmt.setLong(1, entity.clazzUid)
        stmt.setString(2, entity.clazzName)
        stmt.setString(3, entity.clazzDesc)
        stmt.setFloat(4, entity.attendanceAverage)
        stmt.setLong(5, entity.clazzHolidayUMCalendarUid)
        stmt.setLong(6, entity.clazzScheuleUMCalendarUid)
        stmt.setBoolean(7, entity.isClazzActive)
        stmt.setLong(8, entity.clazzLocationUid)
        stmt.setLong(9, entity.clazzStartTime)
        stmt.setLong(10, entity.clazzEndTime)
        stmt.setLong(11, entity.clazzFeatures)
        stmt.setLong(12, entity.clazzSchoolUid)
        stmt.setLong(13, entity.clazzMasterChangeSeqNum)
        stmt.setLong(14, entity.clazzLocalChangeSeqNum)
        stmt.setInt(15, entity.clazzLastChangedBy)
        stmt.setString(16, entity.clazzTimeZone)
        stmt.setLong(17, entity.clazzStudentsPersonGroupUid)
        stmt.setLong(18, entity.clazzTeachersPersonGroupUid)
        stmt.setLong(19, entity.clazzPendingStudentsPersonGroupUid)
        stmt.setString(20, entity.clazzCode)
        stmt.setLong(21, entity.clazzLct)
        stmt.setLong(22, entity.clazzParentsPersonGroupUid)
      }
    }

  val _insertAdapterClazz_trk_upsert427522181: EntityInsertionAdapter<Clazz_trk> = object : EntityInsertionAdapter<Clazz_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Clazz_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Clazz_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterPersonCustomFieldValue_upsert:
      EntityInsertionAdapter<PersonCustomFieldValue> = object : EntityInsertionAdapter<PersonCustomFieldValue>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO PersonCustomFieldValue (personCustomFieldValueUid, fieldValue, personCustomFieldValueLastChangedBy, personCustomFieldValuePersonUid, personCustomFieldValuePersonCustomFieldUid, personCustomFieldValueMasterChangeSeqNum, personCustomFieldValueLocalChangeSeqNum) VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(personCustomFieldValueUid) DO UPDATE SET fieldValue = excluded.fieldValue, personCustomFieldValueLastChangedBy = excluded.personCustomFieldValueLastChangedBy, personCustomFieldValuePersonUid = excluded.personCustomFieldValuePersonUid, personCustomFieldValuePersonCustomFieldUid = excluded.personCustomFieldValuePersonCustomFieldUid, personCustomFieldValueMasterChangeSeqNum = excluded.personCustomFieldValueMasterChangeSeqNum, personCustomFieldValueLocalChangeSeqNum = excluded.personCustomFieldValueLocalChangeSeqNum"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonCustomFieldValue) {
        stmt.setLong(1, entity.personCustomFieldValueUid)
        stmt.setString(2, entity.fieldValue)
        stmt.setInt(3, entity.personCustomFieldValueLastChangedBy)
        stmt.setLong(4, entity.personCustomFieldValuePersonUid)
        stmt.setLong(5, entity.personCustomFieldValuePersonCustomFieldUid)
        stmt.setLong(6, entity.personCustomFieldValueMasterChangeSeqNum)
        stmt.setLong(7, entity.personCustomFieldValueLocalChangeSeqNum)
      }
    }

  val _insertAdapterPersonCustomFieldValue_trk_upsert427522181:
      EntityInsertionAdapter<PersonCustomFieldValue_trk> = object : EntityInsertionAdapter<PersonCustomFieldValue_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO PersonCustomFieldValue_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonCustomFieldValue_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterContentEntry_upsert: EntityInsertionAdapter<ContentEntry> = object : EntityInsertionAdapter<ContentEntry>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentEntry (contentEntryUid, author, ceInactive, completionCriteria, contentEntryLastChangedBy, contentEntryLct, contentEntryLocalChangeSeqNum, contentEntryMasterChangeSeqNum, contentFlags, contentOwner, contentTypeFlag, description, entryId, languageVariantUid, lastModified, leaf, licenseName, licenseType, licenseUrl, minScore, primaryLanguageUid, publik, publisher, sourceUrl, thumbnailUrl, title) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(contentEntryUid) DO UPDATE SET author = excluded.author, ceInactive = excluded.ceInactive, completionCriteria = excluded.completionCriteria, contentEntryLastChangedBy = excluded.contentEntryLastChangedBy, contentEntryLct = excluded.contentEntryLct, contentEntryLocalChangeSeqNum = excluded.contentEntryLocalChangeSeqNum, contentEntryMasterChangeSeqNum = excluded.contentEntryMasterChangeSeqNum, contentFlags = excluded.contentFlags, contentOwner = excluded.contentOwner, contentTypeFlag = excluded.contentTypeFlag, description = excluded.description, entryId = excluded.entryId, languageVariantUid = excluded.languageVariantUid, lastModified = excluded.lastModified, leaf = excluded.leaf, licenseName = excluded.licenseName, licenseType = excluded.licenseType, licenseUrl = excluded.licenseUrl, minScore = excluded.minScore, primaryLanguageUid = excluded.primaryLanguageUid, publik = excluded.publik, publisher = excluded.publisher, sourceUrl = excluded.sourceUrl, thumbnailUrl = excluded.thumbnailUrl, title = excluded.title"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntry) {
        stmt.setLong(1, entity.contentEntryUid)
        stmt.setString(2, entity.author)
        stmt.setBoolean(3, entity.ceInactive)
        stmt.setInt(4, entity.completionCriteria)
        stmt.setInt(5, entity.contentEntryLastChangedBy)
        stmt.setLong(6, entity.contentEntryLct)
        stmt.setLong(7, entity.contentEntryLocalChangeSeqNum)
        stmt.setLong(8, entity.contentEntryMasterChangeSeqNum)
        stmt.setInt(9, entity.contentFlags)
        stmt.setLong(10, entity.contentOwner)
        stmt.setInt(11, entity.contentTypeFlag)
        stmt.setString(12, entity.description)
        stmt.setString(13, entity.entryId)
        stmt.setLong(14, entity.languageVariantUid)
        stmt.setLong(15, entity.lastModified)
        stmt.setBoolean(16, entity.leaf)
        stmt.setString(17, entity.licenseName)
        stmt.setInt(18, entity.licenseType)
        stmt.setString(19, entity.licenseUrl)
        stmt.setInt(20, entity.minScore)
        stmt.setLong(21, entity.primaryLanguageUid)
        stmt.setBoolean(22, entity.publik)
        stmt.setString(23, entity.publisher)
        stmt.setString(24, entity.sourceUrl)
        stmt.setString(25, entity.thumbnailUrl)
        stmt.setString(26, entity.title)
      }
    }

  val _insertAdapterContentEntry_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntry_trk> = object : EntityInsertionAdapter<ContentEntry_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentEntry_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntry_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterContentEntryContentCategoryJoin_upsert:
      EntityInsertionAdapter<ContentEntryContentCategoryJoin> = object : EntityInsertionAdapter<ContentEntryContentCategoryJoin>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentEntryContentCategoryJoin (ceccjUid, ceccjContentCategoryUid, ceccjContentEntryUid, ceccjLastChangedBy, ceccjLocalChangeSeqNum, ceccjMasterChangeSeqNum) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(ceccjUid) DO UPDATE SET ceccjContentCategoryUid = excluded.ceccjContentCategoryUid, ceccjContentEntryUid = excluded.ceccjContentEntryUid, ceccjLastChangedBy = excluded.ceccjLastChangedBy, ceccjLocalChangeSeqNum = excluded.ceccjLocalChangeSeqNum, ceccjMasterChangeSeqNum = excluded.ceccjMasterChangeSeqNum"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryContentCategoryJoin) {
        stmt.setLong(1, entity.ceccjUid)
        stmt.setLong(2, entity.ceccjContentCategoryUid)
        stmt.setLong(3, entity.ceccjContentEntryUid)
        stmt.setInt(4, entity.ceccjLastChangedBy)
        stmt.setLong(5, entity.ceccjLocalChangeSeqNum)
        stmt.setLong(6, entity.ceccjMasterChangeSeqNum)
      }
    }

  val _insertAdapterContentEntryContentCategoryJoin_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryContentCategoryJoin_trk> = object : EntityInsertionAdapter<ContentEntryContentCategoryJoin_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentEntryContentCategoryJoin_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryContentCategoryJoin_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterContentEntryParentChildJoin_upsert:
      EntityInsertionAdapter<ContentEntryParentChildJoin> = object : EntityInsertionAdapter<ContentEntryParentChildJoin>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentEntryParentChildJoin (cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex, cepcjLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(cepcjUid) DO UPDATE SET cepcjLocalChangeSeqNum = excluded.cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum = excluded.cepcjMasterChangeSeqNum, cepcjLastChangedBy = excluded.cepcjLastChangedBy, cepcjParentContentEntryUid = excluded.cepcjParentContentEntryUid, cepcjChildContentEntryUid = excluded.cepcjChildContentEntryUid, childIndex = excluded.childIndex, cepcjLct = excluded.cepcjLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryParentChildJoin) {
        stmt.setLong(1, entity.cepcjUid)
        stmt.setLong(2, entity.cepcjLocalChangeSeqNum)
        stmt.setLong(3, entity.cepcjMasterChangeSeqNum)
        stmt.setInt(4, entity.cepcjLastChangedBy)
        stmt.setLong(5, entity.cepcjParentContentEntryUid)
        stmt.setLong(6, entity.cepcjChildContentEntryUid)
        stmt.setInt(7, entity.childIndex)
        stmt.setLong(8, entity.cepcjLct)
      }
    }

  val _insertAdapterContentEntryParentChildJoin_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryParentChildJoin_trk> = object : EntityInsertionAdapter<ContentEntryParentChildJoin_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentEntryParentChildJoin_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryParentChildJoin_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterContentEntryRelatedEntryJoin_upsert:
      EntityInsertionAdapter<ContentEntryRelatedEntryJoin> = object : EntityInsertionAdapter<ContentEntryRelatedEntryJoin>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentEntryRelatedEntryJoin (cerejUid, cerejContentEntryUid, cerejLastChangedBy, cerejLocalChangeSeqNum, cerejMasterChangeSeqNum, cerejRelLanguageUid, cerejRelatedEntryUid, comment, relType) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(cerejUid) DO UPDATE SET cerejContentEntryUid = excluded.cerejContentEntryUid, cerejLastChangedBy = excluded.cerejLastChangedBy, cerejLocalChangeSeqNum = excluded.cerejLocalChangeSeqNum, cerejMasterChangeSeqNum = excluded.cerejMasterChangeSeqNum, cerejRelLanguageUid = excluded.cerejRelLanguageUid, cerejRelatedEntryUid = excluded.cerejRelatedEntryUid, comment = excluded.comment, relType = excluded.relType"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryRelatedEntryJoin) {
        stmt.setLong(1, entity.cerejUid)
        stmt.setLong(2, entity.cerejContentEntryUid)
        stmt.setInt(3, entity.cerejLastChangedBy)
        stmt.setLong(4, entity.cerejLocalChangeSeqNum)
        stmt.setLong(5, entity.cerejMasterChangeSeqNum)
        stmt.setLong(6, entity.cerejRelLanguageUid)
        stmt.setLong(7, entity.cerejRelatedEntryUid)
        stmt.setString(8, entity.comment)
        stmt.setInt(9, entity.relType)
      }
    }

  val _insertAdapterContentEntryRelatedEntryJoin_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryRelatedEntryJoin_trk> = object : EntityInsertionAdapter<ContentEntryRelatedEntryJoin_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentEntryRelatedEntryJoin_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryRelatedEntryJoin_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterContentCategorySchema_upsert:
      EntityInsertionAdapter<ContentCategorySchema> = object : EntityInsertionAdapter<ContentCategorySchema>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentCategorySchema (contentCategorySchemaUid, contentCategorySchemaLastChangedBy, contentCategorySchemaLct, contentCategorySchemaLocalChangeSeqNum, contentCategorySchemaMasterChangeSeqNum, schemaName, schemaUrl) VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(contentCategorySchemaUid) DO UPDATE SET contentCategorySchemaLastChangedBy = excluded.contentCategorySchemaLastChangedBy, contentCategorySchemaLct = excluded.contentCategorySchemaLct, contentCategorySchemaLocalChangeSeqNum = excluded.contentCategorySchemaLocalChangeSeqNum, contentCategorySchemaMasterChangeSeqNum = excluded.contentCategorySchemaMasterChangeSeqNum, schemaName = excluded.schemaName, schemaUrl = excluded.schemaUrl"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentCategorySchema) {
        stmt.setLong(1, entity.contentCategorySchemaUid)
        stmt.setInt(2, entity.contentCategorySchemaLastChangedBy)
        stmt.setLong(3, entity.contentCategorySchemaLct)
        stmt.setLong(4, entity.contentCategorySchemaLocalChangeSeqNum)
        stmt.setLong(5, entity.contentCategorySchemaMasterChangeSeqNum)
        stmt.setString(6, entity.schemaName)
        stmt.setString(7, entity.schemaUrl)
      }
    }

  val _insertAdapterContentCategorySchema_trk_upsert427522181:
      EntityInsertionAdapter<ContentCategorySchema_trk> = object : EntityInsertionAdapter<ContentCategorySchema_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentCategorySchema_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentCategorySchema_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterContentCategory_upsert: EntityInsertionAdapter<ContentCategory> = object : EntityInsertionAdapter<ContentCategory>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentCategory (contentCategoryUid, contentCategoryLastChangedBy, contentCategoryLct, contentCategoryLocalChangeSeqNum, contentCategoryMasterChangeSeqNum, ctnCatContentCategorySchemaUid, name) VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(contentCategoryUid) DO UPDATE SET contentCategoryLastChangedBy = excluded.contentCategoryLastChangedBy, contentCategoryLct = excluded.contentCategoryLct, contentCategoryLocalChangeSeqNum = excluded.contentCategoryLocalChangeSeqNum, contentCategoryMasterChangeSeqNum = excluded.contentCategoryMasterChangeSeqNum, ctnCatContentCategorySchemaUid = excluded.ctnCatContentCategorySchemaUid, name = excluded.name"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentCategory) {
        stmt.setLong(1, entity.contentCategoryUid)
        stmt.setInt(2, entity.contentCategoryLastChangedBy)
        stmt.setLong(3, entity.contentCategoryLct)
        stmt.setLong(4, entity.contentCategoryLocalChangeSeqNum)
        stmt.setLong(5, entity.contentCategoryMasterChangeSeqNum)
        stmt.setLong(6, entity.ctnCatContentCategorySchemaUid)
        stmt.setString(7, entity.name)
      }
    }

  val _insertAdapterContentCategory_trk_upsert427522181:
      EntityInsertionAdapter<ContentCategory_trk> = object : EntityInsertionAdapter<ContentCategory_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentCategory_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentCategory_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterLanguage_upsert: EntityInsertionAdapter<Language> = object : EntityInsertionAdapter<Language>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Language (langUid, name, iso_639_1_standard, iso_639_2_standard, iso_639_3_standard, Language_Type, langLocalChangeSeqNum, langMasterChangeSeqNum, langLastChangedBy, languageActive, langLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(langUid) DO UPDATE SET name = excluded.name, iso_639_1_standard = excluded.iso_639_1_standard, iso_639_2_standard = excluded.iso_639_2_standard, iso_639_3_standard = excluded.iso_639_3_standard, Language_Type = excluded.Language_Type, langLocalChangeSeqNum = excluded.langLocalChangeSeqNum, langMasterChangeSeqNum = excluded.langMasterChangeSeqNum, langLastChangedBy = excluded.langLastChangedBy, languageActive = excluded.languageActive, langLct = excluded.langLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Language) {
        stmt.setLong(1, entity.langUid)
        stmt.setString(2, entity.name)
        stmt.setString(3, entity.iso_639_1_standard)
        stmt.setString(4, entity.iso_639_2_standard)
        stmt.setString(5, entity.iso_639_3_standard)
        stmt.setString(6, entity.Language_Type)
        stmt.setLong(7, entity.langLocalChangeSeqNum)
        stmt.setLong(8, entity.langMasterChangeSeqNum)
        stmt.setInt(9, entity.langLastChangedBy)
        stmt.setBoolean(10, entity.languageActive)
        stmt.setLong(11, entity.langLct)
      }
    }

  val _insertAdapterLanguage_trk_upsert427522181:
      EntityInsertionAdapter<Language_trk> = object : EntityInsertionAdapter<Language_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Language_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Language_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterLanguageVariant_upsert: EntityInsertionAdapter<LanguageVariant> = object : EntityInsertionAdapter<LanguageVariant>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO LanguageVariant (langVariantUid, langUid, countryCode, name, langVariantLocalChangeSeqNum, langVariantMasterChangeSeqNum, langVariantLastChangedBy) VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(langVariantUid) DO UPDATE SET langUid = excluded.langUid, countryCode = excluded.countryCode, name = excluded.name, langVariantLocalChangeSeqNum = excluded.langVariantLocalChangeSeqNum, langVariantMasterChangeSeqNum = excluded.langVariantMasterChangeSeqNum, langVariantLastChangedBy = excluded.langVariantLastChangedBy"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LanguageVariant) {
        stmt.setLong(1, entity.langVariantUid)
        stmt.setLong(2, entity.langUid)
        stmt.setString(3, entity.countryCode)
        stmt.setString(4, entity.name)
        stmt.setLong(5, entity.langVariantLocalChangeSeqNum)
        stmt.setLong(6, entity.langVariantMasterChangeSeqNum)
        stmt.setInt(7, entity.langVariantLastChangedBy)
      }
    }

  val _insertAdapterLanguageVariant_trk_upsert427522181:
      EntityInsertionAdapter<LanguageVariant_trk> = object : EntityInsertionAdapter<LanguageVariant_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO LanguageVariant_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LanguageVariant_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterRole_upsert: EntityInsertionAdapter<Role> = object : EntityInsertionAdapter<Role>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Role (roleUid, roleActive, roleLastChangedBy, roleLct, roleLocalCsn, roleMasterCsn, roleName, rolePermissions) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(roleUid) DO UPDATE SET roleActive = excluded.roleActive, roleLastChangedBy = excluded.roleLastChangedBy, roleLct = excluded.roleLct, roleLocalCsn = excluded.roleLocalCsn, roleMasterCsn = excluded.roleMasterCsn, roleName = excluded.roleName, rolePermissions = excluded.rolePermissions"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Role) {
        stmt.setLong(1, entity.roleUid)
        stmt.setBoolean(2, entity.roleActive)
        stmt.setInt(3, entity.roleLastChangedBy)
        stmt.setLong(4, entity.roleLct)
        stmt.setLong(5, entity.roleLocalCsn)
        stmt.setLong(6, entity.roleMasterCsn)
        stmt.setString(7, entity.roleName)
        stmt.setLong(8, entity.rolePermissions)
      }
    }

  val _insertAdapterRole_trk_upsert427522181: EntityInsertionAdapter<Role_trk> = object : EntityInsertionAdapter<Role_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Role_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Role_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterEntityRole_upsert: EntityInsertionAdapter<EntityRole> = object : EntityInsertionAdapter<EntityRole>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO EntityRole (erUid, erMasterCsn, erLocalCsn, erLastChangedBy, erTableId, erEntityUid, erGroupUid, erRoleUid, erActive) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(erUid) DO UPDATE SET erMasterCsn = excluded.erMasterCsn, erLocalCsn = excluded.erLocalCsn, erLastChangedBy = excluded.erLastChangedBy, erTableId = excluded.erTableId, erEntityUid = excluded.erEntityUid, erGroupUid = excluded.erGroupUid, erRoleUid = excluded.erRoleUid, erActive = excluded.erActive"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: EntityRole) {
        stmt.setLong(1, entity.erUid)
        stmt.setLong(2, entity.erMasterCsn)
        stmt.setLong(3, entity.erLocalCsn)
        stmt.setInt(4, entity.erLastChangedBy)
        stmt.setInt(5, entity.erTableId)
        stmt.setLong(6, entity.erEntityUid)
        stmt.setLong(7, entity.erGroupUid)
        stmt.setLong(8, entity.erRoleUid)
        stmt.setBoolean(9, entity.erActive)
      }
    }

  val _insertAdapterEntityRole_trk_upsert427522181:
      EntityInsertionAdapter<EntityRole_trk> = object : EntityInsertionAdapter<EntityRole_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO EntityRole_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: EntityRole_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterPersonGroup_upsert: EntityInsertionAdapter<PersonGroup> = object : EntityInsertionAdapter<PersonGroup>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO PersonGroup (groupUid, groupMasterCsn, groupLocalCsn, groupLastChangedBy, groupName, groupActive, personGroupFlag, groupLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(groupUid) DO UPDATE SET groupMasterCsn = excluded.groupMasterCsn, groupLocalCsn = excluded.groupLocalCsn, groupLastChangedBy = excluded.groupLastChangedBy, groupName = excluded.groupName, groupActive = excluded.groupActive, personGroupFlag = excluded.personGroupFlag, groupLct = excluded.groupLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroup) {
        stmt.setLong(1, entity.groupUid)
        stmt.setLong(2, entity.groupMasterCsn)
        stmt.setLong(3, entity.groupLocalCsn)
        stmt.setInt(4, entity.groupLastChangedBy)
        stmt.setString(5, entity.groupName)
        stmt.setBoolean(6, entity.groupActive)
        stmt.setInt(7, entity.personGroupFlag)
        stmt.setLong(8, entity.groupLct)
      }
    }

  val _insertAdapterPersonGroup_trk_upsert427522181:
      EntityInsertionAdapter<PersonGroup_trk> = object : EntityInsertionAdapter<PersonGroup_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO PersonGroup_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroup_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterPersonGroupMember_upsert: EntityInsertionAdapter<PersonGroupMember> = object : EntityInsertionAdapter<PersonGroupMember>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO PersonGroupMember (groupMemberUid, groupMemberActive, groupMemberPersonUid, groupMemberGroupUid, groupMemberMasterCsn, groupMemberLocalCsn, groupMemberLastChangedBy, groupMemberLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(groupMemberUid) DO UPDATE SET groupMemberActive = excluded.groupMemberActive, groupMemberPersonUid = excluded.groupMemberPersonUid, groupMemberGroupUid = excluded.groupMemberGroupUid, groupMemberMasterCsn = excluded.groupMemberMasterCsn, groupMemberLocalCsn = excluded.groupMemberLocalCsn, groupMemberLastChangedBy = excluded.groupMemberLastChangedBy, groupMemberLct = excluded.groupMemberLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroupMember) {
        stmt.setLong(1, entity.groupMemberUid)
        stmt.setBoolean(2, entity.groupMemberActive)
        stmt.setLong(3, entity.groupMemberPersonUid)
        stmt.setLong(4, entity.groupMemberGroupUid)
        stmt.setLong(5, entity.groupMemberMasterCsn)
        stmt.setLong(6, entity.groupMemberLocalCsn)
        stmt.setInt(7, entity.groupMemberLastChangedBy)
        stmt.setLong(8, entity.groupMemberLct)
      }
    }

  val _insertAdapterPersonGroupMember_trk_upsert427522181:
      EntityInsertionAdapter<PersonGroupMember_trk> = object : EntityInsertionAdapter<PersonGroupMember_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO PersonGroupMember_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonGroupMember_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterPersonPicture_upsert: EntityInsertionAdapter<PersonPicture> = object : EntityInsertionAdapter<PersonPicture>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO PersonPicture (personPictureUid, fileSize, mimeType, personPictureActive, personPictureLastChangedBy, personPictureLct, personPictureLocalCsn, personPictureMasterCsn, personPictureMd5, personPicturePersonUid, personPictureUri, picTimestamp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(personPictureUid) DO UPDATE SET fileSize = excluded.fileSize, mimeType = excluded.mimeType, personPictureActive = excluded.personPictureActive, personPictureLastChangedBy = excluded.personPictureLastChangedBy, personPictureLct = excluded.personPictureLct, personPictureLocalCsn = excluded.personPictureLocalCsn, personPictureMasterCsn = excluded.personPictureMasterCsn, personPictureMd5 = excluded.personPictureMd5, personPicturePersonUid = excluded.personPicturePersonUid, personPictureUri = excluded.personPictureUri, picTimestamp = excluded.picTimestamp"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonPicture) {
        stmt.setLong(1, entity.personPictureUid)
        stmt.setInt(2, entity.fileSize)
        stmt.setString(3, entity.mimeType)
        stmt.setBoolean(4, entity.personPictureActive)
        stmt.setInt(5, entity.personPictureLastChangedBy)
        stmt.setLong(6, entity.personPictureLct)
        stmt.setLong(7, entity.personPictureLocalCsn)
        stmt.setLong(8, entity.personPictureMasterCsn)
        stmt.setString(9, entity.personPictureMd5)
        stmt.setLong(10, entity.personPicturePersonUid)
        stmt.setString(11, entity.personPictureUri)
        stmt.setLong(12, entity.picTimestamp)
      }
    }

  val _insertAdapterPersonPicture_trk_upsert427522181:
      EntityInsertionAdapter<PersonPicture_trk> = object : EntityInsertionAdapter<PersonPicture_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO PersonPicture_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: PersonPicture_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterContainer_upsert: EntityInsertionAdapter<Container> = object : EntityInsertionAdapter<Container>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Container (containerUid, cntLocalCsn, cntMasterCsn, cntLastModBy, cntLct, fileSize, containerContentEntryUid, cntLastModified, mimeType, remarks, mobileOptimized, cntNumEntries) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(containerUid) DO UPDATE SET cntLocalCsn = excluded.cntLocalCsn, cntMasterCsn = excluded.cntMasterCsn, cntLastModBy = excluded.cntLastModBy, cntLct = excluded.cntLct, fileSize = excluded.fileSize, containerContentEntryUid = excluded.containerContentEntryUid, cntLastModified = excluded.cntLastModified, mimeType = excluded.mimeType, remarks = excluded.remarks, mobileOptimized = excluded.mobileOptimized, cntNumEntries = excluded.cntNumEntries"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Container) {
        stmt.setLong(1, entity.containerUid)
        stmt.setLong(2, entity.cntLocalCsn)
        stmt.setLong(3, entity.cntMasterCsn)
        stmt.setInt(4, entity.cntLastModBy)
        stmt.setLong(5, entity.cntLct)
        stmt.setLong(6, entity.fileSize)
        stmt.setLong(7, entity.containerContentEntryUid)
        stmt.setLong(8, entity.cntLastModified)
        stmt.setString(9, entity.mimeType)
        stmt.setString(10, entity.remarks)
        stmt.setBoolean(11, entity.mobileOptimized)
        stmt.setInt(12, entity.cntNumEntries)
      }
    }

  val _insertAdapterContainer_trk_upsert427522181:
      EntityInsertionAdapter<Container_trk> = object : EntityInsertionAdapter<Container_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Container_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Container_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterVerbEntity_upsert: EntityInsertionAdapter<VerbEntity> = object : EntityInsertionAdapter<VerbEntity>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO VerbEntity (verbUid, urlId, verbMasterChangeSeqNum, verbLocalChangeSeqNum, verbLastChangedBy, verbInActive, verbLct) VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(verbUid) DO UPDATE SET urlId = excluded.urlId, verbMasterChangeSeqNum = excluded.verbMasterChangeSeqNum, verbLocalChangeSeqNum = excluded.verbLocalChangeSeqNum, verbLastChangedBy = excluded.verbLastChangedBy, verbInActive = excluded.verbInActive, verbLct = excluded.verbLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: VerbEntity) {
        stmt.setLong(1, entity.verbUid)
        stmt.setString(2, entity.urlId)
        stmt.setLong(3, entity.verbMasterChangeSeqNum)
        stmt.setLong(4, entity.verbLocalChangeSeqNum)
        stmt.setInt(5, entity.verbLastChangedBy)
        stmt.setBoolean(6, entity.verbInActive)
        stmt.setLong(7, entity.verbLct)
      }
    }

  val _insertAdapterVerbEntity_trk_upsert427522181:
      EntityInsertionAdapter<VerbEntity_trk> = object : EntityInsertionAdapter<VerbEntity_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO VerbEntity_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: VerbEntity_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterXObjectEntity_upsert: EntityInsertionAdapter<XObjectEntity> = object : EntityInsertionAdapter<XObjectEntity>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO XObjectEntity (xObjectUid, objectType, objectId, definitionType, interactionType, correctResponsePattern, objectContentEntryUid, xObjectMasterChangeSeqNum, xObjectocalChangeSeqNum, xObjectLastChangedBy, xObjectLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(xObjectUid) DO UPDATE SET objectType = excluded.objectType, objectId = excluded.objectId, definitionType = excluded.definitionType, interactionType = excluded.interactionType, correctResponsePattern = excluded.correctResponsePattern, objectContentEntryUid = excluded.objectContentEntryUid, xObjectMasterChangeSeqNum = excluded.xObjectMasterChangeSeqNum, xObjectocalChangeSeqNum = excluded.xObjectocalChangeSeqNum, xObjectLastChangedBy = excluded.xObjectLastChangedBy, xObjectLct = excluded.xObjectLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: XObjectEntity) {
        stmt.setLong(1, entity.xObjectUid)
        stmt.setString(2, entity.objectType)
        stmt.setString(3, entity.objectId)
        stmt.setString(4, entity.definitionType)
        stmt.setString(5, entity.interactionType)
        stmt.setString(6, entity.correctResponsePattern)
        stmt.setLong(7, entity.objectContentEntryUid)
        stmt.setLong(8, entity.xObjectMasterChangeSeqNum)
        stmt.setLong(9, entity.xObjectocalChangeSeqNum)
        stmt.setInt(10, entity.xObjectLastChangedBy)
        stmt.setLong(11, entity.xObjectLct)
      }
    }

  val _insertAdapterXObjectEntity_trk_upsert427522181:
      EntityInsertionAdapter<XObjectEntity_trk> = object : EntityInsertionAdapter<XObjectEntity_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO XObjectEntity_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: XObjectEntity_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterStatementEntity_upsert: EntityInsertionAdapter<StatementEntity> = object : EntityInsertionAdapter<StatementEntity>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO StatementEntity (statementUid, agentUid, authorityUid, contentEntryRoot, contextPlatform, contextRegistration, contextStatementId, extensionProgress, fullStatement, instructorUid, resultCompletion, resultDuration, resultResponse, resultScoreMax, resultScoreMin, resultScoreRaw, resultScoreScaled, resultSuccess, statementClazzUid, statementContentEntryUid, statementId, statementLastChangedBy, statementLct, statementLearnerGroupUid, statementLocalChangeSeqNum, statementMasterChangeSeqNum, statementPersonUid, statementVerbUid, stored, subStatementActorUid, subStatementObjectUid, substatementVerbUid, teamUid, timestamp, xObjectUid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(statementUid) DO UPDATE SET agentUid = excluded.agentUid, authorityUid = excluded.authorityUid, contentEntryRoot = excluded.contentEntryRoot, contextPlatform = excluded.contextPlatform, contextRegistration = excluded.contextRegistration, contextStatementId = excluded.contextStatementId, extensionProgress = excluded.extensionProgress, fullStatement = excluded.fullStatement, instructorUid = excluded.instructorUid, resultCompletion = excluded.resultCompletion, resultDuration = excluded.resultDuration, resultResponse = excluded.resultResponse, resultScoreMax = excluded.resultScoreMax, resultScoreMin = excluded.resultScoreMin, resultScoreRaw = excluded.resultScoreRaw, resultScoreScaled = excluded.resultScoreScaled, resultSuccess = excluded.resultSuccess, statementClazzUid = excluded.statementClazzUid, statementContentEntryUid = excluded.statementContentEntryUid, statementId = excluded.statementId, statementLastChangedBy = excluded.statementLastChangedBy, statementLct = excluded.statementLct, statementLearnerGroupUid = excluded.statementLearnerGroupUid, statementLocalChangeSeqNum = excluded.statementLocalChangeSeqNum, statementMasterChangeSeqNum = excluded.statementMasterChangeSeqNum, statementPersonUid = excluded.statementPersonUid, statementVerbUid = excluded.statementVerbUid, stored = excluded.stored, subStatementActorUid = excluded.subStatementActorUid, subStatementObjectUid = excluded.subStatementObjectUid, substatementVerbUid = excluded.substatementVerbUid, teamUid = excluded.teamUid, timestamp = excluded.timestamp, xObjectUid = excluded.xObjectUid"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: StatementEntity) {
        stmt.setLong(1, entity.statementUid)
        stmt.setLong(2, entity.agentUid)
        stmt.setLong(3, entity.authorityUid)
        stmt.setBoolean(4, entity.contentEntryRoot)
        stmt.setString(5, entity.contextPlatform)
        stmt.setString(6, entity.contextRegistration)
        stmt.setString(7, entity.contextStatementId)
        stmt.setInt(8, entity.extensionProgress)
        stmt.setString(9, entity.fullStatement)
        stmt.setLong(10, entity.instructorUid)
        stmt.setBoolean(11, entity.resultCompletion)
        stmt.setLong(12, entity.resultDuration)
        stmt.setString(13, entity.resultResponse)
        stmt.setLong(14, entity.resultScoreMax)
        stmt.setLong(15, entity.resultScoreMin)
        stmt.setLong(16, entity.resultScoreRaw)
        stmt.setFloat(17, entity.resultScoreScaled)
        stmt.setByte(18, entity.resultSuccess)
        stmt.setLong(19, entity.statementClazzUid)
        stmt.setLong(20, entity.statementContentEntryUid)
        stmt.setString(21, entity.statementId)
        stmt.setInt(22, entity.statementLastChangedBy)
        stmt.setLong(23, entity.statementLct)
        stmt.setLong(24, entity.statementLearnerGroupUid)
        stmt.setLong(25, entity.statementLocalChangeSeqNum)
        stmt.setLong(26, entity.statementMasterChangeSeqNum)
        stmt.setLong(27, entity.statementPersonUid)
        stmt.setLong(28, entity.statementVerbUid)
        stmt.setLong(29, entity.stored)
        stmt.setLong(30, entity.subStatementActorUid)
        stmt.setLong(31, entity.subStatementObjectUid)
        stmt.setLong(32, entity.substatementVerbUid)
        stmt.setLong(33, entity.teamUid)
        stmt.setLong(34, entity.timestamp)
        stmt.setLong(35, entity.xObjectUid)
      }
    }

  val _insertAdapterStatementEntity_trk_upsert427522181:
      EntityInsertionAdapter<StatementEntity_trk> = object : EntityInsertionAdapter<StatementEntity_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO StatementEntity_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: StatementEntity_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterContextXObjectStatementJoin_upsert:
      EntityInsertionAdapter<ContextXObjectStatementJoin> = object : EntityInsertionAdapter<ContextXObjectStatementJoin>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContextXObjectStatementJoin (contextXObjectStatementJoinUid, contextActivityFlag, contextStatementUid, contextXObjectUid, verbLastChangedBy, verbLocalChangeSeqNum, verbMasterChangeSeqNum) VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(contextXObjectStatementJoinUid) DO UPDATE SET contextActivityFlag = excluded.contextActivityFlag, contextStatementUid = excluded.contextStatementUid, contextXObjectUid = excluded.contextXObjectUid, verbLastChangedBy = excluded.verbLastChangedBy, verbLocalChangeSeqNum = excluded.verbLocalChangeSeqNum, verbMasterChangeSeqNum = excluded.verbMasterChangeSeqNum"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContextXObjectStatementJoin) {
        stmt.setLong(1, entity.contextXObjectStatementJoinUid)
        stmt.setInt(2, entity.contextActivityFlag)
        stmt.setLong(3, entity.contextStatementUid)
        stmt.setLong(4, entity.contextXObjectUid)
        stmt.setInt(5, entity.verbLastChangedBy)
        stmt.setLong(6, entity.verbLocalChangeSeqNum)
        stmt.setLong(7, entity.verbMasterChangeSeqNum)
      }
    }

  val _insertAdapterContextXObjectStatementJoin_trk_upsert427522181:
      EntityInsertionAdapter<ContextXObjectStatementJoin_trk> = object : EntityInsertionAdapter<ContextXObjectStatementJoin_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContextXObjectStatementJoin_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContextXObjectStatementJoin_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterAgentEntity_upsert: EntityInsertionAdapter<AgentEntity> = object : EntityInsertionAdapter<AgentEntity>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO AgentEntity (agentUid, agentAccountName, agentHomePage, agentMbox, agentMbox_sha1sum, agentOpenid, agentPersonUid, statementLastChangedBy, statementLocalChangeSeqNum, statementMasterChangeSeqNum) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(agentUid) DO UPDATE SET agentAccountName = excluded.agentAccountName, agentHomePage = excluded.agentHomePage, agentMbox = excluded.agentMbox, agentMbox_sha1sum = excluded.agentMbox_sha1sum, agentOpenid = excluded.agentOpenid, agentPersonUid = excluded.agentPersonUid, statementLastChangedBy = excluded.statementLastChangedBy, statementLocalChangeSeqNum = excluded.statementLocalChangeSeqNum, statementMasterChangeSeqNum = excluded.statementMasterChangeSeqNum"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AgentEntity) {
        stmt.setLong(1, entity.agentUid)
        stmt.setString(2, entity.agentAccountName)
        stmt.setString(3, entity.agentHomePage)
        stmt.setString(4, entity.agentMbox)
        stmt.setString(5, entity.agentMbox_sha1sum)
        stmt.setString(6, entity.agentOpenid)
        stmt.setLong(7, entity.agentPersonUid)
        stmt.setInt(8, entity.statementLastChangedBy)
        stmt.setLong(9, entity.statementLocalChangeSeqNum)
        stmt.setLong(10, entity.statementMasterChangeSeqNum)
      }
    }

  val _insertAdapterAgentEntity_trk_upsert427522181:
      EntityInsertionAdapter<AgentEntity_trk> = object : EntityInsertionAdapter<AgentEntity_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO AgentEntity_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: AgentEntity_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterStateEntity_upsert: EntityInsertionAdapter<StateEntity> = object : EntityInsertionAdapter<StateEntity>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO StateEntity (stateUid, activityId, agentUid, registration, stateId, stateLastChangedBy, stateLocalChangeSeqNum, stateMasterChangeSeqNum, timestamp, isIsactive) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(stateUid) DO UPDATE SET activityId = excluded.activityId, agentUid = excluded.agentUid, registration = excluded.registration, stateId = excluded.stateId, stateLastChangedBy = excluded.stateLastChangedBy, stateLocalChangeSeqNum = excluded.stateLocalChangeSeqNum, stateMasterChangeSeqNum = excluded.stateMasterChangeSeqNum, timestamp = excluded.timestamp, isIsactive = excluded.isIsactive"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: StateEntity) {
        stmt.setLong(1, entity.stateUid)
        stmt.setString(2, entity.activityId)
        stmt.setLong(3, entity.agentUid)
        stmt.setString(4, entity.registration)
        stmt.setString(5, entity.stateId)
        stmt.setInt(6, entity.stateLastChangedBy)
        stmt.setLong(7, entity.stateLocalChangeSeqNum)
        stmt.setLong(8, entity.stateMasterChangeSeqNum)
        stmt.setLong(9, entity.timestamp)
        stmt.setBoolean(10, entity.isIsactive)
      }
    }

  val _insertAdapterStateEntity_trk_upsert427522181:
      EntityInsertionAdapter<StateEntity_trk> = object : EntityInsertionAdapter<StateEntity_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO StateEntity_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: StateEntity_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterStateContentEntity_upsert:
      EntityInsertionAdapter<StateContentEntity> = object : EntityInsertionAdapter<StateContentEntity>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO StateContentEntity (stateContentUid, stateContentStateUid, stateContentKey, stateContentValue, isIsactive, stateContentMasterChangeSeqNum, stateContentLocalChangeSeqNum, stateContentLastChangedBy, stateContentLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(stateContentUid) DO UPDATE SET stateContentStateUid = excluded.stateContentStateUid, stateContentKey = excluded.stateContentKey, stateContentValue = excluded.stateContentValue, isIsactive = excluded.isIsactive, stateContentMasterChangeSeqNum = excluded.stateContentMasterChangeSeqNum, stateContentLocalChangeSeqNum = excluded.stateContentLocalChangeSeqNum, stateContentLastChangedBy = excluded.stateContentLastChangedBy, stateContentLct = excluded.stateContentLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: StateContentEntity) {
        stmt.setLong(1, entity.stateContentUid)
        stmt.setLong(2, entity.stateContentStateUid)
        stmt.setString(3, entity.stateContentKey)
        stmt.setString(4, entity.stateContentValue)
        stmt.setBoolean(5, entity.isIsactive)
        stmt.setLong(6, entity.stateContentMasterChangeSeqNum)
        stmt.setLong(7, entity.stateContentLocalChangeSeqNum)
        stmt.setInt(8, entity.stateContentLastChangedBy)
        stmt.setLong(9, entity.stateContentLct)
      }
    }

  val _insertAdapterStateContentEntity_trk_upsert427522181:
      EntityInsertionAdapter<StateContentEntity_trk> = object : EntityInsertionAdapter<StateContentEntity_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO StateContentEntity_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: StateContentEntity_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterXLangMapEntry_upsert: EntityInsertionAdapter<XLangMapEntry> = object : EntityInsertionAdapter<XLangMapEntry>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO XLangMapEntry (statementLangMapUid, verbLangMapUid, languageLangMapUid, languageVariantLangMapUid, objectLangMapUid, statementLangMapLcb, statementLangMapLct, statementLangMapLocalCsn, statementLangMapMasterCsn, valueLangMap) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(statementLangMapUid) DO UPDATE SET verbLangMapUid = excluded.verbLangMapUid, languageLangMapUid = excluded.languageLangMapUid, languageVariantLangMapUid = excluded.languageVariantLangMapUid, objectLangMapUid = excluded.objectLangMapUid, statementLangMapLcb = excluded.statementLangMapLcb, statementLangMapLct = excluded.statementLangMapLct, statementLangMapLocalCsn = excluded.statementLangMapLocalCsn, statementLangMapMasterCsn = excluded.statementLangMapMasterCsn, valueLangMap = excluded.valueLangMap"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: XLangMapEntry) {
        stmt.setLong(1, entity.statementLangMapUid)
        stmt.setLong(2, entity.verbLangMapUid)
        stmt.setLong(3, entity.languageLangMapUid)
        stmt.setLong(4, entity.languageVariantLangMapUid)
        stmt.setLong(5, entity.objectLangMapUid)
        stmt.setInt(6, entity.statementLangMapLcb)
        stmt.setLong(7, entity.statementLangMapLct)
        stmt.setInt(8, entity.statementLangMapLocalCsn)
        stmt.setInt(9, entity.statementLangMapMasterCsn)
        stmt.setString(10, entity.valueLangMap)
      }
    }

  val _insertAdapterXLangMapEntry_trk_upsert427522181:
      EntityInsertionAdapter<XLangMapEntry_trk> = object : EntityInsertionAdapter<XLangMapEntry_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO XLangMapEntry_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: XLangMapEntry_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterSchool_upsert: EntityInsertionAdapter<School> = object : EntityInsertionAdapter<School>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO School (schoolUid, schoolName, schoolDesc, schoolAddress, schoolActive, schoolPhoneNumber, schoolGender, schoolHolidayCalendarUid, schoolFeatures, schoolLocationLong, schoolLocationLatt, schoolEmailAddress, schoolTeachersPersonGroupUid, schoolStudentsPersonGroupUid, schoolPendingStudentsPersonGroupUid, schoolCode, schoolMasterChangeSeqNum, schoolLocalChangeSeqNum, schoolLastChangedBy, schoolTimeZone, schoolLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(schoolUid) DO UPDATE SET schoolName = excluded.schoolName, schoolDesc = excluded.schoolDesc, schoolAddress = excluded.schoolAddress, schoolActive = excluded.schoolActive, schoolPhoneNumber = excluded.schoolPhoneNumber, schoolGender = excluded.schoolGender, schoolHolidayCalendarUid = excluded.schoolHolidayCalendarUid, schoolFeatures = excluded.schoolFeatures, schoolLocationLong = excluded.schoolLocationLong, schoolLocationLatt = excluded.schoolLocationLatt, schoolEmailAddress = excluded.schoolEmailAddress, schoolTeachersPersonGroupUid = excluded.schoolTeachersPersonGroupUid, schoolStudentsPersonGroupUid = excluded.schoolStudentsPersonGroupUid, schoolPendingStudentsPersonGroupUid = excluded.schoolPendingStudentsPersonGroupUid, schoolCode = excluded.schoolCode, schoolMasterChangeSeqNum = excluded.schoolMasterChangeSeqNum, schoolLocalChangeSeqNum = excluded.schoolLocalChangeSeqNum, schoolLastChangedBy = excluded.schoolLastChangedBy, schoolTimeZone = excluded.schoolTimeZone, schoolLct = excluded.schoolLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: School) {
        stmt.setLong(1, entity.schoolUid)
        stmt.setString(2, entity.schoolName)
        stmt.setString(3, entity.schoolDesc)
        stmt.setString(4, entity.schoolAddress)
        stmt.setBoolean(5, entity.schoolActive)
        stmt.setString(6, entity.schoolPhoneNumber)
        stmt.setInt(7, entity.schoolGender)
        stmt.setLong(8, entity.schoolHolidayCalendarUid)
        stmt.setLong(9, entity.schoolFeatures)
        stmt.setDouble(10, entity.schoolLocationLong)
        stmt.setDouble(11, entity.schoolLocationLatt)
        stmt.setString(12, entity.schoolEmailAddress)
        stmt.setLong(13, entity.schoolTeachersPersonGroupUid)
        stmt.setLong(14, entity.schoolStudentsPersonGroupUid)
        stmt.setLong(15, entity.schoolPendingStudentsPersonGroupUid)
        stmt.setString(16, entity.schoolCode)
        stmt.setLong(17, entity.schoolMasterChangeSeqNum)
        stmt.setLong(18, entity.schoolLocalChangeSeqNum)
        stmt.setInt(19, entity.schoolLastChangedBy)
        stmt.setString(20, entity.schoolTimeZone)
        stmt.setLong(21, entity.schoolLct)
      }
    }

  val _insertAdapterSchool_trk_upsert427522181:
      EntityInsertionAdapter<School_trk> = object : EntityInsertionAdapter<School_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO School_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: School_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterSchoolMember_upsert: EntityInsertionAdapter<SchoolMember> = object : EntityInsertionAdapter<SchoolMember>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO SchoolMember (schoolMemberUid, schoolMemberPersonUid, schoolMemberSchoolUid, schoolMemberJoinDate, schoolMemberLeftDate, schoolMemberRole, schoolMemberActive, schoolMemberLocalChangeSeqNum, schoolMemberMasterChangeSeqNum, schoolMemberLastChangedBy, schoolMemberLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(schoolMemberUid) DO UPDATE SET schoolMemberPersonUid = excluded.schoolMemberPersonUid, schoolMemberSchoolUid = excluded.schoolMemberSchoolUid, schoolMemberJoinDate = excluded.schoolMemberJoinDate, schoolMemberLeftDate = excluded.schoolMemberLeftDate, schoolMemberRole = excluded.schoolMemberRole, schoolMemberActive = excluded.schoolMemberActive, schoolMemberLocalChangeSeqNum = excluded.schoolMemberLocalChangeSeqNum, schoolMemberMasterChangeSeqNum = excluded.schoolMemberMasterChangeSeqNum, schoolMemberLastChangedBy = excluded.schoolMemberLastChangedBy, schoolMemberLct = excluded.schoolMemberLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SchoolMember) {
        stmt.setLong(1, entity.schoolMemberUid)
        stmt.setLong(2, entity.schoolMemberPersonUid)
        stmt.setLong(3, entity.schoolMemberSchoolUid)
        stmt.setLong(4, entity.schoolMemberJoinDate)
        stmt.setLong(5, entity.schoolMemberLeftDate)
        stmt.setInt(6, entity.schoolMemberRole)
        stmt.setBoolean(7, entity.schoolMemberActive)
        stmt.setLong(8, entity.schoolMemberLocalChangeSeqNum)
        stmt.setLong(9, entity.schoolMemberMasterChangeSeqNum)
        stmt.setInt(10, entity.schoolMemberLastChangedBy)
        stmt.setLong(11, entity.schoolMemberLct)
      }
    }

  val _insertAdapterSchoolMember_trk_upsert427522181:
      EntityInsertionAdapter<SchoolMember_trk> = object : EntityInsertionAdapter<SchoolMember_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO SchoolMember_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SchoolMember_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterClazzWork_upsert: EntityInsertionAdapter<ClazzWork> = object : EntityInsertionAdapter<ClazzWork>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWork (clazzWorkUid, clazzWorkCreatorPersonUid, clazzWorkClazzUid, clazzWorkTitle, clazzWorkCreatedDate, clazzWorkStartDateTime, clazzWorkStartTime, clazzWorkDueTime, clazzWorkDueDateTime, clazzWorkSubmissionType, clazzWorkCommentsEnabled, clazzWorkMaximumScore, clazzWorkInstructions, clazzWorkActive, clazzWorkLocalChangeSeqNum, clazzWorkMasterChangeSeqNum, clazzWorkLastChangedBy) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(clazzWorkUid) DO UPDATE SET clazzWorkCreatorPersonUid = excluded.clazzWorkCreatorPersonUid, clazzWorkClazzUid = excluded.clazzWorkClazzUid, clazzWorkTitle = excluded.clazzWorkTitle, clazzWorkCreatedDate = excluded.clazzWorkCreatedDate, clazzWorkStartDateTime = excluded.clazzWorkStartDateTime, clazzWorkStartTime = excluded.clazzWorkStartTime, clazzWorkDueTime = excluded.clazzWorkDueTime, clazzWorkDueDateTime = excluded.clazzWorkDueDateTime, clazzWorkSubmissionType = excluded.clazzWorkSubmissionType, clazzWorkCommentsEnabled = excluded.clazzWorkCommentsEnabled, clazzWorkMaximumScore = excluded.clazzWorkMaximumScore, clazzWorkInstructions = excluded.clazzWorkInstructions, clazzWorkActive = excluded.clazzWorkActive, clazzWorkLocalChangeSeqNum = excluded.clazzWorkLocalChangeSeqNum, clazzWorkMasterChangeSeqNum = excluded.clazzWorkMasterChangeSeqNum, clazzWorkLastChangedBy = excluded.clazzWorkLastChangedBy"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWork) {
        stmt.setLong(1, entity.clazzWorkUid)
        stmt.setLong(2, entity.clazzWorkCreatorPersonUid)
        stmt.setLong(3, entity.clazzWorkClazzUid)
        stmt.setString(4, entity.clazzWorkTitle)
        stmt.setLong(5, entity.clazzWorkCreatedDate)
        stmt.setLong(6, entity.clazzWorkStartDateTime)
        stmt.setLong(7, entity.clazzWorkStartTime)
        stmt.setLong(8, entity.clazzWorkDueTime)
        stmt.setLong(9, entity.clazzWorkDueDateTime)
        stmt.setInt(10, entity.clazzWorkSubmissionType)
        stmt.setBoolean(11, entity.clazzWorkCommentsEnabled)
        stmt.setInt(12, entity.clazzWorkMaximumScore)
        stmt.setString(13, entity.clazzWorkInstructions)
        stmt.setBoolean(14, entity.clazzWorkActive)
        stmt.setLong(15, entity.clazzWorkLocalChangeSeqNum)
        stmt.setLong(16, entity.clazzWorkMasterChangeSeqNum)
        stmt.setInt(17, entity.clazzWorkLastChangedBy)
      }
    }

  val _insertAdapterClazzWork_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWork_trk> = object : EntityInsertionAdapter<ClazzWork_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWork_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWork_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterClazzWorkContentJoin_upsert:
      EntityInsertionAdapter<ClazzWorkContentJoin> = object : EntityInsertionAdapter<ClazzWorkContentJoin>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkContentJoin (clazzWorkContentJoinUid, clazzWorkContentJoinClazzWorkUid, clazzWorkContentJoinContentUid, clazzWorkContentJoinDateAdded, clazzWorkContentJoinInactive, clazzWorkContentJoinLCB, clazzWorkContentJoinLCSN, clazzWorkContentJoinLct, clazzWorkContentJoinMCSN) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(clazzWorkContentJoinUid) DO UPDATE SET clazzWorkContentJoinClazzWorkUid = excluded.clazzWorkContentJoinClazzWorkUid, clazzWorkContentJoinContentUid = excluded.clazzWorkContentJoinContentUid, clazzWorkContentJoinDateAdded = excluded.clazzWorkContentJoinDateAdded, clazzWorkContentJoinInactive = excluded.clazzWorkContentJoinInactive, clazzWorkContentJoinLCB = excluded.clazzWorkContentJoinLCB, clazzWorkContentJoinLCSN = excluded.clazzWorkContentJoinLCSN, clazzWorkContentJoinLct = excluded.clazzWorkContentJoinLct, clazzWorkContentJoinMCSN = excluded.clazzWorkContentJoinMCSN"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkContentJoin) {
        stmt.setLong(1, entity.clazzWorkContentJoinUid)
        stmt.setLong(2, entity.clazzWorkContentJoinClazzWorkUid)
        stmt.setLong(3, entity.clazzWorkContentJoinContentUid)
        stmt.setLong(4, entity.clazzWorkContentJoinDateAdded)
        stmt.setBoolean(5, entity.clazzWorkContentJoinInactive)
        stmt.setInt(6, entity.clazzWorkContentJoinLCB)
        stmt.setLong(7, entity.clazzWorkContentJoinLCSN)
        stmt.setLong(8, entity.clazzWorkContentJoinLct)
        stmt.setLong(9, entity.clazzWorkContentJoinMCSN)
      }
    }

  val _insertAdapterClazzWorkContentJoin_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkContentJoin_trk> = object : EntityInsertionAdapter<ClazzWorkContentJoin_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkContentJoin_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkContentJoin_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterComments_upsert: EntityInsertionAdapter<Comments> = object : EntityInsertionAdapter<Comments>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Comments (commentsUid, commentsDateTimeAdded, commentsDateTimeUpdated, commentsEntityType, commentsEntityUid, commentsFlagged, commentsInActive, commentsLCB, commentsLCSN, commentsLct, commentsMCSN, commentsPersonUid, commentsPublic, commentsStatus, commentsText, commentsToPersonUid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(commentsUid) DO UPDATE SET commentsDateTimeAdded = excluded.commentsDateTimeAdded, commentsDateTimeUpdated = excluded.commentsDateTimeUpdated, commentsEntityType = excluded.commentsEntityType, commentsEntityUid = excluded.commentsEntityUid, commentsFlagged = excluded.commentsFlagged, commentsInActive = excluded.commentsInActive, commentsLCB = excluded.commentsLCB, commentsLCSN = excluded.commentsLCSN, commentsLct = excluded.commentsLct, commentsMCSN = excluded.commentsMCSN, commentsPersonUid = excluded.commentsPersonUid, commentsPublic = excluded.commentsPublic, commentsStatus = excluded.commentsStatus, commentsText = excluded.commentsText, commentsToPersonUid = excluded.commentsToPersonUid"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Comments) {
        stmt.setLong(1, entity.commentsUid)
        stmt.setLong(2, entity.commentsDateTimeAdded)
        stmt.setLong(3, entity.commentsDateTimeUpdated)
        stmt.setInt(4, entity.commentsEntityType)
        stmt.setLong(5, entity.commentsEntityUid)
        stmt.setBoolean(6, entity.commentsFlagged)
        stmt.setBoolean(7, entity.commentsInActive)
        stmt.setInt(8, entity.commentsLCB)
        stmt.setLong(9, entity.commentsLCSN)
        stmt.setLong(10, entity.commentsLct)
        stmt.setLong(11, entity.commentsMCSN)
        stmt.setLong(12, entity.commentsPersonUid)
        stmt.setBoolean(13, entity.commentsPublic)
        stmt.setInt(14, entity.commentsStatus)
        stmt.setString(15, entity.commentsText)
        stmt.setLong(16, entity.commentsToPersonUid)
      }
    }

  val _insertAdapterComments_trk_upsert427522181:
      EntityInsertionAdapter<Comments_trk> = object : EntityInsertionAdapter<Comments_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Comments_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Comments_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterClazzWorkQuestion_upsert:
      EntityInsertionAdapter<ClazzWorkQuestion> = object : EntityInsertionAdapter<ClazzWorkQuestion>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkQuestion (clazzWorkQuestionUid, clazzWorkQuestionClazzWorkUid, clazzWorkQuestionIndex, clazzWorkQuestionText, clazzWorkQuestionMCSN, clazzWorkQuestionLCSN, clazzWorkQuestionLCB, clazzWorkQuestionType, clazzWorkQuestionHint, clazzWorkQuestionRequired, clazzWorkQuestionActive) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(clazzWorkQuestionUid) DO UPDATE SET clazzWorkQuestionClazzWorkUid = excluded.clazzWorkQuestionClazzWorkUid, clazzWorkQuestionIndex = excluded.clazzWorkQuestionIndex, clazzWorkQuestionText = excluded.clazzWorkQuestionText, clazzWorkQuestionMCSN = excluded.clazzWorkQuestionMCSN, clazzWorkQuestionLCSN = excluded.clazzWorkQuestionLCSN, clazzWorkQuestionLCB = excluded.clazzWorkQuestionLCB, clazzWorkQuestionType = excluded.clazzWorkQuestionType, clazzWorkQuestionHint = excluded.clazzWorkQuestionHint, clazzWorkQuestionRequired = excluded.clazzWorkQuestionRequired, clazzWorkQuestionActive = excluded.clazzWorkQuestionActive"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestion) {
        stmt.setLong(1, entity.clazzWorkQuestionUid)
        stmt.setLong(2, entity.clazzWorkQuestionClazzWorkUid)
        stmt.setInt(3, entity.clazzWorkQuestionIndex)
        stmt.setString(4, entity.clazzWorkQuestionText)
        stmt.setLong(5, entity.clazzWorkQuestionMCSN)
        stmt.setLong(6, entity.clazzWorkQuestionLCSN)
        stmt.setInt(7, entity.clazzWorkQuestionLCB)
        stmt.setInt(8, entity.clazzWorkQuestionType)
        stmt.setString(9, entity.clazzWorkQuestionHint)
        stmt.setObject(10, entity.clazzWorkQuestionRequired)
        stmt.setBoolean(11, entity.clazzWorkQuestionActive)
      }
    }

  val _insertAdapterClazzWorkQuestion_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkQuestion_trk> = object : EntityInsertionAdapter<ClazzWorkQuestion_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkQuestion_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestion_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterClazzWorkQuestionOption_upsert:
      EntityInsertionAdapter<ClazzWorkQuestionOption> = object : EntityInsertionAdapter<ClazzWorkQuestionOption>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkQuestionOption (clazzWorkQuestionOptionUid, clazzWorkQuestionOptionText, clazzWorkQuestionOptionQuestionUid, clazzWorkQuestionOptionMasterChangeSeqNum, clazzWorkQuestionOptionLocalChangeSeqNum, clazzWorkQuestionOptionLastChangedBy, clazzWorkQuestionOptionActive) VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(clazzWorkQuestionOptionUid) DO UPDATE SET clazzWorkQuestionOptionText = excluded.clazzWorkQuestionOptionText, clazzWorkQuestionOptionQuestionUid = excluded.clazzWorkQuestionOptionQuestionUid, clazzWorkQuestionOptionMasterChangeSeqNum = excluded.clazzWorkQuestionOptionMasterChangeSeqNum, clazzWorkQuestionOptionLocalChangeSeqNum = excluded.clazzWorkQuestionOptionLocalChangeSeqNum, clazzWorkQuestionOptionLastChangedBy = excluded.clazzWorkQuestionOptionLastChangedBy, clazzWorkQuestionOptionActive = excluded.clazzWorkQuestionOptionActive"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestionOption) {
        stmt.setLong(1, entity.clazzWorkQuestionOptionUid)
        stmt.setString(2, entity.clazzWorkQuestionOptionText)
        stmt.setLong(3, entity.clazzWorkQuestionOptionQuestionUid)
        stmt.setLong(4, entity.clazzWorkQuestionOptionMasterChangeSeqNum)
        stmt.setLong(5, entity.clazzWorkQuestionOptionLocalChangeSeqNum)
        stmt.setInt(6, entity.clazzWorkQuestionOptionLastChangedBy)
        stmt.setBoolean(7, entity.clazzWorkQuestionOptionActive)
      }
    }

  val _insertAdapterClazzWorkQuestionOption_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkQuestionOption_trk> = object : EntityInsertionAdapter<ClazzWorkQuestionOption_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkQuestionOption_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestionOption_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterClazzWorkSubmission_upsert:
      EntityInsertionAdapter<ClazzWorkSubmission> = object : EntityInsertionAdapter<ClazzWorkSubmission>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkSubmission (clazzWorkSubmissionUid, clazzWorkSubmissionClazzMemberUid, clazzWorkSubmissionClazzWorkUid, clazzWorkSubmissionDateTimeFinished, clazzWorkSubmissionDateTimeMarked, clazzWorkSubmissionDateTimeStarted, clazzWorkSubmissionDateTimeUpdated, clazzWorkSubmissionInactive, clazzWorkSubmissionLCB, clazzWorkSubmissionLCSN, clazzWorkSubmissionMCSN, clazzWorkSubmissionMarkerClazzMemberUid, clazzWorkSubmissionMarkerPersonUid, clazzWorkSubmissionPersonUid, clazzWorkSubmissionScore, clazzWorkSubmissionText) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(clazzWorkSubmissionUid) DO UPDATE SET clazzWorkSubmissionClazzMemberUid = excluded.clazzWorkSubmissionClazzMemberUid, clazzWorkSubmissionClazzWorkUid = excluded.clazzWorkSubmissionClazzWorkUid, clazzWorkSubmissionDateTimeFinished = excluded.clazzWorkSubmissionDateTimeFinished, clazzWorkSubmissionDateTimeMarked = excluded.clazzWorkSubmissionDateTimeMarked, clazzWorkSubmissionDateTimeStarted = excluded.clazzWorkSubmissionDateTimeStarted, clazzWorkSubmissionDateTimeUpdated = excluded.clazzWorkSubmissionDateTimeUpdated, clazzWorkSubmissionInactive = excluded.clazzWorkSubmissionInactive, clazzWorkSubmissionLCB = excluded.clazzWorkSubmissionLCB, clazzWorkSubmissionLCSN = excluded.clazzWorkSubmissionLCSN, clazzWorkSubmissionMCSN = excluded.clazzWorkSubmissionMCSN, clazzWorkSubmissionMarkerClazzMemberUid = excluded.clazzWorkSubmissionMarkerClazzMemberUid, clazzWorkSubmissionMarkerPersonUid = excluded.clazzWorkSubmissionMarkerPersonUid, clazzWorkSubmissionPersonUid = excluded.clazzWorkSubmissionPersonUid, clazzWorkSubmissionScore = excluded.clazzWorkSubmissionScore, clazzWorkSubmissionText = excluded.clazzWorkSubmissionText"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkSubmission) {
        stmt.setLong(1, entity.clazzWorkSubmissionUid)
        stmt.setLong(2, entity.clazzWorkSubmissionClazzMemberUid)
        stmt.setLong(3, entity.clazzWorkSubmissionClazzWorkUid)
        stmt.setLong(4, entity.clazzWorkSubmissionDateTimeFinished)
        stmt.setLong(5, entity.clazzWorkSubmissionDateTimeMarked)
        stmt.setLong(6, entity.clazzWorkSubmissionDateTimeStarted)
        stmt.setLong(7, entity.clazzWorkSubmissionDateTimeUpdated)
        stmt.setBoolean(8, entity.clazzWorkSubmissionInactive)
        stmt.setInt(9, entity.clazzWorkSubmissionLCB)
        stmt.setLong(10, entity.clazzWorkSubmissionLCSN)
        stmt.setLong(11, entity.clazzWorkSubmissionMCSN)
        stmt.setLong(12, entity.clazzWorkSubmissionMarkerClazzMemberUid)
        stmt.setLong(13, entity.clazzWorkSubmissionMarkerPersonUid)
        stmt.setLong(14, entity.clazzWorkSubmissionPersonUid)
        stmt.setInt(15, entity.clazzWorkSubmissionScore)
        stmt.setString(16, entity.clazzWorkSubmissionText)
      }
    }

  val _insertAdapterClazzWorkSubmission_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkSubmission_trk> = object : EntityInsertionAdapter<ClazzWorkSubmission_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkSubmission_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkSubmission_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterClazzWorkQuestionResponse_upsert:
      EntityInsertionAdapter<ClazzWorkQuestionResponse> = object : EntityInsertionAdapter<ClazzWorkQuestionResponse>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkQuestionResponse (clazzWorkQuestionResponseUid, clazzWorkQuestionResponseClazzMemberUid, clazzWorkQuestionResponseClazzWorkUid, clazzWorkQuestionResponseDateResponded, clazzWorkQuestionResponseInactive, clazzWorkQuestionResponseLCB, clazzWorkQuestionResponseLCSN, clazzWorkQuestionResponseLct, clazzWorkQuestionResponseMCSN, clazzWorkQuestionResponseOptionSelected, clazzWorkQuestionResponsePersonUid, clazzWorkQuestionResponseQuestionUid, clazzWorkQuestionResponseText) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(clazzWorkQuestionResponseUid) DO UPDATE SET clazzWorkQuestionResponseClazzMemberUid = excluded.clazzWorkQuestionResponseClazzMemberUid, clazzWorkQuestionResponseClazzWorkUid = excluded.clazzWorkQuestionResponseClazzWorkUid, clazzWorkQuestionResponseDateResponded = excluded.clazzWorkQuestionResponseDateResponded, clazzWorkQuestionResponseInactive = excluded.clazzWorkQuestionResponseInactive, clazzWorkQuestionResponseLCB = excluded.clazzWorkQuestionResponseLCB, clazzWorkQuestionResponseLCSN = excluded.clazzWorkQuestionResponseLCSN, clazzWorkQuestionResponseLct = excluded.clazzWorkQuestionResponseLct, clazzWorkQuestionResponseMCSN = excluded.clazzWorkQuestionResponseMCSN, clazzWorkQuestionResponseOptionSelected = excluded.clazzWorkQuestionResponseOptionSelected, clazzWorkQuestionResponsePersonUid = excluded.clazzWorkQuestionResponsePersonUid, clazzWorkQuestionResponseQuestionUid = excluded.clazzWorkQuestionResponseQuestionUid, clazzWorkQuestionResponseText = excluded.clazzWorkQuestionResponseText"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestionResponse) {
        stmt.setLong(1, entity.clazzWorkQuestionResponseUid)
        stmt.setLong(2, entity.clazzWorkQuestionResponseClazzMemberUid)
        stmt.setLong(3, entity.clazzWorkQuestionResponseClazzWorkUid)
        stmt.setLong(4, entity.clazzWorkQuestionResponseDateResponded)
        stmt.setBoolean(5, entity.clazzWorkQuestionResponseInactive)
        stmt.setInt(6, entity.clazzWorkQuestionResponseLCB)
        stmt.setLong(7, entity.clazzWorkQuestionResponseLCSN)
        stmt.setLong(8, entity.clazzWorkQuestionResponseLct)
        stmt.setLong(9, entity.clazzWorkQuestionResponseMCSN)
        stmt.setLong(10, entity.clazzWorkQuestionResponseOptionSelected)
        stmt.setLong(11, entity.clazzWorkQuestionResponsePersonUid)
        stmt.setLong(12, entity.clazzWorkQuestionResponseQuestionUid)
        stmt.setString(13, entity.clazzWorkQuestionResponseText)
      }
    }

  val _insertAdapterClazzWorkQuestionResponse_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkQuestionResponse_trk> = object : EntityInsertionAdapter<ClazzWorkQuestionResponse_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzWorkQuestionResponse_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWorkQuestionResponse_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterContentEntryProgress_upsert:
      EntityInsertionAdapter<ContentEntryProgress> = object : EntityInsertionAdapter<ContentEntryProgress>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentEntryProgress (contentEntryProgressUid, contentEntryProgressActive, contentEntryProgressContentEntryUid, contentEntryProgressLastChangedBy, contentEntryProgressLct, contentEntryProgressLocalChangeSeqNum, contentEntryProgressMasterChangeSeqNum, contentEntryProgressPersonUid, contentEntryProgressProgress, contentEntryProgressStatusFlag) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(contentEntryProgressUid) DO UPDATE SET contentEntryProgressActive = excluded.contentEntryProgressActive, contentEntryProgressContentEntryUid = excluded.contentEntryProgressContentEntryUid, contentEntryProgressLastChangedBy = excluded.contentEntryProgressLastChangedBy, contentEntryProgressLct = excluded.contentEntryProgressLct, contentEntryProgressLocalChangeSeqNum = excluded.contentEntryProgressLocalChangeSeqNum, contentEntryProgressMasterChangeSeqNum = excluded.contentEntryProgressMasterChangeSeqNum, contentEntryProgressPersonUid = excluded.contentEntryProgressPersonUid, contentEntryProgressProgress = excluded.contentEntryProgressProgress, contentEntryProgressStatusFlag = excluded.contentEntryProgressStatusFlag"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryProgress) {
        stmt.setLong(1, entity.contentEntryProgressUid)
        stmt.setBoolean(2, entity.contentEntryProgressActive)
        stmt.setLong(3, entity.contentEntryProgressContentEntryUid)
        stmt.setInt(4, entity.contentEntryProgressLastChangedBy)
        stmt.setLong(5, entity.contentEntryProgressLct)
        stmt.setLong(6, entity.contentEntryProgressLocalChangeSeqNum)
        stmt.setLong(7, entity.contentEntryProgressMasterChangeSeqNum)
        stmt.setLong(8, entity.contentEntryProgressPersonUid)
        stmt.setInt(9, entity.contentEntryProgressProgress)
        stmt.setInt(10, entity.contentEntryProgressStatusFlag)
      }
    }

  val _insertAdapterContentEntryProgress_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryProgress_trk> = object : EntityInsertionAdapter<ContentEntryProgress_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ContentEntryProgress_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryProgress_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterReport_upsert: EntityInsertionAdapter<Report> = object : EntityInsertionAdapter<Report>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Report (reportUid, chartType, fromDate, fromRelOffSet, fromRelTo, fromRelUnit, isTemplate, priority, reportDateRangeSelection, reportDescId, reportDescription, reportInactive, reportLastChangedBy, reportLct, reportLocalChangeSeqNum, reportMasterChangeSeqNum, reportOwnerUid, reportSeries, reportTitle, reportTitleId, subGroup, toDate, toRelOffSet, toRelTo, toRelUnit, xAxis, yAxis) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(reportUid) DO UPDATE SET chartType = excluded.chartType, fromDate = excluded.fromDate, fromRelOffSet = excluded.fromRelOffSet, fromRelTo = excluded.fromRelTo, fromRelUnit = excluded.fromRelUnit, isTemplate = excluded.isTemplate, priority = excluded.priority, reportDateRangeSelection = excluded.reportDateRangeSelection, reportDescId = excluded.reportDescId, reportDescription = excluded.reportDescription, reportInactive = excluded.reportInactive, reportLastChangedBy = excluded.reportLastChangedBy, reportLct = excluded.reportLct, reportLocalChangeSeqNum = excluded.reportLocalChangeSeqNum, reportMasterChangeSeqNum = excluded.reportMasterChangeSeqNum, reportOwnerUid = excluded.reportOwnerUid, reportSeries = excluded.reportSeries, reportTitle = excluded.reportTitle, reportTitleId = excluded.reportTitleId, subGroup = excluded.subGroup, toDate = excluded.toDate, toRelOffSet = excluded.toRelOffSet, toRelTo = excluded.toRelTo, toRelUnit = excluded.toRelUnit, xAxis = excluded.xAxis, yAxis = excluded.yAxis"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Report) {
        stmt.setLong(1, entity.reportUid)
        stmt.setInt(2, entity.chartType)
        stmt.setLong(3, entity.fromDate)
        stmt.setInt(4, entity.fromRelOffSet)
        stmt.setInt(5, entity.fromRelTo)
        stmt.setInt(6, entity.fromRelUnit)
        stmt.setBoolean(7, entity.isTemplate)
        stmt.setInt(8, entity.priority)
        stmt.setInt(9, entity.reportDateRangeSelection)
        stmt.setInt(10, entity.reportDescId)
        stmt.setString(11, entity.reportDescription)
        stmt.setBoolean(12, entity.reportInactive)
        stmt.setInt(13, entity.reportLastChangedBy)
        stmt.setLong(14, entity.reportLct)
        stmt.setLong(15, entity.reportLocalChangeSeqNum)
        stmt.setLong(16, entity.reportMasterChangeSeqNum)
        stmt.setLong(17, entity.reportOwnerUid)
        stmt.setString(18, entity.reportSeries)
        stmt.setString(19, entity.reportTitle)
        stmt.setInt(20, entity.reportTitleId)
        stmt.setInt(21, entity.subGroup)
        stmt.setLong(22, entity.toDate)
        stmt.setInt(23, entity.toRelOffSet)
        stmt.setInt(24, entity.toRelTo)
        stmt.setInt(25, entity.toRelUnit)
        stmt.setInt(26, entity.xAxis)
        stmt.setInt(27, entity.yAxis)
      }
    }

  val _insertAdapterReport_trk_upsert427522181: EntityInsertionAdapter<Report_trk> = object : EntityInsertionAdapter<Report_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Report_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Report_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterReportFilter_upsert: EntityInsertionAdapter<ReportFilter> = object : EntityInsertionAdapter<ReportFilter>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ReportFilter (reportFilterUid, entityType, entityUid, filterInactive, reportFilterLastChangedBy, reportFilterLocalChangeSeqNum, reportFilterMasterChangeSeqNum, reportFilterReportUid) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(reportFilterUid) DO UPDATE SET entityType = excluded.entityType, entityUid = excluded.entityUid, filterInactive = excluded.filterInactive, reportFilterLastChangedBy = excluded.reportFilterLastChangedBy, reportFilterLocalChangeSeqNum = excluded.reportFilterLocalChangeSeqNum, reportFilterMasterChangeSeqNum = excluded.reportFilterMasterChangeSeqNum, reportFilterReportUid = excluded.reportFilterReportUid"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ReportFilter) {
        stmt.setLong(1, entity.reportFilterUid)
        stmt.setInt(2, entity.entityType)
        stmt.setLong(3, entity.entityUid)
        stmt.setBoolean(4, entity.filterInactive)
        stmt.setInt(5, entity.reportFilterLastChangedBy)
        stmt.setLong(6, entity.reportFilterLocalChangeSeqNum)
        stmt.setLong(7, entity.reportFilterMasterChangeSeqNum)
        stmt.setLong(8, entity.reportFilterReportUid)
      }
    }

  val _insertAdapterReportFilter_trk_upsert427522181:
      EntityInsertionAdapter<ReportFilter_trk> = object : EntityInsertionAdapter<ReportFilter_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ReportFilter_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ReportFilter_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterSite_upsert: EntityInsertionAdapter<Site> = object : EntityInsertionAdapter<Site>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Site (siteUid, guestLogin, registrationAllowed, siteLcb, siteLcsn, siteName, sitePcsn) VALUES (?, ?, ?, ?, ?, ?, ?) ON CONFLICT(siteUid) DO UPDATE SET guestLogin = excluded.guestLogin, registrationAllowed = excluded.registrationAllowed, siteLcb = excluded.siteLcb, siteLcsn = excluded.siteLcsn, siteName = excluded.siteName, sitePcsn = excluded.sitePcsn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Site) {
        stmt.setLong(1, entity.siteUid)
        stmt.setBoolean(2, entity.guestLogin)
        stmt.setBoolean(3, entity.registrationAllowed)
        stmt.setInt(4, entity.siteLcb)
        stmt.setLong(5, entity.siteLcsn)
        stmt.setString(6, entity.siteName)
        stmt.setLong(7, entity.sitePcsn)
      }
    }

  val _insertAdapterSite_trk_upsert427522181: EntityInsertionAdapter<Site_trk> = object : EntityInsertionAdapter<Site_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Site_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Site_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterLearnerGroup_upsert: EntityInsertionAdapter<LearnerGroup> = object : EntityInsertionAdapter<LearnerGroup>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO LearnerGroup (learnerGroupUid, learnerGroupName, learnerGroupDescription, learnerGroupActive, learnerGroupMCSN, learnerGroupCSN, learnerGroupLCB, learnerGroupLct) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(learnerGroupUid) DO UPDATE SET learnerGroupName = excluded.learnerGroupName, learnerGroupDescription = excluded.learnerGroupDescription, learnerGroupActive = excluded.learnerGroupActive, learnerGroupMCSN = excluded.learnerGroupMCSN, learnerGroupCSN = excluded.learnerGroupCSN, learnerGroupLCB = excluded.learnerGroupLCB, learnerGroupLct = excluded.learnerGroupLct"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LearnerGroup) {
        stmt.setLong(1, entity.learnerGroupUid)
        stmt.setString(2, entity.learnerGroupName)
        stmt.setString(3, entity.learnerGroupDescription)
        stmt.setBoolean(4, entity.learnerGroupActive)
        stmt.setLong(5, entity.learnerGroupMCSN)
        stmt.setLong(6, entity.learnerGroupCSN)
        stmt.setInt(7, entity.learnerGroupLCB)
        stmt.setLong(8, entity.learnerGroupLct)
      }
    }

  val _insertAdapterLearnerGroup_trk_upsert427522181:
      EntityInsertionAdapter<LearnerGroup_trk> = object : EntityInsertionAdapter<LearnerGroup_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO LearnerGroup_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LearnerGroup_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterLearnerGroupMember_upsert:
      EntityInsertionAdapter<LearnerGroupMember> = object : EntityInsertionAdapter<LearnerGroupMember>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO LearnerGroupMember (learnerGroupMemberUid, learnerGroupMemberActive, learnerGroupMemberCSN, learnerGroupMemberLCB, learnerGroupMemberLct, learnerGroupMemberLgUid, learnerGroupMemberMCSN, learnerGroupMemberPersonUid, learnerGroupMemberRole) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(learnerGroupMemberUid) DO UPDATE SET learnerGroupMemberActive = excluded.learnerGroupMemberActive, learnerGroupMemberCSN = excluded.learnerGroupMemberCSN, learnerGroupMemberLCB = excluded.learnerGroupMemberLCB, learnerGroupMemberLct = excluded.learnerGroupMemberLct, learnerGroupMemberLgUid = excluded.learnerGroupMemberLgUid, learnerGroupMemberMCSN = excluded.learnerGroupMemberMCSN, learnerGroupMemberPersonUid = excluded.learnerGroupMemberPersonUid, learnerGroupMemberRole = excluded.learnerGroupMemberRole"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LearnerGroupMember) {
        stmt.setLong(1, entity.learnerGroupMemberUid)
        stmt.setBoolean(2, entity.learnerGroupMemberActive)
        stmt.setLong(3, entity.learnerGroupMemberCSN)
        stmt.setInt(4, entity.learnerGroupMemberLCB)
        stmt.setLong(5, entity.learnerGroupMemberLct)
        stmt.setLong(6, entity.learnerGroupMemberLgUid)
        stmt.setLong(7, entity.learnerGroupMemberMCSN)
        stmt.setLong(8, entity.learnerGroupMemberPersonUid)
        stmt.setInt(9, entity.learnerGroupMemberRole)
      }
    }

  val _insertAdapterLearnerGroupMember_trk_upsert427522181:
      EntityInsertionAdapter<LearnerGroupMember_trk> = object : EntityInsertionAdapter<LearnerGroupMember_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO LearnerGroupMember_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: LearnerGroupMember_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterGroupLearningSession_upsert:
      EntityInsertionAdapter<GroupLearningSession> = object : EntityInsertionAdapter<GroupLearningSession>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO GroupLearningSession (groupLearningSessionUid, groupLearningSessionCSN, groupLearningSessionContentUid, groupLearningSessionInactive, groupLearningSessionLCB, groupLearningSessionLct, groupLearningSessionLearnerGroupUid, groupLearningSessionMCSN) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(groupLearningSessionUid) DO UPDATE SET groupLearningSessionCSN = excluded.groupLearningSessionCSN, groupLearningSessionContentUid = excluded.groupLearningSessionContentUid, groupLearningSessionInactive = excluded.groupLearningSessionInactive, groupLearningSessionLCB = excluded.groupLearningSessionLCB, groupLearningSessionLct = excluded.groupLearningSessionLct, groupLearningSessionLearnerGroupUid = excluded.groupLearningSessionLearnerGroupUid, groupLearningSessionMCSN = excluded.groupLearningSessionMCSN"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: GroupLearningSession) {
        stmt.setLong(1, entity.groupLearningSessionUid)
        stmt.setLong(2, entity.groupLearningSessionCSN)
        stmt.setLong(3, entity.groupLearningSessionContentUid)
        stmt.setBoolean(4, entity.groupLearningSessionInactive)
        stmt.setInt(5, entity.groupLearningSessionLCB)
        stmt.setLong(6, entity.groupLearningSessionLct)
        stmt.setLong(7, entity.groupLearningSessionLearnerGroupUid)
        stmt.setLong(8, entity.groupLearningSessionMCSN)
      }
    }

  val _insertAdapterGroupLearningSession_trk_upsert427522181:
      EntityInsertionAdapter<GroupLearningSession_trk> = object : EntityInsertionAdapter<GroupLearningSession_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO GroupLearningSession_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: GroupLearningSession_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  val _insertAdapterSiteTerms_upsert: EntityInsertionAdapter<SiteTerms> = object : EntityInsertionAdapter<SiteTerms>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO SiteTerms (sTermsUid, termsHtml, sTermsLang, sTermsLangUid, sTermsActive, sTermsLastChangedBy, sTermsPrimaryCsn, sTermsLocalCsn) VALUES (?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(sTermsUid) DO UPDATE SET termsHtml = excluded.termsHtml, sTermsLang = excluded.sTermsLang, sTermsLangUid = excluded.sTermsLangUid, sTermsActive = excluded.sTermsActive, sTermsLastChangedBy = excluded.sTermsLastChangedBy, sTermsPrimaryCsn = excluded.sTermsPrimaryCsn, sTermsLocalCsn = excluded.sTermsLocalCsn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SiteTerms) {
        stmt.setLong(1, entity.sTermsUid)
        stmt.setString(2, entity.termsHtml)
        stmt.setString(3, entity.sTermsLang)
        stmt.setLong(4, entity.sTermsLangUid)
        stmt.setBoolean(5, entity.sTermsActive)
        stmt.setInt(6, entity.sTermsLastChangedBy)
        stmt.setLong(7, entity.sTermsPrimaryCsn)
        stmt.setLong(8, entity.sTermsLocalCsn)
      }
    }

  val _insertAdapterSiteTerms_trk_upsert427522181:
      EntityInsertionAdapter<SiteTerms_trk> = object : EntityInsertionAdapter<SiteTerms_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO SiteTerms_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SiteTerms_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  private val insertAdapterClazzMemberUpsert: EntityInsertionAdapter<ClazzMember> = object : EntityInsertionAdapter<ClazzMember>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzMember (clazzMemberUid, clazzMemberActive, clazzMemberAttendancePercentage, clazzMemberClazzUid, clazzMemberDateJoined, clazzMemberDateLeft, clazzMemberLastChangedBy, clazzMemberLocalChangeSeqNum, clazzMemberMasterChangeSeqNum, clazzMemberPersonUid, clazzMemberRole) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(clazzMemberUid) DO UPDATE SET clazzMemberActive = excluded.clazzMemberActive, clazzMemberAttendancePercentage = excluded.clazzMemberAttendancePercentage, clazzMemberClazzUid = excluded.clazzMemberClazzUid, clazzMemberDateJoined = excluded.clazzMemberDateJoined, clazzMemberDateLeft = excluded.clazzMemberDateLeft, clazzMemberLastChangedBy = excluded.clazzMemberLastChangedBy, clazzMemberLocalChangeSeqNum = excluded.clazzMemberLocalChangeSeqNum, clazzMemberMasterChangeSeqNum = excluded.clazzMemberMasterChangeSeqNum, clazzMemberPersonUid = excluded.clazzMemberPersonUid, clazzMemberRole = excluded.clazzMemberRole"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzMember) {
        stmt.setLong(1, entity.clazzMemberUid)
        stmt.setBoolean(2, entity.clazzMemberActive)
        stmt.setFloat(3, entity.clazzMemberAttendancePercentage)
        stmt.setLong(4, entity.clazzMemberClazzUid)
        stmt.setLong(5, entity.clazzMemberDateJoined)
        stmt.setLong(6, entity.clazzMemberDateLeft)
        stmt.setInt(7, entity.clazzMemberLastChangedBy)
        stmt.setLong(8, entity.clazzMemberLocalChangeSeqNum)
        stmt.setLong(9, entity.clazzMemberMasterChangeSeqNum)
        stmt.setLong(10, entity.clazzMemberPersonUid)
        stmt.setInt(11, entity.clazzMemberRole)
      }
    }

  private val insertAdapterClazzMemberTrkUpsert: EntityInsertionAdapter<ClazzMember_trk> = object : EntityInsertionAdapter<ClazzMember_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzMember_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzMember_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

    private val __insertAdapterClazzLog_upsert: EntityInsertionAdapter<ClazzLog> = object : EntityInsertionAdapter<ClazzLog>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzLog (clazzLogUid, clazzLogClazzUid, logDate, timeRecorded, clazzLogDone, cancellationNote, clazzLogCancelled, clazzLogNumPresent, clazzLogNumAbsent, clazzLogNumPartial, clazzLogScheduleUid, clazzLogStatusFlag, clazzLogMSQN, clazzLogLCSN, clazzLogLCB, clazzLogLastChangedTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(clazzLogUid) DO UPDATE SET clazzLogClazzUid = excluded.clazzLogClazzUid, logDate = excluded.logDate, timeRecorded = excluded.timeRecorded, clazzLogDone = excluded.clazzLogDone, cancellationNote = excluded.cancellationNote, clazzLogCancelled = excluded.clazzLogCancelled, clazzLogNumPresent = excluded.clazzLogNumPresent, clazzLogNumAbsent = excluded.clazzLogNumAbsent, clazzLogNumPartial = excluded.clazzLogNumPartial, clazzLogScheduleUid = excluded.clazzLogScheduleUid, clazzLogStatusFlag = excluded.clazzLogStatusFlag, clazzLogMSQN = excluded.clazzLogMSQN, clazzLogLCSN = excluded.clazzLogLCSN, clazzLogLCB = excluded.clazzLogLCB, clazzLogLastChangedTime = excluded.clazzLogLastChangedTime"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzLog) {
        stmt.setLong(1, entity.clazzLogUid)
        stmt.setLong(2, entity.clazzLogClazzUid)
        stmt.setLong(3, entity.logDate)
        stmt.setLong(4, entity.timeRecorded)
        stmt.setBoolean(5, entity.clazzLogDone)
        stmt.setString(6, entity.cancellationNote)
        stmt.setBoolean(7, entity.clazzLogCancelled)
        stmt.setInt(8, entity.clazzLogNumPresent)
        stmt.setInt(9, entity.clazzLogNumAbsent)
        stmt.setInt(10, entity.clazzLogNumPartial)
        stmt.setLong(11, entity.clazzLogScheduleUid)
        stmt.setInt(12, entity.clazzLogStatusFlag)
        stmt.setLong(13, entity.clazzLogMSQN)
        stmt.setLong(14, entity.clazzLogLCSN)
        stmt.setInt(15, entity.clazzLogLCB)
        stmt.setLong(16, entity.clazzLogLastChangedTime)
      }
    }

    private val __insertAdapterClazzLog_trk_upsert427522181: EntityInsertionAdapter<ClazzLog_trk> = object : EntityInsertionAdapter<ClazzLog_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO ClazzLog_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzLog_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  private val _insertAdapterCustomField: EntityInsertionAdapter<CustomField> = object : EntityInsertionAdapter<CustomField>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO CustomField (customFieldUid, customFieldName, customFieldNameAlt, customFieldLabelMessageID, customFieldIcon, customFieldIconId, actionOnClick, customFieldType, customFieldEntityType, customFieldActive, customFieldDefaultValue, customFieldMCSN, customFieldLCSN, customFieldLCB, customFieldLct, customFieldInputType) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(customFieldUid) DO UPDATE SET customFieldName = excluded.customFieldName, customFieldNameAlt = excluded.customFieldNameAlt, customFieldLabelMessageID = excluded.customFieldLabelMessageID, customFieldIcon = excluded.customFieldIcon, customFieldIconId = excluded.customFieldIconId, actionOnClick = excluded.actionOnClick, customFieldType = excluded.customFieldType, customFieldEntityType = excluded.customFieldEntityType, customFieldActive = excluded.customFieldActive, customFieldDefaultValue = excluded.customFieldDefaultValue, customFieldMCSN = excluded.customFieldMCSN, customFieldLCSN = excluded.customFieldLCSN, customFieldLCB = excluded.customFieldLCB, customFieldLct = excluded.customFieldLct, customFieldInputType = excluded.customFieldInputType"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomField) {
        stmt.setLong(1, entity.customFieldUid)
        stmt.setString(2, entity.customFieldName)
        stmt.setString(3, entity.customFieldNameAlt)
        stmt.setInt(4, entity.customFieldLabelMessageID)
        stmt.setString(5, entity.customFieldIcon)
        stmt.setInt(6, entity.customFieldIconId)
        stmt.setString(7, entity.actionOnClick)
        stmt.setInt(8, entity.customFieldType)
        stmt.setInt(9, entity.customFieldEntityType)
        stmt.setBoolean(10, entity.customFieldActive)
        stmt.setString(11, entity.customFieldDefaultValue)
        stmt.setLong(12, entity.customFieldMCSN)
        stmt.setLong(13, entity.customFieldLCSN)
        stmt.setInt(14, entity.customFieldLCB)
        stmt.setLong(15, entity.customFieldLct)
        stmt.setInt(16, entity.customFieldInputType)
      }
    }

  private val _insertAdapterCustomField_trk: EntityInsertionAdapter<CustomField_trk> = object : EntityInsertionAdapter<CustomField_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO CustomField_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomField_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

  private val _insertAdapterCustomFieldValue: EntityInsertionAdapter<CustomFieldValue> = object : EntityInsertionAdapter<CustomFieldValue>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO CustomFieldValue (customFieldValueUid, customFieldLct, customFieldValueCustomFieldValueOptionUid, customFieldValueEntityUid, customFieldValueFieldUid, customFieldValueLCB, customFieldValueLCSN, customFieldValueMCSN, customFieldValueValue) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(customFieldValueUid) DO UPDATE SET customFieldLct = excluded.customFieldLct, customFieldValueCustomFieldValueOptionUid = excluded.customFieldValueCustomFieldValueOptionUid, customFieldValueEntityUid = excluded.customFieldValueEntityUid, customFieldValueFieldUid = excluded.customFieldValueFieldUid, customFieldValueLCB = excluded.customFieldValueLCB, customFieldValueLCSN = excluded.customFieldValueLCSN, customFieldValueMCSN = excluded.customFieldValueMCSN, customFieldValueValue = excluded.customFieldValueValue"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomFieldValue) {
        stmt.setLong(1, entity.customFieldValueUid)
        stmt.setLong(2, entity.customFieldLct)
        stmt.setLong(3, entity.customFieldValueCustomFieldValueOptionUid)
        stmt.setLong(4, entity.customFieldValueEntityUid)
        stmt.setLong(5, entity.customFieldValueFieldUid)
        stmt.setInt(6, entity.customFieldValueLCB)
        stmt.setLong(7, entity.customFieldValueLCSN)
        stmt.setLong(8, entity.customFieldValueMCSN)
        stmt.setString(9, entity.customFieldValueValue)
      }
    }

  private val _insertAdapterCustomFieldValue_trk: EntityInsertionAdapter<CustomFieldValue_trk> = object : EntityInsertionAdapter<CustomFieldValue_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO CustomFieldValue_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomFieldValue_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

    private fun rethrow(thrown: Throwable): RuntimeException = thrown as? RuntimeException ?: RuntimeException(thrown)

    @JvmName("rethrowAs")
    private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException = rethrow(thrown)

  // Finds the clazz logs that the person signed in on the given device may update
  @Query("""
        SELECT ClazzLog.* FROM
        ClazzLog
        JOIN Clazz ON Clazz.clazzUid = ClazzLog.clazzLogClazzUid
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         1 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = :clientId
        """)
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentClazzLog(clientId: Int): List<ClazzLog> {
    // Starts empty and is returned as is when no rows match.
    var _result = arrayListOf<ClazzLog>()
    // These three are nullable so that finally closes only what was actually opened. If
    // openConnection throws, all three stay null and nothing is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The :clientId named parameter of the @Query text becomes the single positional "?" here.
      val _stmt =
          _con.prepareStatement("""SELECT ClazzLog.* FROM
        ClazzLog
        JOIN Clazz ON Clazz.clazzUid = ClazzLog.clazzLogClazzUid
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         1 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = ?""")
      _stmtToClose = _stmt
      // JDBC parameter indexes start at 1, and this is the only placeholder.
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while (_resultSet.next()) {
          _result.add(
              ClazzLog().apply {
                // Columns are read by label, so each name must match a ClazzLog column returned by
                // "ClazzLog.*". A renamed field would fail here at run time with SQLException.
                clazzLogUid = _resultSet.getLong("clazzLogUid")
                clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
                // By JDBC rules, a SQL NULL is read as 0 by getLong and getInt, and as false by
                // getBoolean. Only getString gives null.
                logDate = _resultSet.getLong("logDate")
                timeRecorded = _resultSet.getLong("timeRecorded")
                clazzLogDone = _resultSet.getBoolean("clazzLogDone")
                cancellationNote = _resultSet.getString("cancellationNote")
                clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
                clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
                clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
                clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
                clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
                clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
                clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
                clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
                clazzLogLCB = _resultSet.getInt("clazzLogLCB")
              }
          )
        }
    } catch (_e: SQLException) {
      _e.printStackTrace()
      // The SQLException is logged and then rethrown wrapped, so callers of this suspend function
      // receive RuntimeException rather than a checked SQLException.
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in the reverse order of opening, on success and on failure alike. The
      // result set goes first, then the statement, then the connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The list is fully built before the connection closes, so it does not depend on the closed
    // result set.
    return _result
  }

	/**
	 * Picks records this node last changed whose local change number is above what the tracker
	 * says destClientId already has. COALESCE turns a missing tracker row into 0, so any record
	 * with a local change number above 0 goes out. For example, local 7 against csn 5 is sent, and
	 * local 7 against csn 7 is skipped.
	 */
	@Query("SELECT * FROM (SELECT * FROM ClazzLogAttendanceRecord ) AS ClazzLogAttendanceRecord " +
			"WHERE clazzLogAttendanceRecordLastChangedBy = (SELECT nodeClientId FROM SyncNode) " +
			"AND (ClazzLogAttendanceRecord.clazzLogAttendanceRecordLocalChangeSeqNum > " +
			"COALESCE((SELECT csn FROM ClazzLogAttendanceRecord_trk WHERE epk = " +
			"ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid AND clientId = :destClientId), 0)) " +
			"LIMIT :limit")
	@Repository(methodType = 1)
	override suspend fun _findLocalUnsentClazzLogAttendanceRecord(destClientId: Int, limit: Int):
			List<ClazzLogAttendanceRecord> {
		val _result = mutableListOf<ClazzLogAttendanceRecord>()
		var _resultSet: ResultSet? = null
		var _stmt: PreparedStatement? = null
		var _con: Connection? = null
		try{
			_con = _db.openConnection()
			// This SQL must stay the same as the @Query text above, with the named parameters
			// turned into positional ones.
			_stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzLogAttendanceRecord ) " +
					"AS ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordLastChangedBy = " +
					"(SELECT nodeClientId FROM SyncNode) AND " +
					"(ClazzLogAttendanceRecord.clazzLogAttendanceRecordLocalChangeSeqNum > " +
					"COALESCE((SELECT csn FROM ClazzLogAttendanceRecord_trk WHERE epk = " +
					"ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid AND clientId = ?), 0)) " +
					"LIMIT ?")
			// Placeholders are numbered by where they appear: destClientId is in the tracker
			// subquery, which comes before LIMIT.
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				val _tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
				val _tmp_clazzLogAttendanceRecordClazzLogUid = _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
				val _tmp_clazzLogAttendanceRecordClazzMemberUid = _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid")
				val _tmp_attendanceStatus = _resultSet.getInt("attendanceStatus")
				val _tmp_clazzLogAttendanceRecordMasterChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
				val _tmp_clazzLogAttendanceRecordLocalChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
				val _tmp_clazzLogAttendanceRecordLastChangedBy = _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
				// Columns are read by name, so the column order from SELECT * does not matter, but
				// the names must match the table.
				val _entity = ClazzLogAttendanceRecord().apply {
					clazzLogAttendanceRecordUid = _tmp_clazzLogAttendanceRecordUid
					clazzLogAttendanceRecordClazzLogUid = _tmp_clazzLogAttendanceRecordClazzLogUid
					clazzLogAttendanceRecordClazzMemberUid = _tmp_clazzLogAttendanceRecordClazzMemberUid
					attendanceStatus = _tmp_attendanceStatus
					clazzLogAttendanceRecordMasterChangeSeqNum = _tmp_clazzLogAttendanceRecordMasterChangeSeqNum
					clazzLogAttendanceRecordLocalChangeSeqNum = _tmp_clazzLogAttendanceRecordLocalChangeSeqNum
					clazzLogAttendanceRecordLastChangedBy = _tmp_clazzLogAttendanceRecordLastChangedBy
				}
				_result += _entity
			}
		}catch(_ex: java.sql.SQLException) {
			_ex.printStackTrace()
			throw RuntimeException(_ex)
		}finally {
			// Resources close in the reverse of the order they were opened. Each one may be null
			// if an earlier step threw before it was created.
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}

	@Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
	public override suspend fun _replaceClazzLogAttendanceRecord(entities:
			List<ClazzLogAttendanceRecord>) {
		// The change is reported only after insertList returns, so listeners always see the rows
		// that were just written.
		_insertAdapterClazzLogAttendanceRecord_upsert.insertList(entities, _db.openConnection())
		_db.handleTableChanged(listOf("ClazzLogAttendanceRecord"))
	}

	@Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
	@PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
	public override suspend fun _replaceClazzLogAttendanceRecord_trk(trkEntities:
			List<ClazzLogAttendanceRecord_trk>) {
		// Only ClazzLogAttendanceRecord_trk is reported here; the tracked entity table is not.
		_insertAdapterClazzLogAttendanceRecord_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
		_db.handleTableChanged(listOf("ClazzLogAttendanceRecord_trk"))
	}

	/**
	 * Gives one row per device whose session person may see a changed attendance record. tableId
	 * is the constant 15, the same value ChangeLog is filtered on. A person qualifies if they are
	 * an admin, if they are the record's own person (the 0 = 0 test is always true), or if a
	 * role's permissions include bit 2048. That role must be on the person (9), on one of their
	 * classes (6), or on a school they belong to or whose class they are in (164).
	 */
	@Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 AS tableId FROM \n            ChangeLog\n            JOIN ClazzLogAttendanceRecord ON ChangeLog.chTableId = 15 AND ChangeLog.chEntityPk = ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid\n            JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid \n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
	public override fun _findClazzLogAttendanceRecordNotifyOnUpdate_0():
			List<UpdateNotificationSummary> {
		// Without any ChangeLog row for table 15, the joins yield nothing and an empty list is
		// returned.
		val _result = mutableListOf<UpdateNotificationSummary>()
		var _resultSet: ResultSet? = null
		var _stmt: PreparedStatement? = null
		var _con: Connection? = null
		try{
			_con = _db.openConnection()
			// Must stay the same as the @Query text above; this query takes no parameters.
			_stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 " +
					"AS tableId FROM \n            ChangeLog\n            JOIN ClazzLogAttendanceRecord ON ChangeLog.chTableId = 15 AND ChangeLog.chEntityPk = ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid\n            " +
					"JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid \n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             " +
					"0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            " +
					"((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            " +
					"(EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            " +
					"(EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            " +
					"(EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                " +
					"SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            " +
					"))\n            ) \n            AND (Role.rolePermissions & \n         " +
					"2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				// DISTINCT covers the pair deviceId and tableId. Since tableId is fixed, each
				// device shows up at most once.
				val _tmp_deviceId = _resultSet.getInt("deviceId")
				val _tmp_tableId = _resultSet.getInt("tableId")
				val _entity = UpdateNotificationSummary().apply {
					deviceId = _tmp_deviceId
					tableId = _tmp_tableId
				}
				_result += _entity
			}
		}catch(_ex: java.sql.SQLException) {
			_ex.printStackTrace()
			throw RuntimeException(_ex)
		}finally {
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}

	/**
	 * Gives every Schedule of a class linked to a person who has a session on device clientId. The
	 * person must meet the admin test, or hold a role on that class (6) or its school (164) whose
	 * permissions include bit 1. There is no LIMIT here, unlike the unsent-records query.
	 */
	@Query("\n        SELECT Schedule.* FROM\n        Schedule\n        JOIN Clazz ON Clazz.clazzUid = Schedule.scheduleClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId")
	@Repository(methodType = 2)
	@Throws(SQLException::class)
	override suspend fun _findMasterUnsentSchedule(clientId: Int): List<Schedule> {
		val _result = mutableListOf<Schedule>()
		var _resultSet: ResultSet? = null
		var _stmt: PreparedStatement? = null
		var _con: Connection? = null
		try{
			_con = _db.openConnection()
			// Must stay the same as the @Query text above, with :clientId as the single
			// placeholder.
			_stmt = _con.prepareStatement("SELECT Schedule.* FROM\n        Schedule\n        JOIN Clazz ON Clazz.clazzUid = Schedule.scheduleClazzUid\n        JOIN Person ON Person.personUid IN  (\n            " +
					"SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = " +
					"6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         " +
					"1 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
			// clientId is matched against DeviceSession.dsDeviceId, not against a tracker table.
			_stmt.setInt(1, clientId)
			_resultSet = _stmt.executeQuery()
			while(_resultSet.next()) {
				val _tmp_scheduleUid = _resultSet.getLong("scheduleUid")
				val _tmp_sceduleStartTime = _resultSet.getLong("sceduleStartTime")
				val _tmp_scheduleEndTime = _resultSet.getLong("scheduleEndTime")
				val _tmp_scheduleDay = _resultSet.getInt("scheduleDay")
				val _tmp_scheduleMonth = _resultSet.getInt("scheduleMonth")
				val _tmp_scheduleFrequency = _resultSet.getInt("scheduleFrequency")
				val _tmp_umCalendarUid = _resultSet.getLong("umCalendarUid")
				val _tmp_scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
				val _tmp_scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
				val _tmp_scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
				val _tmp_scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
				// scheduleActive is read with getBoolean, so the driver decides how stored numbers
				// map to true and false.
				val _tmp_scheduleActive = _resultSet.getBoolean("scheduleActive")
				val _entity = Schedule().apply {
					scheduleUid = _tmp_scheduleUid
					sceduleStartTime = _tmp_sceduleStartTime
					scheduleEndTime = _tmp_scheduleEndTime
					scheduleDay = _tmp_scheduleDay
					scheduleMonth = _tmp_scheduleMonth
					scheduleFrequency = _tmp_scheduleFrequency
					umCalendarUid = _tmp_umCalendarUid
					scheduleClazzUid = _tmp_scheduleClazzUid
					scheduleMasterChangeSeqNum = _tmp_scheduleMasterChangeSeqNum
					scheduleLocalChangeSeqNum = _tmp_scheduleLocalChangeSeqNum
					scheduleLastChangedBy = _tmp_scheduleLastChangedBy
					scheduleActive = _tmp_scheduleActive
				}
				_result += _entity
			}
		}catch(_ex: java.sql.SQLException) {
			_ex.printStackTrace()
			throw RuntimeException(_ex)
		}finally {
			_resultSet?.close()
			_stmt?.close()
			_con?.close()
		}
		return _result
	}

  /**
   * The inner `0 = 0` is always true, so every person counts as permitted for their own Person
   * row. Admins count for every changed row, and others need a role whose rolePermissions has bit
   * 64 set.
   */
  @Query("\n" +
      "        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM \n" +
      "        ChangeLog\n" +
      "        JOIN Person ON ChangeLog.chTableId = 9 AND ChangeLog.chEntityPk = Person.personUid\n" +
      "        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n" +
      "            ( \n" +
      "            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n" +
      "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
      "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
      "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
      "            WHERE\n" +
      "            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n" +
      "             0 \n" +
      "            = 0) AND (Person_Perm.personUid = Person.personUid))\n" +
      "            OR\n" +
      "            (\n" +
      "            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n" +
      "            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n" +
      "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n" +
      "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
      "                SELECT DISTINCT Clazz.clazzSchoolUid \n" +
      "                FROM Clazz\n" +
      "                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
      "            ))\n" +
      "            ) \n" +
      "            AND (Role.rolePermissions & \n" +
      "         64 ) > 0) )\n" +
      "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  /**
   * Returns one entry per distinct device with a session for a permitted person, always with
   * tableId 9 to match the ChangeLog filter. An empty ChangeLog gives an empty list.
   */
  public override fun _findPersonNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM \n" +
          "        ChangeLog\n" +
          "        JOIN Person ON ChangeLog.chTableId = 9 AND ChangeLog.chEntityPk = Person.personUid\n" +
          "        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n" +
          "            ( \n" +
          "            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n" +
          "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
          "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
          "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
          "            WHERE\n" +
          "            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n" +
          "             0 \n" +
          "            = 0) AND (Person_Perm.personUid = Person.personUid))\n" +
          "            OR\n" +
          "            (\n" +
          "            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n" +
          "            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n" +
          "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n" +
          "            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
          "                SELECT DISTINCT Clazz.clazzSchoolUid \n" +
          "                FROM Clazz\n" +
          "                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
          "            ))\n" +
          "            ) \n" +
          "            AND (Role.rolePermissions & \n" +
          "         64 ) > 0) )\n" +
          "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpDeviceId
        _entity.tableId = _tmpTableId
        _result.add(_entity)
      }
    } catch(_sqlEx: SQLException) {
      // Every SQLException is printed and rethrown unchecked, so callers see a RuntimeException,
      // not an SQLException.
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    } finally {
      // Closed in reverse order of opening. Each close is null-guarded because an earlier step may
      // have thrown before the later resource was assigned.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Without DISTINCT on the outer select, a class is returned once for each matching person and
   * session pair on the device. For example, two permitted people with sessions on the same device
   * give each class twice.
   */
  @Query("\n" +
      "        SELECT Clazz.* FROM\n" +
      "        Clazz\n" +
      "        JOIN Person ON Person.personUid IN  (\n" +
      "            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n" +
      "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
      "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
      "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
      "            WHERE \n" +
      "            CAST(Person.admin AS INTEGER) = 1\n" +
      "            OR \n" +
      "            (\n" +
      "            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n" +
      "            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n" +
      "            )\n" +
      "            AND\n" +
      "            (Role.rolePermissions &  \n" +
      "         1 ) > 0))\n" +
      "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n" +
      "        WHERE DeviceSession.dsDeviceId = :clientId\n" +
      "    ")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentClazz(clientId: Int): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      // This text must match the query above with :clientId replaced by the single ? bound below.
      _stmt = _con.prepareStatement("SELECT Clazz.* FROM\n" +
          "        Clazz\n" +
          "        JOIN Person ON Person.personUid IN  (\n" +
          "            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n" +
          "            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
          "            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
          "            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
          "            WHERE \n" +
          "            CAST(Person.admin AS INTEGER) = 1\n" +
          "            OR \n" +
          "            (\n" +
          "            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n" +
          "            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n" +
          "            )\n" +
          "            AND\n" +
          "            (Role.rolePermissions &  \n" +
          "         1 ) > 0))\n" +
          "        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n" +
          "        WHERE DeviceSession.dsDeviceId = ?")
      // Only one parameter, the device id compared with DeviceSession.dsDeviceId.
      _stmt.setInt(1, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // Per JDBC, a NULL column is read as 0 by getLong, getInt and getFloat and as false by
        // getBoolean. getString keeps null.
        val _tmpClazzUid = _resultSet.getLong("clazzUid")
        val _tmpClazzName = _resultSet.getString("clazzName")
        val _tmpClazzDesc = _resultSet.getString("clazzDesc")
        val _tmpAttendanceAverage = _resultSet.getFloat("attendanceAverage")
        val _tmpClazzHolidayUMCalendarUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val _tmpClazzScheuleUMCalendarUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val _tmpClazzActive = _resultSet.getBoolean("isClazzActive")
        val _tmpClazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val _tmpClazzStartTime = _resultSet.getLong("clazzStartTime")
        val _tmpClazzEndTime = _resultSet.getLong("clazzEndTime")
        val _tmpClazzFeatures = _resultSet.getLong("clazzFeatures")
        val _tmpClazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val _tmpClazzMasterChangeSeqNum = _resultSet.getLong("clazzMasterChangeSeqNum")
        val _tmpClazzLocalChangeSeqNum = _resultSet.getLong("clazzLocalChangeSeqNum")
        val _tmpClazzLastChangedBy = _resultSet.getInt("clazzLastChangedBy")
        val _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
        val _tmpClazzStudentsPersonGroupUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val _tmpClazzTeachersPersonGroupUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val _tmpClazzPendingStudentsPersonGroupUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val _tmpClazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = _tmpClazzUid
        _entity.clazzName = _tmpClazzName
        _entity.clazzDesc = _tmpClazzDesc
        _entity.attendanceAverage = _tmpAttendanceAverage
        _entity.clazzHolidayUMCalendarUid = _tmpClazzHolidayUMCalendarUid
        _entity.clazzScheuleUMCalendarUid = _tmpClazzScheuleUMCalendarUid
        _entity.clazzActive = _tmpClazzActive
        _entity.clazzLocationUid = _tmpClazzLocationUid
        _entity.clazzStartTime = _tmpClazzStartTime
        _entity.clazzEndTime = _tmpClazzEndTime
        _entity.clazzFeatures = _tmpClazzFeatures
        _entity.clazzSchoolUid = _tmpClazzSchoolUid
        _entity.clazzMasterChangeSeqNum = _tmpClazzMasterChangeSeqNum
        _entity.clazzLocalChangeSeqNum = _tmpClazzLocalChangeSeqNum
        _entity.clazzLastChangedBy = _tmpClazzLastChangedBy
        _entity.clazzTimeZone = _tmpClazzTimeZone
        _entity.clazzStudentsPersonGroupUid = _tmpClazzStudentsPersonGroupUid
        _entity.clazzTeachersPersonGroupUid = _tmpClazzTeachersPersonGroupUid
        _entity.clazzPendingStudentsPersonGroupUid = _tmpClazzPendingStudentsPersonGroupUid
        _entity.clazzCode = _tmpClazzCode
        _result.add(_entity)
      }
    } catch(_sqlEx: SQLException) {
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Selects only rows last changed by this node whose local change number is above the csn already
   * tracked for destClientId. A missing tracker row counts as 0. For example, tracked csn 5 with
   * local 7 is returned, while local 5 is not.
   */
  @Query("SELECT * FROM (SELECT * FROM Clazz ) AS Clazz WHERE clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Clazz.clazzLocalChangeSeqNum > COALESCE((SELECT csn FROM Clazz_trk WHERE epk = Clazz.clazzUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentClazz(destClientId: Int, limit: Int): List<Clazz> {
    val _result = mutableListOf<Clazz>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = this._db.openConnection()
      // If SyncNode has no row, the subquery gives NULL, no row matches, and the list is empty. If
      // it has more than one row, the scalar subquery is an error.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Clazz ) AS Clazz WHERE clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Clazz.clazzLocalChangeSeqNum > COALESCE((SELECT csn FROM Clazz_trk WHERE epk = Clazz.clazzUid AND clientId = ?), 0)) LIMIT ?")
      // Bind order follows the placeholders: destination client first, then the row limit.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpClazzUid = _resultSet.getLong("clazzUid")
        val _tmpClazzName = _resultSet.getString("clazzName")
        val _tmpClazzDesc = _resultSet.getString("clazzDesc")
        val _tmpAttendanceAvg = _resultSet.getFloat("attendanceAverage")
        val _tmpClazzHolidayUid = _resultSet.getLong("clazzHolidayUMCalendarUid")
        val _tmpClazzScheduleUmcalUid = _resultSet.getLong("clazzScheuleUMCalendarUid")
        val _tmpIsClazzActive = _resultSet.getBoolean("isClazzActive")
        val _tmpClazzLocationUid = _resultSet.getLong("clazzLocationUid")
        val _tmpClazzStartTime = _resultSet.getLong("clazzStartTime")
        val _tmpClazzEndTime = _resultSet.getLong("clazzEndTime")
        val _tmpClazzFeatures = _resultSet.getLong("clazzFeatures")
        val _tmpClazzSchoolUid = _resultSet.getLong("clazzSchoolUid")
        val _tmpClazzMasterCsn = _resultSet.getLong("clazzMasterChangeSeqNum")
        val _tmpClazzLocalCsn = _resultSet.getLong("clazzLocalChangeSeqNum")
        val _tmpClazzLcb = _resultSet.getInt("clazzLastChangedBy")
        val _tmpClazzTimeZone = _resultSet.getString("clazzTimeZone")
        val _tmpClazzStudentPgUid = _resultSet.getLong("clazzStudentsPersonGroupUid")
        val _tmpClazzTeacherPgUid = _resultSet.getLong("clazzTeachersPersonGroupUid")
        val _tmpClazzPendingStudentPgUid = _resultSet.getLong("clazzPendingStudentsPersonGroupUid")
        val _tmpClazzCode = _resultSet.getString("clazzCode")
        val _entity = Clazz()
        _entity.clazzUid = _tmpClazzUid
        _entity.clazzName = _tmpClazzName
        _entity.clazzDesc = _tmpClazzDesc
        _entity.attendanceAverage = _tmpAttendanceAvg
        _entity.clazzHolidayUMCalendarUid = _tmpClazzHolidayUid
        _entity.clazzScheuleUMCalendarUid = _tmpClazzScheduleUmcalUid
        _entity.clazzActive = _tmpIsClazzActive
        _entity.clazzLocationUid = _tmpClazzLocationUid
        _entity.clazzStartTime = _tmpClazzStartTime
        _entity.clazzEndTime = _tmpClazzEndTime
        _entity.clazzFeatures = _tmpClazzFeatures
        _entity.clazzSchoolUid = _tmpClazzSchoolUid
        _entity.clazzMasterChangeSeqNum = _tmpClazzMasterCsn
        _entity.clazzLocalChangeSeqNum = _tmpClazzLocalCsn
        _entity.clazzLastChangedBy = _tmpClazzLcb
        _entity.clazzTimeZone = _tmpClazzTimeZone
        _entity.clazzStudentsPersonGroupUid = _tmpClazzStudentPgUid
        _entity.clazzTeachersPersonGroupUid = _tmpClazzTeacherPgUid
        _entity.clazzPendingStudentsPersonGroupUid = _tmpClazzPendingStudentPgUid
        _entity.clazzCode = _tmpClazzCode
        _result.add(_entity)
      }
    } catch(_sqlEx: SQLException) {
      _sqlEx.printStackTrace()
      throw RuntimeException(_sqlEx)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceClazz(entities: List<Clazz>) {
    val _con = this._db.openConnection()
    // Every row in the list goes through the REPLACE adapter on this one connection.
    _insertAdapterClazz_upsert.insertList(entities, _con)
    // Listeners for Clazz are notified only after the insert returns. If insertList throws, no
    // change is announced.
    this._db.handleTableChanged(listOf("Clazz"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceClazz_trk(trkEntities: List<Clazz_trk>) {
    val _con = this._db.openConnection()
    _insertAdapterClazz_trk_upsert427522181.insertList(trkEntities, _con)
    // Notification names Clazz_trk, not Clazz, so only tracker listeners are told.
    this._db.handleTableChanged(listOf("Clazz_trk"))
  }


  private val __db: DoorDatabase = _db

  /**
   * Lists each device with a session for a person allowed to see a changed Clazz (ChangeLog table
   * 6). Access comes through the admin check or a role with permission bit 1 on the class or on
   * its school (164). tableId is the constant 6 in every row. DISTINCT collapses repeats caused by
   * several changes, sessions or roles.
   */
  @Query(value = """
        SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 6 as tableId FROM 
        ChangeLog
        JOIN Clazz ON ChangeLog.chTableId = 6 AND Clazz.clazzUid = ChangeLog.chEntityPk
        JOIN Person ON Person.personUid IN (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
          1 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        """)
  public override fun _findClazzNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = __db.openConnection()
      _stmt = _con.prepareStatement("""
      |SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 6 as tableId FROM 
      |        ChangeLog
      |        JOIN Clazz ON ChangeLog.chTableId = 6 AND Clazz.clazzUid = ChangeLog.chEntityPk
      |        JOIN Person ON Person.personUid IN (
      |            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
      |            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
      |            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
      |            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
      |            WHERE 
      |            CAST(Person.admin AS INTEGER) = 1
      |            OR 
      |            (
      |            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
      |            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
      |            )
      |            AND
      |            (Role.rolePermissions &  
      |          1 ) > 0))
      |        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
      """.trimMargin())
      _result = _stmt.executeQuery()
      while(_result.next()) {
        val _entity = UpdateNotificationSummary()
        // Columns are read by the aliases deviceId and tableId, so renaming an alias in the query
        // breaks this mapping.
        val _tmpDeviceId = _result.getInt("deviceId")
        _entity.deviceId = _tmpDeviceId
        val _tmpTableId = _result.getInt("tableId")
        _entity.tableId = _tmpTableId
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      // Any SQLException is printed and rethrown as RuntimeException, so callers get an unchecked
      // exception from here.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Cleanup runs whether or not the query succeeded: the result set is closed first, then the
      // statement, then the connection.
      if(_result != null) {
        _result.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _retVal
  }

  /**
   * Returns ClazzMember rows whose Person may be seen by a person with a session on device
   * clientId. That person qualifies as an admin, as the member's own person, or by holding a role
   * with permission bit 64. The role may be scoped to that person (table 9), to one of their
   * classes (6), or to a school they belong to directly or through a class (164). (0 = 0) is
   * always true, so the self check rests only on the uid match.
   */
  @Repository(methodType=2)
  @Query(value = """
        SELECT ClazzMember.* FROM
            ClazzMember
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
            WHERE DeviceSession.dsDeviceId = :clientId
    """)
  /**
   * Although SQLException is declared, one raised by the query is wrapped in RuntimeException
   * before it leaves this method.
   */
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentClazzMember(clientId: Int): List<ClazzMember> {
    val _retVal = mutableListOf<ClazzMember>()
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = __db.openConnection()
      _stmt = _con.prepareStatement("""
      |SELECT ClazzMember.* FROM
      |            ClazzMember
      |            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
      |            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
      |                ( 
      |            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
      |            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
      |            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
      |            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
      |            WHERE
      |            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
      |             0 
      |            = 0) AND (Person_Perm.personUid = Person.personUid))
      |            OR
      |            (
      |            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
      |            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
      |            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
      |            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
      |                SELECT DISTINCT Clazz.clazzSchoolUid 
      |                FROM Clazz
      |                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
      |            ))
      |            ) 
      |            AND (Role.rolePermissions & 
      |         64 ) > 0) )
      |            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
      |            WHERE DeviceSession.dsDeviceId = ?
      """.trimMargin())
      _stmt.setInt(1, clientId)
      _result = _stmt.executeQuery()
      while(_result.next()) {
        val _entity = ClazzMember()
        // Per JDBC, a NULL column reads as 0 from getLong, getInt and getFloat and as false from
        // getBoolean.
        val _tmpClazzMemberUid = _result.getLong("clazzMemberUid")
        _entity.clazzMemberUid = _tmpClazzMemberUid
        val _tmpClazzMemberPersonUid = _result.getLong("clazzMemberPersonUid")
        _entity.clazzMemberPersonUid = _tmpClazzMemberPersonUid
        val _tmpClazzMemberClazzUid = _result.getLong("clazzMemberClazzUid")
        _entity.clazzMemberClazzUid = _tmpClazzMemberClazzUid
        val _tmpClazzMemberDateJoined = _result.getLong("clazzMemberDateJoined")
        _entity.clazzMemberDateJoined = _tmpClazzMemberDateJoined
        val _tmpClazzMemberDateLeft = _result.getLong("clazzMemberDateLeft")
        _entity.clazzMemberDateLeft = _tmpClazzMemberDateLeft
        val _tmpClazzMemberRole = _result.getInt("clazzMemberRole")
        _entity.clazzMemberRole = _tmpClazzMemberRole
        val _tmpClazzMemberAttendancePercentage = _result.getFloat("clazzMemberAttendancePercentage")
        _entity.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
        val _tmpClazzMemberActive = _result.getBoolean("clazzMemberActive")
        _entity.clazzMemberActive = _tmpClazzMemberActive
        val _tmpClazzMemberLocalChangeSeqNum = _result.getLong("clazzMemberLocalChangeSeqNum")
        _entity.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
        val _tmpClazzMemberMasterChangeSeqNum = _result.getLong("clazzMemberMasterChangeSeqNum")
        _entity.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
        val _tmpClazzMemberLastChangedBy = _result.getInt("clazzMemberLastChangedBy")
        _entity.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_result != null) {
        _result.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _retVal
  }

  /**
   * Returns up to limit rows that this node last changed (clazzMemberLastChangedBy equals
   * SyncNode.nodeClientId) and whose clazzMemberLocalChangeSeqNum is above the csn tracked for
   * destClientId. With no tracking row, the csn counts as 0. For example, local seq 7 with tracked
   * csn 5 is returned, but once csn 7 is recorded the row is not. If SyncNode has no row, the
   * comparison is NULL and nothing is returned.
   */
  @Repository(methodType=1)
  @Query(value = "SELECT * FROM (SELECT * FROM ClazzMember ) AS ClazzMember WHERE clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzMember.clazzMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzMember_trk WHERE epk = ClazzMember.clazzMemberUid AND clientId = :destClientId), 0)) LIMIT :limit")
  public override suspend fun _findLocalUnsentClazzMember(destClientId: Int, limit: Int): List<ClazzMember> {
    val _retVal = mutableListOf<ClazzMember>()
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = __db.openConnection()
      _stmt = _con.prepareStatement("""
      |SELECT * FROM (SELECT * FROM ClazzMember ) AS ClazzMember WHERE clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzMember.clazzMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzMember_trk WHERE epk = ClazzMember.clazzMemberUid AND clientId = ?), 0)) LIMIT ?
      """.trimMargin())
      // Bind order follows the placeholders: destClientId goes into the tracking subquery, then
      // limit.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _result = _stmt.executeQuery()
      while(_result.next()) {
        val _entity = ClazzMember()
        val _tmpClazzMemberUid = _result.getLong("clazzMemberUid")
        _entity.clazzMemberUid = _tmpClazzMemberUid
        val _tmpClazzMemberPersonUid = _result.getLong("clazzMemberPersonUid")
        _entity.clazzMemberPersonUid = _tmpClazzMemberPersonUid
        val _tmpClazzMemberClazzUid = _result.getLong("clazzMemberClazzUid")
        _entity.clazzMemberClazzUid = _tmpClazzMemberClazzUid
        val _tmpClazzMemberDateJoined = _result.getLong("clazzMemberDateJoined")
        _entity.clazzMemberDateJoined = _tmpClazzMemberDateJoined
        val _tmpClazzMemberDateLeft = _result.getLong("clazzMemberDateLeft")
        _entity.clazzMemberDateLeft = _tmpClazzMemberDateLeft
        val _tmpClazzMemberRole = _result.getInt("clazzMemberRole")
        _entity.clazzMemberRole = _tmpClazzMemberRole
        val _tmpClazzMemberAttendancePercentage = _result.getFloat("clazzMemberAttendancePercentage")
        _entity.clazzMemberAttendancePercentage = _tmpClazzMemberAttendancePercentage
        val _tmpClazzMemberActive = _result.getBoolean("clazzMemberActive")
        _entity.clazzMemberActive = _tmpClazzMemberActive
        val _tmpClazzMemberLocalChangeSeqNum = _result.getLong("clazzMemberLocalChangeSeqNum")
        _entity.clazzMemberLocalChangeSeqNum = _tmpClazzMemberLocalChangeSeqNum
        val _tmpClazzMemberMasterChangeSeqNum = _result.getLong("clazzMemberMasterChangeSeqNum")
        _entity.clazzMemberMasterChangeSeqNum = _tmpClazzMemberMasterChangeSeqNum
        val _tmpClazzMemberLastChangedBy = _result.getInt("clazzMemberLastChangedBy")
        _entity.clazzMemberLastChangedBy = _tmpClazzMemberLastChangedBy
        _retVal.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_result != null) {
        _result.close()
      }
      if(_stmt != null) {
        _stmt.close()
      }
      if(_con != null) {
        _con.close()
      }
    }
    return _retVal
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceClazzMember(entities: List<ClazzMember>): Unit {
    // Writes every entity with the fixed REPLACE statement. Only after that does it report
    // ClazzMember as changed, so listeners never react before the rows exist.
    insertAdapterClazzMemberUpsert.insertList(entities, __db.openConnection())
    __db.handleTableChanged(listOf("ClazzMember"))
  }

  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceClazzMember_trk(trkEntities: List<ClazzMember_trk>): Unit {
    // Writes the tracking rows first and reports ClazzMember_trk as changed afterwards, so
    // anything reacting to the change sees the new csn values.
    insertAdapterClazzMemberTrkUpsert.insertList(trkEntities, __db.openConnection())
    __db.handleTableChanged(listOf("ClazzMember_trk"))
  }

  /**
   * Finds every device whose session belongs to a person allowed to see a changed ClazzMember row,
   * meaning a ChangeLog entry with chTableId 65. A person qualifies in three ways. They are an
   * admin. Or they are the member's own Person, since the 0 = 0 test is always true. Or a group
   * they belong to holds an EntityRole whose rolePermissions has bit 64 set, scoped to one of
   * these: table 9 for that person, table 6 for a class the person is in, or table 164 for a
   * school the person is in or whose class they are in.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 65 AS tableId FROM 
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Returns one summary per device, with tableId fixed at 65. DISTINCT collapses repeats. For
   * example, three ChangeLog rows whose permitted viewers all share one device give one row, not
   * three. When no ChangeLog row matches, the list is empty.
   */
  override fun _findClazzMemberNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<com.mineza.door.entities.UpdateNotificationSummary>()
    // The holders start null so finally closes only what was actually opened. If openConnection
    // throws, nothing is closed; if prepareStatement throws, only the connection is.
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This text must stay the same as the @Query value above, since this string is what
      // executes. The AND with the bit 64 test binds only to the EntityRole branch, so admins and
      // the member's own Person qualify without any role. The LEFT JOINs keep people with no group
      // membership; for them EntityRole and Role are null, yet the admin and self tests can still
      // match.
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 65 AS tableId FROM 
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // tableId comes back as the query's constant, so every summary from this method carries the
      // same value. Only deviceId varies between rows.
      while(_resultSet.next()) {
        val _retVal2 = com.mineza.door.entities.UpdateNotificationSummary()
        _retVal2.deviceId = _resultSet.getInt("deviceId")
        _retVal2.tableId = _resultSet.getInt("tableId")
        _retVal.add(_retVal2)
      }
    } catch(_sqlException: SQLException) {
      // SQL errors are printed, then rethrown unchecked with the SQLException as cause. Other
      // exceptions pass through unwrapped. In both cases finally still runs and the partly filled
      // list is dropped.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      // Closes in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _retVal
  }

  /**
   * Same joins and permission test as _findClazzMemberNotifyOnUpdate_0, still driven by
   * ClazzMember changes (chTableId 65). Only the constant reported as tableId differs: here it is
   * 9, so the same devices get a summary naming table 9.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  override fun _findClazzMemberNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
    // The list is filled only after the query succeeds row by row; a failure mid-loop throws
    // instead of returning a partial list.
    val _retVal = mutableListOf<com.mineza.door.entities.UpdateNotificationSummary>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal2 = com.mineza.door.entities.UpdateNotificationSummary()
        _retVal2.deviceId = _resultSet.getInt("deviceId")
        _retVal2.tableId = _resultSet.getInt("tableId")
        _retVal.add(_retVal2)
      }
    } catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _retVal
  }

  /**
   * Same joins and permission test as _findClazzMemberNotifyOnUpdate_0, still driven by
   * ClazzMember changes (chTableId 65). Only the constant tableId differs: here it is 68.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 68 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  override fun _findClazzMemberNotifyOnUpdate_2(): List<UpdateNotificationSummary> {
    // The list is filled only after the query succeeds row by row; a failure mid-loop throws
    // instead of returning a partial list.
    val _retVal = mutableListOf<com.mineza.door.entities.UpdateNotificationSummary>()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 68 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _retVal2 = com.mineza.door.entities.UpdateNotificationSummary()
        _retVal2.deviceId = _resultSet.getInt("deviceId")
        _retVal2.tableId = _resultSet.getInt("tableId")
        _retVal.add(_retVal2)
      }
    } catch(_sqlException: SQLException) {
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _retVal
  }

    /**
     * The role branch is ANDed only with the permission bit test; admin and self rows pass without
     * it. A Role row with rolePermissions 2049 passes because 2049 & 2048 = 2048 > 0, while 2047 &
     * 2048 = 0 fails.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    /**
     * Returns one row per distinct device whose signed-in person may see a changed ClazzMember
     * row. Every row carries tableId 15, so rows differ only by deviceId.
     */
    override fun _findClazzMemberNotifyOnUpdate_3():
            List<UpdateNotificationSummary> {
        var _result: MutableList<UpdateNotificationSummary> = mutableListOf()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _rs: ResultSet? = null
        try {
            _con = _db.openConnection()
            // This must stay identical to the @Query text above, apart from surrounding
            // whitespace. The two copies are not checked against each other.
            _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
            _rs = _stmt.executeQuery()
            while(_rs.next()) {
                val _tmp_deviceId: Int
                // JDBC getInt reads a NULL dsDeviceId as 0, so a session with no device id yields
                // deviceId 0.
                _tmp_deviceId = _rs.getInt("deviceId")
                val _tmp_tableId: Int
                _tmp_tableId = _rs.getInt("tableId")
                val _entity: UpdateNotificationSummary
                _entity = UpdateNotificationSummary()
                _entity.deviceId = _tmp_deviceId
                _entity.tableId = _tmp_tableId
                _result.add(_entity)
            }

            // Returns an empty list when no ChangeLog row with chTableId 65 matches. It also
            // returns empty when no permitted person has a DeviceSession.
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            // Callers see SQL failures as an unchecked RuntimeException after the stack trace is
            // printed. Other exceptions pass through unwrapped.
            throw RuntimeException(_e)
        }finally {
            // Resources close in reverse order of opening. The null checks cover failures in
            // openConnection or prepareStatement, before the later objects existed.
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    /**
     * Same permission rules as the query above, but the role branch tests 33554432 (1 shl 25)
     * instead of 2048. Each row is tagged with tableId 206.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    /**
     * Returns the distinct devices to notify, tagged with tableId 206. DISTINCT collapses several
     * changed members or permitted people that share a device into a single row.
     */
    override fun _findClazzMemberNotifyOnUpdate_4():
            List<UpdateNotificationSummary> {
        var _result: MutableList<UpdateNotificationSummary> = mutableListOf()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _rs: ResultSet? = null
        try {
            _con = _db.openConnection()
            // This must match the @Query text above apart from surrounding whitespace.
            _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
            _rs = _stmt.executeQuery()
            while(_rs.next()) {
                val _tmp_deviceId: Int
                // A NULL dsDeviceId reads as 0 here.
                _tmp_deviceId = _rs.getInt("deviceId")
                val _tmp_tableId: Int
                _tmp_tableId = _rs.getInt("tableId")
                val _entity: UpdateNotificationSummary
                _entity = UpdateNotificationSummary()
                _entity.deviceId = _tmp_deviceId
                _entity.tableId = _tmp_tableId
                _result.add(_entity)
            }

            // Returns an empty list when nothing matches.
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            // The SQLException is wrapped so callers need not declare it. The finally block still
            // closes every resource first.
            throw RuntimeException(_e)
        }finally {
            // Resources close in reverse order of opening. Any that were never created stay null
            // and are skipped.
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
    }

    /**
     * This uses the same 33554432 permission bit as the query for tableId 206, but tags rows with
     * tableId 209. A change to either bit test affects only its own query.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 209 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    /**
     * Returns the distinct devices to notify, tagged with tableId 209.
     */
    override fun _findClazzMemberNotifyOnUpdate_5():
            List<UpdateNotificationSummary> {
        var _result: MutableList<UpdateNotificationSummary> = mutableListOf()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _rs: ResultSet? = null
        try {
            _con = _db.openConnection()
            // This must match the @Query text above apart from surrounding whitespace.
            _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 209 AS tableId FROM\n            ChangeLog\n            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid\n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
            _rs = _stmt.executeQuery()
            while(_rs.next()) {
                val _tmp_deviceId: Int
                // A NULL dsDeviceId reads as 0 here.
                _tmp_deviceId = _rs.getInt("deviceId")
                val _tmp_tableId: Int
                _tmp_tableId = _rs.getInt("tableId")
                val _entity: UpdateNotificationSummary
                _entity = UpdateNotificationSummary()
                _entity.deviceId = _tmp_deviceId
                _entity.tableId = _tmp_tableId
                _result.add(_entity)
            }

            // Returns an empty list when nothing matches.
            return _result
        }catch(_e: SQLException) {
            _e.printStackTrace()
            // The SQLException is wrapped as a RuntimeException after printing. The finally block
            // still runs.
            throw RuntimeException(_e)
        }finally {
            // Resources close in reverse order of opening. Any that were never created stay null
            // and are skipped.
            _rs?.close()
            _stmt?.close()
            _con?.close()
        }
    }


    // JDBC-backed queries that find the device sessions to notify about clazz member
    // updates, one query per permission and table combination.
  /**
   * Each row pairs a device with a constant table id. DISTINCT collapses the many ChangeLog, group
   * and role rows that can link to one device, so each device appears at most once per call. Only
   * ChangeLog rows whose chTableId is 65 are joined to ClazzMember.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 210 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Returns an empty list, never null, when no device qualifies, including when ChangeLog has no
   * matching rows.
   */
  public override
      fun _findClazzMemberNotifyOnUpdate_6(): List<UpdateNotificationSummary> {
    val _result = kotlin.collections.ArrayList<com.mineza.door.entities.UpdateNotificationSummary>()
    var _stmt: java.sql.PreparedStatement? = null
    var _resultSet: java.sql.ResultSet? = null
    var _con: java.sql.Connection? = null
    try {
      _con = _db.openConnection()
      // This string is what actually runs, and it must be kept identical to the @Query text above.
      // AND binds tighter than OR, so a person qualifies in one of three ways. They are an admin.
      // Or they are the member whose ClazzMember row changed, since the 0 = 0 term is always true.
      // Or they hold a role, scoped to that member's person, clazz or school, whose permissions
      // have bit 549755813888 set (2^39, a single bit). The LEFT JOINs keep people with no group
      // or role so the first two tests can still match them. For such people Role.rolePermissions
      // is NULL, so the role test does not pass.
      _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 210 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      // No parameters are bound, so every call covers every matching ChangeLog row.
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _tmpdeviceId: kotlin.Int
        var _tmptableId: kotlin.Int
        // tableId comes from the literal in the SELECT, so every entity from one call carries the
        // same value.
        _tmpdeviceId = _resultSet.getInt("deviceId")
        _tmptableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpdeviceId
        _entity.tableId = _tmptableId
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      // The trace is printed before wrapping, so callers receive an unchecked RuntimeException
      // rather than the checked SQLException.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in reverse order of opening. Each one stays null if the step that
      // creates it threw, and the safe call skips it. This block also runs after the rethrow, so
      // the connection is closed on failure as well.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * The joins and admin and self rules match _findClazzMemberNotifyOnUpdate_6. The role test
   * instead uses mask 64 (2^6, a single bit), and each row reports table id 47.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 47 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Returns an empty list, never null, when no device qualifies.
   */
  public override
      fun _findClazzMemberNotifyOnUpdate_7(): List<UpdateNotificationSummary> {
    val _result = kotlin.collections.ArrayList<com.mineza.door.entities.UpdateNotificationSummary>()
    var _stmt: java.sql.PreparedStatement? = null
    var _resultSet: java.sql.ResultSet? = null
    var _con: java.sql.Connection? = null
    try {
      _con = _db.openConnection()
      // This executed string must stay identical to the @Query text on this method, including mask
      // 64 and table id 47.
      _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 47 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _tmpdeviceId: kotlin.Int
        var _tmptableId: kotlin.Int
        _tmpdeviceId = _resultSet.getInt("deviceId")
        _tmptableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpdeviceId
        _entity.tableId = _tmptableId
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * This query matches the one on _findClazzMemberNotifyOnUpdate_7, mask 64 included, except that
   * every row reports table id 302.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 302 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Result handling and failure behaviour are the same as in the other two methods. An empty list
   * comes back when no device qualifies.
   */
  public override
      fun _findClazzMemberNotifyOnUpdate_8(): List<UpdateNotificationSummary> {
    val _result = kotlin.collections.ArrayList<com.mineza.door.entities.UpdateNotificationSummary>()
    var _stmt: java.sql.PreparedStatement? = null
    var _resultSet: java.sql.ResultSet? = null
    var _con: java.sql.Connection? = null
    try {
      _con = _db.openConnection()
      // This executed string must stay identical to the @Query text on this method, including mask
      // 64 and table id 302.
      _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 302 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _tmpdeviceId: kotlin.Int
        var _tmptableId: kotlin.Int
        _tmpdeviceId = _resultSet.getInt("deviceId")
        _tmptableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpdeviceId
        _entity.tableId = _tmptableId
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

    // JDBC-backed sync DAO; these queries find the device sessions to notify about clazz member updates.
    /**
     * The SQL in this annotation is not what runs. The literal passed to prepareStatement below is
     * what runs, so an edit to either must be copied to the other. It must also be copied to the
     * two sibling queries, which differ only in the constant tableId.
     */
    @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 301 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
    /**
     * Returns one row per distinct device whose session belongs to a person allowed to see a
     * changed ClazzMember, and every row carries tableId 301. An empty list means no ChangeLog row
     * with chTableId 65 matched a ClazzMember that has a permitted viewer holding a DeviceSession.
     */
    override fun _findClazzMemberNotifyOnUpdate_9(): List<UpdateNotificationSummary> {
        try {
            var _result = ArrayList<UpdateNotificationSummary>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                // In the WHERE clause AND binds tighter than OR, so the rolePermissions test gates
                // only the EntityRole scope branches and never the admin or self branches. "(0 =
                // 0)" is always true, which leaves the self branch as Person_Perm.personUid =
                // Person.personUid. The LEFT JOINs keep persons who have no group membership; with
                // inner joins, admins and the member themself would drop out when they hold no
                // role. As an example of the bit test, rolePermissions 65 gives 65 & 64 = 64,
                // which passes, while 63 & 64 = 0 fails. Person.PersonUid matches personUid
                // because unquoted SQL identifiers are case-insensitive. DISTINCT collapses
                // repeats from several ChangeLog rows, roles or sessions into one row per device.
                _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 301 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
                // The statement has no parameters, so it executes exactly as prepared.
                _resultSet = _stmt.executeQuery()
                while (_resultSet.next()){
                    var _retVal = UpdateNotificationSummary()
                    _retVal.deviceId = _resultSet.getInt("deviceId")
                    _retVal.tableId = _resultSet.getInt("tableId")
                    _result.add(_retVal)
                }
            } catch(_e: SQLException) {
                // Only SQLException is printed and wrapped in RuntimeException here; any other
                // failure passes straight to the outer catch.
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                // Resources are closed in the reverse order they were opened. Each null check
                // covers a failure before that resource existed; for example, if openConnection
                // throws, all three are still null.
                if(_resultSet != null) _resultSet.close()
                if(_stmt != null) _stmt.close()
                if(_con != null) _con.close()
            }
            // The list is returned only after the finally block has closed the connection, since
            // every row was already copied out of the ResultSet.
            return _result
        }  catch (e: Throwable) {
            // Every Throwable, including the RuntimeException wrapped above, is handed to rethrow,
            // and whatever it returns is thrown.
            throw rethrow<Throwable>(e)
        }
    }

    @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 300 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
    /**
     * Same query and handling as _findClazzMemberNotifyOnUpdate_9, except that every row carries
     * tableId 300.
     */
    override fun _findClazzMemberNotifyOnUpdate_10(): List<UpdateNotificationSummary> {
        try {
            var _result = ArrayList<UpdateNotificationSummary>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                // This must stay in step with the @Query text above and with the sibling queries,
                // where only the tableId constant differs.
                _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 300 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
                _resultSet = _stmt.executeQuery()
                while (_resultSet.next()){
                    var _retVal = UpdateNotificationSummary()
                    _retVal.deviceId = _resultSet.getInt("deviceId")
                    _retVal.tableId = _resultSet.getInt("tableId")
                    _result.add(_retVal)
                }
            } catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                // Resources are closed in reverse order of opening, with null checks for a failure
                // before each one was created.
                if(_resultSet != null) _resultSet.close()
                if(_stmt != null) _stmt.close()
                if(_con != null) _con.close()
            }
            return _result
        }  catch (e: Throwable) {
            throw rethrow<Throwable>(e)
        }
    }

    @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
    /**
     * Same query and handling as _findClazzMemberNotifyOnUpdate_9, except that every row carries
     * tableId 43.
     */
    override fun _findClazzMemberNotifyOnUpdate_11(): List<UpdateNotificationSummary> {
        try {
            var _result = ArrayList<UpdateNotificationSummary>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                // This must stay in step with the @Query text above and with the sibling queries,
                // where only the tableId constant differs.
                _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
                _resultSet = _stmt.executeQuery()
                while (_resultSet.next()){
                    var _retVal = UpdateNotificationSummary()
                    _retVal.deviceId = _resultSet.getInt("deviceId")
                    _retVal.tableId = _resultSet.getInt("tableId")
                    _result.add(_retVal)
                }
            } catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                // Resources are closed in reverse order of opening, with null checks for a failure
                // before each one was created.
                if(_resultSet != null) _resultSet.close()
                if(_stmt != null) _stmt.close()
                if(_con != null) _con.close()
            }
            return _result
        }  catch (e: Throwable) {
            throw rethrow<Throwable>(e)
        }
    }

  @Repository(methodType = 2)
  @Query("SELECT * FROM ContentEntryContentCategoryJoin")
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentEntryContentCategoryJoin():
      List<ContentEntryContentCategoryJoin> {
    // Builds one entity per row of the whole table with no filter, so the list grows with the
    // table and is empty when the table is.
    val _result = ArrayList<ContentEntryContentCategoryJoin>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryContentCategoryJoin")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // JDBC getLong and getInt return 0 for SQL NULL, so a null column reaches the entity as 0.
        val _tmpceccjUid = _resultSet.getLong("ceccjUid")
        val _tmpceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
        val _tmpceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
        val _tmpceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
        val _tmpceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
        val _tmpceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        val _entity = ContentEntryContentCategoryJoin()
        _entity.ceccjUid = _tmpceccjUid
        _entity.ceccjContentEntryUid = _tmpceccjContentEntryUid
        _entity.ceccjContentCategoryUid = _tmpceccjContentCategoryUid
        _entity.ceccjLocalChangeSeqNum = _tmpceccjLocalChangeSeqNum
        _entity.ceccjMasterChangeSeqNum = _tmpceccjMasterChangeSeqNum
        _entity.ceccjLastChangedBy = _tmpceccjLastChangedBy
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      // Any SQLException is rethrown wrapped in RuntimeException, so callers catching
      // SQLException, as @Throws suggests, will not see it directly.
      throw RuntimeException(_e)
    }finally {
      // Resources are closed in reverse order of opening. Each holder stays null if the step that
      // would open it was never reached, so only what was opened is closed.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns rows this node last changed that the destination client has not yet caught up on. A
   * row counts when its local change sequence number is above the csn stored for it in the
   * tracking table for destClientId. With no tracking row, the COALESCE sets the bar at 0. For
   * example, a row at 5 with a tracked csn of 3 is returned, and once csn reaches 5 it is not. If
   * SyncNode has no row, the comparison with NULL is never true and the result is empty.
   */
  @Repository(methodType = 1)
  @Query("SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin ) AS ContentEntryContentCategoryJoin WHERE ceccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryContentCategoryJoin.ceccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryContentCategoryJoin_trk WHERE epk = ContentEntryContentCategoryJoin.ceccjUid AND clientId = :destClientId), 0)) LIMIT :limit")
  public override suspend fun _findLocalUnsentContentEntryContentCategoryJoin(destClientId: Int,
      limit: Int): List<ContentEntryContentCategoryJoin> {
    val _result = ArrayList<ContentEntryContentCategoryJoin>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin ) AS ContentEntryContentCategoryJoin WHERE ceccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryContentCategoryJoin.ceccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryContentCategoryJoin_trk WHERE epk = ContentEntryContentCategoryJoin.ceccjUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      // The placeholders are bound in text order, destClientId first and then limit, so reordering
      // the SQL means reordering these setInt calls.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpceccjUid = _resultSet.getLong("ceccjUid")
        val _tmpceccjContentEntryUid = _resultSet.getLong("ceccjContentEntryUid")
        val _tmpceccjContentCategoryUid = _resultSet.getLong("ceccjContentCategoryUid")
        val _tmpceccjLocalChangeSeqNum = _resultSet.getLong("ceccjLocalChangeSeqNum")
        val _tmpceccjMasterChangeSeqNum = _resultSet.getLong("ceccjMasterChangeSeqNum")
        val _tmpceccjLastChangedBy = _resultSet.getInt("ceccjLastChangedBy")
        val _entity = ContentEntryContentCategoryJoin()
        _entity.ceccjUid = _tmpceccjUid
        _entity.ceccjContentEntryUid = _tmpceccjContentEntryUid
        _entity.ceccjContentCategoryUid = _tmpceccjContentCategoryUid
        _entity.ceccjLocalChangeSeqNum = _tmpceccjLocalChangeSeqNum
        _entity.ceccjMasterChangeSeqNum = _tmpceccjMasterChangeSeqNum
        _entity.ceccjLastChangedBy = _tmpceccjLastChangedBy
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Insert(onConflict = 1)
  public override suspend fun _replaceContentEntryContentCategoryJoin(entities:
      List<ContentEntryContentCategoryJoin>) {
    val _adapter = _insertAdapterContentEntryContentCategoryJoin_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    // Reported only after insertList returns without throwing, so listeners are not told of a
    // change when the insert fails.
    _db.handleTableChanged(listOf("ContentEntryContentCategoryJoin"))
  }

  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentEntryContentCategoryJoin_trk(trkEntities:
      List<ContentEntryContentCategoryJoin_trk>) {
    val _adapter = _insertAdapterContentEntryContentCategoryJoin_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    // Only the tracking table is reported, since this call writes nothing to the entity table.
    _db.handleTableChanged(listOf("ContentEntryContentCategoryJoin_trk"))
  }

  /**
   * Yields one summary per distinct device id in DeviceSession, each tagged with the constant
   * table id 3. With no sessions the list is empty. The prepared text drops the annotation's
   * leading and trailing whitespace but is otherwise the same query.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 3 AS tableId\n        FROM DeviceSession \n    ")
  public override fun _findContentEntryContentCategoryJoinNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    val _result = ArrayList<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 3 AS tableId\n        FROM DeviceSession")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // Column labels come from the AS aliases in the query, so renaming an alias breaks these
        // lookups.
        val _tmpdeviceId = _resultSet.getInt("deviceId")
        val _tmptableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpdeviceId
        _entity.tableId = _tmptableId
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Repository(methodType = 2)
  @Query("SELECT * FROM ContentEntryParentChildJoin")
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentEntryParentChildJoin():
      List<ContentEntryParentChildJoin> {
    val _result = ArrayList<ContentEntryParentChildJoin>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpcepcjUid = _resultSet.getLong("cepcjUid")
        val _tmpcepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        val _tmpcepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        val _tmpcepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        val _tmpcepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        val _tmpcepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        val _tmpchildIndex = _resultSet.getInt("childIndex")
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _tmpcepcjUid
        _entity.cepcjLocalChangeSeqNum = _tmpcepcjLocalChangeSeqNum
        _entity.cepcjMasterChangeSeqNum = _tmpcepcjMasterChangeSeqNum
        _entity.cepcjLastChangedBy = _tmpcepcjLastChangedBy
        _entity.cepcjParentContentEntryUid = _tmpcepcjParentContentEntryUid
        _entity.cepcjChildContentEntryUid = _tmpcepcjChildContentEntryUid
        _entity.childIndex = _tmpchildIndex
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Same rule as the category join query, applied to parent-child rows and their own tracking
   * table.
   */
  @Repository(methodType = 1)
  @Query("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin ) AS ContentEntryParentChildJoin WHERE cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryParentChildJoin.cepcjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryParentChildJoin_trk WHERE epk = ContentEntryParentChildJoin.cepcjUid AND clientId = :destClientId), 0)) LIMIT :limit")
  public override suspend fun _findLocalUnsentContentEntryParentChildJoin(destClientId: Int,
      limit: Int): List<ContentEntryParentChildJoin> {
    val _result = ArrayList<ContentEntryParentChildJoin>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin ) AS ContentEntryParentChildJoin WHERE cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryParentChildJoin.cepcjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryParentChildJoin_trk WHERE epk = ContentEntryParentChildJoin.cepcjUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      // Bound in placeholder order: destClientId for the tracking subquery, then limit.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpcepcjUid = _resultSet.getLong("cepcjUid")
        val _tmpcepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        val _tmpcepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        val _tmpcepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        val _tmpcepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        val _tmpcepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        val _tmpchildIndex = _resultSet.getInt("childIndex")
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _tmpcepcjUid
        _entity.cepcjLocalChangeSeqNum = _tmpcepcjLocalChangeSeqNum
        _entity.cepcjMasterChangeSeqNum = _tmpcepcjMasterChangeSeqNum
        _entity.cepcjLastChangedBy = _tmpcepcjLastChangedBy
        _entity.cepcjParentContentEntryUid = _tmpcepcjParentContentEntryUid
        _entity.cepcjChildContentEntryUid = _tmpcepcjChildContentEntryUid
        _entity.childIndex = _tmpchildIndex
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Insert(onConflict = 1)
  public override suspend fun _replaceContentEntryParentChildJoin(entities:
      List<ContentEntryParentChildJoin>) {
    val _adapter = _insertAdapterContentEntryParentChildJoin_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
  }

  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentEntryParentChildJoin_trk(trkEntities:
      List<ContentEntryParentChildJoin_trk>) {
    val _adapter = _insertAdapterContentEntryParentChildJoin_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("ContentEntryParentChildJoin_trk"))
  }

  /**
   * Same as the category join notification query, with the constant table id 7.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 7 AS tableId FROM DeviceSession \n    ")
  public override fun _findContentEntryParentChildJoinNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    val _result = ArrayList<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 7 AS tableId FROM DeviceSession")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpdeviceId = _resultSet.getInt("deviceId")
        val _tmptableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpdeviceId
        _entity.tableId = _tmptableId
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every row in the table with no filter. An empty table gives an empty list.
   */
  @Query(value = "SELECT * FROM ContentEntryRelatedEntryJoin")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(): List<ContentEntryRelatedEntryJoin> =
    try {
      val _result = mutableListOf<ContentEntryRelatedEntryJoin>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM ContentEntryRelatedEntryJoin")
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = ContentEntryRelatedEntryJoin().apply {
            val _tmpCerejUid = _resultSet.getLong("cerejUid")
            this.cerejUid = _tmpCerejUid
            val _tmpCerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
            this.cerejContentEntryUid = _tmpCerejContentEntryUid
            val _tmpCerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
            this.cerejRelatedEntryUid = _tmpCerejRelatedEntryUid
            val _tmpCerejLastChangedBy = _resultSet.getInt("cerejLastChangedBy")
            this.cerejLastChangedBy = _tmpCerejLastChangedBy
            val _tmpRelType = _resultSet.getInt("relType")
            this.relType = _tmpRelType
            // getString returns null for a NULL column. The getLong and getInt calls here return 0
            // for NULL instead, so a NULL and a stored 0 read back the same.
            val _tmpComment = _resultSet.getString("comment")
            this.comment = _tmpComment
            val _tmpCerejRelLanguageUid = _resultSet.getLong("cerejRelLanguageUid")
            this.cerejRelLanguageUid = _tmpCerejRelLanguageUid
            val _tmpCerejLocalChangeSeqNum = _resultSet.getLong("cerejLocalChangeSeqNum")
            this.cerejLocalChangeSeqNum = _tmpCerejLocalChangeSeqNum
            val _tmpCerejMasterChangeSeqNum = _resultSet.getLong("cerejMasterChangeSeqNum")
            this.cerejMasterChangeSeqNum = _tmpCerejMasterChangeSeqNum
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        // Every SQLException is logged and wrapped, so callers see a RuntimeException rather than
        // the checked exception.
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        // Resources are closed in reverse order of opening. The null checks cover a failure before
        // a later resource was assigned, such as prepareStatement throwing before _resultSet
        // exists.
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      // The list is returned only after the finally block has closed the result set, statement and
      // connection.
      _result
    } catch(_t: Throwable) {
      // Any throwable, including the wrapped SQLException, is passed through rethrow before
      // leaving this method.
      throw rethrow(_t)
    }

  /**
   * Selects rows this node last changed whose local change sequence number is ahead of what
   * destClientId has acknowledged in the tracker table. For example, a row with
   * cerejLocalChangeSeqNum 15 and a tracker csn of 12 is returned, while a tracker csn of 15 skips
   * it. With no tracker row, COALESCE makes the threshold 0, so any row with a positive sequence
   * number is returned.
   */
  @Query(value = """SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin ) AS ContentEntryRelatedEntryJoin WHERE cerejLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryRelatedEntryJoin.cerejLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryRelatedEntryJoin_trk WHERE epk = ContentEntryRelatedEntryJoin.cerejUid AND clientId = :destClientId), 0)) LIMIT :limit""")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentContentEntryRelatedEntryJoin(destClientId: Int,
      limit: Int): List<ContentEntryRelatedEntryJoin> =
    try {
      val _result = mutableListOf<ContentEntryRelatedEntryJoin>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // If SyncNode has no row, the scalar subquery yields NULL, the equality is never true, and
        // the result is empty. LIMIT caps each batch, so callers must query again until fewer than
        // limit rows come back.
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin ) AS ContentEntryRelatedEntryJoin WHERE cerejLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryRelatedEntryJoin.cerejLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryRelatedEntryJoin_trk WHERE epk = ContentEntryRelatedEntryJoin.cerejUid AND clientId = ?), 0)) LIMIT ?")
        // The placeholder order is fixed: 1 is the tracker clientId and 2 is the LIMIT. Reordering
        // the SQL means renumbering these.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = ContentEntryRelatedEntryJoin().apply {
            val _tmpCerejUid = _resultSet.getLong("cerejUid")
            this.cerejUid = _tmpCerejUid
            val _tmpCerejContentEntryUid = _resultSet.getLong("cerejContentEntryUid")
            this.cerejContentEntryUid = _tmpCerejContentEntryUid
            val _tmpCerejRelatedEntryUid = _resultSet.getLong("cerejRelatedEntryUid")
            this.cerejRelatedEntryUid = _tmpCerejRelatedEntryUid
            val _tmpCerejLastChangedBy = _resultSet.getInt("cerejLastChangedBy")
            this.cerejLastChangedBy = _tmpCerejLastChangedBy
            val _tmpRelType = _resultSet.getInt("relType")
            this.relType = _tmpRelType
            val _tmpComment = _resultSet.getString("comment")
            this.comment = _tmpComment
            val _tmpCerejRelLanguageUid = _resultSet.getLong("cerejRelLanguageUid")
            this.cerejRelLanguageUid = _tmpCerejRelLanguageUid
            val _tmpCerejLocalChangeSeqNum = _resultSet.getLong("cerejLocalChangeSeqNum")
            this.cerejLocalChangeSeqNum = _tmpCerejLocalChangeSeqNum
            val _tmpCerejMasterChangeSeqNum = _resultSet.getLong("cerejMasterChangeSeqNum")
            this.cerejMasterChangeSeqNum = _tmpCerejMasterChangeSeqNum
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceContentEntryRelatedEntryJoin(entities: List<ContentEntryRelatedEntryJoin>) {
    // The table-change notice is sent only after insertList returns. If the insert throws,
    // listeners are not told.
    _insertAdapterContentEntryRelatedEntryJoin_upsert.insertList(entities, _db.openConnection())
    // Observers of ContentEntryRelatedEntryJoin are told the table changed, even when the list was
    // empty.
    _db.handleTableChanged(listOf("""ContentEntryRelatedEntryJoin"""))
  }

  /**
   * The annotation keys the tracker row on (epk, clientId) and declares that only csn is updated
   * on conflict. Each destination client therefore keeps one acknowledged sequence number per
   * entity.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value =
      "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentEntryRelatedEntryJoin_trk(trkEntities: List<ContentEntryRelatedEntryJoin_trk>) {
    // Tracker writes are announced under the tracker table name, not the entity table.
    _insertAdapterContentEntryRelatedEntryJoin_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("""ContentEntryRelatedEntryJoin_trk"""))
  }

  /**
   * DISTINCT gives each device one entry. tableId is the constant 8 on every row. If DeviceSession
   * is empty, nobody is notified.
   */
  @Query(value = """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 8 AS tableId FROM DeviceSession 
    """)
  /**
   * This method is not suspending, so the query runs on the calling thread.
   */
  public override fun _findContentEntryRelatedEntryJoinNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 8 AS tableId FROM DeviceSession")
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = UpdateNotificationSummary().apply {
            // deviceId is read as an Int. A NULL dsDeviceId reads back as 0.
            val _tmpDeviceId = _resultSet.getInt("deviceId")
            this.deviceId = _tmpDeviceId
            val _tmpTableId = _resultSet.getInt("tableId")
            this.tableId = _tmpTableId
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      return _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }
  }

  /**
   * Returns every ContentCategorySchema row without filtering. An empty table yields an empty
   * list.
   */
  @Query(value = "SELECT * FROM ContentCategorySchema")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentCategorySchema(): List<ContentCategorySchema> =
    try {
      val _result = mutableListOf<ContentCategorySchema>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT * FROM ContentCategorySchema")
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = ContentCategorySchema().apply {
            val _tmpContentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
            this.contentCategorySchemaUid = _tmpContentCategorySchemaUid
            val _tmpSchemaName = _resultSet.getString("schemaName")
            this.schemaName = _tmpSchemaName
            val _tmpSchemaUrl = _resultSet.getString("schemaUrl")
            this.schemaUrl = _tmpSchemaUrl
            val _tmpContentCategorySchemaLocalChangeSeqNum =
                _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
            this.contentCategorySchemaLocalChangeSeqNum = _tmpContentCategorySchemaLocalChangeSeqNum
            val _tmpContentCategorySchemaMasterChangeSeqNum =
                _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
            this.contentCategorySchemaMasterChangeSeqNum = _tmpContentCategorySchemaMasterChangeSeqNum
            val _tmpContentCategorySchemaLastChangedBy =
                _resultSet.getInt("contentCategorySchemaLastChangedBy")
            this.contentCategorySchemaLastChangedBy = _tmpContentCategorySchemaLastChangedBy
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }

  /**
   * Same rule as the ContentEntryRelatedEntryJoin query. Only rows last changed by this node, with
   * a local change sequence number above the csn that destClientId has acknowledged, are returned.
   * A missing tracker row counts as csn 0.
   */
  @Query(value = """SELECT * FROM (SELECT * FROM ContentCategorySchema ) AS ContentCategorySchema WHERE contentCategorySchemaLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategorySchema.contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategorySchema_trk WHERE epk = ContentCategorySchema.contentCategorySchemaUid AND clientId = :destClientId), 0)) LIMIT :limit""")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentContentCategorySchema(destClientId: Int, limit: Int):
      List<ContentCategorySchema> =
    try {
      val _result = mutableListOf<ContentCategorySchema>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        // An empty SyncNode table makes the lastChangedBy comparison NULL, so nothing is returned.
        // Parameter 1 is destClientId and parameter 2 is the batch limit.
        _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategorySchema ) AS ContentCategorySchema WHERE contentCategorySchemaLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategorySchema.contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategorySchema_trk WHERE epk = ContentCategorySchema.contentCategorySchemaUid AND clientId = ?), 0)) LIMIT ?")
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = ContentCategorySchema().apply {
            val _tmpContentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
            this.contentCategorySchemaUid = _tmpContentCategorySchemaUid
            val _tmpSchemaName = _resultSet.getString("schemaName")
            this.schemaName = _tmpSchemaName
            val _tmpSchemaUrl = _resultSet.getString("schemaUrl")
            this.schemaUrl = _tmpSchemaUrl
            val _tmpContentCategorySchemaLocalChangeSeqNum =
                _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
            this.contentCategorySchemaLocalChangeSeqNum = _tmpContentCategorySchemaLocalChangeSeqNum
            val _tmpContentCategorySchemaMasterChangeSeqNum =
                _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
            this.contentCategorySchemaMasterChangeSeqNum = _tmpContentCategorySchemaMasterChangeSeqNum
            val _tmpContentCategorySchemaLastChangedBy =
                _resultSet.getInt("contentCategorySchemaLastChangedBy")
            this.contentCategorySchemaLastChangedBy = _tmpContentCategorySchemaLastChangedBy
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceContentCategorySchema(entities: List<ContentCategorySchema>) {
    // handleTableChanged runs only when insertList returns normally. It fires for an empty list as
    // well.
    _insertAdapterContentCategorySchema_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("""ContentCategorySchema"""))
  }

  /**
   * One tracker row per (epk, clientId). On conflict the annotation's clause overwrites only csn,
   * the highest change sequence acknowledged for that entity by that client.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value =
      "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentCategorySchema_trk(trkEntities: List<ContentCategorySchema_trk>) {
    // The change notice names ContentCategorySchema_trk, so only observers of the tracker table
    // react.
    _insertAdapterContentCategorySchema_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("""ContentCategorySchema_trk"""))
  }

  /**
   * One entry per distinct device, each with the constant tableId 2. An empty DeviceSession table
   * returns an empty list.
   */
  @Query(value = """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 2 AS tableId FROM DeviceSession
    """)
  /**
   * This method is not suspending, so callers block on the query.
   */
  public override fun _findContentCategorySchemaNotifyOnUpdate_0(): List<UpdateNotificationSummary>
      {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 2 AS tableId FROM DeviceSession")
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _entity = UpdateNotificationSummary().apply {
            // A NULL dsDeviceId comes back as 0, since getInt maps SQL NULL to 0.
            val _tmpDeviceId = _resultSet.getInt("deviceId")
            this.deviceId = _tmpDeviceId
            val _tmpTableId = _resultSet.getInt("tableId")
            this.tableId = _tmpTableId
          }
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      return _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }
  }

  @Query(value =
      "SELECT * FROM ContentCategory")
  @Repository(methodType = 2)
  public override suspend
      /**
       * No filter and no limit: every ContentCategory row is returned whatever the tracker says.
       * An empty table gives an empty list.
       */
      fun _findMasterUnsentContentCategory(): List<ContentCategory> = try {
      val _result = mutableListOf<ContentCategory>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      // SQLException is logged and wrapped in RuntimeException. Any throwable leaving this block
      // then goes through rethrow in the outer catch.
      try {
        val _sql = "SELECT * FROM ContentCategory"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = ContentCategory()
           // Columns are read by name, so the column order of SELECT * does not matter. Under
           // JDBC, getLong and getInt give 0 for SQL NULL, while getString gives null.
           _entity.contentCategoryUid = _resultSet!!.getLong("contentCategoryUid")
          _entity.ctnCatContentCategorySchemaUid = _resultSet!!.getLong("ctnCatContentCategorySchemaUid")
          _entity.name = _resultSet!!.getString("name")
          _entity.contentCategoryLocalChangeSeqNum =
              _resultSet!!.getLong("contentCategoryLocalChangeSeqNum")
          _entity.contentCategoryMasterChangeSeqNum =
              _resultSet!!.getLong("contentCategoryMasterChangeSeqNum")
          _entity.contentCategoryLastChangedBy = _resultSet!!.getInt("contentCategoryLastChangedBy")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
      } finally {
        // Closing runs in reverse order of opening. The null checks cover a failure before each
        // resource was assigned; if openConnection throws, all three are still null.
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

  /**
   * A row is returned only if this node last changed it and its local change number is above the
   * csn tracked for destClientId. A missing tracker row counts as 0. For example, seq 5 against
   * csn 3 is sent, and seq 5 against csn 5 is not. If SyncNode has no row, the scalar subquery is
   * NULL and no row matches.
   */
  @Query(value =
      "SELECT * FROM (SELECT * FROM ContentCategory ) AS ContentCategory WHERE contentCategoryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategory.contentCategoryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategory_trk WHERE epk = ContentCategory.contentCategoryUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend
      fun _findLocalUnsentContentCategory(destClientId: Int, limit: Int): List<ContentCategory> =
      try {
      val _result = mutableListOf<ContentCategory>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT * FROM (SELECT * FROM ContentCategory ) AS ContentCategory WHERE contentCategoryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategory.contentCategoryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategory_trk WHERE epk = ContentCategory.contentCategoryUid AND clientId = ?), 0)) LIMIT ?"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        // Indexes follow the order of the placeholders: destClientId first, then limit.
        _stmt!!.setInt(1 /* index */, destClientId)
        _stmt!!.setInt(2 /* index */, limit)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = ContentCategory()
           _entity.contentCategoryUid = _resultSet!!.getLong("contentCategoryUid")
          _entity.ctnCatContentCategorySchemaUid = _resultSet!!.getLong("ctnCatContentCategorySchemaUid")
          _entity.name = _resultSet!!.getString("name")
          _entity.contentCategoryLocalChangeSeqNum =
              _resultSet!!.getLong("contentCategoryLocalChangeSeqNum")
          _entity.contentCategoryMasterChangeSeqNum =
              _resultSet!!.getLong("contentCategoryMasterChangeSeqNum")
          _entity.contentCategoryLastChangedBy = _resultSet!!.getInt("contentCategoryLastChangedBy")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

  /**
   * Rows whose contentCategoryUid already exists are updated in place with all six fields, per the
   * adapter's conflict clause.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceContentCategory(entities: List<ContentCategory>): Unit {
    val _con = _db.openConnection()
    _insertAdapterContentCategory_upsert.insertList(entities, _con)
    // The table change is reported only after insertList returns. If insertList throws, no change
    // is reported.
    _db.handleTableChanged(listOf("ContentCategory"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentCategory_trk(trkEntities: List<ContentCategory_trk>): Unit {
    val _con = _db.openConnection()
    // Recording a higher csn for an (epk, clientId) pair raises the threshold that
    // _findLocalUnsentContentCategory compares against. Rows already sent up to that number are
    // then skipped for that client.
    _insertAdapterContentCategory_trk_upsert427522181.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("ContentCategory_trk"))
  }

  @Query(value =
      "\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 1 AS tableId FROM DeviceSession\n    ")
  public override
      /**
       * Gives one summary per distinct dsDeviceId, so a device with several sessions appears once.
       * tableId is the literal 1 in every row, while the Language counterpart returns 13. Unlike
       * its neighbours, this method is not suspend.
       */
      fun _findContentCategoryNotifyOnUpdate_0(): List<UpdateNotificationSummary> = try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 1 AS tableId FROM DeviceSession"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = UpdateNotificationSummary()
           _entity.deviceId = _resultSet!!.getInt("deviceId")
          _entity.tableId = _resultSet!!.getInt("tableId")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

  @Query(value =
      "SELECT * FROM Language")
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentLanguage(): List<Language> = try {
      val _result = mutableListOf<Language>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT * FROM Language"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = Language()
           _entity.langUid = _resultSet!!.getLong("langUid")
          _entity.name = _resultSet!!.getString("name")
          _entity.iso_639_1_standard = _resultSet!!.getString("iso_639_1_standard")
          _entity.iso_639_2_standard = _resultSet!!.getString("iso_639_2_standard")
          _entity.iso_639_3_standard = _resultSet!!.getString("iso_639_3_standard")
          _entity.language_Type = _resultSet!!.getString("Language_Type")
          _entity.langLocalChangeSeqNum = _resultSet!!.getLong("langLocalChangeSeqNum")
          _entity.langMasterChangeSeqNum = _resultSet!!.getLong("langMasterChangeSeqNum")
          _entity.langLastChangedBy = _resultSet!!.getInt("langLastChangedBy")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

  /**
   * Same rule as for ContentCategory: the row must have been last changed by this node, and
   * langLocalChangeSeqNum must be above the csn in Language_trk for destClientId, with a missing
   * tracker row counted as 0.
   */
  @Query(value =
      "SELECT * FROM (SELECT * FROM Language ) AS Language WHERE langLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Language.langLocalChangeSeqNum > COALESCE((SELECT csn FROM Language_trk WHERE epk = Language.langUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend
      fun _findLocalUnsentLanguage(destClientId: Int, limit: Int): List<Language> = try {
      val _result = mutableListOf<Language>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT * FROM (SELECT * FROM Language ) AS Language WHERE langLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Language.langLocalChangeSeqNum > COALESCE((SELECT csn FROM Language_trk WHERE epk = Language.langUid AND clientId = ?), 0)) LIMIT ?"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        // Indexes follow the order of the placeholders: destClientId first, then limit.
        _stmt!!.setInt(1 /* index */, destClientId)
        _stmt!!.setInt(2 /* index */, limit)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = Language()
           _entity.langUid = _resultSet!!.getLong("langUid")
          _entity.name = _resultSet!!.getString("name")
          // The ISO code columns are read with getString, so a NULL column leaves the property
          // null.
          _entity.iso_639_1_standard = _resultSet!!.getString("iso_639_1_standard")
          _entity.iso_639_2_standard = _resultSet!!.getString("iso_639_2_standard")
          _entity.iso_639_3_standard = _resultSet!!.getString("iso_639_3_standard")
          _entity.language_Type = _resultSet!!.getString("Language_Type")
          _entity.langLocalChangeSeqNum = _resultSet!!.getLong("langLocalChangeSeqNum")
          _entity.langMasterChangeSeqNum = _resultSet!!.getLong("langMasterChangeSeqNum")
          _entity.langLastChangedBy = _resultSet!!.getInt("langLastChangedBy")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceLanguage(entities: List<Language>): Unit {
    val _con = _db.openConnection()
    // A clash on langUid updates all nine columns with the incoming values.
    _insertAdapterLanguage_upsert.insertList(entities, _con)
    _db.handleTableChanged(listOf("Language"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceLanguage_trk(trkEntities: List<Language_trk>): Unit {
    val _con = _db.openConnection()
    // Only csn changes on an existing (epk, clientId) row. This raises the cut-off that
    // _findLocalUnsentLanguage uses for that client.
    _insertAdapterLanguage_trk_upsert427522181.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("Language_trk"))
  }

  @Query(value =
      "\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 13 as tableId FROM DeviceSession\n    ")
  public override
      /**
       * Gives one row per distinct device, with tableId fixed at 13 in every row.
       */
      fun _findLanguageNotifyOnUpdate_0(): List<UpdateNotificationSummary> = try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _tmpVal_0: Boolean
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      try {
        val _sql = "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 13 as tableId FROM DeviceSession"
        _con = _db.openConnection()
        _stmt = _con!!.prepareStatement(_sql)
        _resultSet = _stmt!!.executeQuery()

        while(_resultSet!!.next()) {
          val _entity = UpdateNotificationSummary()
           _entity.deviceId = _resultSet!!.getInt("deviceId")
          _entity.tableId = _resultSet!!.getInt("tableId")
          _result.add(_entity)
        }
      } catch(_exception: SQLException) {
        _exception.printStackTrace()
        throw RuntimeException(_exception)
      } finally {
        if(_resultSet != null) {
          _resultSet!!.close()
        }
        if(_stmt != null) {
          _stmt!!.close()
        }
        if(_con != null) {
          _con!!.close()
        }
      }
      _result
    } catch(_exception: Throwable) {
      throw rethrow(_exception)
    }

    /**
     * JDBC implementation of UmAppDatabaseSyncDao.
     */
  /**
   * Selects the EntityRole rows of every group that has at least one member visible to a person
   * with a DeviceSession on the given device. There is no DISTINCT at the top level, so the same
   * role row can come back once for each matching member, permitted person and session. An admin
   * (admin cast to 1) qualifies for every Person, because AND binds tighter than OR. The "0 = 0"
   * test is always true, so every person always qualifies for their own Person row. Otherwise the
   * person needs a role with bit 64 set in rolePermissions. That role must be scoped by erTableId
   * 9 to the person itself, by 6 to a class the person is a ClazzMember of, or by 164 to a school,
   * reached through SchoolMember or through a class's clazzSchoolUid.
   */
  @Query("""
        SELECT EntityRole.* FROM
        EntityRole
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = EntityRole.erGroupUid
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = :clientId
        """)
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentEntityRole(clientId: Int): List<EntityRole> {
      // Stays empty when nothing matches, so callers get an empty list rather than null.
      val _result = mutableListOf<EntityRole>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: java.sql.ResultSet? = null
      // The three handles start as null so the finally block can close whatever was opened before
      // a failure.
      try {
          _con = _db.openConnection()
          _stmt =
              _con.prepareStatement("""SELECT EntityRole.* FROM
        EntityRole
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = EntityRole.erGroupUid
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = ?""")
        // The single placeholder is the device id compared with DeviceSession.dsDeviceId.
        _stmt.setInt(1,clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            // JDBC getLong and getInt return 0 for SQL NULL, and getBoolean returns false, so null
            // columns arrive as 0 or false here.
            val _tmpErUid = _resultSet.getLong("erUid")
            val _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
            val _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
            val _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
            val _tmpErTableId = _resultSet.getInt("erTableId")
            val _tmpErEntityUid = _resultSet.getLong("erEntityUid")
            val _tmpErGroupUid = _resultSet.getLong("erGroupUid")
            val _tmpErRoleUid = _resultSet.getLong("erRoleUid")
            val _tmpErActive = _resultSet.getBoolean("erActive")
            val _entity = EntityRole()
            _entity.erUid = _tmpErUid
            _entity.erMasterCsn = _tmpErMasterCsn
            _entity.erLocalCsn = _tmpErLocalCsn
            _entity.erLastChangedBy = _tmpErLastChangedBy
            _entity.erTableId = _tmpErTableId
            _entity.erEntityUid = _tmpErEntityUid
            _entity.erGroupUid = _tmpErGroupUid
            _entity.erRoleUid = _tmpErRoleUid
            _entity.erActive = _tmpErActive
            _result.add(_entity)
        }

      } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
      } finally {
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

  /**
   * Selects rows last changed by this node (SyncNode.nodeClientId) whose erLocalCsn is newer than
   * the csn recorded in EntityRole_trk for the destination. If the tracker row has csn 10, a row
   * at erLocalCsn 12 is returned but one at 10 is not. With no tracker row, COALESCE gives 0, so
   * any csn above 0 is returned. LIMIT caps the batch size.
   */
  @Query("SELECT * FROM (SELECT * FROM EntityRole ) AS EntityRole WHERE erLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (EntityRole.erLocalCsn > COALESCE((SELECT csn FROM EntityRole_trk WHERE epk = EntityRole.erUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentEntityRole(destClientId: Int, limit: Int):
      List<EntityRole> {
      val _result = mutableListOf<EntityRole>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: java.sql.ResultSet? = null
      try {
          _con = _db.openConnection()
          _stmt =
              _con.prepareStatement("SELECT * FROM (SELECT * FROM EntityRole ) AS EntityRole WHERE erLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (EntityRole.erLocalCsn > COALESCE((SELECT csn FROM EntityRole_trk WHERE epk = EntityRole.erUid AND clientId = ?), 0)) LIMIT ?")
        // The parameter index order must follow the placeholder order in the SQL: destination
        // client first, then limit.
        _stmt.setInt(1,destClientId)
        _stmt.setInt(2,limit)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            val _tmpErUid = _resultSet.getLong("erUid")
            val _tmpErMasterCsn = _resultSet.getLong("erMasterCsn")
            val _tmpErLocalCsn = _resultSet.getLong("erLocalCsn")
            val _tmpErLastChangedBy = _resultSet.getInt("erLastChangedBy")
            val _tmpErTableId = _resultSet.getInt("erTableId")
            val _tmpErEntityUid = _resultSet.getLong("erEntityUid")
            val _tmpErGroupUid = _resultSet.getLong("erGroupUid")
            val _tmpErRoleUid = _resultSet.getLong("erRoleUid")
            val _tmpErActive = _resultSet.getBoolean("erActive")
            val _entity = EntityRole()
            _entity.erUid = _tmpErUid
            _entity.erMasterCsn = _tmpErMasterCsn
            _entity.erLocalCsn = _tmpErLocalCsn
            _entity.erLastChangedBy = _tmpErLastChangedBy
            _entity.erTableId = _tmpErTableId
            _entity.erEntityUid = _tmpErEntityUid
            _entity.erGroupUid = _tmpErGroupUid
            _entity.erRoleUid = _tmpErRoleUid
            _entity.erActive = _tmpErActive
            _result.add(_entity)
        }

      } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
      } finally {
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

  /**
   * REPLACE semantics: a row whose key already exists is overwritten by the incoming one.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceEntityRole(entities: List<EntityRole>) {
      _insertAdapterEntityRole_upsert.insertList(entities, _db.openConnection())
      // Listeners are told about the change only after the insert call returns.
      _db.handleTableChanged(listOf("EntityRole"))
  }

  /**
   * On PostgreSQL a conflict on (epk, clientId) updates only csn, which keeps one tracker row per
   * entity per client.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceEntityRole_trk(trkEntities: List<EntityRole_trk>) {
      _insertAdapterEntityRole_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
      _db.handleTableChanged(listOf("EntityRole_trk"))
  }

  /**
   * Lists each device that should hear about EntityRole changes logged in ChangeLog under
   * chTableId 47. Each device is tagged with that same number as tableId. The device set comes
   * from the same visibility rule as the master query, applied to members of the role's
   * PersonGroup.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 47 AS tableId FROM 
        ChangeLog
        JOIN EntityRole ON ChangeLog.chTableId = 47 AND ChangeLog.chEntityPk = EntityRole.erUid
        JOIN PersonGroup ON PersonGroup.groupUid = EntityRole.erGroupUid
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
  /**
   * The result is empty when ChangeLog holds no matching entries.
   */
  public override
      fun _findEntityRoleNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: java.sql.ResultSet? = null
      try {
          _con = _db.openConnection()
          _stmt =
              _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 47 AS tableId FROM 
        ChangeLog
        JOIN EntityRole ON ChangeLog.chTableId = 47 AND ChangeLog.chEntityPk = EntityRole.erUid
        JOIN PersonGroup ON PersonGroup.groupUid = EntityRole.erGroupUid
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid
        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
            // The column labels deviceId and tableId come from the AS aliases in the query, so
            // renaming an alias breaks this lookup.
            val _tmpDeviceId = _resultSet.getInt("deviceId")
            val _tmpTableId = _resultSet.getInt("tableId")
            val _entity = UpdateNotificationSummary()
            _entity.deviceId = _tmpDeviceId
            _entity.tableId = _tmpTableId
            _result.add(_entity)
        }

      } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
      } finally {
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

  /**
   * Unlike the query above, this one applies no permission check. It reaches every device whose
   * session person belongs to the group named by a changed EntityRole, and tags each row with
   * tableId -1.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM 
        ChangeLog
        JOIN EntityRole ON ChangeLog.chTableId = 47 AND ChangeLog.chEntityPk = EntityRole.erUid
        JOIN PersonGroup ON PersonGroup.groupUid = EntityRole.erGroupUid
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid
        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid
        """)
  public override
      fun _findEntityRoleNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _con: Connection? = null
      var _stmt: PreparedStatement? = null
      var _resultSet: java.sql.ResultSet? = null
      try {
          _con = _db.openConnection()
          _stmt =
              _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM 
        ChangeLog
        JOIN EntityRole ON ChangeLog.chTableId = 47 AND ChangeLog.chEntityPk = EntityRole.erUid
        JOIN PersonGroup ON PersonGroup.groupUid = EntityRole.erGroupUid
        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid
        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid""")
        _resultSet = _stmt.executeQuery()
        // DISTINCT in the query means each device id appears at most once here.
        while(_resultSet.next()) {
            val _tmpDeviceId = _resultSet.getInt("deviceId")
            val _tmpTableId = _resultSet.getInt("tableId")
            val _entity = UpdateNotificationSummary()
            _entity.deviceId = _tmpDeviceId
            _entity.tableId = _tmpTableId
            _result.add(_entity)
        }

      } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
      } finally {
          _resultSet?.close()
          _stmt?.close()
          _con?.close()
      }
      return _result
  }

    // JDBC-backed queries for person group sync: finding unsent and notifiable
    // groups, and replacing group and tracker rows.
    /**
     * Upsert adapter for PersonGroup rows used by _replacePersonGroup.
     */
    /**
     * Upsert adapter for tracker rows. On conflict it updates only csn.
     */
  /**
   * Permission rule: a person counts if admin, or if they are the group member themself (the "0 =
   * 0" term is always true), or if they hold a role with bit 64 set through an EntityRole row
   * matching the member, one of the member's classes, or a school.
   */
  @Query("\n        SELECT PersonGroup.* FROM \n        PersonGroup\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n        ")
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentPersonGroup(clientId: Int): List<PersonGroup> {
    val _result = mutableListOf<PersonGroup>()
    // These start null so finally closes only what was actually opened, even if openConnection or
    // prepareStatement throws.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // No DISTINCT here, so a group is returned once per matching member, permitted person and
      // device session row. Callers may get the same groupUid several times.
      val _stmt = _con.prepareStatement("SELECT PersonGroup.* FROM \n        PersonGroup\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
      _stmtToClose = _stmt
      // clientId matches DeviceSession.dsDeviceId, so only groups visible to people with a session
      // on that device are returned.
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while (_resultSet.next()) {
        // Column labels must match PersonGroup's columns. Under JDBC an SQL NULL reads as 0 from
        // getLong and getInt, false from getBoolean, and null from getString.
        val _tmpGroupUid = _resultSet.getLong("groupUid")
        val _tmpGroupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmpGroupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmpGroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        // groupName is the only field here that can end up null.
        val _tmpGroupName = _resultSet.getString("groupName")
        val _tmpGroupActive = _resultSet.getBoolean("groupActive")
        val _tmpPersonGroupFlag = _resultSet.getInt("personGroupFlag")
        val _entity_ = PersonGroup().apply {
          groupUid = _tmpGroupUid
          groupMasterCsn = _tmpGroupMasterCsn
          groupLocalCsn = _tmpGroupLocalCsn
          groupLastChangedBy = _tmpGroupLastChangedBy
          groupName = _tmpGroupName
          groupActive = _tmpGroupActive
          personGroupFlag = _tmpPersonGroupFlag
        }
        _result.add(_entity_)
      }
    } catch (_e: SQLException) {
      // SQLException is wrapped in an unchecked RuntimeException, which keeps the cause. Callers
      // never see the checked type.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Close order is result set, statement, then connection, the reverse of opening.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An empty result gives an empty list, never null.
    return _result
  }

  /**
   * A group is picked only if this node last changed it and its local CSN is ahead of the tracker
   * row for destClientId. No tracker row counts as 0. Example: groupLocalCsn 5 with tracker csn 3
   * is picked, with tracker csn 5 it is not.
   */
  @Query("SELECT * FROM (SELECT * FROM PersonGroup ) AS PersonGroup WHERE groupLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroup.groupLocalCsn > COALESCE((SELECT csn FROM PersonGroup_trk WHERE epk = PersonGroup.groupUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentPersonGroup(destClientId: Int, limit: Int):
      List<PersonGroup> {
    val _result = mutableListOf<PersonGroup>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT caps the batch, so callers repeat until fewer than limit rows return. The ? order is
      // destClientId then limit.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonGroup ) AS PersonGroup WHERE groupLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroup.groupLocalCsn > COALESCE((SELECT csn FROM PersonGroup_trk WHERE epk = PersonGroup.groupUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      // Bind order must follow the placeholders: the tracker clientId first, the LIMIT second.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while (_resultSet.next()) {
        val _tmpGroupUid = _resultSet.getLong("groupUid")
        val _tmpGroupMasterCsn = _resultSet.getLong("groupMasterCsn")
        val _tmpGroupLocalCsn = _resultSet.getLong("groupLocalCsn")
        val _tmpGroupLastChangedBy = _resultSet.getInt("groupLastChangedBy")
        val _tmpGroupName = _resultSet.getString("groupName")
        val _tmpGroupActive = _resultSet.getBoolean("groupActive")
        val _tmpPersonGroupFlag = _resultSet.getInt("personGroupFlag")
        val _entity_ = PersonGroup().apply {
          groupUid = _tmpGroupUid
          groupMasterCsn = _tmpGroupMasterCsn
          groupLocalCsn = _tmpGroupLocalCsn
          groupLastChangedBy = _tmpGroupLastChangedBy
          groupName = _tmpGroupName
          groupActive = _tmpGroupActive
          personGroupFlag = _tmpPersonGroupFlag
        }
        _result.add(_entity_)
      }
    } catch (_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Insert(onConflict = 1)
  public override suspend fun _replacePersonGroup(entities: List<PersonGroup>) {
    // The adapter gets its own connection from openConnection. Listeners hear of the change only
    // after insertList returns, and not at all if it throws.
    _insertAdapterPersonGroup_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("PersonGroup"))
  }

  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replacePersonGroup_trk(trkEntities: List<PersonGroup_trk>) {
    // On Postgres the PgOnConflict clause keeps one tracker row per (epk, clientId) and only
    // overwrites csn. Elsewhere onConflict = 1 governs the replace.
    _insertAdapterPersonGroup_trk_upsert427522181.insertList(trkEntities,
        _db.openConnection())
    // The table name here must match the tracker table so observers of PersonGroup_trk are woken.
    _db.handleTableChanged(listOf("PersonGroup_trk"))
  }

  /**
   * DISTINCT collapses many ChangeLog rows into one (deviceId, 43) pair per device. The tableId
   * column always holds 43, the same value the ChangeLog filter uses.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroup ON ChangeLog.chTableId = 43 AND ChangeLog.chEntityPk = PersonGroup.groupUid\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  public override fun _findPersonGroupNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroup ON ChangeLog.chTableId = 43 AND ChangeLog.chEntityPk = PersonGroup.groupUid\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = PersonGroup.groupUid\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while (_resultSet.next()) {
        // deviceId is read as Int. A value outside the Int range in dsDeviceId would not fit.
        val _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId = _resultSet.getInt("tableId")
        val _entity_ = UpdateNotificationSummary().apply {
          deviceId = _tmpDeviceId
          tableId = _tmpTableId
        }
        _result.add(_entity_)
      }
    } catch (_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * tableId is the fixed value -1 for every row, unlike the sibling query. Devices are found
   * through the member's own DeviceSession, with no permission check.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroupMember ON ChangeLog.chTableId = 43 AND PersonGroupMember.groupMemberUid = ChangeLog.chEntityPk\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n        ")
  public override fun _findPersonGroupNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroupMember ON ChangeLog.chTableId = 43 AND PersonGroupMember.groupMemberUid = ChangeLog.chEntityPk\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while (_resultSet.next()) {
        val _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId = _resultSet.getInt("tableId")
        val _entity_ = UpdateNotificationSummary().apply {
          deviceId = _tmpDeviceId
          tableId = _tmpTableId
        }
        _result.add(_entity_)
      }
    } catch (_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every PersonPicture whose Person is visible to a person with a DeviceSession on device
   * clientId. There is no CSN filter. A person can see a picture if they are an admin, if it is
   * their own picture, or if a group role grants the permission bit on the Person, one of their
   * classes or one of their schools. Without DISTINCT, a picture appears once for each such person
   * signed in on the same device.
   */
  @Query("\n        SELECT PersonPicture.* FROM \n        PersonPicture\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n        ")
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentPersonPicture(clientId: Int): List<PersonPicture> {
    try {
      val _result = mutableListOf<PersonPicture>()
      // These start as null so the finally block closes only what was actually opened before any
      // failure.
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT PersonPicture.* FROM \n        PersonPicture\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
        _stmtToClose = _stmt
        // clientId binds the single placeholder in the closing WHERE on DeviceSession.dsDeviceId.
        _stmt.setInt(1, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // Each row becomes a new entity. An empty result set returns an empty list, not null.
        while(_resultSet.next()) {
          val _tmp_personPictureUid = _resultSet.getLong("personPictureUid")
          val _tmp_personPicturePersonUid = _resultSet.getLong("personPicturePersonUid")
          val _tmp_personPictureMasterCsn = _resultSet.getLong("personPictureMasterCsn")
          val _tmp_personPictureLocalCsn = _resultSet.getLong("personPictureLocalCsn")
          val _tmp_personPictureLastChangedBy = _resultSet.getInt("personPictureLastChangedBy")
          val _tmp_fileSize = _resultSet.getInt("fileSize")
          val _tmp_picTimestamp = _resultSet.getLong("picTimestamp")
          // getString yields null for SQL NULL. The numeric and boolean getters above yield 0 or
          // false instead.
          val _tmp_mimeType = _resultSet.getString("mimeType")
          val _tmp_personPictureActive = _resultSet.getBoolean("personPictureActive")
          val _entity = PersonPicture()
          _entity.personPictureUid = _tmp_personPictureUid
          _entity.personPicturePersonUid = _tmp_personPicturePersonUid
          _entity.personPictureMasterCsn = _tmp_personPictureMasterCsn
          _entity.personPictureLocalCsn = _tmp_personPictureLocalCsn
          _entity.personPictureLastChangedBy = _tmp_personPictureLastChangedBy
          _entity.fileSize = _tmp_fileSize
          _entity.picTimestamp = _tmp_picTimestamp
          _entity.mimeType = _tmp_mimeType
          _entity.personPictureActive = _tmp_personPictureActive
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        // Closing goes in reverse order of opening: result set, then statement, then connection.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // The list is returned only after the finally block has closed the result set, statement and
      // connection.
      return _result
    } catch(th: Throwable) {
      throw rethrow(th)
    }

  }

  /**
   * Picks pictures last changed by this node whose local CSN is above the CSN already recorded for
   * destClientId in PersonPicture_trk. With no tracker row, COALESCE makes the bar 0. For example,
   * with localCsn 12 and a tracked csn of 10 the row is sent. Once the tracker reaches 12 it is
   * not.
   */
  @Query("SELECT * FROM (SELECT * FROM PersonPicture ) AS PersonPicture WHERE personPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonPicture.personPictureLocalCsn > COALESCE((SELECT csn FROM PersonPicture_trk WHERE epk = PersonPicture.personPictureUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentPersonPicture(destClientId: Int, limit: Int):
      List<PersonPicture> {
    try {
      val _result = mutableListOf<PersonPicture>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // Parameter order is destClientId first, then the LIMIT, matching the two placeholders
        // left to right.
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonPicture ) AS PersonPicture WHERE personPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonPicture.personPictureLocalCsn > COALESCE((SELECT csn FROM PersonPicture_trk WHERE epk = PersonPicture.personPictureUid AND clientId = ?), 0)) LIMIT ?")
        _stmtToClose = _stmt
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val _tmp_personPictureUid = _resultSet.getLong("personPictureUid")
          val _tmp_personPicturePersonUid = _resultSet.getLong("personPicturePersonUid")
          val _tmp_personPictureMasterCsn = _resultSet.getLong("personPictureMasterCsn")
          val _tmp_personPictureLocalCsn = _resultSet.getLong("personPictureLocalCsn")
          val _tmp_personPictureLastChangedBy = _resultSet.getInt("personPictureLastChangedBy")
          val _tmp_fileSize = _resultSet.getInt("fileSize")
          val _tmp_picTimestamp = _resultSet.getLong("picTimestamp")
          val _tmp_mimeType = _resultSet.getString("mimeType")
          val _tmp_personPictureActive = _resultSet.getBoolean("personPictureActive")
          val _entity = PersonPicture()
          _entity.personPictureUid = _tmp_personPictureUid
          _entity.personPicturePersonUid = _tmp_personPicturePersonUid
          _entity.personPictureMasterCsn = _tmp_personPictureMasterCsn
          _entity.personPictureLocalCsn = _tmp_personPictureLocalCsn
          _entity.personPictureLastChangedBy = _tmp_personPictureLastChangedBy
          _entity.fileSize = _tmp_fileSize
          _entity.picTimestamp = _tmp_picTimestamp
          _entity.mimeType = _tmp_mimeType
          _entity.personPictureActive = _tmp_personPictureActive
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(th: Throwable) {
      throw rethrow(th)
    }

  }

  @Insert(onConflict = 1)
  public override suspend fun _replacePersonPicture(entities: List<PersonPicture>) {
    // Table listeners are told only after insertList returns. If the insert throws, no change is
    // announced.
    _insertAdapterPersonPicture_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("PersonPicture"))
  }

  /**
   * On Postgres a clash on (epk, clientId) overwrites only csn. pk, rx, time and the other columns
   * of the existing tracker row stay as they were.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replacePersonPicture_trk(trkEntities: List<PersonPicture_trk>) {
    // The tracker table is announced separately from PersonPicture, so each table's listeners fire
    // only for their own writes.
    _insertAdapterPersonPicture_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("PersonPicture_trk"))
  }

  /**
   * One summary per device for any ChangeLog entry of table 50 whose picture that device's person
   * may see. DISTINCT collapses repeated changes and repeated permission paths into a single row
   * per device.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM \n        ChangeLog\n        JOIN PersonPicture ON ChangeLog.chTableId = 50 AND ChangeLog.chEntityPk = PersonPicture.personPictureUid\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  public override fun _findPersonPictureNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM \n        ChangeLog\n        JOIN PersonPicture ON ChangeLog.chTableId = 50 AND ChangeLog.chEntityPk = PersonPicture.personPictureUid\n        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
        _stmtToClose = _stmt
        // The query takes no parameters, so it runs as prepared.
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val _tmp_deviceId = _resultSet.getInt("deviceId")
          val _tmp_tableId = _resultSet.getInt("tableId")
          val _entity = UpdateNotificationSummary()
          _entity.deviceId = _tmp_deviceId
          _entity.tableId = _tmp_tableId
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(th: Throwable) {
      throw rethrow(th)
    }

  }

  /**
   * Takes no client or CSN argument and returns every Container row.
   */
  @Query("SELECT * FROM Container")
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentContainer(): List<Container> {
    try {
      val _result = mutableListOf<Container>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM Container")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val _tmp_containerUid = _resultSet.getLong("containerUid")
          val _tmp_cntLocalCsn = _resultSet.getLong("cntLocalCsn")
          val _tmp_cntMasterCsn = _resultSet.getLong("cntMasterCsn")
          val _tmp_cntLastModBy = _resultSet.getInt("cntLastModBy")
          val _tmp_fileSize = _resultSet.getLong("fileSize")
          val _tmp_containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
          val _tmp_cntLastModified = _resultSet.getLong("cntLastModified")
          val _tmp_mimeType = _resultSet.getString("mimeType")
          val _tmp_remarks = _resultSet.getString("remarks")
          // As with the other getters, a NULL mobileOptimized reads as false and NULL numbers read
          // as 0.
          val _tmp_mobileOptimized = _resultSet.getBoolean("mobileOptimized")
          val _tmp_cntNumEntries = _resultSet.getInt("cntNumEntries")
          val _entity = Container()
          _entity.containerUid = _tmp_containerUid
          _entity.cntLocalCsn = _tmp_cntLocalCsn
          _entity.cntMasterCsn = _tmp_cntMasterCsn
          _entity.cntLastModBy = _tmp_cntLastModBy
          _entity.fileSize = _tmp_fileSize
          _entity.containerContentEntryUid = _tmp_containerContentEntryUid
          _entity.cntLastModified = _tmp_cntLastModified
          _entity.mimeType = _tmp_mimeType
          _entity.remarks = _tmp_remarks
          _entity.mobileOptimized = _tmp_mobileOptimized
          _entity.cntNumEntries = _tmp_cntNumEntries
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(th: Throwable) {
      throw rethrow(th)
    }

  }

    @Query("SELECT * FROM XObjectEntity")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    override suspend fun _findMasterUnsentXObjectEntity(): List<com.mineza.lib.db.entities.XObjectEntity>{
        val _result = arrayListOf<com.mineza.lib.db.entities.XObjectEntity>()
        // Held as nullable outside the try so the finally block can close whatever was opened
        // before a failure. A failure in openConnection leaves all three null.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _sql = """SELECT * FROM XObjectEntity"""
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.XObjectEntity()
                // getLong and getInt return 0 for SQL NULL, and getString returns null. A NULL
                // numeric column therefore cannot be told apart from a stored 0.
                _entity.xObjectUid = _resultSet.getLong("xObjectUid")
                _entity.objectType = _resultSet.getString("objectType")
                _entity.objectId = _resultSet.getString("objectId")
                _entity.definitionType = _resultSet.getString("definitionType")
                _entity.interactionType = _resultSet.getString("interactionType")
                _entity.correctResponsePattern = _resultSet.getString("correctResponsePattern")
                _entity.objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
                _entity.xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
                _entity.xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
                _entity.xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
                _result.add(_entity)
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Selects rows this node changed itself that the destination client has not yet received. A
     * row qualifies only when verbLastChangedBy equals the node's own nodeClientId and its local
     * change number is above the csn tracked for that client. With local 5 and tracked 3 the row
     * is returned; with tracked 5 it is not. With no tracking row, COALESCE makes the bar 0, so
     * any row with local number 1 or more is returned. If SyncNode is empty, the subquery gives
     * NULL, the equality is never true and no rows come back.
     */
    @Query("SELECT * FROM (SELECT * FROM VerbEntity ) AS VerbEntity WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (VerbEntity.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM VerbEntity_trk WHERE epk = VerbEntity.verbUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    override suspend fun _findLocalUnsentVerbEntity(destClientId: Int, limit: Int):
            List<com.mineza.lib.db.entities.VerbEntity>{
        val _result = arrayListOf<com.mineza.lib.db.entities.VerbEntity>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // This must stay in step with the @Query text, with each :name replaced by ? in the
            // same order. destClientId binds to the first placeholder and limit to the second.
            val _sql = """SELECT * FROM (SELECT * FROM VerbEntity ) AS VerbEntity WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (VerbEntity.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM VerbEntity_trk WHERE epk = VerbEntity.verbUid AND clientId = ?), 0)) LIMIT ?"""
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            // setInt matches the Int parameters. A destClientId absent from Container_trk or
            // VerbEntity_trk is treated as having received nothing.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.VerbEntity()
                _entity.verbUid = _resultSet.getLong("verbUid")
                _entity.urlId = _resultSet.getString("urlId")
                _entity.verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
                _entity.verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
                _entity.verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
                _result.add(_entity)
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    @Insert(onConflict = 1)
    override suspend fun _replaceVerbEntity(entities: List<com.mineza.lib.db.entities.VerbEntity>) {
        val _stmt = _insertAdapterVerbEntity_upsert
        val _con = _db.openConnection()
        _stmt.insertList(entities, _con)
        // Listeners are told of the change only after insertList returns. If it throws, no
        // notification is sent.
        _db.handleTableChanged(listOf("VerbEntity"))
    }

    @Insert(onConflict = 1)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    override suspend fun _replaceVerbEntity_trk(trkEntities: List<com.mineza.lib.db.entities.VerbEntity_trk>) {
        val _stmt = _insertAdapterVerbEntity_trk_upsert427522181
        val _con = _db.openConnection()
        _stmt.insertList(trkEntities, _con)
        // The tracking table is reported as its own change, separate from VerbEntity.
        _db.handleTableChanged(listOf("VerbEntity_trk"))
    }

    /**
     * DISTINCT yields each device id once, however many sessions it has. Every row carries the
     * same literal tableId, so callers can tell which table the summaries belong to.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 62 AS tableId\n        FROM DeviceSession ")
    override fun _findVerbEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        val _result = arrayListOf<UpdateNotificationSummary>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _sql = """SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 62 AS tableId
        FROM DeviceSession"""
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = UpdateNotificationSummary()
                _entity.deviceId = _resultSet.getInt("deviceId")
                _entity.tableId = _resultSet.getInt("tableId")
                _result.add(_entity);
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Reads every VerbEntity row with no filter or limit. The result size grows with the table.
     */
    @Query("SELECT * FROM VerbEntity")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    override suspend fun _findMasterUnsentVerbEntity(): List<com.mineza.lib.db.entities.VerbEntity>{
        val _result = arrayListOf<com.mineza.lib.db.entities.VerbEntity>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _sql = """SELECT * FROM VerbEntity"""
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.VerbEntity()
                _entity.verbUid = _resultSet.getLong("verbUid")
                _entity.urlId = _resultSet.getString("urlId")
                _entity.verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
                _entity.verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
                _entity.verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
                _result.add(_entity)
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Same rule as the verb query, keyed on cntLastModBy and cntLocalCsn against Container_trk. A
     * node never resends rows whose last change came from another client.
     */
    @Query("SELECT * FROM (SELECT * FROM Container ) AS Container WHERE cntLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Container.cntLocalCsn > COALESCE((SELECT csn FROM Container_trk WHERE epk = Container.containerUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    override suspend fun _findLocalUnsentContainer(destClientId: Int, limit: Int):
            List<com.mineza.lib.db.entities.Container> {
        val _result = arrayListOf<com.mineza.lib.db.entities.Container>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _sql = """SELECT * FROM (SELECT * FROM Container ) AS Container WHERE cntLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Container.cntLocalCsn > COALESCE((SELECT csn FROM Container_trk WHERE epk = Container.containerUid AND clientId = ?), 0)) LIMIT ?"""
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.Container()
                _entity.containerUid = _resultSet.getLong("containerUid")
                _entity.cntLocalCsn = _resultSet.getLong("cntLocalCsn")
                _entity.cntMasterCsn = _resultSet.getLong("cntMasterCsn")
                _entity.cntLastModBy = _resultSet.getInt("cntLastModBy")
                _entity.fileSize = _resultSet.getLong("fileSize")
                _entity.containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                _entity.cntLastModified = _resultSet.getLong("cntLastModified")
                _entity.mimeType = _resultSet.getString("mimeType")
                _entity.remarks = _resultSet.getString("remarks")
                // getBoolean returns false for SQL NULL.
                _entity.mobileOptimized = _resultSet.getBoolean("mobileOptimized")
                _entity.cntNumEntries = _resultSet.getInt("cntNumEntries")
                _result.add(_entity)
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    @Insert(onConflict = 1)
    override suspend fun _replaceContainer(entities: List<com.mineza.lib.db.entities.Container>) {
        val _stmt = _insertAdapterContainer_upsert
        val _con = _db.openConnection()
        _stmt.insertList(entities, _con)
        _db.handleTableChanged(listOf("Container"))
    }

    @Insert(onConflict = 1)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    override suspend fun _replaceContainer_trk(trkEntities: List<com.mineza.lib.db.entities.Container_trk>) {
        val _stmt = _insertAdapterContainer_trk_upsert427522181
        val _con = _db.openConnection()
        _stmt.insertList(trkEntities, _con)
        _db.handleTableChanged(listOf("Container_trk"))
    }

    /**
     * Same shape as the verb notification query but with its own tableId literal. The two literals
     * must not be swapped.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 51 AS tableId \n        FROM DeviceSession \n    ")
    override fun _findContainerNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        val _result = arrayListOf<UpdateNotificationSummary>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _sql = "SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 51 AS tableId \n        FROM DeviceSession"
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = UpdateNotificationSummary()
                _entity.deviceId = _resultSet.getInt("deviceId")
                _entity.tableId = _resultSet.getInt("tableId")
                _result.add(_entity)
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

  /**
   * Selects rows this node last changed whose local change sequence number is newer than what the
   * tracker records as sent to destClientId. COALESCE makes a never-sent row compare against 0:
   * local seq 7 with tracked csn 5 is returned, 7 with csn 7 is not, and 3 with no tracker row is
   * returned.
   */
  @Query(value =
      "SELECT * FROM (SELECT * FROM XObjectEntity ) AS XObjectEntity WHERE xObjectLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (XObjectEntity.xObjectocalChangeSeqNum > COALESCE((SELECT csn FROM XObjectEntity_trk WHERE epk = XObjectEntity.xObjectUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentXObjectEntity(destClientId: Int, limit: Int):
      List<XObjectEntity> {
    val _result = mutableListOf<XObjectEntity>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The SQL repeats the @Query text with :destClientId and :limit turned into positional
      // parameters, so the bind order below must follow their order in the string.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM XObjectEntity ) AS XObjectEntity WHERE xObjectLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (XObjectEntity.xObjectocalChangeSeqNum > COALESCE((SELECT csn FROM XObjectEntity_trk WHERE epk = XObjectEntity.xObjectUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, destClientId)
      // LIMIT caps one batch, so a caller has to repeat the call until fewer than limit rows come
      // back.
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = XObjectEntity()
        // JDBC primitive getters return 0 or false for SQL NULL. Only the string fields keep null.
        _entity.xObjectUid = _resultSet.getLong("xObjectUid")
        _entity.objectType = _resultSet.getString("objectType")
        _entity.objectId = _resultSet.getString("objectId")
        _entity.definitionType = _resultSet.getString("definitionType")
        _entity.interactionType = _resultSet.getString("interactionType")
        _entity.correctResponsePattern = _resultSet.getString("correctResponsePattern")
        _entity.objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
        _entity.xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
        _entity.xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
        _entity.xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // SQLException is rethrown unchecked, so callers see a RuntimeException and the stack trace
      // is printed first.
      throw RuntimeException(_e)
    } finally {
      // Closing runs in reverse order of opening. The null checks cover a failure that happens
      // before a later resource was assigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceXObjectEntity(entities: List<XObjectEntity>): Unit {
    val _adapter = _insertAdapterXObjectEntity_upsert
    // Each batch opens its own connection from _db rather than sharing one with the queries.
    _adapter.insertList(entities, _db.openConnection())
    // Listeners are told about the change only after insertList returns. An exception thrown
    // during the insert skips the notification.
    _db.handleTableChanged(listOf("XObjectEntity"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceXObjectEntity_trk(trkEntities: List<XObjectEntity_trk>): Unit {
    val _adapter = _insertAdapterXObjectEntity_trk_upsert427522181
    _adapter.insertList(trkEntities, _db.openConnection())
    // This notifies listeners of XObjectEntity_trk, not XObjectEntity, so watchers of the entity
    // table are not woken by tracker writes.
    _db.handleTableChanged(listOf("XObjectEntity_trk"))
  }

  /**
   * Every device with at least one session gets one summary row, and tableId is the constant 64
   * for XObjectEntity changes.
   */
  @Query(value =
      "\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 64 AS tableId \n        FROM DeviceSession")
  public override fun _findXObjectEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 64 AS tableId \n        FROM DeviceSession")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_deviceId = _resultSet.getInt("deviceId")
        val tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = tmp_deviceId
        _entity.tableId = tmp_tableId
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * A statement is returned for a device when some person with a session on that device is an
   * admin, is the statement's own person (0 = 0 is always true), or holds a role whose permissions
   * share a bit with 549755813888 on the person, their class or their school. The permission mask
   * only gates the role branch because AND binds tighter than OR.
   */
  @Query(value =
      "\n        SELECT StatementEntity.* FROM\n        StatementEntity\n        JOIN AgentEntity ON StatementEntity.agentUid = AgentEntity.agentUid\n        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentStatementEntity(clientId: Int): List<StatementEntity> {
    val _result = mutableListOf<StatementEntity>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The outer select has no DISTINCT, so a statement can come back once per matching
      // Person_With_Perm and DeviceSession row.
      val _stmt = _con.prepareStatement("SELECT StatementEntity.* FROM\n        StatementEntity\n        JOIN AgentEntity ON StatementEntity.agentUid = AgentEntity.agentUid\n        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = StatementEntity()
        _entity.statementUid = _resultSet.getLong("statementUid")
        _entity.statementId = _resultSet.getString("statementId")
        _entity.statementPersonUid = _resultSet.getLong("statementPersonUid")
        _entity.statementVerbUid = _resultSet.getLong("statementVerbUid")
        _entity.xObjectUid = _resultSet.getLong("xObjectUid")
        _entity.subStatementActorUid = _resultSet.getLong("subStatementActorUid")
        _entity.substatementVerbUid = _resultSet.getLong("substatementVerbUid")
        _entity.subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        _entity.agentUid = _resultSet.getLong("agentUid")
        _entity.instructorUid = _resultSet.getLong("instructorUid")
        _entity.authorityUid = _resultSet.getLong("authorityUid")
        _entity.teamUid = _resultSet.getLong("teamUid")
        _entity.resultCompletion = _resultSet.getBoolean("resultCompletion")
        // resultSuccess is read as a byte, unlike resultCompletion, which is read as a boolean.
        _entity.resultSuccess = _resultSet.getByte("resultSuccess")
        _entity.resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        _entity.resultScoreRaw = _resultSet.getLong("resultScoreRaw")
        _entity.resultScoreMin = _resultSet.getLong("resultScoreMin")
        _entity.resultScoreMax = _resultSet.getLong("resultScoreMax")
        _entity.resultDuration = _resultSet.getLong("resultDuration")
        _entity.resultResponse = _resultSet.getString("resultResponse")
        _entity.timestamp = _resultSet.getLong("timestamp")
        _entity.stored = _resultSet.getLong("stored")
        _entity.contextRegistration = _resultSet.getString("contextRegistration")
        _entity.contextPlatform = _resultSet.getString("contextPlatform")
        _entity.contextStatementId = _resultSet.getString("contextStatementId")
        _entity.fullStatement = _resultSet.getString("fullStatement")
        _entity.statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        _entity.statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        _entity.statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        _entity.extensionProgress = _resultSet.getInt("extensionProgress")
        _entity.statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        _entity.statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns rows last changed by this node (SyncNode.nodeClientId) that destClientId has not yet
   * acknowledged. A row qualifies when its local change number exceeds the csn stored for it in
   * StatementEntity_trk. COALESCE makes a row with no tracking entry compare against 0. For
   * example, with statementLocalChangeSeqNum 7, a csn of 5 returns the row, while a csn of 7 skips
   * it. With no ORDER BY, which rows fill the LIMIT batch is unspecified.
   */
  @Query(value = "SELECT * FROM (SELECT * FROM StatementEntity ) AS StatementEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StatementEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM StatementEntity_trk WHERE epk = StatementEntity.statementUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  @Suppress("DuplicatedCode", "LocalVariableName")
  public override suspend  fun _findLocalUnsentStatementEntity(destClientId: Int, limit: Int):
      List<StatementEntity> {
    return try {
      var _result_0_ = mutableListOf<com.mineza.lib.db.entities.StatementEntity>()

      // The first ? is destClientId and the second is limit. The setInt indexes below must keep
      // this order.
      val _sql_0_ =
          "SELECT * FROM (SELECT * FROM StatementEntity ) AS StatementEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StatementEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM StatementEntity_trk WHERE epk = StatementEntity.statementUid AND clientId = ?), 0)) LIMIT ?"

      var _connection_1_ = null as Connection?
      var _preparedStatement_2_ = null as PreparedStatement?
      var _resultSet_3_ = null as ResultSet?
      try {
        _connection_1_ = _db.openConnection()
        _preparedStatement_2_ = _connection_1_.prepareStatement(_sql_0_)
        // JDBC parameter indexes start at 1.
        _preparedStatement_2_.setInt(1, destClientId)
        _preparedStatement_2_.setInt(2, limit)
        _resultSet_3_ = _preparedStatement_2_.executeQuery()
        // No matching rows gives an empty list, never null.
        while(_resultSet_3_.next()) {
          val _entity_1_ = StatementEntity()

          // On SQL NULL, getLong and getInt give 0, getFloat gives 0, getBoolean gives false and
          // getString gives null. An absent value therefore reads the same as zero.
          _entity_1_.statementUid = _resultSet_3_.getLong("statementUid")
          _entity_1_.statementId = _resultSet_3_.getString("statementId")
          _entity_1_.statementPersonUid = _resultSet_3_.getLong("statementPersonUid")
          _entity_1_.statementVerbUid = _resultSet_3_.getLong("statementVerbUid")
          _entity_1_.xObjectUid = _resultSet_3_.getLong("xObjectUid")
          _entity_1_.subStatementActorUid = _resultSet_3_.getLong("subStatementActorUid")
          _entity_1_.substatementVerbUid = _resultSet_3_.getLong("substatementVerbUid")
          _entity_1_.subStatementObjectUid = _resultSet_3_.getLong("subStatementObjectUid")
          _entity_1_.agentUid = _resultSet_3_.getLong("agentUid")
          _entity_1_.instructorUid = _resultSet_3_.getLong("instructorUid")
          _entity_1_.authorityUid = _resultSet_3_.getLong("authorityUid")
          _entity_1_.teamUid = _resultSet_3_.getLong("teamUid")
          _entity_1_.resultCompletion = _resultSet_3_.getBoolean("resultCompletion")
          // resultSuccess is read as a single byte, so values outside the byte range cannot
          // round-trip through this field.
          _entity_1_.resultSuccess = _resultSet_3_.getByte("resultSuccess")
          _entity_1_.resultScoreScaled = _resultSet_3_.getFloat("resultScoreScaled")
          _entity_1_.resultScoreRaw = _resultSet_3_.getLong("resultScoreRaw")
          _entity_1_.resultScoreMin = _resultSet_3_.getLong("resultScoreMin")
          _entity_1_.resultScoreMax = _resultSet_3_.getLong("resultScoreMax")
          _entity_1_.resultDuration = _resultSet_3_.getLong("resultDuration")
          _entity_1_.resultResponse = _resultSet_3_.getString("resultResponse")
          _entity_1_.timestamp = _resultSet_3_.getLong("timestamp")
          _entity_1_.stored = _resultSet_3_.getLong("stored")
          _entity_1_.contextRegistration = _resultSet_3_.getString("contextRegistration")
          _entity_1_.contextPlatform = _resultSet_3_.getString("contextPlatform")
          _entity_1_.contextStatementId = _resultSet_3_.getString("contextStatementId")
          _entity_1_.fullStatement = _resultSet_3_.getString("fullStatement")
          _entity_1_.statementMasterChangeSeqNum =
              _resultSet_3_.getLong("statementMasterChangeSeqNum")
          _entity_1_.statementLocalChangeSeqNum =
              _resultSet_3_.getLong("statementLocalChangeSeqNum")
          _entity_1_.statementLastChangedBy = _resultSet_3_.getInt("statementLastChangedBy")
          _entity_1_.extensionProgress = _resultSet_3_.getInt("extensionProgress")
          _entity_1_.statementContentEntryUid = _resultSet_3_.getLong("statementContentEntryUid")
          _entity_1_.statementLearnerGroupUid = _resultSet_3_.getLong("statementLearnerGroupUid")

          _result_0_.add(_entity_1_)
        }
      }
      catch(_sqlException_4_: java.sql.SQLException) {
        _sqlException_4_.printStackTrace()
        // Callers receive a SQLException wrapped in a RuntimeException, after its stack trace is
        // printed.
        throw RuntimeException(_sqlException_4_)
      }
      finally {
        // Resources close in reverse order of opening. The null checks cover a failure before a
        // later resource was assigned.
        _resultSet_3_?.close()
        _preparedStatement_2_?.close()
        _connection_1_?.close()
      }
      _result_0_
    } catch(_th_1_: Throwable) {
      // Any Throwable, including the wrapped SQLException, passes through rethrow before leaving
      // the method.
      throw rethrow<Throwable>(_th_1_)
    }
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @Suppress("DuplicatedCode", "LocalVariableName")
  public override suspend  fun _replaceStatementEntity(entities: List<StatementEntity>): Unit {
    // The change notification runs only after the insert returns, so listeners see the new rows.
    // If the insert throws, no notification is sent.
    _insertAdapterStatementEntity_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("StatementEntity",))
  }

  /**
   * On PostgreSQL, a clash on (epk, clientId) updates only csn. This keeps one tracking row per
   * entity per client, and the latest batch's csn wins.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Suppress("DuplicatedCode", "LocalVariableName")
  public override suspend  fun _replaceStatementEntity_trk(trkEntities: List<StatementEntity_trk>):
      Unit {
    // Writing a higher csn here stops _findLocalUnsentStatementEntity from returning those rows
    // again for that clientId.
    _insertAdapterStatementEntity_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("StatementEntity_trk",))
  }

  /**
   * Lists the devices to notify about changed StatementEntity rows. It starts from ChangeLog
   * entries with chTableId 60 that match a statementUid. It then follows the statement's agentUid
   * to an AgentEntity and that agent's person. A row reaches the result for each DeviceSession of
   * a person who may see that person. Such a person is an admin, the person themself, or someone
   * whose group role grants the 549755813888 permission bit and whose EntityRole points at the
   * person, one of their clazzes, or their school (via SchoolMember or via a class's
   * clazzSchoolUid). The joins are inner joins, so a statement with no AgentEntity, or an agent
   * with no Person, produces no rows. DISTINCT collapses a device that qualifies through several
   * routes into one row.
   */
  @Query(value = """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 60 AS tableId 
        FROM 
        ChangeLog
        JOIN StatementEntity ON ChangeLog.chTableId = 60 AND ChangeLog.chEntityPk = StatementEntity.statementUid
        JOIN AgentEntity ON StatementEntity.agentUid = AgentEntity.agentUid
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
  @Suppress("DuplicatedCode", "LocalVariableName")
  public override fun _findStatementEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    return try {
      var _result_0_ = mutableListOf<UpdateNotificationSummary>()

      val _sql_0_ =
          "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 60 AS tableId \n        FROM \n        ChangeLog\n        JOIN StatementEntity ON ChangeLog.chTableId = 60 AND ChangeLog.chEntityPk = StatementEntity.statementUid\n        JOIN AgentEntity ON StatementEntity.agentUid = AgentEntity.agentUid\n        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"

      var _connection_1_ = null as Connection?
      var _preparedStatement_2_ = null as PreparedStatement?
      var _resultSet_3_ = null as ResultSet?
      try {
        _connection_1_ = _db.openConnection()
        _preparedStatement_2_ = _connection_1_.prepareStatement(_sql_0_)
        _resultSet_3_ = _preparedStatement_2_.executeQuery()
        while(_resultSet_3_.next()) {
          val _entity_1_ = UpdateNotificationSummary()

          // tableId is always 60, the constant selected by the query.
          _entity_1_.deviceId = _resultSet_3_.getInt("deviceId")
          _entity_1_.tableId = _resultSet_3_.getInt("tableId")

          _result_0_.add(_entity_1_)
        }
      }
      catch(_sqlException_4_: java.sql.SQLException) {
        _sqlException_4_.printStackTrace()
        throw RuntimeException(_sqlException_4_)
      }
      finally {
        _resultSet_3_?.close()
        _preparedStatement_2_?.close()
        _connection_1_?.close()
      }
      _result_0_
    } catch(_th_1_: Throwable) {
      throw rethrow<Throwable>(_th_1_)
    }
  }

  /**
   * Returns every row in the table, with no filter and no limit.
   */
  @Query(value = "SELECT * FROM ContextXObjectStatementJoin")
  @Repository(methodType = 2)
  @Suppress("DuplicatedCode", "LocalVariableName")
  @Throws(SQLException::class)
  public override suspend  fun _findMasterUnsentContextXObjectStatementJoin():
      List<ContextXObjectStatementJoin> {
    return try {
      var _result_0_ = mutableListOf<com.mineza.lib.db.entities.ContextXObjectStatementJoin>()

      val _sql_0_ =
          "SELECT * FROM ContextXObjectStatementJoin"

      var _connection_1_ = null as Connection?
      var _preparedStatement_2_ = null as PreparedStatement?
      var _resultSet_3_ = null as ResultSet?
      try {
        _connection_1_ = _db.openConnection()
        _preparedStatement_2_ = _connection_1_.prepareStatement(_sql_0_)
        _resultSet_3_ = _preparedStatement_2_.executeQuery()
        while(_resultSet_3_.next()) {
          val _entity_1_ = ContextXObjectStatementJoin()

          _entity_1_.contextXObjectStatementJoinUid =
              _resultSet_3_.getLong("contextXObjectStatementJoinUid")
          _entity_1_.contextActivityFlag = _resultSet_3_.getInt("contextActivityFlag")
          _entity_1_.contextStatementUid = _resultSet_3_.getLong("contextStatementUid")
          _entity_1_.contextXObjectUid = _resultSet_3_.getLong("contextXObjectUid")
          _entity_1_.verbMasterChangeSeqNum = _resultSet_3_.getLong("verbMasterChangeSeqNum")
          _entity_1_.verbLocalChangeSeqNum = _resultSet_3_.getLong("verbLocalChangeSeqNum")
          _entity_1_.verbLastChangedBy = _resultSet_3_.getInt("verbLastChangedBy")

          _result_0_.add(_entity_1_)
        }
      }
      catch(_sqlException_4_: java.sql.SQLException) {
        _sqlException_4_.printStackTrace()
        throw RuntimeException(_sqlException_4_)
      }
      finally {
        _resultSet_3_?.close()
        _preparedStatement_2_?.close()
        _connection_1_?.close()
      }
      _result_0_
    } catch(_th_1_: Throwable) {
      throw rethrow<Throwable>(_th_1_)
    }
  }

  /**
   * Same selection rule as _findLocalUnsentStatementEntity, keyed on
   * contextXObjectStatementJoinUid. It compares verbLocalChangeSeqNum against
   * ContextXObjectStatementJoin_trk.csn for destClientId, and only rows whose verbLastChangedBy is
   * this node are returned.
   */
  @Query(value = "SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin ) AS ContextXObjectStatementJoin WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContextXObjectStatementJoin.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM ContextXObjectStatementJoin_trk WHERE epk = ContextXObjectStatementJoin.contextXObjectStatementJoinUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  @Suppress("DuplicatedCode", "LocalVariableName")
  public override suspend  fun _findLocalUnsentContextXObjectStatementJoin(destClientId: Int,
      limit: Int): List<ContextXObjectStatementJoin> {
    return try {
      var _result_0_ = mutableListOf<com.mineza.lib.db.entities.ContextXObjectStatementJoin>()

      val _sql_0_ =
          "SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin ) AS ContextXObjectStatementJoin WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContextXObjectStatementJoin.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM ContextXObjectStatementJoin_trk WHERE epk = ContextXObjectStatementJoin.contextXObjectStatementJoinUid AND clientId = ?), 0)) LIMIT ?"

      var _connection_1_ = null as Connection?
      var _preparedStatement_2_ = null as PreparedStatement?
      var _resultSet_3_ = null as ResultSet?
      try {
        _connection_1_ = _db.openConnection()
        _preparedStatement_2_ = _connection_1_.prepareStatement(_sql_0_)
        // Parameter order must match the two ? placeholders in _sql_0_: destClientId first, then
        // limit.
        _preparedStatement_2_.setInt(1, destClientId)
        _preparedStatement_2_.setInt(2, limit)
        _resultSet_3_ = _preparedStatement_2_.executeQuery()
        while(_resultSet_3_.next()) {
          val _entity_1_ = ContextXObjectStatementJoin()

          _entity_1_.contextXObjectStatementJoinUid =
              _resultSet_3_.getLong("contextXObjectStatementJoinUid")
          _entity_1_.contextActivityFlag = _resultSet_3_.getInt("contextActivityFlag")
          _entity_1_.contextStatementUid = _resultSet_3_.getLong("contextStatementUid")
          _entity_1_.contextXObjectUid = _resultSet_3_.getLong("contextXObjectUid")
          _entity_1_.verbMasterChangeSeqNum = _resultSet_3_.getLong("verbMasterChangeSeqNum")
          _entity_1_.verbLocalChangeSeqNum = _resultSet_3_.getLong("verbLocalChangeSeqNum")
          _entity_1_.verbLastChangedBy = _resultSet_3_.getInt("verbLastChangedBy")

          _result_0_.add(_entity_1_)
        }
      }
      catch(_sqlException_4_: java.sql.SQLException) {
        _sqlException_4_.printStackTrace()
        throw RuntimeException(_sqlException_4_)
      }
      finally {
        _resultSet_3_?.close()
        _preparedStatement_2_?.close()
        _connection_1_?.close()
      }
      _result_0_
    } catch(_th_1_: Throwable) {
      throw rethrow<Throwable>(_th_1_)
    }
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceContextXObjectStatementJoin(entities: List<ContextXObjectStatementJoin>):
      Unit {

    // The change is announced only after the rows are written, so listeners that re-query see the
    // new data.
    _insertAdapterContextXObjectStatementJoin_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("ContextXObjectStatementJoin"))
  }

  /**
   * On Postgres, a second row for the same (epk, clientId) only moves csn forward to the new
   * value. This keeps one tracker row per entity and destination.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value =
      "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  override suspend fun _replaceContextXObjectStatementJoin_trk(trkEntities:
      List<ContextXObjectStatementJoin_trk>): Unit {

    _insertAdapterContextXObjectStatementJoin_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("ContextXObjectStatementJoin_trk"))
  }

  /**
   * The LEFT JOINs keep people who have no group or role. This lets the admin test and the
   * own-person test still match them. Because of the "0 = 0" term, the second test reduces to the
   * permitted person being the agent's own person.
   */
  @Query("""
        SELECT AgentEntity.* FROM 
        AgentEntity
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = :clientId
        """)
  /**
   * Returns the agents that any person signed in on device clientId may see. Admins see every
   * agent. Each person sees their own agent. Others need a role, granted through a group, on the
   * agent's person, class or school, whose rolePermissions has bit 64 set. For example, 65 & 64 =
   * 64 passes and 63 & 64 = 0 fails. There is no DISTINCT, so one agent can come back once for
   * each permitted person with a session on the device.
   */
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  override suspend fun _findMasterUnsentAgentEntity(clientId: Int): List<AgentEntity> {
          val _result = mutableListOf<AgentEntity>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _con: java.sql.Connection? = null
          try{
          _con = _db.openConnection()
          _stmt = _con.prepareStatement("""SELECT AgentEntity.* FROM 
        AgentEntity
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = ?""")
      // The single placeholder is the device id compared with DeviceSession.dsDeviceId.
      _stmt.setInt(1, clientId)
      _resultSet = _stmt.executeQuery()
                  while(_resultSet.next()) {
            val _tmp_agentUid = _resultSet.getLong("agentUid")
                    val _tmp_agentMbox = _resultSet.getString("agentMbox")
                    val _tmp_agentMbox_sha1sum = _resultSet.getString("agentMbox_sha1sum")
                    val _tmp_agentOpenid = _resultSet.getString("agentOpenid")
                    val _tmp_agentAccountName = _resultSet.getString("agentAccountName")
                    val _tmp_agentHomePage = _resultSet.getString("agentHomePage")
                    // JDBC getLong and getInt return 0 for SQL NULL, so a missing person uid or
                    // sequence number reads as 0, not null.
                    val _tmp_agentPersonUid = _resultSet.getLong("agentPersonUid")
                    val _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
                    val _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
                    val _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
                          val _entity = AgentEntity()
                          _entity.agentUid = _tmp_agentUid
                          _entity.agentMbox = _tmp_agentMbox
                          _entity.agentMbox_sha1sum = _tmp_agentMbox_sha1sum
                          _entity.agentOpenid = _tmp_agentOpenid
                          _entity.agentAccountName = _tmp_agentAccountName
                          _entity.agentHomePage = _tmp_agentHomePage
                          _entity.agentPersonUid = _tmp_agentPersonUid
                          _entity.statementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
                          _entity.statementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
                          _entity.statementLastChangedBy = _tmp_statementLastChangedBy
                          _result += _entity
              }
          }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw kotlin.RuntimeException(_e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _con?.close()
          }
          // When no row matches, an empty list is returned, not null.
          return _result
      }

  /**
   * Picks rows this node changed last whose local change sequence number is above the csn already
   * recorded for destClientId in AgentEntity_trk. With a recorded csn of 5, a row at 7 is sent and
   * a row at 5 is not. With no tracker row, COALESCE gives 0, so any row with a positive sequence
   * number is sent. LIMIT caps the batch size.
   */
  @Query("SELECT * FROM (SELECT * FROM AgentEntity ) AS AgentEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AgentEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM AgentEntity_trk WHERE epk = AgentEntity.agentUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentAgentEntity(destClientId: Int, limit: Int):
      List<AgentEntity> {
          val _result = mutableListOf<AgentEntity>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _con: java.sql.Connection? = null
          try{
          _con = _db.openConnection()
          _stmt = _con.prepareStatement("""SELECT * FROM (SELECT * FROM AgentEntity ) AS AgentEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AgentEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM AgentEntity_trk WHERE epk = AgentEntity.agentUid AND clientId = ?), 0)) LIMIT ?""")
      // The binding order must follow the placeholders: destClientId first, then limit.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()
                  while(_resultSet.next()) {
            val _tmp_agentUid = _resultSet.getLong("agentUid")
                    val _tmp_agentMbox = _resultSet.getString("agentMbox")
                    val _tmp_agentMbox_sha1sum = _resultSet.getString("agentMbox_sha1sum")
                    val _tmp_agentOpenid = _resultSet.getString("agentOpenid")
                    val _tmp_agentAccountName = _resultSet.getString("agentAccountName")
                    val _tmp_agentHomePage = _resultSet.getString("agentHomePage")
                    val _tmp_agentPersonUid = _resultSet.getLong("agentPersonUid")
                    val _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
                    val _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
                    val _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
                          val _entity = AgentEntity()
                          _entity.agentUid = _tmp_agentUid
                          _entity.agentMbox = _tmp_agentMbox
                          _entity.agentMbox_sha1sum = _tmp_agentMbox_sha1sum
                          _entity.agentOpenid = _tmp_agentOpenid
                          _entity.agentAccountName = _tmp_agentAccountName
                          _entity.agentHomePage = _tmp_agentHomePage
                          _entity.agentPersonUid = _tmp_agentPersonUid
                          _entity.statementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
                          _entity.statementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
                          _entity.statementLastChangedBy = _tmp_statementLastChangedBy
                          _result += _entity
              }
          }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw kotlin.RuntimeException(_e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _con?.close()
          }
          return _result
      }

  /**
   * REPLACE overwrites any existing agent that has the same primary key.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceAgentEntity(entities: List<AgentEntity>): Unit {

    _insertAdapterAgentEntity_upsert.insertList(entities, _db.openConnection())
    // Listeners on AgentEntity are told only after the insert has run.
    _db.handleTableChanged(listOf("AgentEntity"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value =
      "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  /**
   * This follows the same tracker upsert rule as the ContextXObjectStatementJoin_trk method. Only
   * csn changes on a duplicate (epk, clientId).
   */
  override suspend fun _replaceAgentEntity_trk(trkEntities: List<AgentEntity_trk>): Unit {

    _insertAdapterAgentEntity_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("AgentEntity_trk"))
  }

  /**
   * Lists each device with a session belonging to a person allowed to see an agent that has a
   * ChangeLog entry for table 68. DISTINCT collapses many changes to one row per device. tableId
   * is always 68 in the result.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 68 as tableId FROM 
        ChangeLog
        JOIN AgentEntity ON ChangeLog.chTableId = 68 AND ChangeLog.chEntityPk = AgentEntity.agentUid
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * This is not a suspend function, unlike the sync queries, so it blocks the calling thread while
   * the query runs.
   */
  override fun _findAgentEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
          val _result = mutableListOf<UpdateNotificationSummary>()
          var _stmt: java.sql.PreparedStatement? = null
          var _resultSet: java.sql.ResultSet? = null
          var _con: java.sql.Connection? = null
          try{
          _con = _db.openConnection()
          _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 68 as tableId FROM 
        ChangeLog
        JOIN AgentEntity ON ChangeLog.chTableId = 68 AND ChangeLog.chEntityPk = AgentEntity.agentUid
        JOIN Person ON Person.personUid = AgentEntity.agentPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      // This query has no parameters. It covers every device session at once.
      _resultSet = _stmt.executeQuery()
                  while(_resultSet.next()) {
            val _tmp_deviceId = _resultSet.getInt("deviceId")
                    val _tmp_tableId = _resultSet.getInt("tableId")
                          val _entity = UpdateNotificationSummary()
                          _entity.deviceId = _tmp_deviceId
                          _entity.tableId = _tmp_tableId
                          _result += _entity
              }
          }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw kotlin.RuntimeException(_e)
          }finally {
              _resultSet?.close()
              _stmt?.close()
              _con?.close()
          }
          return _result
      }

  /**
   * There is no filter and no limit, so every XLangMapEntry row is returned on each call.
   */
  @Query("SELECT * FROM XLangMapEntry")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentXLangMapEntry(): List<XLangMapEntry> {
    try {
      val _result: MutableList<XLangMapEntry> = mutableListOf()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
            |SELECT * FROM XLangMapEntry
            """.trimMargin())
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // JDBC getLong and getInt return 0 for SQL NULL, so null numeric columns become 0 here,
          // while getString keeps null.
          val tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
          val tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
          val tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
          val tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
          val tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
          val tmp_valueLangMap = _resultSet.getString("valueLangMap")
          val tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
          val tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
          val tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
          val _entity = XLangMapEntry()
          _entity.statementLangMapUid = tmp_statementLangMapUid
          _entity.verbLangMapUid = tmp_verbLangMapUid
          _entity.objectLangMapUid = tmp_objectLangMapUid
          _entity.languageLangMapUid = tmp_languageLangMapUid
          _entity.languageVariantLangMapUid = tmp_languageVariantLangMapUid
          _entity.valueLangMap = tmp_valueLangMap
          _entity.statementLangMapMasterCsn = tmp_statementLangMapMasterCsn
          _entity.statementLangMapLocalCsn = tmp_statementLangMapLocalCsn
          _entity.statementLangMapLcb = tmp_statementLangMapLcb
          _result.add(_entity)
        }
      } catch(_ex: SQLException) {
        // The SQLException is printed and wrapped in a RuntimeException, which the outer catch
        // then passes to rethrow.
        _ex.printStackTrace()
        throw RuntimeException(_ex)
      } finally {
        // Resources are closed in reverse order of opening. A holder is still null if its open
        // step failed, so only opened resources are closed.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(e: Throwable) {
      throw rethrow(e)
    }
  }

  /**
   * Selects only rows last changed by this node, where statementLangMapLcb equals
   * SyncNode.nodeClientId, and whose local change number is above the one recorded for
   * destClientId in XLangMapEntry_trk. COALESCE makes an untracked row compare against 0. With a
   * local csn of 5, the row is sent when the tracked csn is 3 or absent, and skipped when it is 5.
   * If SyncNode has no row, the comparison is NULL and nothing is returned.
   */
  @Query("""SELECT * FROM (SELECT * FROM XLangMapEntry ) AS XLangMapEntry WHERE statementLangMapLcb = (SELECT nodeClientId FROM SyncNode) AND (XLangMapEntry.statementLangMapLocalCsn > COALESCE((SELECT csn FROM XLangMapEntry_trk WHERE epk = XLangMapEntry.statementLangMapUid AND clientId = :destClientId), 0)) LIMIT :limit""")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentXLangMapEntry(destClientId: Int, limit: Int):
      List<XLangMapEntry> {
    try {
      val _result: MutableList<XLangMapEntry> = mutableListOf()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
            |SELECT * FROM (SELECT * FROM XLangMapEntry ) AS XLangMapEntry WHERE statementLangMapLcb = (SELECT nodeClientId FROM SyncNode) AND (XLangMapEntry.statementLangMapLocalCsn > COALESCE((SELECT csn FROM XLangMapEntry_trk WHERE epk = XLangMapEntry.statementLangMapUid AND clientId = ?), 0)) LIMIT ?
            """.trimMargin())
        _stmtToClose = _stmt
        // Parameters follow placeholder order: destClientId feeds the tracker subquery and limit
        // caps the row count.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
          val tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
          val tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
          val tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
          val tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
          val tmp_valueLangMap = _resultSet.getString("valueLangMap")
          val tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
          val tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
          val tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
          val _entity = XLangMapEntry()
          _entity.statementLangMapUid = tmp_statementLangMapUid
          _entity.verbLangMapUid = tmp_verbLangMapUid
          _entity.objectLangMapUid = tmp_objectLangMapUid
          _entity.languageLangMapUid = tmp_languageLangMapUid
          _entity.languageVariantLangMapUid = tmp_languageVariantLangMapUid
          _entity.valueLangMap = tmp_valueLangMap
          _entity.statementLangMapMasterCsn = tmp_statementLangMapMasterCsn
          _entity.statementLangMapLocalCsn = tmp_statementLangMapLocalCsn
          _entity.statementLangMapLcb = tmp_statementLangMapLcb
          _result.add(_entity)
        }
      } catch(_ex: SQLException) {
        _ex.printStackTrace()
        throw RuntimeException(_ex)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(e: Throwable) {
      throw rethrow(e)
    }
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceXLangMapEntry(entities: List<XLangMapEntry>): Unit {
    // Table listeners are notified only after insertList returns. If it throws, handleTableChanged
    // is skipped.
    _insertAdapterXLangMapEntry_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("XLangMapEntry"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("""ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn""")
  public override suspend fun _replaceXLangMapEntry_trk(trkEntities: List<XLangMapEntry_trk>): Unit
      {
    // Same ordering here: XLangMapEntry_trk listeners fire only after the upsert completes.
    _insertAdapterXLangMapEntry_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("XLangMapEntry_trk"))
  }

  /**
   * Emits one row per distinct device that has a session, each tagged with the constant tableId
   * 74. An empty DeviceSession table gives an empty list.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 74 AS tableId 
        FROM DeviceSession""")
  /**
   * Unlike the other queries this is not suspend, so it blocks the calling thread.
   */
  public override fun _findXLangMapEntryNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    try {
      val _result: MutableList<UpdateNotificationSummary> = mutableListOf()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
            |SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 74 AS tableId 
            |        FROM DeviceSession
            """.trimMargin())
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // deviceId is read as an Int, so the entity's deviceId holds a 32-bit value.
          val tmp_deviceId = _resultSet.getInt("deviceId")
          val tmp_tableId = _resultSet.getInt("tableId")
          val _entity = UpdateNotificationSummary()
          _entity.deviceId = tmp_deviceId
          _entity.tableId = tmp_tableId
          _result.add(_entity)
        }
      } catch(_ex: SQLException) {
        _ex.printStackTrace()
        throw RuntimeException(_ex)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(e: Throwable) {
      throw rethrow(e)
    }
  }

  /**
   * Returns schools visible to the people whose DeviceSession has dsDeviceId equal to clientId.
   * Admins see every school. Other people need a role on that school with ertableId 164 and bit 1
   * shl 29 (536870912) set in rolePermissions. The LEFT JOINs keep admins who belong to no group.
   * The subquery refers to School.schoolUid, so it is evaluated per school.
   */
  @Query("""
        SELECT School.* FROM
        School
        JOIN Person ON Person.personUid IN 
            (
            SELECT DISTINCT Person.PersonUid FROM Person
            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (EntityRole.ertableId = 164 AND 
            EntityRole.erEntityUid = School.schoolUid AND
            (Role.rolePermissions &  
         536870912 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = :clientId
    """)
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentSchool(clientId: Int): List<School> {
    try {
      val _result: MutableList<School> = mutableListOf()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // The outer select has no DISTINCT, so a school is returned once for each matching Person
        // and DeviceSession pair. For example, it comes back twice when the device has two
        // sessions for the same admin.
        val _stmt = _con.prepareStatement("""
            |SELECT School.* FROM
            |        School
            |        JOIN Person ON Person.personUid IN 
            |            (
            |            SELECT DISTINCT Person.PersonUid FROM Person
            |            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid
            |            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            |            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            |            WHERE 
            |            CAST(Person.admin AS INTEGER) = 1
            |            OR 
            |            (EntityRole.ertableId = 164 AND 
            |            EntityRole.erEntityUid = School.schoolUid AND
            |            (Role.rolePermissions &  
            |         536870912 ) > 0))
            |        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
            |        WHERE DeviceSession.dsDeviceId = ?
            """.trimMargin())
        _stmtToClose = _stmt
        _stmt.setInt(1, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val tmp_schoolUid = _resultSet.getLong("schoolUid")
          val tmp_schoolName = _resultSet.getString("schoolName")
          val tmp_schoolDesc = _resultSet.getString("schoolDesc")
          val tmp_schoolAddress = _resultSet.getString("schoolAddress")
          // For SQL NULL, getBoolean gives false and getDouble gives 0.0.
          val tmp_schoolActive = _resultSet.getBoolean("schoolActive")
          val tmp_schoolPhoneNumber = _resultSet.getString("schoolPhoneNumber")
          val tmp_schoolGender = _resultSet.getInt("schoolGender")
          val tmp_schoolHolidayCalendarUid = _resultSet.getLong("schoolHolidayCalendarUid")
          val tmp_schoolFeatures = _resultSet.getLong("schoolFeatures")
          val tmp_schoolLocationLong = _resultSet.getDouble("schoolLocationLong")
          val tmp_schoolLocationLatt = _resultSet.getDouble("schoolLocationLatt")
          val tmp_schoolEmailAddress = _resultSet.getString("schoolEmailAddress")
          val tmp_schoolTeachersPersonGroupUid = _resultSet.getLong("schoolTeachersPersonGroupUid")
          val tmp_schoolStudentsPersonGroupUid = _resultSet.getLong("schoolStudentsPersonGroupUid")
          val tmp_schoolPendingStudentsPersonGroupUid = _resultSet.getLong("schoolPendingStudentsPersonGroupUid")
          val tmp_schoolCode = _resultSet.getString("schoolCode")
          val tmp_schoolMasterChangeSeqNum = _resultSet.getLong("schoolMasterChangeSeqNum")
          val tmp_schoolLocalChangeSeqNum = _resultSet.getLong("schoolLocalChangeSeqNum")
          val tmp_schoolLastChangedBy = _resultSet.getInt("schoolLastChangedBy")
          val tmp_schoolTimeZone = _resultSet.getString("schoolTimeZone")
          val _entity = School()
          _entity.schoolUid = tmp_schoolUid
          _entity.schoolName = tmp_schoolName
          _entity.schoolDesc = tmp_schoolDesc
          _entity.schoolAddress = tmp_schoolAddress
          _entity.schoolActive = tmp_schoolActive
          _entity.schoolPhoneNumber = tmp_schoolPhoneNumber
          _entity.schoolGender = tmp_schoolGender
          _entity.schoolHolidayCalendarUid = tmp_schoolHolidayCalendarUid
          _entity.schoolFeatures = tmp_schoolFeatures
          _entity.schoolLocationLong = tmp_schoolLocationLong
          _entity.schoolLocationLatt = tmp_schoolLocationLatt
          _entity.schoolEmailAddress = tmp_schoolEmailAddress
          _entity.schoolTeachersPersonGroupUid = tmp_schoolTeachersPersonGroupUid
          _entity.schoolStudentsPersonGroupUid = tmp_schoolStudentsPersonGroupUid
          _entity.schoolPendingStudentsPersonGroupUid = tmp_schoolPendingStudentsPersonGroupUid
          _entity.schoolCode = tmp_schoolCode
          _entity.schoolMasterChangeSeqNum = tmp_schoolMasterChangeSeqNum
          _entity.schoolLocalChangeSeqNum = tmp_schoolLocalChangeSeqNum
          _entity.schoolLastChangedBy = tmp_schoolLastChangedBy
          _entity.schoolTimeZone = tmp_schoolTimeZone
          _result.add(_entity)
        }
      } catch(_ex: SQLException) {
        _ex.printStackTrace()
        throw RuntimeException(_ex)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(e: Throwable) {
      throw rethrow(e)
    }
  }

  @Query("SELECT * FROM (SELECT * FROM School ) AS School WHERE schoolLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (School.schoolLocalChangeSeqNum > COALESCE((SELECT csn FROM School_trk WHERE epk = School.schoolUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentSchool(destClientId: Int, limit: Int): List<School> {
    val _result = mutableListOf<School>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // A school never sent to destClientId has no School_trk row, so COALESCE turns the missing
      // csn into 0 and any positive local change number selects it. Only rows whose
      // schoolLastChangedBy equals this node's nodeClientId qualify. With no SyncNode row that
      // subquery is NULL, the comparison is never true, and the result is empty.
      _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM School ) AS School WHERE schoolLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (School.schoolLocalChangeSeqNum > COALESCE((SELECT csn FROM School_trk WHERE epk = School.schoolUid AND clientId = ?), 0)) LIMIT ?")!!
      _stmtToClose.setInt(1, destClientId)
      // The limit caps how many unsent schools one call returns, so callers loop until they get
      // fewer rows than they asked for.
      _stmtToClose.setInt(2, limit)
      _resultSetToClose = _stmtToClose.executeQuery()!!
      // getLong, getInt and getDouble give 0 for a SQL NULL, and getBoolean gives false, so a NULL
      // numeric column reads as zero.
      while (_resultSetToClose.next()) {
        val _entity = School()
        _entity.schoolUid = _resultSetToClose.getLong("schoolUid")
        _entity.schoolName = _resultSetToClose.getString("schoolName")
        _entity.schoolDesc = _resultSetToClose.getString("schoolDesc")
        _entity.schoolAddress = _resultSetToClose.getString("schoolAddress")
        _entity.schoolActive = _resultSetToClose.getBoolean("schoolActive")
        _entity.schoolPhoneNumber = _resultSetToClose.getString("schoolPhoneNumber")
        _entity.schoolGender = _resultSetToClose.getInt("schoolGender")
        _entity.schoolHolidayCalendarUid = _resultSetToClose.getLong("schoolHolidayCalendarUid")
        _entity.schoolFeatures = _resultSetToClose.getLong("schoolFeatures")
        _entity.schoolLocationLong = _resultSetToClose.getDouble("schoolLocationLong")
        _entity.schoolLocationLatt = _resultSetToClose.getDouble("schoolLocationLatt")
        _entity.schoolEmailAddress = _resultSetToClose.getString("schoolEmailAddress")
        _entity.schoolTeachersPersonGroupUid =
            _resultSetToClose.getLong("schoolTeachersPersonGroupUid")
        _entity.schoolStudentsPersonGroupUid =
            _resultSetToClose.getLong("schoolStudentsPersonGroupUid")
        _entity.schoolPendingStudentsPersonGroupUid =
            _resultSetToClose.getLong("schoolPendingStudentsPersonGroupUid")
        _entity.schoolCode = _resultSetToClose.getString("schoolCode")
        _entity.schoolMasterChangeSeqNum = _resultSetToClose.getLong("schoolMasterChangeSeqNum")
        _entity.schoolLocalChangeSeqNum = _resultSetToClose.getLong("schoolLocalChangeSeqNum")
        _entity.schoolLastChangedBy = _resultSetToClose.getInt("schoolLastChangedBy")
        _entity.schoolTimeZone = _resultSetToClose.getString("schoolTimeZone")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening, and each is null-checked, so a failure
      // partway through closes only what was opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Insert(onConflict = 1)
  public override suspend fun _replaceSchool(entities: List<School>) {
    // Every School in the list fully replaces any stored row with the same schoolUid. An empty
    // list writes nothing but still triggers the change notification.
    _insertAdapterSchool_upsert.insertList(entities, _db.openConnection())
    // The notification runs after the write, so anything listening on School re-reads data that
    // already includes these rows.
    _db.handleTableChanged(listOf("School"))
  }

  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceSchool_trk(trkEntities: List<School_trk>) {
    // Each tracker row either inserts or updates csn only, following the ON CONFLICT clause in the
    // adapter's SQL.
    _insertAdapterSchool_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    // Listeners are notified for School_trk alone, and listeners on School are not told.
    _db.handleTableChanged(listOf("School_trk"))
  }

  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 164 AS tableId FROM\n        ChangeLog \n        JOIN School ON ChangeLog.chTableId = 164 AND ChangeLog.chEntityPk = School.schoolUid\n        JOIN Person ON Person.personUid IN \n            (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (EntityRole.ertableId = 164 AND \n            EntityRole.erEntityUid = School.schoolUid AND\n            (Role.rolePermissions &  \n         536870912 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
  public override fun _findSchoolNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // DISTINCT collapses the rows to one per device, however many ChangeLog rows or roles match.
      // The LEFT JOINs keep persons with no group or role, so the admin test still reaches them.
      _stmtToClose = _conToClose.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 164 AS tableId FROM\n        ChangeLog \n        JOIN School ON ChangeLog.chTableId = 164 AND ChangeLog.chEntityPk = School.schoolUid\n        JOIN Person ON Person.personUid IN \n            (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (EntityRole.ertableId = 164 AND \n            EntityRole.erEntityUid = School.schoolUid AND\n            (Role.rolePermissions &  \n         536870912 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")!!
      _resultSetToClose = _stmtToClose.executeQuery()!!
      while (_resultSetToClose.next()) {
        val _entity = UpdateNotificationSummary()
        // Both columns are read by the aliases given in the SELECT, so renaming an alias there
        // breaks these reads.
        _entity.deviceId = _resultSetToClose.getInt("deviceId")
        _entity.tableId = _resultSetToClose.getInt("tableId")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Query("\n            SELECT SchoolMember.* FROM\n            SchoolMember\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = :clientId\n    ")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentSchoolMember(clientId: Int): List<SchoolMember> {
    val _result = mutableListOf<SchoolMember>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The "0 = 0" branch is always true, so every member's own Person counts as permitted, along
      // with admins and holders of a matching role. There is no DISTINCT, so one SchoolMember row
      // comes back once for each permitted person with a session on this device.
      _stmtToClose = _conToClose.prepareStatement("SELECT SchoolMember.* FROM\n            SchoolMember\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = ?")!!
      _stmtToClose.setInt(1, clientId)
      _resultSetToClose = _stmtToClose.executeQuery()!!
      while (_resultSetToClose.next()) {
        val _entity = SchoolMember()
        // Columns come from SchoolMember.*, so these names must match the SchoolMember table
        // exactly.
        _entity.schoolMemberUid = _resultSetToClose.getLong("schoolMemberUid")
        _entity.schoolMemberPersonUid = _resultSetToClose.getLong("schoolMemberPersonUid")
        _entity.schoolMemberSchoolUid = _resultSetToClose.getLong("schoolMemberSchoolUid")
        _entity.schoolMemberJoinDate = _resultSetToClose.getLong("schoolMemberJoinDate")
        _entity.schoolMemberLeftDate = _resultSetToClose.getLong("schoolMemberLeftDate")
        _entity.schoolMemberRole = _resultSetToClose.getInt("schoolMemberRole")
        _entity.schoolMemberActive = _resultSetToClose.getBoolean("schoolMemberActive")
        _entity.schoolMemberLocalChangeSeqNum =
            _resultSetToClose.getLong("schoolMemberLocalChangeSeqNum")
        _entity.schoolMemberMasterChangeSeqNum =
            _resultSetToClose.getLong("schoolMemberMasterChangeSeqNum")
        _entity.schoolMemberLastChangedBy = _resultSetToClose.getInt("schoolMemberLastChangedBy")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }


    // JDBC-backed queries that find the devices to notify when SchoolMember rows change,
    // one method per permission checked.
  /**
   * Reports every device with a DeviceSession for a person allowed to see a changed SchoolMember
   * row (ChangeLog.chTableId = 200). A person qualifies if they are admin, or if they are the
   * member themself (0 = 0 is always true), or if a role reached through their groups grants bit
   * 64 (1 << 6) on the member's person, class or school. DISTINCT folds duplicates from several
   * change rows or several qualifying persons into one row per device.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 68 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
  /**
   * Takes no parameters, so it reads every SchoolMember entry in ChangeLog at call time. It
   * returns an empty list, never null, when nothing matches.
   */
  override fun _findSchoolMemberNotifyOnUpdate_2(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    // Declared outside the try so the finally block can close whatever was opened before a
    // failure. Any that are still null were never opened and are skipped.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _rsToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This method runs this string, not the annotation, so it must stay identical to the @Query
      // text without its leading newline and trailing indent. The LEFT JOINs keep people with no
      // group membership, so the admin and self tests still match them. For those rows the Role
      // columns are NULL and the permission test is never true.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 68 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _stmtToClose = _stmt
      val _rs = _stmt.executeQuery()
      _rsToClose = _rs
      while(_rs.next()) {
        val _entity = UpdateNotificationSummary()
        // JDBC getInt returns 0 for SQL NULL, so a NULL dsDeviceId shows up as device 0.
        _entity.deviceId = _rs.getInt("deviceId")
        // This is the literal from the SELECT, so every row from this method carries 68.
        _entity.tableId = _rs.getInt("tableId")
        _retVal.add(_entity)
      }
    } catch(_sqlException: SQLException) {
      // The stack trace is printed before rethrowing. Callers get an unchecked RuntimeException
      // whose cause is the SQLException, and other exceptions pass through unwrapped.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      // Closed in reverse of opening order: result set, then statement, then connection.
      _rsToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Holds every row read, and it is empty if the query found none.
    return _retVal
  }

  /**
   * This is the same query as the one above, except the reported tableId is 15 and the role must
   * grant bit 2048 (1 << 11).
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 AS tableId FROM\n        ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
  /**
   * Reads all SchoolMember change entries, with no parameters. It returns an empty list, never
   * null, when nothing matches.
   */
  override fun _findSchoolMemberNotifyOnUpdate_3(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _rsToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Must match the @Query text above. It differs from the first method only in 15 and 2048.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 15 AS tableId FROM\n        ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _stmtToClose = _stmt
      val _rs = _stmt.executeQuery()
      _rsToClose = _rs
      while(_rs.next()) {
        val _entity = UpdateNotificationSummary()
        // A SQL NULL device id reads as 0.
        _entity.deviceId = _rs.getInt("deviceId")
        // Always 15 here.
        _entity.tableId = _rs.getInt("tableId")
        _retVal.add(_entity)
      }
    } catch(_sqlException: SQLException) {
      // Callers get a RuntimeException with the SQLException as its cause.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      // Closed in reverse of opening order. Null handles were never opened.
      _rsToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _retVal
  }

  /**
   * Same query again, reporting tableId 206 and requiring permission bit 33554432 (1 << 25).
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
  /**
   * Reads all SchoolMember change entries, with no parameters. It returns an empty list, never
   * null, when nothing matches.
   */
  override fun _findSchoolMemberNotifyOnUpdate_4(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _rsToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Must match the @Query text above. It differs from the first method only in 206 and
      // 33554432.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _stmtToClose = _stmt
      val _rs = _stmt.executeQuery()
      _rsToClose = _rs
      while(_rs.next()) {
        val _entity = UpdateNotificationSummary()
        // A SQL NULL device id reads as 0.
        _entity.deviceId = _rs.getInt("deviceId")
        // Always 206 here.
        _entity.tableId = _rs.getInt("tableId")
        _retVal.add(_entity)
      }
    } catch(_sqlException: SQLException) {
      // Callers get a RuntimeException with the SQLException as its cause.
      _sqlException.printStackTrace()
      throw RuntimeException(_sqlException)
    } finally {
      // Closed in reverse of opening order. Null handles were never opened.
      _rsToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _retVal
  }



    /**
     * JDBC-backed queries that find device sessions to notify about school member updates,
     * for several permission masks.
     */
	/**
	 * Same person can reach DeviceSession through several join paths (admin, self, each matching
	 * role), so DISTINCT leaves one row per device; every row carries the constant tableId 209.
	 */
	@Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 209 AS tableId FROM
            ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         33554432 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """
    )
	/**
	 * Opens a fresh connection per call and returns an empty list when no ChangeLog row with
	 * chTableId 200 points at an existing SchoolMember.
	 */
	override fun _findSchoolMemberNotifyOnUpdate_5(): List<UpdateNotificationSummary> {
		val _result = mutableListOf<UpdateNotificationSummary>();
		var _con: Connection? = null;
		var _preparedStmt: PreparedStatement? = null;
		var _resultSet: ResultSet? = null;
		try {
			_con = _db.openConnection();
			// This string, not the @Query annotation above, is what runs over JDBC, so any edit to
			// one must be copied to the other. The inner WHERE admits a person who is admin, who
			// is the changed member themself ((0 = 0) is always true), or whose group role on that
			// person, a class they are in, or a school they belong to has the mask bit set.
			_preparedStmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 209 AS tableId FROM
            ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         33554432 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
			_resultSet = _preparedStmt.executeQuery()
			while(_resultSet.next()) {
				val _entity = UpdateNotificationSummary()
				// Columns are read by their SQL aliases, so renaming deviceId or tableId in the
				// query breaks these reads.
				_entity.deviceId = _resultSet.getInt("deviceId")
				_entity.tableId = _resultSet.getInt("tableId")

				_result.add(_entity)
			}

		}catch(e: SQLException) {
			e.printStackTrace()
			// SQLException is printed and rethrown unchecked with the original as its cause;
			// callers never receive a partial list.
			throw RuntimeException(e)
		}finally {
			// Closed innermost first; any of the three may still be null if openConnection or
			// prepareStatement threw, hence the safe calls.
			_resultSet?.close()
			_preparedStmt?.close()
			_con?.close()
		}

		return _result
	}

	/**
	 * Same query as above except for mask 549755813888 (1 shl 39) and tableId 210; that mask does
	 * not fit in a 32-bit Int, so the bit test only works against a 64-bit rolePermissions value.
	 */
	@Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 210 AS tableId FROM
        ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """
    )
	/**
	 * Same steps as the method above; only the mask and tableId in the SQL differ.
	 */
	override fun _findSchoolMemberNotifyOnUpdate_6(): List<UpdateNotificationSummary> {
		val _result = mutableListOf<UpdateNotificationSummary>();
		var _con: Connection? = null;
		var _preparedStmt: PreparedStatement? = null;
		var _resultSet: ResultSet? = null;
		try {
			_con = _db.openConnection();
			_preparedStmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 210 AS tableId FROM
        ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
			_resultSet = _preparedStmt.executeQuery()
			while(_resultSet.next()) {
				val _entity = UpdateNotificationSummary()
				_entity.deviceId = _resultSet.getInt("deviceId")
				_entity.tableId = _resultSet.getInt("tableId")

				_result.add(_entity)
			}

		}catch(e: SQLException) {
			e.printStackTrace()
			throw RuntimeException(e)
		}finally {
			_resultSet?.close()
			_preparedStmt?.close()
			_con?.close()
		}

		return _result
	}

	/**
	 * Same query as above except for mask 64 (1 shl 6) and tableId 47.
	 */
	@Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 47 AS tableId FROM
        ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """
    )
	/**
	 * Same steps as the methods above; only the mask and tableId in the SQL differ.
	 */
	override fun _findSchoolMemberNotifyOnUpdate_7(): List<UpdateNotificationSummary> {
		val _result = mutableListOf<UpdateNotificationSummary>();
		var _con: Connection? = null;
		var _preparedStmt: PreparedStatement? = null;
		var _resultSet: ResultSet? = null;
		try {
			_con = _db.openConnection();
			_preparedStmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 47 AS tableId FROM
        ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
			_resultSet = _preparedStmt.executeQuery()
			while(_resultSet.next()) {
				val _entity = UpdateNotificationSummary()
				_entity.deviceId = _resultSet.getInt("deviceId")
				_entity.tableId = _resultSet.getInt("tableId")

				_result.add(_entity)
			}

		}catch(e: SQLException) {
			e.printStackTrace()
			throw RuntimeException(e)
		}finally {
			_resultSet?.close()
			_preparedStmt?.close()
			_con?.close()
		}

		return _result
	}


    // JDBC implementation of the sync DAO queries. The queries here find the devices to notify
    // when school members change, returning the device id and table id of each.
  /**
   * The three queries differ only in the constant returned as tableId (43, 44, 50) and the bit
   * tested against Role.rolePermissions (64, 64, 1048576, which is 1 shl 20). Only ChangeLog rows
   * with chTableId 200 are joined to SchoolMember, so with no such rows every method returns an
   * empty list.
   */
  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM
            ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Yields the devices of every qualifying person for each changed member. DISTINCT collapses
   * repeats, so a device appears once per call however many changed members or permitted people
   * lead to it. Nothing is bound, so the statement takes no parameters.
   */
  public override fun _findSchoolMemberNotifyOnUpdate_11(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _connection: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _connection = _db.openConnection()
      // This literal is what runs; the @Query text above is not read here, so an edit to one must
      // be copied to the other. A person qualifies when admin, when they are the changed member's
      // own person (the 0 = 0 test is always true), or when a group role carries the bit and is
      // scoped to that person (erTableId 9), to one of their classes (6), or to a school they
      // belong to directly or through a class (164). The LEFT JOINs keep people with no group or
      // role, so admin and self still match; for them the role test compares NULL and never
      // passes.
      _stmt = _connection.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 43 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid") 
      _resultSet = _stmt.executeQuery()
      // executeQuery returns a result set or throws, so the !! assertion holds here.
      while(_resultSet!!.next()) {
        // Both columns are read as Int. tableId is the constant from the SELECT, so every row of
        // one call carries the same value.
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      // The checked SQLException is printed and then rethrown wrapped. Callers see an unchecked
      // RuntimeException and get no partial list.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Closing runs in reverse order of opening. Each ?. skips a resource that was never opened
      // because an earlier step threw, and the connection is released on success and failure
      // alike.
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    // Reached only when the whole query succeeded. The list is new on every call, so callers may
    // keep or change it.
    return _result
  }

  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM
        ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Same as _findSchoolMemberNotifyOnUpdate_11 except that tableId is 44; the permission bit is
   * still 64.
   */
  public override fun _findSchoolMemberNotifyOnUpdate_12(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _connection: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM\n        ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid") 
      _resultSet = _stmt.executeQuery()
      while(_resultSet!!.next()) {
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      // Same handling as _findSchoolMemberNotifyOnUpdate_11: printed, then wrapped in a
      // RuntimeException.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Reverse order of opening; ?. skips anything never opened.
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }

  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM
            ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         1048576 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Same as _findSchoolMemberNotifyOnUpdate_11 except that tableId is 50 and the role must carry
   * bit 1048576 instead of 64.
   */
  public override fun _findSchoolMemberNotifyOnUpdate_13(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _connection: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _connection = _db.openConnection()
      _stmt = _connection.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         1048576 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid") 
      _resultSet = _stmt.executeQuery()
      while(_resultSet!!.next()) {
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      // Same handling as _findSchoolMemberNotifyOnUpdate_11: printed, then wrapped in a
      // RuntimeException.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Reverse order of opening; ?. skips anything never opened.
      _resultSet?.close()
      _stmt?.close()
      _connection?.close()
    }
    return _result
  }



    /**
     * JDBC implementation of the sync DAO: runs the queries that find school member
     * notifications and unsent clazz work, and maps the rows to entities.
     */
  /**
   * Lists each device to notify when a change-log row with table id 200 points at an existing
   * SchoolMember. A device qualifies when a person with a session on it is an admin, is the
   * member's own person (the 0 = 0 test always holds), or holds a role on that person, one of
   * their classes or one of their schools whose permissions include bit 64 (2^6). Every row
   * carries the constant 65 as tableId.
   */
  @Query(""" 
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 65 AS tableId FROM
        ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Returns an empty list when no matching change-log rows exist. DISTINCT gives each device id
   * once, however many changes or qualifying people lead to it.
   */
  override fun _findSchoolMemberNotifyOnUpdate_14(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _conToClose : Connection? = null
      var _stmtToClose : PreparedStatement? = null
      var _resultSetToClose : ResultSet? = null
      try {
        // Each resource is recorded for closing as soon as it exists, so the finally block closes
        // whatever was opened before a failure.
        val _con = _db.openConnection()
        _conToClose = _con
        // This SQL must stay the same as the @Query text above, because the annotation is not what
        // gets executed here.
        val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 65 AS tableId FROM
        ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // JDBC getInt returns 0 for a NULL column, so a NULL device id comes back as device 0.
          val _tmp_deviceId = _resultSet.getInt("deviceId")
          val _tmp_tableId = _resultSet.getInt("tableId")
          val _entity = UpdateNotificationSummary()
          _entity.deviceId = _tmp_deviceId
          _entity.tableId = _tmp_tableId
          _result += _entity
        }
      }catch(_e: SQLException) {
        // The SQLException is printed and then wrapped, so callers only ever see unchecked
        // exceptions from this block.
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        // Resources close in reverse order of opening: result set, then statement, then
        // connection.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    }catch(_e: Throwable) {
      // The outer catch sees every Throwable, including the RuntimeException wrapped above and any
      // failure while closing.
      throw rethrow<RuntimeException>(_e)
    }
  }

  /**
   * Same join as the query for table id 65, except that it tests permission bit 39 (549755813888 =
   * 2^39) and tags rows with tableId 60. The mask is larger than Int.MAX_VALUE (2147483647), so
   * rolePermissions must be a 64-bit column for the test to match.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 60 AS tableId FROM
            ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  override fun _findSchoolMemberNotifyOnUpdate_15(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _conToClose : Connection? = null
      var _stmtToClose : PreparedStatement? = null
      var _resultSetToClose : ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // This SQL must stay the same as the @Query text above, because the annotation is not what
        // gets executed here.
        val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 60 AS tableId FROM
            ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // A NULL deviceId is read as 0, as in the table-65 query.
          val _tmp_deviceId = _resultSet.getInt("deviceId")
          val _tmp_tableId = _resultSet.getInt("tableId")
          val _entity = UpdateNotificationSummary()
          _entity.deviceId = _tmp_deviceId
          _entity.tableId = _tmp_tableId
          _result += _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    }catch(_e: Throwable) {
      throw rethrow<RuntimeException>(_e)
    }
  }

  /**
   * Returns the class work whose class, or that class's school, grants permission bit 23 (8388608
   * = 2^23) through a role to a person with a session on device clientId. A person who is an admin
   * matches without any role. There is no DISTINCT, so one ClazzWork row can appear once for each
   * qualifying person and session pair.
   */
  @Query("""
        SELECT ClazzWork.* FROM
        ClazzWork
        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         8388608 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = :clientId  
    """)
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentClazzWork(clientId: Int): List<ClazzWork> {
    try {
      val _result = mutableListOf<ClazzWork>()
      var _conToClose : Connection? = null
      var _stmtToClose : PreparedStatement? = null
      var _resultSetToClose : ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // The named :clientId parameter from the annotation is written here as a positional ?.
        val _stmt = _con.prepareStatement("""SELECT ClazzWork.* FROM
        ClazzWork
        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         8388608 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = ?""")
        _stmtToClose = _stmt
        // JDBC parameter indexes start at 1, and this is the only placeholder.
        _stmt.setInt(1, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // getLong, getInt and getBoolean return 0 or false for NULL columns, so a NULL value is
          // indistinguishable from a stored zero or false.
          val _tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
          val _tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
          val _tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
          // getString returns null for a NULL column, so the title and the instructions may be
          // null.
          val _tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
          val _tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
          val _tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
          val _tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
          val _tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
          val _tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
          val _tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
          val _tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
          val _tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
          val _tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
          val _tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
          val _tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
          val _tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
          val _tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
          // The entity is built with its no-argument constructor and then filled field by field. A
          // column added to ClazzWork is left at its default unless it is read and assigned here
          // as well.
          val _entity = ClazzWork()
          _entity.clazzWorkUid = _tmp_clazzWorkUid
          _entity.clazzWorkCreatorPersonUid = _tmp_clazzWorkCreatorPersonUid
          _entity.clazzWorkClazzUid = _tmp_clazzWorkClazzUid
          _entity.clazzWorkTitle = _tmp_clazzWorkTitle
          _entity.clazzWorkCreatedDate = _tmp_clazzWorkCreatedDate
          _entity.clazzWorkStartDateTime = _tmp_clazzWorkStartDateTime
          _entity.clazzWorkStartTime = _tmp_clazzWorkStartTime
          _entity.clazzWorkDueTime = _tmp_clazzWorkDueTime
          _entity.clazzWorkDueDateTime = _tmp_clazzWorkDueDateTime
          _entity.clazzWorkSubmissionType = _tmp_clazzWorkSubmissionType
          _entity.clazzWorkCommentsEnabled = _tmp_clazzWorkCommentsEnabled
          _entity.clazzWorkMaximumScore = _tmp_clazzWorkMaximumScore
          _entity.clazzWorkInstructions = _tmp_clazzWorkInstructions
          _entity.clazzWorkActive = _tmp_clazzWorkActive
          _entity.clazzWorkLocalChangeSeqNum = _tmp_clazzWorkLocalChangeSeqNum
          _entity.clazzWorkMasterChangeSeqNum = _tmp_clazzWorkMasterChangeSeqNum
          _entity.clazzWorkLastChangedBy = _tmp_clazzWorkLastChangedBy
          _result += _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // An empty list means no class work matched, or that clientId has no session rows.
      return _result
    }catch(_e: Throwable) {
      throw rethrow<RuntimeException>(_e)
    }
  }

	/**
	 * This returns rows this node last changed whose local sequence number is ahead of what
	 * destClientId has acknowledged. For example, LCSN 7 with a tracked csn of 5 is returned, but
	 * a tracked csn of 7 is not. An untracked row counts as csn 0. If SyncNode has no row, the
	 * equality test is NULL and nothing is returned.
	 */
	@Query("SELECT * FROM (SELECT * FROM ClazzWork ) AS ClazzWork WHERE clazzWorkLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWork.clazzWorkLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWork_trk WHERE epk = ClazzWork.clazzWorkUid AND clientId = :destClientId), 0)) LIMIT :limit")
	@Repository(methodType = 1)
	override suspend fun _findLocalUnsentClazzWork(destClientId: Int, limit: Int): List<ClazzWork> {
		val _result = mutableListOf<ClazzWork>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// This must stay identical to the @Query text above, with named parameters replaced by
			// ? in the same order.
			val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWork ) AS ClazzWork WHERE clazzWorkLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWork.clazzWorkLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWork_trk WHERE epk = ClazzWork.clazzWorkUid AND clientId = ?), 0)) LIMIT ?")
			_stmtToClose = _stmt
			
			// The indices follow placeholder order: the client id in the subquery comes first,
			// then LIMIT.
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
				val tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
				val tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
				// JDBC getString returns null for SQL NULL. getLong, getInt and getBoolean return
				// 0 or false instead.
				val tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
				val tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
				val tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
				val tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
				val tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
				val tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
				val tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
				val tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
				val tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
				val tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
				val tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
				val tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
				val tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
				val tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
				val _entity = ClazzWork()
				_entity.clazzWorkUid = tmp_clazzWorkUid
				_entity.clazzWorkCreatorPersonUid = tmp_clazzWorkCreatorPersonUid
				_entity.clazzWorkClazzUid = tmp_clazzWorkClazzUid
				_entity.clazzWorkTitle = tmp_clazzWorkTitle
				_entity.clazzWorkCreatedDate = tmp_clazzWorkCreatedDate
				_entity.clazzWorkStartDateTime = tmp_clazzWorkStartDateTime
				_entity.clazzWorkStartTime = tmp_clazzWorkStartTime
				_entity.clazzWorkDueTime = tmp_clazzWorkDueTime
				_entity.clazzWorkDueDateTime = tmp_clazzWorkDueDateTime
				_entity.clazzWorkSubmissionType = tmp_clazzWorkSubmissionType
				_entity.clazzWorkCommentsEnabled = tmp_clazzWorkCommentsEnabled
				_entity.clazzWorkMaximumScore = tmp_clazzWorkMaximumScore
				_entity.clazzWorkInstructions = tmp_clazzWorkInstructions
				_entity.clazzWorkActive = tmp_clazzWorkActive
				_entity.clazzWorkLocalChangeSeqNum = tmp_clazzWorkLocalChangeSeqNum
				_entity.clazzWorkMasterChangeSeqNum = tmp_clazzWorkMasterChangeSeqNum
				_entity.clazzWorkLastChangedBy = tmp_clazzWorkLastChangedBy
				_result += _entity
			}
			// Returning from inside try still runs finally, so the result set, statement and
			// connection are closed before the caller sees the list.
			return _result
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		} finally {
			// Resources are closed in reverse order of opening. Any that were never assigned,
			// because an earlier step failed, stay null and are skipped.
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
	}

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	override suspend fun _replaceClazzWork(entities: List<ClazzWork>) { 
		// The change notification only goes out once insertList returns. If the insert throws, no
		// listener is told. An empty list still triggers the notification.
		_insertAdapterClazzWork_upsert.insertList(entities, _db.openConnection())
		_db.handleTableChanged(listOf("ClazzWork"))
	}

	/**
	 * The Postgres conflict clause must match the one in the adapter SQL so both databases keep
	 * the same upsert rule.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	@PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
	override suspend fun _replaceClazzWork_trk(trkEntities: List<ClazzWork_trk>) { 
		_insertAdapterClazzWork_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
		_db.handleTableChanged(listOf("ClazzWork_trk"))
	}

	/**
	 * 201 appears both in the ChangeLog join and as the literal tableId. Both must change together
	 * or the summaries will name the wrong table. The permission test uses bitwise AND on one bit
	 * (8388608 = 1 shl 23). It passes for admins or for roles scoped to the class (table 6) or to
	 * its school (table 164).
	 */
	@Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 201 AS tableId FROM 
        ChangeLog
        JOIN ClazzWork ON ChangeLog.chTableId = 201 AND ClazzWork.clazzWorkUid = ChangeLog.chEntityPk
        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
        JOIN Person ON Person.personUid IN (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
          8388608 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        """)
	/**
	 * This is not a suspend function, unlike the other queries here, so it blocks the calling
	 * thread for the whole query.
	 */
	override fun _findClazzWorkNotifyOnUpdate_0(): List<UpdateNotificationSummary> { 
		val _result = mutableListOf<UpdateNotificationSummary>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// This must match the @Query text above line for line, including whitespace inside the
			// string.
			val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 201 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWork ON ChangeLog.chTableId = 201 AND ClazzWork.clazzWorkUid = ChangeLog.chEntityPk\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
			_stmtToClose = _stmt
			
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_deviceId = _resultSet.getInt("deviceId")
				// This is always 201, the literal selected in the query.
				val tmp_tableId = _resultSet.getInt("tableId")
				val _entity = UpdateNotificationSummary()
				_entity.deviceId = tmp_deviceId
				_entity.tableId = tmp_tableId
				_result += _entity
			}
			return _result
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		} finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
	}

	/**
	 * Rows are limited to classes that some person with a session on this device may see. There is
	 * no DISTINCT, so one join row can come back once per matching person and session.
	 */
	@Query("""
        SELECT ClazzWorkContentJoin.* FROM
        ClazzWorkContentJoin
        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid
        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         8388608 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = :clientId""")
	/**
	 * Unlike the ClazzWork lookup, this has no sequence-number filter and no LIMIT. Every
	 * permitted join row is returned each time.
	 */
	@Repository(methodType = 2)
	@Throws(SQLException::class)
	override suspend fun _findMasterUnsentClazzWorkContentJoin(clientId: Int): List<ClazzWorkContentJoin> {
		val _result = mutableListOf<ClazzWorkContentJoin>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT ClazzWorkContentJoin.* FROM\n        ClazzWorkContentJoin\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n        JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
			_stmtToClose = _stmt
			
			// clientId is matched against DeviceSession.dsDeviceId, not against a tracker table.
			_stmt.setInt(1, clientId)
			
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_clazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
				val tmp_clazzWorkContentJoinContentUid = _resultSet.getLong("clazzWorkContentJoinContentUid")
				val tmp_clazzWorkContentJoinClazzWorkUid = _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
				val tmp_clazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
				val tmp_clazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
				val tmp_clazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
				val tmp_clazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
				val tmp_clazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
				val _entity = ClazzWorkContentJoin()
				_entity.clazzWorkContentJoinUid = tmp_clazzWorkContentJoinUid
				_entity.clazzWorkContentJoinContentUid = tmp_clazzWorkContentJoinContentUid
				_entity.clazzWorkContentJoinClazzWorkUid = tmp_clazzWorkContentJoinClazzWorkUid
				_entity.clazzWorkContentJoinInactive = tmp_clazzWorkContentJoinInactive
				_entity.clazzWorkContentJoinDateAdded = tmp_clazzWorkContentJoinDateAdded
				_entity.clazzWorkContentJoinMCSN = tmp_clazzWorkContentJoinMCSN
				_entity.clazzWorkContentJoinLCSN = tmp_clazzWorkContentJoinLCSN
				_entity.clazzWorkContentJoinLCB = tmp_clazzWorkContentJoinLCB
				_result += _entity
			}
			return _result
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		} finally {
			_resultSetToClose?.close()
			_stmtToClose?.close()
			_conToClose?.close()
		}
	}

  /**
   * Selects rows this node last changed (LCB equals SyncNode.nodeClientId) whose local change
   * sequence number is above what destClientId has acknowledged. A row with no tracking entry
   * counts as acknowledged up to 0. For example, LCSN 7 with tracked csn 5 is returned, while LCSN
   * 7 with csn 7 is skipped. LIMIT caps the batch size.
   */
  @Query("SELECT * FROM (SELECT * FROM ClazzWorkContentJoin ) AS ClazzWorkContentJoin WHERE clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkContentJoin.clazzWorkContentJoinLCSN > COALESCE((SELECT csn FROM ClazzWorkContentJoin_trk WHERE epk = ClazzWorkContentJoin.clazzWorkContentJoinUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentClazzWorkContentJoin(destClientId: Int, limit: Int):
      List<ClazzWorkContentJoin> {
     try {
      val _sql =
          "SELECT * FROM (SELECT * FROM ClazzWorkContentJoin ) AS ClazzWorkContentJoin WHERE clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkContentJoin.clazzWorkContentJoinLCSN > COALESCE((SELECT csn FROM ClazzWorkContentJoin_trk WHERE epk = ClazzWorkContentJoin.clazzWorkContentJoinUid AND clientId = ?), 0)) LIMIT ?"
      var _result = mutableListOf<ClazzWorkContentJoin>()
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      var _con: Connection? = null
      // The connection, statement and result set are nullable locals so that finally can close
      // whatever was opened before a failure partway through.
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // Placeholder order follows the SQL text: the first ? is the clientId inside the COALESCE
        // subquery, and the second is LIMIT.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmpClazzWorkContentJoinUid = _resultSet.getLong("clazzWorkContentJoinUid")
          val _tmpClazzWorkContentJoinContentUid =
              _resultSet.getLong("clazzWorkContentJoinContentUid")
          val _tmpClazzWorkContentJoinClazzWorkUid =
              _resultSet.getLong("clazzWorkContentJoinClazzWorkUid")
          // JDBC getBoolean, getLong and getInt return false or 0 for SQL NULL, so null columns
          // become defaults rather than failing.
          val _tmpClazzWorkContentJoinInactive = _resultSet.getBoolean("clazzWorkContentJoinInactive")
          val _tmpClazzWorkContentJoinDateAdded = _resultSet.getLong("clazzWorkContentJoinDateAdded")
          val _tmpClazzWorkContentJoinMCSN = _resultSet.getLong("clazzWorkContentJoinMCSN")
          val _tmpClazzWorkContentJoinLCSN = _resultSet.getLong("clazzWorkContentJoinLCSN")
          val _tmpClazzWorkContentJoinLCB = _resultSet.getInt("clazzWorkContentJoinLCB")
          val _tmpEntity19 = ClazzWorkContentJoin().apply {
            this.clazzWorkContentJoinUid = _tmpClazzWorkContentJoinUid
            this.clazzWorkContentJoinContentUid = _tmpClazzWorkContentJoinContentUid
            this.clazzWorkContentJoinClazzWorkUid = _tmpClazzWorkContentJoinClazzWorkUid
            this.clazzWorkContentJoinInactive = _tmpClazzWorkContentJoinInactive
            this.clazzWorkContentJoinDateAdded = _tmpClazzWorkContentJoinDateAdded
            this.clazzWorkContentJoinMCSN = _tmpClazzWorkContentJoinMCSN
            this.clazzWorkContentJoinLCSN = _tmpClazzWorkContentJoinLCSN
            this.clazzWorkContentJoinLCB = _tmpClazzWorkContentJoinLCB
          }
          _result.add(_tmpEntity19)
        }
      }
      catch(_e: java.sql.SQLException) {
        // The SQLException is printed and wrapped here, then the outer catch hands the wrapper to
        // rethrow.
        _e.printStackTrace()
        throw RuntimeException(_e)
      }
      finally {
        // Closing runs in reverse order of opening: result set, then statement, then connection.
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      return _result
    }
     catch(_thrown: Throwable) {
      // Every Throwable, including the RuntimeException wrapper from the inner catch, passes
      // through rethrow.
      throw rethrow(_thrown)
    }

  }

  @Insert(onConflict = 1)
  public override suspend fun _replaceClazzWorkContentJoin(entities: List<ClazzWorkContentJoin>) {
    _insertAdapterClazzWorkContentJoin_upsert.insertList(entities, _db.openConnection())
    // Listeners are notified only after insertList returns, so they observe the written rows. If
    // the insert throws, no notification is sent.
    _db.handleTableChanged(listOf("ClazzWorkContentJoin"))
  }

  /**
   * On PostgreSQL a clash on (epk, clientId) only overwrites csn, so there is at most one tracking
   * row per entity and client, and a later csn replaces an earlier one.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceClazzWorkContentJoin_trk(trkEntities:
      List<ClazzWorkContentJoin_trk>) {
    _insertAdapterClazzWorkContentJoin_trk_upsert427522181.insertList(trkEntities,
        _db.openConnection())
    // The notification names the tracking table, not ClazzWorkContentJoin, because only tracking
    // rows change here.
    _db.handleTableChanged(listOf("ClazzWorkContentJoin_trk"))
  }

  /**
   * DISTINCT yields one row per device no matter how many changed rows or permission paths reach
   * it. The literal 204 both restricts ChangeLog to this table and is echoed back as tableId.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 204 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkContentJoin ON ChangeLog.chTableId = 204 AND ClazzWorkContentJoin.clazzWorkContentJoinUid = ChangeLog.chEntityPk\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  " +
      "\n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
  /**
   * Unlike the suspend queries, this method has no rethrow wrapper. A SQLException surfaces as a
   * RuntimeException, and an empty ChangeLog gives an empty list.
   */
  public override fun _findClazzWorkContentJoinNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    // 8388608 is a power of two, so the bitwise AND is nonzero only when that single bit is set in
    // rolePermissions. The role must also be attached to the clazz (ertableId 6) or to its school
    // (ertableId 164).
    val _sql =
        "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 204 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkContentJoin ON ChangeLog.chTableId = 204 AND ClazzWorkContentJoin.clazzWorkContentJoinUid = ChangeLog.chEntityPk\n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  " +
        "\n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid"
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _resultSet = _stmt.executeQuery()
      var _result = mutableListOf<UpdateNotificationSummary>()
      while(_resultSet.next()) {
        val _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId = _resultSet.getInt("tableId")
        val _tmpEntity20 = UpdateNotificationSummary().apply {
              this.deviceId = _tmpDeviceId
              this.tableId = _tmpTableId
            }
        _result.add(_tmpEntity20)
      }
      return _result
    }
    catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Returns comments on a ClazzWork (commentsEntityType 201) that a permitted person with a
   * session on device clientId can see. This query has no sequence-number comparison and no LIMIT,
   * so every matching comment is returned.
   */
  @Query("\n        SELECT Comments.* FROM\n        Comments\n        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  " +
      "\n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId  \n    ")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentComments(clientId: Int): List<Comments> {
     try {
      val _sql =
          "SELECT Comments.* FROM\n        Comments\n        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  " +
          "\n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        WHERE DeviceSession.dsDeviceId = ?"
      // The list is created before the connection opens, so it stays empty if the query yields no
      // rows.
      var _result = mutableListOf<Comments>()
      var _stmt: PreparedStatement? = null
      var _resultSet: ResultSet? = null
      var _con: Connection? = null
      try {
        _con = _db.openConnection()
        _stmt = _con.prepareStatement(_sql)
        // The single placeholder is DeviceSession.dsDeviceId, matched against clientId.
        _stmt.setInt(1, clientId)
        _resultSet = _stmt.executeQuery()
        while(_resultSet.next()) {
          val _tmpCommentsUid = _resultSet.getLong("commentsUid")
          // getString is the only read here that can return null; commentsText receives it as is.
          val _tmpCommentsText = _resultSet.getString("commentsText")
          val _tmpCommentsEntityType = _resultSet.getInt("commentsEntityType")
          val _tmpCommentsEntityUid = _resultSet.getLong("commentsEntityUid")
          val _tmpCommentsPublic = _resultSet.getBoolean("commentsPublic")
          val _tmpCommentsStatus = _resultSet.getInt("commentsStatus")
          val _tmpCommentsPersonUid = _resultSet.getLong("commentsPersonUid")
          val _tmpCommentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          val _tmpCommentsFlagged = _resultSet.getBoolean("commentsFlagged")
          val _tmpCommentsInActive = _resultSet.getBoolean("commentsInActive")
          val _tmpCommentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          val _tmpCommentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          val _tmpCommentsMCSN = _resultSet.getLong("commentsMCSN")
          val _tmpCommentsLCSN = _resultSet.getLong("commentsLCSN")
          val _tmpCommentsLCB = _resultSet.getInt("commentsLCB")
          val _tmpEntity21 = Comments().apply {
            this.commentsUid = _tmpCommentsUid
            this.commentsText = _tmpCommentsText
            this.commentsEntityType = _tmpCommentsEntityType
            this.commentsEntityUid = _tmpCommentsEntityUid
            this.commentsPublic = _tmpCommentsPublic
            this.commentsStatus = _tmpCommentsStatus
            this.commentsPersonUid = _tmpCommentsPersonUid
            this.commentsToPersonUid = _tmpCommentsToPersonUid
            this.commentsFlagged = _tmpCommentsFlagged
            this.commentsInActive = _tmpCommentsInActive
            this.commentsDateTimeAdded = _tmpCommentsDateTimeAdded
            this.commentsDateTimeUpdated = _tmpCommentsDateTimeUpdated
            this.commentsMCSN = _tmpCommentsMCSN
            this.commentsLCSN = _tmpCommentsLCSN
            this.commentsLCB = _tmpCommentsLCB
          }
          _result.add(_tmpEntity21)
        }
      }
      catch(_e: java.sql.SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      }
      finally {
        _resultSet?.close()
        _stmt?.close()
        _con?.close()
      }
      return _result
    }
     catch(_thrown: Throwable) {
      throw rethrow(_thrown)
    }

  }

    /**
     * Selects comments last changed on this node (commentsLCB equals SyncNode.nodeClientId) whose
     * commentsLCSN is above the csn tracked for destClientId. With no tracker row, COALESCE gives
     * 0, so any row with LCSN above 0 qualifies. For example, LCSN 12 against a tracked csn of 9
     * is returned, but once the tracker holds 12 the row is no longer returned.
     */
    @Query("SELECT * FROM (SELECT * FROM Comments ) AS Comments WHERE commentsLCB = (SELECT nodeClientId FROM SyncNode) AND (Comments.commentsLCSN > COALESCE((SELECT csn FROM Comments_trk WHERE epk = Comments.commentsUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    @Suppress("FunctionName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
    override suspend fun _findLocalUnsentComments(destClientId: Int, `limit`: Int):
            List<Comments> = try {
        val _retVal = mutableListOf<Comments>()
        var _stmt: PreparedStatement? = null
        var _result: java.sql.ResultSet? = null
        var _conToClose: java.sql.Connection? = null
        try {
            _conToClose = _db.openConnection()
            // The placeholders are bound in order: destClientId fills the first ? inside the
            // subquery, and limit fills the second.
            _stmt =
                    _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM Comments ) AS Comments WHERE commentsLCB = (SELECT nodeClientId FROM SyncNode) AND (Comments.commentsLCSN > COALESCE((SELECT csn FROM Comments_trk WHERE epk = Comments.commentsUid AND clientId = ?), 0)) LIMIT ?")
            // JDBC parameter indexes start at 1, and the post-increment moves to the next
            // placeholder after each bind.
            var _stmtParamIndex = 1
            _stmt!!.setInt(_stmtParamIndex++, destClientId)
            _stmt!!.setInt(_stmtParamIndex++, `limit`)
            _result = _stmt!!.executeQuery()
            // Columns are read by name, so a renamed column raises SQLException here rather than
            // returning a default.
            while (_result!!.next()) {
                val _entity = Comments().apply {                        commentsUid = _result!!.getLong("commentsUid")
                        commentsText = _result!!.getString("commentsText")
                        commentsEntityType = _result!!.getInt("commentsEntityType")
                        commentsEntityUid = _result!!.getLong("commentsEntityUid")
                        commentsPublic = _result!!.getBoolean("commentsPublic")
                        commentsStatus = _result!!.getInt("commentsStatus")
                        commentsPersonUid = _result!!.getLong("commentsPersonUid")
                        commentsToPersonUid = _result!!.getLong("commentsToPersonUid")
                        commentsFlagged = _result!!.getBoolean("commentsFlagged")
                        commentsInActive = _result!!.getBoolean("commentsInActive")
                        commentsDateTimeAdded = _result!!.getLong("commentsDateTimeAdded")
                        commentsDateTimeUpdated = _result!!.getLong("commentsDateTimeUpdated")
                        commentsMCSN = _result!!.getLong("commentsMCSN")
                        commentsLCSN = _result!!.getLong("commentsLCSN")
                        commentsLCB = _result!!.getInt("commentsLCB")
                }
                _retVal += _entity
            }

        } catch(e: java.sql.SQLException) {
            // Every SQLException is printed and then wrapped unchecked. The finally block still
            // runs before it leaves this block.
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            // Closing runs in reverse order of opening. Each close is null-safe because a failure
            // in openConnection or prepareStatement leaves the later handles unassigned.
            _result?.close()
            _stmt?.close()
            _conToClose?.close()
        }

        _retVal!!
    } catch(t: Throwable) {
        // Every Throwable, including the wrapped RuntimeException, is passed to rethrow, and
        // whatever it returns is thrown.
        throw rethrow(t)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Suppress("FunctionName", "RemoveRedundantQualifierName",
            "ConvertSecondaryConstructorToPrimary")
    /**
     * REPLACE overwrites any existing row with the same key instead of failing.
     */
    override suspend fun _replaceComments(entities: List<Comments>) {
        _insertAdapterComments_upsert.insertList(entities, _db.openConnection())
        // The change is announced only after insertList returns, so listeners see the new rows.
        // This runs even when entities is empty.
        _db.handleTableChanged(listOf("Comments"))
    }

    /**
     * On PostgreSQL a clash on (epk, clientId) only moves csn forward, which keeps one tracker row
     * per entity per client. The unsent queries compare LCSN against that single csn.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    @Suppress("FunctionName", "RemoveRedundantQualifierName",
            "ConvertSecondaryConstructorToPrimary")
    override suspend fun _replaceComments_trk(trkEntities: List<Comments_trk>) {
        _insertAdapterComments_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
        _db.handleTableChanged(listOf("Comments_trk"))
    }

    /**
     * Maps each ChangeLog entry for table 208 to the devices that should hear about it. The
     * comment must have entity type 201 and point at a ClazzWork. The person must be an admin, or
     * hold a role on that Clazz (ertableId 6) or its school (ertableId 164) whose permissions
     * share a bit with 8388608. The LEFT JOINs keep persons with no group membership, so the admin
     * test can still pass for them. DISTINCT collapses several changes or roles into one row per
     * device. tableId is the constant 208 in every row.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 208 AS tableId FROM \n        ChangeLog\n        JOIN Comments ON ChangeLog.chTableId = 208 AND ChangeLog.chEntityPk = Comments.commentsUid\n        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n    ")
    @Suppress("FunctionName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
    override fun _findCommentsNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        val _retVal = mutableListOf<UpdateNotificationSummary>()
        var _stmt: PreparedStatement? = null
        var _result: java.sql.ResultSet? = null
        var _conToClose: java.sql.Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt =
                    _conToClose.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 208 AS tableId FROM \n        ChangeLog\n        JOIN Comments ON ChangeLog.chTableId = 208 AND ChangeLog.chEntityPk = Comments.commentsUid\n        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
            // There are no parameters; the query covers every ChangeLog row present when it runs.
            _result = _stmt!!.executeQuery()
            while (_result!!.next()) {
                val _entity = UpdateNotificationSummary(
                        deviceId = _result!!.getInt("deviceId"),
                        tableId = _result!!.getInt("tableId")
                )
                _retVal += _entity
            }

        } catch(e: java.sql.SQLException) {
            e.printStackTrace()
            // Unlike the suspend methods, this one has no outer rethrow, so the RuntimeException
            // reaches the caller directly.
            throw RuntimeException(e)
        } finally {
            _result?.close()
            _stmt?.close()
            _conToClose?.close()
        }

        return _retVal
    }

    /**
     * Returns the questions visible to the persons with a session on device clientId. Visibility
     * uses the same admin-or-role rule as the comment notification query. Unlike the local query,
     * there is no change-sequence filter and no LIMIT here.
     */
    @Query("\n            SELECT ClazzWorkQuestion.* FROM\n            ClazzWorkQuestion\n            JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n            JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n            JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n            WHERE DeviceSession.dsDeviceId = :clientId")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    @Suppress("FunctionName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
    override suspend fun _findMasterUnsentClazzWorkQuestion(clientId: Int):
            List<ClazzWorkQuestion> = try {
        val _retVal = mutableListOf<ClazzWorkQuestion>()
        var _stmt: PreparedStatement? = null
        var _result: java.sql.ResultSet? = null
        var _conToClose: java.sql.Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt =
                    _conToClose.prepareStatement("SELECT ClazzWorkQuestion.* FROM\n            ClazzWorkQuestion\n            JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n            JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n            JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n            WHERE DeviceSession.dsDeviceId = ?")
            var _stmtParamIndex = 1
            // clientId is matched against DeviceSession.dsDeviceId, the only placeholder.
            _stmt!!.setInt(_stmtParamIndex++, clientId)
            _result = _stmt!!.executeQuery()
            while (_result!!.next()) {
                val _entity = ClazzWorkQuestion().apply {                        clazzWorkQuestionUid = _result!!.getLong("clazzWorkQuestionUid")
                        clazzWorkQuestionText = _result!!.getString("clazzWorkQuestionText")
                        clazzWorkQuestionClazzWorkUid =
                                _result!!.getLong("clazzWorkQuestionClazzWorkUid")
                        clazzWorkQuestionIndex = _result!!.getInt("clazzWorkQuestionIndex")
                        clazzWorkQuestionType = _result!!.getInt("clazzWorkQuestionType")
                        clazzWorkQuestionActive =
                                _result!!.getBoolean("clazzWorkQuestionActive")
                        clazzWorkQuestionMCSN = _result!!.getLong("clazzWorkQuestionMCSN")
                        clazzWorkQuestionLCSN = _result!!.getLong("clazzWorkQuestionLCSN")
                        clazzWorkQuestionLCB = _result!!.getInt("clazzWorkQuestionLCB")
                }
                _retVal += _entity
            }

        } catch(e: java.sql.SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _result?.close()
            _stmt?.close()
            _conToClose?.close()
        }

        _retVal!!
    } catch(t: Throwable) {
        throw rethrow(t)
    }

    /**
     * Same rule as the local comments query, but tracked in ClazzWorkQuestion_trk. Only questions
     * whose LCSN is above the csn recorded for destClientId, or above 0 when none is recorded, are
     * returned, at most limit rows.
     */
    @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestion ) AS ClazzWorkQuestion WHERE clazzWorkQuestionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestion.clazzWorkQuestionLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestion_trk WHERE epk = ClazzWorkQuestion.clazzWorkQuestionUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    @Suppress("FunctionName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
    override suspend fun _findLocalUnsentClazzWorkQuestion(destClientId: Int, `limit`: Int):
            List<ClazzWorkQuestion> = try {
        val _retVal = mutableListOf<ClazzWorkQuestion>()
        var _stmt: PreparedStatement? = null
        var _result: java.sql.ResultSet? = null
        var _conToClose: java.sql.Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt =
                    _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkQuestion ) AS ClazzWorkQuestion WHERE clazzWorkQuestionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestion.clazzWorkQuestionLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestion_trk WHERE epk = ClazzWorkQuestion.clazzWorkQuestionUid AND clientId = ?), 0)) LIMIT ?")
            var _stmtParamIndex = 1
            // destClientId must be bound before limit to match the order of the placeholders.
            _stmt!!.setInt(_stmtParamIndex++, destClientId)
            _stmt!!.setInt(_stmtParamIndex++, `limit`)
            _result = _stmt!!.executeQuery()
            while (_result!!.next()) {
                val _entity = ClazzWorkQuestion().apply {                        clazzWorkQuestionUid = _result!!.getLong("clazzWorkQuestionUid")
                        clazzWorkQuestionText = _result!!.getString("clazzWorkQuestionText")
                        clazzWorkQuestionClazzWorkUid =
                                _result!!.getLong("clazzWorkQuestionClazzWorkUid")
                        clazzWorkQuestionIndex = _result!!.getInt("clazzWorkQuestionIndex")
                        clazzWorkQuestionType = _result!!.getInt("clazzWorkQuestionType")
                        clazzWorkQuestionActive =
                                _result!!.getBoolean("clazzWorkQuestionActive")
                        clazzWorkQuestionMCSN = _result!!.getLong("clazzWorkQuestionMCSN")
                        clazzWorkQuestionLCSN = _result!!.getLong("clazzWorkQuestionLCSN")
                        clazzWorkQuestionLCB = _result!!.getInt("clazzWorkQuestionLCB")
                }
                _retVal += _entity
            }

        } catch(e: java.sql.SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _result?.close()
            _stmt?.close()
            _conToClose?.close()
        }

        _retVal!!
    } catch(t: Throwable) {
        throw rethrow(t)
    }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend 
      fun _replaceClazzWorkQuestion(entities: List<ClazzWorkQuestion>): Unit {
    // Rows are written before handleTableChanged runs, so listeners told about ClazzWorkQuestion
    // read the new data. An empty list still triggers the notification.
    _insertAdapterClazzWorkQuestion_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestion"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceClazzWorkQuestion_trk(trkEntities: List<ClazzWorkQuestion_trk>):
      Unit {
    // The tracker write is announced separately under its own table name.
    _insertAdapterClazzWorkQuestion_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestion_trk"))
  }

  /**
   * Lists the devices to notify about changed questions: every device session of a person who is
   * admin, or who holds a role with permission bit 8388608. That role must be scoped either by
   * ertableId 6 to the question's Clazz or by ertableId 164 to Clazz.clazzSchoolUid. LEFT JOINs
   * keep persons with no group or role, so admin alone still qualifies.
   */
  @Query("""
            SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 202 AS tableId FROM 
            ChangeLog
            JOIN ClazzWorkQuestion ON ChangeLog.chTableId = 202 AND ClazzWorkQuestion.clazzWorkQuestionUid = ChangeLog.chEntityPk
            JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid
            JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
            JOIN Person ON Person.personUid IN (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         8388608 ) > 0))
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid""")
  public override fun _findClazzWorkQuestionNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    // These are held outside try so finally can close whatever was opened, even if preparing or
    // executing fails part way.
    var _sqlConnection_0: Connection? = null
    var _sqlStatement_0: PreparedStatement? = null
    var _sqlResultSet_0: ResultSet? = null
    try {
      val _connection = _db.openConnection()
      _sqlConnection_0 = _connection
      // The literal 202 is both the ChangeLog table filter and the returned tableId, so the two
      // must stay equal. DISTINCT collapses many change entries to one row per device.
      val _stmt = _connection.prepareStatement("""
          SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 202 AS tableId FROM 
                      ChangeLog
                      JOIN ClazzWorkQuestion ON ChangeLog.chTableId = 202 AND ClazzWorkQuestion.clazzWorkQuestionUid = ChangeLog.chEntityPk
                      JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid
                      JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
                      JOIN Person ON Person.personUid IN (
                      SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
                      LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
                      LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
                      LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
                      WHERE 
                      CAST(Person.admin AS INTEGER) = 1
                      OR 
                      (
                      ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
                      (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
                      )
                      AND
                      (Role.rolePermissions &  
                   8388608 ) > 0))
                      JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
          """.trimIndent())
      _sqlStatement_0 = _stmt
      val _resultSet = _stmt.executeQuery()
      _sqlResultSet_0 = _resultSet
      while(_resultSet.next()) {
        val _result = UpdateNotificationSummary()
        // getInt yields 0 when deviceId is NULL, so such a row reports device 0.
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        _result.deviceId = _tmp_deviceId
        val _tmp_tableId = _resultSet.getInt("tableId")
        _result.tableId = _tmp_tableId
        _retVal.add(_result)
      }
    } catch(_e: SQLException) {
      // Every SQLException is printed and rethrown unchecked, so callers never see a checked
      // SQLException from here.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. Each is null-checked because the failure may
      // come before it was assigned.
      _sqlResultSet_0?.close()
      _sqlStatement_0?.close()
      _sqlConnection_0?.close()
    }
    return _retVal
  }

  /**
   * Returns every option reachable from a question the device's person may see, with no
   * change-sequence filter. There is no DISTINCT, so an option appears once per matching person
   * and session combination.
   */
  @Query("""
        SELECT ClazzWorkQuestionOption.* FROM
        ClazzWorkQuestionOption
        JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid
        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid
        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         8388608 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = :clientId
    """)
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend 
      fun _findMasterUnsentClazzWorkQuestionOption(clientId: Int): List<ClazzWorkQuestionOption> {
    val _retVal = mutableListOf<ClazzWorkQuestionOption>()
    var _sqlConnection_0: Connection? = null
    var _sqlStatement_0: PreparedStatement? = null
    var _sqlResultSet_0: ResultSet? = null
    try {
      val _connection = _db.openConnection()
      _sqlConnection_0 = _connection
      val _stmt = _connection.prepareStatement("""
          SELECT ClazzWorkQuestionOption.* FROM
                  ClazzWorkQuestionOption
                  JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid
                  JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid
                  JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
                  JOIN Person ON Person.personUid IN  (
                      SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
                      LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
                      LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
                      LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
                      WHERE 
                      CAST(Person.admin AS INTEGER) = 1
                      OR 
                      (
                      ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
                      (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
                      )
                      AND
                      (Role.rolePermissions &  
                   8388608 ) > 0))
                  JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
                  WHERE DeviceSession.dsDeviceId = ?
          """.trimIndent())
      _sqlStatement_0 = _stmt
      // clientId is compared with DeviceSession.dsDeviceId.
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _sqlResultSet_0 = _resultSet
      while(_resultSet.next()) {
        val _result = ClazzWorkQuestionOption()
        // JDBC getters turn SQL NULL into 0 for getLong and getInt and into false for getBoolean.
        // Nullable columns therefore come back as 0 or false, not null, while getString keeps
        // null.
        val _tmp_clazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
        _result.clazzWorkQuestionOptionUid = _tmp_clazzWorkQuestionOptionUid
        val _tmp_clazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
        _result.clazzWorkQuestionOptionText = _tmp_clazzWorkQuestionOptionText
        val _tmp_clazzWorkQuestionOptionQuestionUid =
            _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
        _result.clazzWorkQuestionOptionQuestionUid = _tmp_clazzWorkQuestionOptionQuestionUid
        val _tmp_clazzWorkQuestionOptionMasterChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
        _result.clazzWorkQuestionOptionMasterChangeSeqNum =
            _tmp_clazzWorkQuestionOptionMasterChangeSeqNum
        val _tmp_clazzWorkQuestionOptionLocalChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
        _result.clazzWorkQuestionOptionLocalChangeSeqNum =
            _tmp_clazzWorkQuestionOptionLocalChangeSeqNum
        val _tmp_clazzWorkQuestionOptionLastChangedBy =
            _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
        _result.clazzWorkQuestionOptionLastChangedBy = _tmp_clazzWorkQuestionOptionLastChangedBy
        val _tmp_clazzWorkQuestionOptionActive = _resultSet.getBoolean("clazzWorkQuestionOptionActive")
        _result.clazzWorkQuestionOptionActive = _tmp_clazzWorkQuestionOptionActive
        _retVal.add(_result)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _sqlResultSet_0?.close()
      _sqlStatement_0?.close()
      _sqlConnection_0?.close()
    }
    return _retVal
  }

  /**
   * Selects rows last changed by this node that destClientId has not yet received. A row is sent
   * when its local change sequence number exceeds the csn stored in the tracker for (row uid,
   * destClientId). With no tracker row, COALESCE makes the bar 0. For example, lcsn 7 against a
   * tracked csn 5 is sent, but once the tracker holds 7 it is not. LIMIT caps each batch, so
   * callers repeat until fewer than limit rows come back.
   */
  @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestionOption ) AS ClazzWorkQuestionOption WHERE clazzWorkQuestionOptionLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionOption.clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWorkQuestionOption_trk WHERE epk = ClazzWorkQuestionOption.clazzWorkQuestionOptionUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend 
      fun _findLocalUnsentClazzWorkQuestionOption(destClientId: Int,
      limit: Int): List<ClazzWorkQuestionOption> {
    val _retVal = mutableListOf<ClazzWorkQuestionOption>()
    var _sqlConnection_0: Connection? = null
    var _sqlStatement_0: PreparedStatement? = null
    var _sqlResultSet_0: ResultSet? = null
    try {
      val _connection = _db.openConnection()
      _sqlConnection_0 = _connection
      val _stmt = _connection.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkQuestionOption ) AS ClazzWorkQuestionOption WHERE clazzWorkQuestionOptionLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionOption.clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWorkQuestionOption_trk WHERE epk = ClazzWorkQuestionOption.clazzWorkQuestionOptionUid AND clientId = ?), 0)) LIMIT ?")
      _sqlStatement_0 = _stmt
      // Parameter 1 is the tracker clientId in the subquery and parameter 2 is the LIMIT. Their
      // order follows the placeholders in the SQL text.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _sqlResultSet_0 = _resultSet
      while(_resultSet.next()) {
        val _result = ClazzWorkQuestionOption()
        // Same NULL-to-0 and NULL-to-false mapping as in the master query applies to every field
        // here.
        val _tmp_clazzWorkQuestionOptionUid = _resultSet.getLong("clazzWorkQuestionOptionUid")
        _result.clazzWorkQuestionOptionUid = _tmp_clazzWorkQuestionOptionUid
        val _tmp_clazzWorkQuestionOptionText = _resultSet.getString("clazzWorkQuestionOptionText")
        _result.clazzWorkQuestionOptionText = _tmp_clazzWorkQuestionOptionText
        val _tmp_clazzWorkQuestionOptionQuestionUid =
            _resultSet.getLong("clazzWorkQuestionOptionQuestionUid")
        _result.clazzWorkQuestionOptionQuestionUid = _tmp_clazzWorkQuestionOptionQuestionUid
        val _tmp_clazzWorkQuestionOptionMasterChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionMasterChangeSeqNum")
        _result.clazzWorkQuestionOptionMasterChangeSeqNum =
            _tmp_clazzWorkQuestionOptionMasterChangeSeqNum
        val _tmp_clazzWorkQuestionOptionLocalChangeSeqNum =
            _resultSet.getLong("clazzWorkQuestionOptionLocalChangeSeqNum")
        _result.clazzWorkQuestionOptionLocalChangeSeqNum =
            _tmp_clazzWorkQuestionOptionLocalChangeSeqNum
        val _tmp_clazzWorkQuestionOptionLastChangedBy =
            _resultSet.getInt("clazzWorkQuestionOptionLastChangedBy")
        _result.clazzWorkQuestionOptionLastChangedBy = _tmp_clazzWorkQuestionOptionLastChangedBy
        val _tmp_clazzWorkQuestionOptionActive = _resultSet.getBoolean("clazzWorkQuestionOptionActive")
        _result.clazzWorkQuestionOptionActive = _tmp_clazzWorkQuestionOptionActive
        _retVal.add(_result)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _sqlResultSet_0?.close()
      _sqlStatement_0?.close()
      _sqlConnection_0?.close()
    }
    return _retVal
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend 
      fun _replaceClazzWorkQuestionOption(entities: List<ClazzWorkQuestionOption>): Unit {
    // The write happens first and the ClazzWorkQuestionOption change notification follows it.
    _insertAdapterClazzWorkQuestionOption_upsert.insertList(entities, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend 
      fun _replaceClazzWorkQuestionOption_trk(trkEntities: List<ClazzWorkQuestionOption_trk>): Unit {
    // The tracker rows are written and then announced under ClazzWorkQuestionOption_trk.
    _insertAdapterClazzWorkQuestionOption_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWorkQuestionOption_trk"))
  }


    /**
     * JDBC implementation of the sync DAO. Each method opens its own connection from _db and closes it
     * before returning, so no connection or statement outlives a call.
     */
  /**
   * Lists each device that has a session for a person who can reach the class of a changed
   * ClazzWorkQuestionOption. The result tableId is always 203, matching the ChangeLog filter.
   * DISTINCT collapses repeat changes and repeat sessions into one row per device.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 203 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkQuestionOption ON ChangeLog.chTableId = 203 AND ClazzWorkQuestionOption.clazzWorkQuestionOptionUid = ChangeLog.chEntityPk \n        JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid  \n        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
  override fun _findClazzWorkQuestionOptionNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    // LEFT JOINs keep persons with no group or role, so the admin branch can still match them. The
    // role branch needs non-null EntityRole and Role rows, because comparisons on NULL fail. The &
    // test is above 0 only when the 8388608 bit is set in rolePermissions.
    val _sql = """
    |SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 203 AS tableId FROM 
    |        ChangeLog
    |        JOIN ClazzWorkQuestionOption ON ChangeLog.chTableId = 203 AND ClazzWorkQuestionOption.clazzWorkQuestionOptionUid = ChangeLog.chEntityPk 
    |        JOIN ClazzWorkQuestion ON ClazzWorkQuestion.clazzWorkQuestionUid = clazzWorkQuestionOptionQuestionUid  
    |        JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid
    |        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
    |        JOIN Person ON Person.personUid IN (
    |            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
    |            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
    |            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
    |            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
    |            WHERE 
    |            CAST(Person.admin AS INTEGER) = 1
    |            OR 
    |            (
    |            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
    |            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
    |            )
    |            AND
    |            (Role.rolePermissions &  
    |         8388608 ) > 0))
    |        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid""".trimMargin()
    // Declared nullable outside the try so the finally block can close whatever was opened before
    // a failure.
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      // Any of these steps may throw partway, which leaves later handles null. The finally block
      // allows for that.
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement(_sql)
      _resultSet = _stmt.executeQuery()
      // With no matching rows, the loop never runs and an empty list is returned, never null.
      val _result = ArrayList<UpdateNotificationSummary>()
      while(_resultSet.next()) {
        // Columns are read by label, so the select order does not matter, but the aliases must
        // stay deviceId and tableId.
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity_deviceId = _tmp_deviceId
        val _entity_tableId = _tmp_tableId
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _entity_deviceId
        _entity.tableId = _entity_tableId
        _result.add(_entity)
      }
      return _result
    } catch(_e: SQLException) {
      // Every SQLException reaches the caller wrapped in an unchecked RuntimeException, with the
      // original as its cause.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. Each close is null-safe and also runs after the early
      // return inside try.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  @Query("\n        SELECT ClazzWorkSubmission.* FROM\n        ClazzWorkSubmission\n        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  override suspend fun _findMasterUnsentClazzWorkSubmission(clientId: Int):
      List<ClazzWorkSubmission> {
    // Returns submissions that any person with a session on device clientId may see. That person
    // must be an admin, the submission's own person (0 = 0 is always true), or hold a role whose
    // permissions include the 33554432 bit for that person, one of their classes or one of their
    // schools. The outer select has no DISTINCT. A submission appears once per qualifying person
    // and session pair on the device.
    val _sql = """
    |SELECT ClazzWorkSubmission.* FROM
    |        ClazzWorkSubmission
    |        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid
    |        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
    |            ( 
    |            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
    |            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
    |            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
    |            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
    |            WHERE
    |            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
    |             0 
    |            = 0) AND (Person_Perm.personUid = Person.personUid))
    |            OR
    |            (
    |            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
    |            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
    |            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
    |            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
    |                SELECT DISTINCT Clazz.clazzSchoolUid 
    |                FROM Clazz
    |                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
    |            ))
    |            ) 
    |            AND (Role.rolePermissions & 
    |         33554432 ) > 0) )
    |        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
    |        WHERE DeviceSession.dsDeviceId = ?""".trimMargin()
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement(_sql)
      // The single placeholder is the device id compared with DeviceSession.dsDeviceId.
      _stmt.setInt(1, clientId)
      // These JDBC calls block the calling thread. Being a suspend function does not change that.
      _resultSet = _stmt.executeQuery()
      val _result = ArrayList<ClazzWorkSubmission>()
      while(_resultSet.next()) {
        // Per JDBC, getLong, getInt and getBoolean return 0 or false for SQL NULL, so a NULL
        // column here cannot be told apart from a stored zero.
        val _tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val _tmp_clazzWorkSubmissionClazzWorkUid =
            _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val _tmp_clazzWorkSubmissionClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val _tmp_clazzWorkSubmissionMarkerClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val _tmp_clazzWorkSubmissionMarkerPersonUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val _tmp_clazzWorkSubmissionPersonUid =
            _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val _tmp_clazzWorkSubmissionInactive =
            _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val _tmp_clazzWorkSubmissionDateTimeStarted =
            _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val _tmp_clazzWorkSubmissionDateTimeUpdated =
            _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val _tmp_clazzWorkSubmissionDateTimeFinished =
            _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val _tmp_clazzWorkSubmissionDateTimeMarked =
            _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        // getString returns null for SQL NULL, so the entity's text can be null.
        val _tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val _tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        // MCSN, LCSN and LCB are copied unchanged. LCSN and LCB are the values the unsent-row
        // query compares, so the receiver gets the same numbers.
        val _tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val _tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val _tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        val _entity_clazzWorkSubmissionUid = _tmp_clazzWorkSubmissionUid
        val _entity_clazzWorkSubmissionClazzWorkUid = _tmp_clazzWorkSubmissionClazzWorkUid
        val _entity_clazzWorkSubmissionClazzMemberUid = _tmp_clazzWorkSubmissionClazzMemberUid
        val _entity_clazzWorkSubmissionMarkerClazzMemberUid =
            _tmp_clazzWorkSubmissionMarkerClazzMemberUid
        val _entity_clazzWorkSubmissionMarkerPersonUid = _tmp_clazzWorkSubmissionMarkerPersonUid
        val _entity_clazzWorkSubmissionPersonUid = _tmp_clazzWorkSubmissionPersonUid
        val _entity_clazzWorkSubmissionInactive = _tmp_clazzWorkSubmissionInactive
        val _entity_clazzWorkSubmissionDateTimeStarted = _tmp_clazzWorkSubmissionDateTimeStarted
        val _entity_clazzWorkSubmissionDateTimeUpdated = _tmp_clazzWorkSubmissionDateTimeUpdated
        val _entity_clazzWorkSubmissionDateTimeFinished = _tmp_clazzWorkSubmissionDateTimeFinished
        val _entity_clazzWorkSubmissionDateTimeMarked = _tmp_clazzWorkSubmissionDateTimeMarked
        val _entity_clazzWorkSubmissionText = _tmp_clazzWorkSubmissionText
        val _entity_clazzWorkSubmissionScore = _tmp_clazzWorkSubmissionScore
        val _entity_clazzWorkSubmissionMCSN = _tmp_clazzWorkSubmissionMCSN
        val _entity_clazzWorkSubmissionLCSN = _tmp_clazzWorkSubmissionLCSN
        val _entity_clazzWorkSubmissionLCB = _tmp_clazzWorkSubmissionLCB
        // The entity starts from its no-arg defaults, and every column read above is then
        // assigned, so no field keeps its default from here.
        val _entity = ClazzWorkSubmission()
        _entity.clazzWorkSubmissionUid = _entity_clazzWorkSubmissionUid
        _entity.clazzWorkSubmissionClazzWorkUid = _entity_clazzWorkSubmissionClazzWorkUid
        _entity.clazzWorkSubmissionClazzMemberUid = _entity_clazzWorkSubmissionClazzMemberUid
        _entity.clazzWorkSubmissionMarkerClazzMemberUid = _entity_clazzWorkSubmissionMarkerClazzMemberUid
        _entity.clazzWorkSubmissionMarkerPersonUid = _entity_clazzWorkSubmissionMarkerPersonUid
        _entity.clazzWorkSubmissionPersonUid = _entity_clazzWorkSubmissionPersonUid
        _entity.clazzWorkSubmissionInactive = _entity_clazzWorkSubmissionInactive
        _entity.clazzWorkSubmissionDateTimeStarted = _entity_clazzWorkSubmissionDateTimeStarted
        _entity.clazzWorkSubmissionDateTimeUpdated = _entity_clazzWorkSubmissionDateTimeUpdated
        _entity.clazzWorkSubmissionDateTimeFinished = _entity_clazzWorkSubmissionDateTimeFinished
        _entity.clazzWorkSubmissionDateTimeMarked = _entity_clazzWorkSubmissionDateTimeMarked
        _entity.clazzWorkSubmissionText = _entity_clazzWorkSubmissionText
        _entity.clazzWorkSubmissionScore = _entity_clazzWorkSubmissionScore
        _entity.clazzWorkSubmissionMCSN = _entity_clazzWorkSubmissionMCSN
        _entity.clazzWorkSubmissionLCSN = _entity_clazzWorkSubmissionLCSN
        _entity.clazzWorkSubmissionLCB = _entity_clazzWorkSubmissionLCB
        _result.add(_entity)
      }
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  @Query("SELECT * FROM (SELECT * FROM ClazzWorkSubmission ) AS ClazzWorkSubmission WHERE clazzWorkSubmissionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkSubmission.clazzWorkSubmissionLCSN > COALESCE((SELECT csn FROM ClazzWorkSubmission_trk WHERE epk = ClazzWorkSubmission.clazzWorkSubmissionUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentClazzWorkSubmission(destClientId: Int, limit: Int):
      List<ClazzWorkSubmission> {
    // Returns local rows this node must still send to destClientId. A row qualifies only if this
    // node last changed it (LCB equals SyncNode.nodeClientId) and its LCSN is above the csn
    // tracked for that client. COALESCE makes an untracked row count as csn 0. So LCSN 12 against
    // tracked csn 10 is returned, and LCSN 12 against csn 12 is not. If SyncNode has no row, the
    // comparison against NULL is never true and nothing is returned. LIMIT caps each batch.
    val _sql = """SELECT * FROM (SELECT * FROM ClazzWorkSubmission ) AS ClazzWorkSubmission WHERE clazzWorkSubmissionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkSubmission.clazzWorkSubmissionLCSN > COALESCE((SELECT csn FROM ClazzWorkSubmission_trk WHERE epk = ClazzWorkSubmission.clazzWorkSubmissionUid AND clientId = ?), 0)) LIMIT ?"""
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt =
          _con.prepareStatement(_sql)
      // Binding order follows the placeholders: destClientId fills the csn lookup, then limit
      // fills LIMIT. Swapping them silently binds the wrong values.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()
      val _result = ArrayList<ClazzWorkSubmission>()
      while(_resultSet.next()) {
        // Same label-based mapping as the master query. A renamed column must be changed in both
        // methods.
        val _tmp_clazzWorkSubmissionUid = _resultSet.getLong("clazzWorkSubmissionUid")
        val _tmp_clazzWorkSubmissionClazzWorkUid =
            _resultSet.getLong("clazzWorkSubmissionClazzWorkUid")
        val _tmp_clazzWorkSubmissionClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionClazzMemberUid")
        val _tmp_clazzWorkSubmissionMarkerClazzMemberUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerClazzMemberUid")
        val _tmp_clazzWorkSubmissionMarkerPersonUid =
            _resultSet.getLong("clazzWorkSubmissionMarkerPersonUid")
        val _tmp_clazzWorkSubmissionPersonUid =
            _resultSet.getLong("clazzWorkSubmissionPersonUid")
        val _tmp_clazzWorkSubmissionInactive =
            _resultSet.getBoolean("clazzWorkSubmissionInactive")
        val _tmp_clazzWorkSubmissionDateTimeStarted =
            _resultSet.getLong("clazzWorkSubmissionDateTimeStarted")
        val _tmp_clazzWorkSubmissionDateTimeUpdated =
            _resultSet.getLong("clazzWorkSubmissionDateTimeUpdated")
        val _tmp_clazzWorkSubmissionDateTimeFinished =
            _resultSet.getLong("clazzWorkSubmissionDateTimeFinished")
        val _tmp_clazzWorkSubmissionDateTimeMarked =
            _resultSet.getLong("clazzWorkSubmissionDateTimeMarked")
        val _tmp_clazzWorkSubmissionText = _resultSet.getString("clazzWorkSubmissionText")
        val _tmp_clazzWorkSubmissionScore = _resultSet.getInt("clazzWorkSubmissionScore")
        val _tmp_clazzWorkSubmissionMCSN = _resultSet.getLong("clazzWorkSubmissionMCSN")
        val _tmp_clazzWorkSubmissionLCSN = _resultSet.getLong("clazzWorkSubmissionLCSN")
        val _tmp_clazzWorkSubmissionLCB = _resultSet.getInt("clazzWorkSubmissionLCB")
        val _entity_clazzWorkSubmissionUid = _tmp_clazzWorkSubmissionUid
        val _entity_clazzWorkSubmissionClazzWorkUid = _tmp_clazzWorkSubmissionClazzWorkUid
        val _entity_clazzWorkSubmissionClazzMemberUid = _tmp_clazzWorkSubmissionClazzMemberUid
        val _entity_clazzWorkSubmissionMarkerClazzMemberUid =
            _tmp_clazzWorkSubmissionMarkerClazzMemberUid
        val _entity_clazzWorkSubmissionMarkerPersonUid = _tmp_clazzWorkSubmissionMarkerPersonUid
        val _entity_clazzWorkSubmissionPersonUid = _tmp_clazzWorkSubmissionPersonUid
        val _entity_clazzWorkSubmissionInactive = _tmp_clazzWorkSubmissionInactive
        val _entity_clazzWorkSubmissionDateTimeStarted = _tmp_clazzWorkSubmissionDateTimeStarted
        val _entity_clazzWorkSubmissionDateTimeUpdated = _tmp_clazzWorkSubmissionDateTimeUpdated
        val _entity_clazzWorkSubmissionDateTimeFinished = _tmp_clazzWorkSubmissionDateTimeFinished
        val _entity_clazzWorkSubmissionDateTimeMarked = _tmp_clazzWorkSubmissionDateTimeMarked
        val _entity_clazzWorkSubmissionText = _tmp_clazzWorkSubmissionText
        val _entity_clazzWorkSubmissionScore = _tmp_clazzWorkSubmissionScore
        val _entity_clazzWorkSubmissionMCSN = _tmp_clazzWorkSubmissionMCSN
        val _entity_clazzWorkSubmissionLCSN = _tmp_clazzWorkSubmissionLCSN
        val _entity_clazzWorkSubmissionLCB = _tmp_clazzWorkSubmissionLCB
        val _entity = ClazzWorkSubmission()
        _entity.clazzWorkSubmissionUid = _entity_clazzWorkSubmissionUid
        _entity.clazzWorkSubmissionClazzWorkUid = _entity_clazzWorkSubmissionClazzWorkUid
        _entity.clazzWorkSubmissionClazzMemberUid = _entity_clazzWorkSubmissionClazzMemberUid
        _entity.clazzWorkSubmissionMarkerClazzMemberUid = _entity_clazzWorkSubmissionMarkerClazzMemberUid
        _entity.clazzWorkSubmissionMarkerPersonUid = _entity_clazzWorkSubmissionMarkerPersonUid
        _entity.clazzWorkSubmissionPersonUid = _entity_clazzWorkSubmissionPersonUid
        _entity.clazzWorkSubmissionInactive = _entity_clazzWorkSubmissionInactive
        _entity.clazzWorkSubmissionDateTimeStarted = _entity_clazzWorkSubmissionDateTimeStarted
        _entity.clazzWorkSubmissionDateTimeUpdated = _entity_clazzWorkSubmissionDateTimeUpdated
        _entity.clazzWorkSubmissionDateTimeFinished = _entity_clazzWorkSubmissionDateTimeFinished
        _entity.clazzWorkSubmissionDateTimeMarked = _entity_clazzWorkSubmissionDateTimeMarked
        _entity.clazzWorkSubmissionText = _entity_clazzWorkSubmissionText
        _entity.clazzWorkSubmissionScore = _entity_clazzWorkSubmissionScore
        _entity.clazzWorkSubmissionMCSN = _entity_clazzWorkSubmissionMCSN
        _entity.clazzWorkSubmissionLCSN = _entity_clazzWorkSubmissionLCSN
        _entity.clazzWorkSubmissionLCB = _entity_clazzWorkSubmissionLCB
        _result.add(_entity)
      }
      return _result
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * onConflict = 1 is Room's REPLACE, so a row whose key already exists is overwritten rather than
   * rejected.
   */
  @Insert(onConflict = 1)
  public override suspend fun _replaceClazzWorkSubmission(entities: List<ClazzWorkSubmission>):
      Unit {
    val _adapter = _insertAdapterClazzWorkSubmission_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    // Listeners are told only after insertList returns. If the insert throws, no change is
    // announced.
    _db.handleTableChanged(listOf("ClazzWorkSubmission"))
  }

  /**
   * Under REPLACE a clash on (epk, clientId) rewrites the whole tracker row. On Postgres it
   * updates only csn and keeps the other columns of the existing row.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceClazzWorkSubmission_trk(trkEntities:
      List<ClazzWorkSubmission_trk>): Unit {
    val _adapter = _insertAdapterClazzWorkSubmission_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    // Only the tracker table is reported here, not ClazzWorkSubmission itself.
    _db.handleTableChanged(listOf("ClazzWorkSubmission_trk"))
  }

  /**
   * Lists each device that must hear about changed ClazzWorkSubmission rows. ChangeLog rows for
   * table 206 are joined to their submission and its owner, then to every person allowed to see
   * that owner, then to those people's device sessions. DISTINCT keeps one row per device even
   * when many changes or many permitted people lead to it.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkSubmission ON ChangeLog.chTableId = 206 AND ChangeLog.chEntityPk = ClazzWorkSubmission.clazzWorkSubmissionUid\n        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  public override fun _findClazzWorkSubmissionNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = ArrayList<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This text must stay the same as the @Query text above. A person qualifies when they are an
      // admin, when they are the owner (the 0 = 0 test is always true), or when a role scoped to
      // the owner grants the 33554432 bit. The LEFT JOINs keep admins and owners with no group
      // membership. The role branch fails for them because a NULL rolePermissions never makes the
      // AND test greater than zero.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkSubmission ON ChangeLog.chTableId = 206 AND ChangeLog.chEntityPk = ClazzWorkSubmission.clazzWorkSubmissionUid\n        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpDeviceId: Int
        _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId: Int
        // Always 206, because the query selects that number as a constant.
        _tmpTableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpDeviceId
        _entity.tableId = _tmpTableId
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // SQLException is wrapped, so callers get a RuntimeException with the original as its cause.
      throw RuntimeException(_e)
    } finally {
      // Closed in the reverse order of opening. Each one is null when an earlier step failed, so
      // the safe calls skip whatever was never opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An empty list, never null, when no device matches.
    return _result
  }

  /**
   * Returns the question responses that the device clientId may receive. Unlike the notification
   * query there is no DISTINCT, so one response can appear more than once when several permitted
   * people have sessions with that device id.
   */
  @Query("\n        SELECT ClazzWorkQuestionResponse.* FROM\n        ClazzWorkQuestionResponse\n        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentClazzWorkQuestionResponse(clientId: Int):
      List<ClazzWorkQuestionResponse> {
    val _result = ArrayList<ClazzWorkQuestionResponse>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same text as the @Query above, except :clientId is written as the positional ? that is
      // bound below.
      val _stmt = _con.prepareStatement("SELECT ClazzWorkQuestionResponse.* FROM\n        ClazzWorkQuestionResponse\n        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
      _stmtToClose = _stmt
      // JDBC parameters start at 1, and this is the only placeholder.
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        var _tmpClazzWorkQuestionResponseUid: Long
        // getLong, getInt and getBoolean give 0 or false for SQL NULL, so null columns cannot be
        // told apart from zero here. Only the text column keeps null.
        _tmpClazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        var _tmpClazzWorkQuestionResponseClazzWorkUid: Long
        _tmpClazzWorkQuestionResponseClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        var _tmpClazzWorkQuestionResponseQuestionUid: Long
        _tmpClazzWorkQuestionResponseQuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val _tmpClazzWorkQuestionResponseText: String?
        _tmpClazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        var _tmpClazzWorkQuestionResponseOptionSelected: Long
        _tmpClazzWorkQuestionResponseOptionSelected =
            _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        var _tmpClazzWorkQuestionResponsePersonUid: Long
        _tmpClazzWorkQuestionResponsePersonUid =
            _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        var _tmpClazzWorkQuestionResponseClazzMemberUid: Long
        _tmpClazzWorkQuestionResponseClazzMemberUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        var _tmpClazzWorkQuestionResponseInactive: Boolean
        _tmpClazzWorkQuestionResponseInactive =
            _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        var _tmpClazzWorkQuestionResponseDateResponded: Long
        _tmpClazzWorkQuestionResponseDateResponded =
            _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        var _tmpClazzWorkQuestionResponseMCSN: Long
        _tmpClazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        var _tmpClazzWorkQuestionResponseLCSN: Long
        _tmpClazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        var _tmpClazzWorkQuestionResponseLCB: Int
        _tmpClazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        val _entity = ClazzWorkQuestionResponse()
        _entity.clazzWorkQuestionResponseUid = _tmpClazzWorkQuestionResponseUid
        _entity.clazzWorkQuestionResponseClazzWorkUid = _tmpClazzWorkQuestionResponseClazzWorkUid
        _entity.clazzWorkQuestionResponseQuestionUid = _tmpClazzWorkQuestionResponseQuestionUid
        _entity.clazzWorkQuestionResponseText = _tmpClazzWorkQuestionResponseText
        _entity.clazzWorkQuestionResponseOptionSelected =
            _tmpClazzWorkQuestionResponseOptionSelected
        _entity.clazzWorkQuestionResponsePersonUid = _tmpClazzWorkQuestionResponsePersonUid
        _entity.clazzWorkQuestionResponseClazzMemberUid = _tmpClazzWorkQuestionResponseClazzMemberUid
        _entity.clazzWorkQuestionResponseInactive = _tmpClazzWorkQuestionResponseInactive
        _entity.clazzWorkQuestionResponseDateResponded = _tmpClazzWorkQuestionResponseDateResponded
        _entity.clazzWorkQuestionResponseMCSN = _tmpClazzWorkQuestionResponseMCSN
        _entity.clazzWorkQuestionResponseLCSN = _tmpClazzWorkQuestionResponseLCSN
        _entity.clazzWorkQuestionResponseLCB = _tmpClazzWorkQuestionResponseLCB
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Selects rows last changed by this node whose local change number is newer than what the
   * tracker holds for the destination. If a row has LCSN 5 and the tracker csn for the destination
   * is 3, it is returned. With no tracker row the COALESCE gives 0, so any LCSN above 0 is
   * returned. If SyncNode is empty the comparison is NULL and nothing is returned.
   */
  @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse ) AS ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestionResponse_trk WHERE epk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentClazzWorkQuestionResponse(destClientId: Int,
      limit: Int): List<ClazzWorkQuestionResponse> {
    // If the query matches no rows, an empty list is returned rather than null.
    val _result = mutableListOf<ClazzWorkQuestionResponse>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Same SQL as the @Query text with named parameters replaced by positional ones, so
      // destClientId is bound first and limit second. Both strings must be changed together.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse ) AS ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestionResponse_trk WHERE epk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid AND clientId = ?), 0)) LIMIT ?")
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // getLong, getInt and getBoolean return 0 or false for SQL NULL, so a NULL column cannot
        // be told apart from a zero value here. Only the text column can come back as null.
        val _tmpClazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        val _tmpClazzWorkQuestionResponseClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        val _tmpClazzWorkQuestionResponseQuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        val _tmpClazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        val _tmpClazzWorkQuestionResponseOptionSelected = _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        val _tmpClazzWorkQuestionResponsePersonUid = _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        val _tmpClazzWorkQuestionResponseClazzMemberUid = _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        val _tmpClazzWorkQuestionResponseInactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        val _tmpClazzWorkQuestionResponseDateResponded = _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        val _tmpClazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        val _tmpClazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        val _tmpClazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        val _entity = ClazzWorkQuestionResponse().apply {
          this.clazzWorkQuestionResponseUid = _tmpClazzWorkQuestionResponseUid
          this.clazzWorkQuestionResponseClazzWorkUid = _tmpClazzWorkQuestionResponseClazzWorkUid
          this.clazzWorkQuestionResponseQuestionUid = _tmpClazzWorkQuestionResponseQuestionUid
          this.clazzWorkQuestionResponseText = _tmpClazzWorkQuestionResponseText
          this.clazzWorkQuestionResponseOptionSelected = _tmpClazzWorkQuestionResponseOptionSelected
          this.clazzWorkQuestionResponsePersonUid = _tmpClazzWorkQuestionResponsePersonUid
          this.clazzWorkQuestionResponseClazzMemberUid = _tmpClazzWorkQuestionResponseClazzMemberUid
          this.clazzWorkQuestionResponseInactive = _tmpClazzWorkQuestionResponseInactive
          this.clazzWorkQuestionResponseDateResponded = _tmpClazzWorkQuestionResponseDateResponded
          this.clazzWorkQuestionResponseMCSN = _tmpClazzWorkQuestionResponseMCSN
          this.clazzWorkQuestionResponseLCSN = _tmpClazzWorkQuestionResponseLCSN
          this.clazzWorkQuestionResponseLCB = _tmpClazzWorkQuestionResponseLCB
        }
        _result += _entity
      }
    } catch(_e: SQLException) {
      // Any SQLException reaches callers as an unchecked RuntimeException wrapping it, after its
      // stack trace is printed.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. The null checks cover failures in
      // openConnection, prepareStatement or executeQuery before later resources were assigned.
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceClazzWorkQuestionResponse(entities:
      List<ClazzWorkQuestionResponse>): Unit {
    // An empty list passes straight to the adapter and still triggers a table change notification.
    val _adapter = _insertAdapterClazzWorkQuestionResponse_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    // Listeners are notified only after insertList returns; if it throws, no change notification
    // is made.
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceClazzWorkQuestionResponse_trk(trkEntities: List<ClazzWorkQuestionResponse_trk>): Unit {
    val _adapter = _insertAdapterClazzWorkQuestionResponse_trk_upsert427522181
    val _con = _db.openConnection()
    // Tracker rows written here are what the unsent query compares against, so after sending, the
    // destination's csn must be recorded or the same rows are selected again.
    _adapter.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("ClazzWorkQuestionResponse_trk"))
  }

  /**
   * DISTINCT gives one row per device even when many ChangeLog rows or several permitted persons
   * lead to it. The constant 209 is both the ChangeLog filter and the returned tableId, so
   * changing one without the other returns a tableId that no longer matches the rows checked.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 209 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkQuestionResponse ON ChangeLog.chTableId = 209 AND ChangeLog.chEntityPk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid\n        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  public override fun _findClazzWorkQuestionResponseNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The (0 = 0) branch always holds, so a person always counts as permitted for their own
      // record, alongside admins and role holders. With the LEFT JOINs, a person with no group or
      // role yields NULL permissions, so the bitwise AND branch is false and only the admin or
      // own-record branches can match.
      _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 209 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkQuestionResponse ON ChangeLog.chTableId = 209 AND ChangeLog.chEntityPk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid\n        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        // deviceId and tableId are read by their SELECT aliases, so renaming an alias in the SQL
        // breaks this lookup.
        val _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary().apply {
          this.deviceId = _tmpDeviceId
          this.tableId = _tmpTableId
        }
        _result += _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }

  /**
   * No change-number filter is applied, so every visible progress row is returned on every call.
   * Without DISTINCT, a row appears once per matching permitted person and session on the device,
   * so callers may see duplicates.
   */
  @Repository(methodType = 2)
  @Query("\n        SELECT ContentEntryProgress.* FROM\n        ContentEntryProgress\n        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentEntryProgress(clientId: Int):
      List<ContentEntryProgress> {
    val _result = mutableListOf<ContentEntryProgress>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Only persons with a DeviceSession on the given device make rows visible. A device with no
      // sessions gets an empty list.
      _stmt = _con.prepareStatement("SELECT ContentEntryProgress.* FROM\n        ContentEntryProgress\n        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
      _stmt.setInt(1, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpContentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
        val _tmpContentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
        val _tmpContentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
        val _tmpContentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
        val _tmpContentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
        val _tmpContentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
        val _tmpContentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
        val _tmpContentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
        val _tmpContentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
        val _entity = ContentEntryProgress().apply {
          this.contentEntryProgressUid = _tmpContentEntryProgressUid
          this.contentEntryProgressActive = _tmpContentEntryProgressActive
          this.contentEntryProgressContentEntryUid = _tmpContentEntryProgressContentEntryUid
          this.contentEntryProgressPersonUid = _tmpContentEntryProgressPersonUid
          this.contentEntryProgressProgress = _tmpContentEntryProgressProgress
          this.contentEntryProgressStatusFlag = _tmpContentEntryProgressStatusFlag
          this.contentEntryProgressLocalChangeSeqNum = _tmpContentEntryProgressLocalChangeSeqNum
          this.contentEntryProgressMasterChangeSeqNum = _tmpContentEntryProgressMasterChangeSeqNum
          this.contentEntryProgressLastChangedBy = _tmpContentEntryProgressLastChangedBy
        }
        _result += _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _result
  }

    /**
     * JDBC implementation of [UmAppDatabaseSyncDao]: reads unsent and notifiable rows
     * and replaces stored entities.
     */
    /**
     * Returns up to limit ContentEntryProgress rows that this node changed last and whose local
     * change number is above the csn recorded for destClientId. For example, a row at seqnum 5
     * with a tracker csn of 3 is returned, and at csn 5 it is not. With no tracker row, COALESCE
     * makes the csn 0, so any row with a seqnum above 0 counts as unsent.
     */
    @Repository(methodType = 1)
    @Override
    @Query("SELECT * FROM (SELECT * FROM ContentEntryProgress ) AS ContentEntryProgress WHERE contentEntryProgressLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryProgress.contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryProgress_trk WHERE epk = ContentEntryProgress.contentEntryProgressUid AND clientId = :destClientId), 0)) LIMIT :limit")
    public override suspend fun _findLocalUnsentContentEntryProgress(destClientId: Int,
            limit: Int): List<ContentEntryProgress> {
        try {
            // Rows changed last by another client never match, because
            // contentEntryProgressLastChangedBy must equal this node's nodeClientId from SyncNode.
            val _sql =
                "SELECT * FROM (SELECT * FROM ContentEntryProgress ) AS ContentEntryProgress WHERE contentEntryProgressLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryProgress.contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryProgress_trk WHERE epk = ContentEntryProgress.contentEntryProgressUid AND clientId = ?), 0)) LIMIT ?"
            val _retList = mutableListOf<ContentEntryProgress>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                _stmt = _con.prepareStatement(_sql)

                // Parameter indexes follow placeholder order, with the client id before the limit.
                // Swapping them would cap the result by the client id.
                _stmt.setInt(1, destClientId)

                _stmt.setInt(2, limit)

                _resultSet = _stmt.executeQuery()
                // No matching rows gives an empty list, not null. A NULL numeric column reads as 0
                // and a NULL boolean as false, per JDBC getInt, getLong and getBoolean.
                while(_resultSet.next()) {
                    val _tmpContentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
                    val _tmpContentEntryProgressActive =
                        _resultSet.getBoolean("contentEntryProgressActive")
                    val _tmpContentEntryProgressContentEntryUid =
                        _resultSet.getLong("contentEntryProgressContentEntryUid")
                    val _tmpContentEntryProgressPersonUid =
                        _resultSet.getLong("contentEntryProgressPersonUid")
                    val _tmpContentEntryProgressProgress =
                        _resultSet.getInt("contentEntryProgressProgress")
                    val _tmpContentEntryProgressStatusFlag =
                        _resultSet.getInt("contentEntryProgressStatusFlag")
                    val _tmpContentEntryProgressLocalChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
                    val _tmpContentEntryProgressMasterChangeSeqNum =
                        _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
                    val _tmpContentEntryProgressLastChangedBy =
                        _resultSet.getInt("contentEntryProgressLastChangedBy")
                    val _entity = ContentEntryProgress()
                    _entity.contentEntryProgressUid = _tmpContentEntryProgressUid
                    _entity.contentEntryProgressActive = _tmpContentEntryProgressActive
                    _entity.contentEntryProgressContentEntryUid =
                        _tmpContentEntryProgressContentEntryUid
                    _entity.contentEntryProgressPersonUid = _tmpContentEntryProgressPersonUid
                    _entity.contentEntryProgressProgress = _tmpContentEntryProgressProgress
                    _entity.contentEntryProgressStatusFlag = _tmpContentEntryProgressStatusFlag
                    _entity.contentEntryProgressLocalChangeSeqNum =
                        _tmpContentEntryProgressLocalChangeSeqNum
                    _entity.contentEntryProgressMasterChangeSeqNum =
                        _tmpContentEntryProgressMasterChangeSeqNum
                    _entity.contentEntryProgressLastChangedBy =
                        _tmpContentEntryProgressLastChangedBy
                    _retList += _entity
                }
            }catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            }finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            return _retList
        }catch(ex: Throwable){
            throw rethrow(ex)
          }
    }

    /**
     * onConflict 1 is Room's REPLACE, so an entity with an existing primary key overwrites the
     * stored row instead of failing.
     */
    @Insert(onConflict = 1)
    @Override
    public override suspend fun _replaceContentEntryProgress(entities: List<ContentEntryProgress>) {
        val _adapter = this._insertAdapterContentEntryProgress_upsert
        val _con = _db.openConnection()
        _adapter.insertList(entities, _con)
        // The change notice goes out only after insertList returns. If the insert throws, no
        // listener hears of the change.
        _db.handleTableChanged(listOf("ContentEntryProgress"))
    }

    /**
     * On Postgres, a clash on (epk, clientId) updates only csn. Each entity and client pair keeps
     * one tracker row holding the latest csn.
     */
    @Insert(onConflict = 1)
    @Override
    @PgOnConflict(
        "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    public override suspend fun
            _replaceContentEntryProgress_trk(trkEntities: List<ContentEntryProgress_trk>) {
        val _adapter = this._insertAdapterContentEntryProgress_trk_upsert427522181
        val _con = _db.openConnection()
        _adapter.insertList(trkEntities, _con)
        _db.handleTableChanged(listOf("ContentEntryProgress_trk"))
    }

    /**
     * Finds which devices should hear of ContentEntryProgress changes recorded in ChangeLog.
     * DISTINCT collapses repeats from several ChangeLog rows, sessions or permission paths into
     * one row per device.
     */
    @Override
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 210 AS tableId \n        FROM \n        ChangeLog\n        JOIN ContentEntryProgress ON ChangeLog.chTableId = 210 AND ChangeLog.chEntityPk = ContentEntryProgress.contentEntryProgressUid\n        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
    public override fun _findContentEntryProgressNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        try {
            // A person qualifies in Person_Perm if they are an admin or the person the progress
            // belongs to. A person also qualifies if they hold a role whose permission bits share
            // any bit with the mask, scoped through the person, a class or a school. The 0 = 0
            // term is always true, so the second branch reduces to being the progress owner.
            val _sql =
                "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 210 AS tableId \n        FROM \n        ChangeLog\n        JOIN ContentEntryProgress ON ChangeLog.chTableId = 210 AND ChangeLog.chEntityPk = ContentEntryProgress.contentEntryProgressUid\n        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         549755813888 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"
            val _retList = mutableListOf<UpdateNotificationSummary>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                _stmt = _con.prepareStatement(_sql)

                _resultSet = _stmt.executeQuery()
                while(_resultSet.next()) {
                    // tableId is the constant 210 from the select list, the same id the ChangeLog
                    // join filters on. Every summary from this query therefore has tableId 210.
                    val _tmpDeviceId = _resultSet.getInt("deviceId")
                    val _tmpTableId = _resultSet.getInt("tableId")
                    val _entity = UpdateNotificationSummary()
                    _entity.deviceId = _tmpDeviceId
                    _entity.tableId = _tmpTableId
                    _retList += _entity
                }
            }catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            }finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            return _retList
        }catch(ex: Throwable){
            throw rethrow(ex)
          }
    }

    /**
     * Returns every Report whose owner has a DeviceSession with dsDeviceId equal to clientId.
     * There is no change-number filter, so a report is returned on every call, whether or not it
     * was sent before.
     */
    @Repository(methodType = 2)
    @Override
    @Query("\n        SELECT Report.* FROM\n        Report\n        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
    @Throws(SQLException::class)
    public override suspend fun _findMasterUnsentReport(clientId: Int): List<Report> {
        try {
            val _sql =
                "SELECT Report.* FROM\n        Report\n        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid\n        WHERE DeviceSession.dsDeviceId = ?"
            val _retList = mutableListOf<Report>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                _stmt = _con.prepareStatement(_sql)

                _stmt.setInt(1, clientId)

                _resultSet = _stmt.executeQuery()
                while(_resultSet.next()) {
                    val _tmpReportUid = _resultSet.getLong("reportUid")
                    val _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
                    val _tmpChartType = _resultSet.getInt("chartType")
                    val _tmpXAxis = _resultSet.getInt("xAxis")
                    val _tmpYAxis = _resultSet.getInt("yAxis")
                    val _tmpSubGroup = _resultSet.getInt("subGroup")
                    val _tmpFromDate = _resultSet.getLong("fromDate")
                    val _tmpToDate = _resultSet.getLong("toDate")
                    // reportTitle is the only column read as a String, so it is the only field
                    // that can come back null.
                    val _tmpReportTitle = _resultSet.getString("reportTitle")
                    val _tmpReportInactive = _resultSet.getBoolean("reportInactive")
                    val _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
                    val _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
                    val _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
                    val _entity = Report()
                    _entity.reportUid = _tmpReportUid
                    _entity.reportOwnerUid = _tmpReportOwnerUid
                    _entity.chartType = _tmpChartType
                    _entity.xAxis = _tmpXAxis
                    _entity.yAxis = _tmpYAxis
                    _entity.subGroup = _tmpSubGroup
                    _entity.fromDate = _tmpFromDate
                    _entity.toDate = _tmpToDate
                    _entity.reportTitle = _tmpReportTitle
                    _entity.reportInactive = _tmpReportInactive
                    _entity.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
                    _entity.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
                    _entity.reportLastChangedBy = _tmpReportLastChangedBy
                    _retList += _entity
                }
            }catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            }finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            return _retList
        }catch(ex: Throwable){
            throw rethrow(ex)
          }
    }

    /**
     * Works like the ContentEntryProgress unsent query, but uses Report_trk and
     * reportLocalChangeSeqNum. For example, a seqnum of 7 against a csn of 7 is skipped, and
     * against 6 it is returned.
     */
    @Repository(methodType = 1)
    @Override
    @Query("SELECT * FROM (SELECT * FROM Report ) AS Report WHERE reportLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Report.reportLocalChangeSeqNum > COALESCE((SELECT csn FROM Report_trk WHERE epk = Report.reportUid AND clientId = :destClientId), 0)) LIMIT :limit")
    public override suspend fun _findLocalUnsentReport(destClientId: Int, limit: Int): List<Report>
            {
        try {
            val _sql =
                "SELECT * FROM (SELECT * FROM Report ) AS Report WHERE reportLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Report.reportLocalChangeSeqNum > COALESCE((SELECT csn FROM Report_trk WHERE epk = Report.reportUid AND clientId = ?), 0)) LIMIT ?"
            val _retList = mutableListOf<Report>()
            var _con: Connection? = null
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            try {
                _con = _db.openConnection()
                _stmt = _con.prepareStatement(_sql)

                // The destination client id fills the first placeholder and the limit the second,
                // matching the SQL text.
                _stmt.setInt(1, destClientId)

                _stmt.setInt(2, limit)

                _resultSet = _stmt.executeQuery()
                while(_resultSet.next()) {
                    val _tmpReportUid = _resultSet.getLong("reportUid")
                    val _tmpReportOwnerUid = _resultSet.getLong("reportOwnerUid")
                    val _tmpChartType = _resultSet.getInt("chartType")
                    val _tmpXAxis = _resultSet.getInt("xAxis")
                    val _tmpYAxis = _resultSet.getInt("yAxis")
                    val _tmpSubGroup = _resultSet.getInt("subGroup")
                    val _tmpFromDate = _resultSet.getLong("fromDate")
                    val _tmpToDate = _resultSet.getLong("toDate")
                    val _tmpReportTitle = _resultSet.getString("reportTitle")
                    val _tmpReportInactive = _resultSet.getBoolean("reportInactive")
                    val _tmpReportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
                    val _tmpReportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
                    val _tmpReportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
                    val _entity = Report()
                    _entity.reportUid = _tmpReportUid
                    _entity.reportOwnerUid = _tmpReportOwnerUid
                    _entity.chartType = _tmpChartType
                    _entity.xAxis = _tmpXAxis
                    _entity.yAxis = _tmpYAxis
                    _entity.subGroup = _tmpSubGroup
                    _entity.fromDate = _tmpFromDate
                    _entity.toDate = _tmpToDate
                    _entity.reportTitle = _tmpReportTitle
                    _entity.reportInactive = _tmpReportInactive
                    _entity.reportMasterChangeSeqNum = _tmpReportMasterChangeSeqNum
                    _entity.reportLocalChangeSeqNum = _tmpReportLocalChangeSeqNum
                    _entity.reportLastChangedBy = _tmpReportLastChangedBy
                    _retList += _entity
                }
            }catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            }finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            return _retList
        }catch(ex: Throwable){
            throw rethrow(ex)
          }
    }

    /**
     * Writes in REPLACE mode, so an existing reportUid is overwritten by the incoming entity.
     */
    @Insert(onConflict = 1)
    @Override
    public override suspend fun _replaceReport(entities: List<Report>) {
        val _adapter = this._insertAdapterReport_upsert
        val _con = _db.openConnection()
        _adapter.insertList(entities, _con)
        // Only the Report table is flagged as changed. Writes to Report_trk are not announced by
        // this call.
        _db.handleTableChanged(listOf("Report"))
    }

  /**
   * On PostgreSQL a clash on (epk, clientId) overwrites only csn, so there is one tracker row per
   * entity and client. Raising that csn is what stops the unsent queries from returning the entity
   * to that client again.
   */
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceReport_trk(trkEntities: List<Report_trk>) {
    val _adapter = _insertAdapterReport_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    // Listeners are notified only after insertList returns, so they see the new rows. The
    // notification fires even for an empty list.
    _db.handleTableChanged(listOf("Report_trk"))
  }

  /**
   * DISTINCT reduces many ChangeLog rows to one entry per device. The literal 101 is both the
   * chTableId being matched and the tableId reported back, so the two must stay equal.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 101 AS tableId FROM 
        ChangeLog
        JOIN Report ON ChangeLog.chTableId = 101 AND ChangeLog.chEntityPk = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid""")
  public override fun _findReportNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 101 AS tableId FROM 
        ChangeLog
        JOIN Report ON ChangeLog.chTableId = 101 AND ChangeLog.chEntityPk = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid""")
      // The SQL is run after every placeholder has been bound, because an unbound parameter would
      // fail at execution.
      _resultSet = _stmt!!.executeQuery()!!
      while(_resultSet.next()) {
                // JDBC getInt, getLong and getBoolean return 0 or false for a SQL NULL, so a NULL
                // column cannot be told apart from a stored zero here.
                val _tmp_deviceId = _resultSet.getInt("deviceId")
                val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary().apply {
                deviceId = _tmp_deviceId
                tableId = _tmp_tableId
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      // The SQLException is printed and then rethrown unchecked, so callers get a RuntimeException
      // wrapping it rather than an empty list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // The null checks cover a failure before assignment, such as openConnection throwing, where
      // only the earlier resources exist.
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * This returns every filter on a report whose owner has a DeviceSession on the given device. No
   * sequence numbers are compared.
   */
  @Query("""
        SELECT ReportFilter.* FROM
        ReportFilter
        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = :clientId
    """)
  @Repository(methodType=2)
  public override suspend fun _findMasterUnsentReportFilter(clientId: Int): List<ReportFilter> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<ReportFilter>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT ReportFilter.* FROM
        ReportFilter
        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = ?""")
      _stmt!!.setInt(1, clientId)
      _resultSet = _stmt.executeQuery()!!
      while(_resultSet.next()) {
                // Columns are read by name, so a renamed column in ReportFilter makes this throw
                // at runtime rather than fail to compile.
                val _tmp_reportFilterUid = _resultSet.getLong("reportFilterUid")
                val _tmp_reportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
                val _tmp_entityUid = _resultSet.getLong("entityUid")
                val _tmp_entityType = _resultSet.getInt("entityType")
                val _tmp_filterInactive = _resultSet.getBoolean("filterInactive")
                val _tmp_reportFilterMasterChangeSeqNum =
                        _resultSet.getLong("reportFilterMasterChangeSeqNum")
                val _tmp_reportFilterLocalChangeSeqNum =
                        _resultSet.getLong("reportFilterLocalChangeSeqNum")
                val _tmp_reportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
        val _entity = ReportFilter().apply {
                reportFilterUid = _tmp_reportFilterUid
                reportFilterReportUid = _tmp_reportFilterReportUid
                entityUid = _tmp_entityUid
                entityType = _tmp_entityType
                filterInactive = _tmp_filterInactive
                reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
                reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
                reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Returns only rows this node last changed (nodeClientId from SyncNode) whose local change
   * sequence number is ahead of the csn recorded in ReportFilter_trk for destClientId. With no
   * tracker row, COALESCE makes the baseline 0. For example, a local csn of 7 is returned against
   * a tracker csn of 5 but skipped against 7. LIMIT caps each batch.
   */
  @Query("SELECT * FROM (SELECT * FROM ReportFilter ) AS ReportFilter WHERE reportFilterLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ReportFilter.reportFilterLocalChangeSeqNum > COALESCE((SELECT csn FROM ReportFilter_trk WHERE epk = ReportFilter.reportFilterUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType=1)
  public override suspend fun _findLocalUnsentReportFilter(destClientId: Int, limit: Int):
      List<ReportFilter> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<ReportFilter>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ReportFilter ) AS ReportFilter WHERE reportFilterLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ReportFilter.reportFilterLocalChangeSeqNum > COALESCE((SELECT csn FROM ReportFilter_trk WHERE epk = ReportFilter.reportFilterUid AND clientId = ?), 0)) LIMIT ?")
      // Placeholders are bound in the order they appear in the SQL: first the destination client
      // id for the tracker lookup, then the row limit.
      _stmt!!.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()!!
      while(_resultSet.next()) {
                val _tmp_reportFilterUid = _resultSet.getLong("reportFilterUid")
                val _tmp_reportFilterReportUid = _resultSet.getLong("reportFilterReportUid")
                val _tmp_entityUid = _resultSet.getLong("entityUid")
                val _tmp_entityType = _resultSet.getInt("entityType")
                val _tmp_filterInactive = _resultSet.getBoolean("filterInactive")
                val _tmp_reportFilterMasterChangeSeqNum =
                        _resultSet.getLong("reportFilterMasterChangeSeqNum")
                val _tmp_reportFilterLocalChangeSeqNum =
                        _resultSet.getLong("reportFilterLocalChangeSeqNum")
                val _tmp_reportFilterLastChangedBy = _resultSet.getInt("reportFilterLastChangedBy")
        val _entity = ReportFilter().apply {
                reportFilterUid = _tmp_reportFilterUid
                reportFilterReportUid = _tmp_reportFilterReportUid
                entityUid = _tmp_entityUid
                entityType = _tmp_entityType
                filterInactive = _tmp_filterInactive
                reportFilterMasterChangeSeqNum = _tmp_reportFilterMasterChangeSeqNum
                reportFilterLocalChangeSeqNum = _tmp_reportFilterLocalChangeSeqNum
                reportFilterLastChangedBy = _tmp_reportFilterLastChangedBy
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceReportFilter(entities: List<ReportFilter>) {
    val _adapter = _insertAdapterReportFilter_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    _db.handleTableChanged(listOf("ReportFilter"))
  }

  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceReportFilter_trk(trkEntities: List<ReportFilter_trk>) {
    val _adapter = _insertAdapterReportFilter_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("ReportFilter_trk"))
  }

  /**
   * The same device lookup applies here, with table id 102. It goes through the filter's Report to
   * reach the owner's device sessions, so the literal and the chTableId filter must change
   * together.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 102 AS tableId FROM 
        ChangeLog
        JOIN ReportFilter ON ChangeLog.chTableId = 102 AND ChangeLog.chEntityPk = ReportFilter.reportFilterUid
        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid""")
  public override fun _findReportFilterNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 102 AS tableId FROM 
        ChangeLog
        JOIN ReportFilter ON ChangeLog.chTableId = 102 AND ChangeLog.chEntityPk = ReportFilter.reportFilterUid
        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid""")
      _resultSet = _stmt!!.executeQuery()!!
      while(_resultSet.next()) {
                val _tmp_deviceId = _resultSet.getInt("deviceId")
                val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary().apply {
                deviceId = _tmp_deviceId
                tableId = _tmp_tableId
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * This returns every Site row with no client or sequence filtering.
   */
  @Query("SELECT * FROM Site")
  @Repository(methodType=2)
  public override suspend fun _findMasterUnsentSite(): List<Site> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<Site>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM Site")
      _resultSet = _stmt!!.executeQuery()!!
      while(_resultSet.next()) {
                val _tmp_siteUid = _resultSet.getLong("siteUid")
                val _tmp_sitePcsn = _resultSet.getLong("sitePcsn")
                val _tmp_siteLcsn = _resultSet.getLong("siteLcsn")
                val _tmp_siteLcb = _resultSet.getInt("siteLcb")
                // getString is the only read here that passes a SQL NULL through as null. The
                // other columns fall back to 0 or false.
                val _tmp_siteName = _resultSet.getString("siteName")
                val _tmp_guestLogin = _resultSet.getBoolean("guestLogin")
                val _tmp_registrationAllowed = _resultSet.getBoolean("registrationAllowed")
        val _entity = Site().apply {
                siteUid = _tmp_siteUid
                sitePcsn = _tmp_sitePcsn
                siteLcsn = _tmp_siteLcsn
                siteLcb = _tmp_siteLcb
                siteName = _tmp_siteName
                guestLogin = _tmp_guestLogin
                registrationAllowed = _tmp_registrationAllowed
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * This is the same unsent rule as for ReportFilter, using siteLcb, siteLcsn and Site_trk. A Site
   * whose siteLcsn is 3 and that has no Site_trk row for destClientId is returned, because 3 > 0.
   */
  @Query("SELECT * FROM (SELECT * FROM Site ) AS Site WHERE siteLcb = (SELECT nodeClientId FROM SyncNode) AND (Site.siteLcsn > COALESCE((SELECT csn FROM Site_trk WHERE epk = Site.siteUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType=1)
  public override suspend fun _findLocalUnsentSite(destClientId: Int, limit: Int): List<Site> {
    var _stmt: PreparedStatement? = null
    val _retVal = mutableListOf<Site>()
    var _resultSet: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Site ) AS Site WHERE siteLcb = (SELECT nodeClientId FROM SyncNode) AND (Site.siteLcsn > COALESCE((SELECT csn FROM Site_trk WHERE epk = Site.siteUid AND clientId = ?), 0)) LIMIT ?")
      _stmt!!.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()!!
      while(_resultSet.next()) {
                val _tmp_siteUid = _resultSet.getLong("siteUid")
                val _tmp_sitePcsn = _resultSet.getLong("sitePcsn")
                val _tmp_siteLcsn = _resultSet.getLong("siteLcsn")
                val _tmp_siteLcb = _resultSet.getInt("siteLcb")
                val _tmp_siteName = _resultSet.getString("siteName")
                val _tmp_guestLogin = _resultSet.getBoolean("guestLogin")
                val _tmp_registrationAllowed = _resultSet.getBoolean("registrationAllowed")
        val _entity = Site().apply {
                siteUid = _tmp_siteUid
                sitePcsn = _tmp_sitePcsn
                siteLcsn = _tmp_siteLcsn
                siteLcb = _tmp_siteLcb
                siteName = _tmp_siteName
                guestLogin = _tmp_guestLogin
                registrationAllowed = _tmp_registrationAllowed
        }
        _retVal.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      if(_resultSet != null) _resultSet.close()
      if(_stmt != null) _stmt.close()
      if(_con != null) _con.close()
    }
    return _retVal
  }

  /**
   * Entities are written through the Site adapter, which knows siteUid as the key. On return the
   * Site table is flagged as changed.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceSite(entities: List<Site>) {
    val _adapter = _insertAdapterSite_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    _db.handleTableChanged(listOf("Site"))
  }

  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceSite_trk(trkEntities: List<Site_trk>) {
    val _adapter = _insertAdapterSite_trk_upsert427522181
    val _conn = _db.openConnection()
    _adapter.insertList(trkEntities,_conn)
    // Listeners are told of the change only after insertList returns, so a reader they trigger
    // sees the new rows.
    _db.handleTableChanged(listOf("Site_trk"))
  }

  /**
   * Returns every group with a member whom some person with a session on clientId may see. That
   * person qualifies by being an admin, by being the member themself (the 0 = 0 test is always
   * true), or through an EntityRole row with bit 64 set. The role row must match the member, one
   * of their ClazzMember classes, or a school they belong to directly or through a class. The bit
   * test binds only to that role branch. There is no DISTINCT, so one group can come back once per
   * matching member, permitted person and session.
   */
  @Query("\n        SELECT LearnerGroup.* FROM \n        LearnerGroup\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
  @Repository(methodType = 2)
  public override suspend fun _findMasterUnsentLearnerGroup(clientId: Int):
      List<LearnerGroup> {
    val _retVal = mutableListOf<LearnerGroup>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // This text must match the @Query above, with each named parameter turned into ? in the
      // order the set calls bind them.
      _stmt = _con.prepareStatement("SELECT LearnerGroup.* FROM \n        LearnerGroup\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
      _stmt.setInt(1,clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _result_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        val _result_learnerGroupName = _resultSet.getString("learnerGroupName")
        val _result_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        // For SQL NULL, getBoolean gives false and getLong gives 0, so NULL and those values read
        // the same; getString keeps null.
        val _result_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        val _result_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        val _result_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        val _result_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        val _entity = LearnerGroup()
        _entity.learnerGroupUid = _result_learnerGroupUid
        _entity.learnerGroupName = _result_learnerGroupName
        _entity.learnerGroupDescription = _result_learnerGroupDescription
        _entity.learnerGroupActive = _result_learnerGroupActive
        _entity.learnerGroupMCSN = _result_learnerGroupMCSN
        _entity.learnerGroupCSN = _result_learnerGroupCSN
        _entity.learnerGroupLCB = _result_learnerGroupLCB
        _retVal.add(_entity)
      }
      return _retVal
    }
    catch(_e: SQLException) {
      // SQLException is printed and rethrown unchecked, so callers get a RuntimeException with the
      // SQL error as its cause.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Closed in reverse order of opening; each may still be null if an earlier step threw.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  /**
   * Picks rows this node last changed whose CSN is above the csn that LearnerGroup_trk holds for
   * destClientId. With no tracker row COALESCE gives 0, so a row with CSN 5 is sent and a row with
   * CSN 0 is not. With a tracker csn of 10, CSN 12 is sent and CSN 10 is skipped. If SyncNode has
   * no row, the subquery yields NULL and nothing matches.
   */
  @Query("SELECT * FROM (SELECT * FROM LearnerGroup ) AS LearnerGroup WHERE learnerGroupLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroup.learnerGroupCSN > COALESCE((SELECT csn FROM LearnerGroup_trk WHERE epk = LearnerGroup.learnerGroupUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentLearnerGroup(destClientId: Int, limit: Int):
      List<LearnerGroup> {
    val _retVal = mutableListOf<LearnerGroup>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LearnerGroup ) AS LearnerGroup WHERE learnerGroupLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroup.learnerGroupCSN > COALESCE((SELECT csn FROM LearnerGroup_trk WHERE epk = LearnerGroup.learnerGroupUid AND clientId = ?), 0)) LIMIT ?")
      // The first ? sits in the tracker subquery and the second is the LIMIT; swapping these set
      // calls swaps their meaning.
      _stmt.setInt(1,destClientId)
      _stmt.setInt(2,limit)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _result_learnerGroupUid = _resultSet.getLong("learnerGroupUid")
        val _result_learnerGroupName = _resultSet.getString("learnerGroupName")
        val _result_learnerGroupDescription = _resultSet.getString("learnerGroupDescription")
        val _result_learnerGroupActive = _resultSet.getBoolean("learnerGroupActive")
        val _result_learnerGroupMCSN = _resultSet.getLong("learnerGroupMCSN")
        val _result_learnerGroupCSN = _resultSet.getLong("learnerGroupCSN")
        val _result_learnerGroupLCB = _resultSet.getInt("learnerGroupLCB")
        val _entity = LearnerGroup()
        _entity.learnerGroupUid = _result_learnerGroupUid
        _entity.learnerGroupName = _result_learnerGroupName
        _entity.learnerGroupDescription = _result_learnerGroupDescription
        _entity.learnerGroupActive = _result_learnerGroupActive
        _entity.learnerGroupMCSN = _result_learnerGroupMCSN
        _entity.learnerGroupCSN = _result_learnerGroupCSN
        _entity.learnerGroupLCB = _result_learnerGroupLCB
        _retVal.add(_entity)
      }
      return _retVal
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }

  @Insert(onConflict = 1)
  public override suspend fun _replaceLearnerGroup(entities: List<LearnerGroup>) {
    val _adapter = _insertAdapterLearnerGroup_upsert
    val _conn = _db.openConnection()
    _adapter.insertList(entities,_conn)
    // Same order as the tracker insert: the table change is announced only after the rows are
    // written.
    _db.handleTableChanged(listOf("LearnerGroup"))
  }

  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceLearnerGroup_trk(trkEntities: List<LearnerGroup_trk>) {
    val _adapter = _insertAdapterLearnerGroup_trk_upsert427522181
    val _conn = _db.openConnection()
    _adapter.insertList(trkEntities,_conn)
    _db.handleTableChanged(listOf("LearnerGroup_trk"))
  }

  /**
   * Lists each device whose session person may see a member of a LearnerGroup that has a ChangeLog
   * entry. Entries whose group no longer exists drop out at the inner join. DISTINCT folds repeats
   * from several changes, members or permitted persons into one row per device.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 301 AS tableId FROM \n        ChangeLog\n        JOIN LearnerGroup ON ChangeLog.chTableId = 301 AND ChangeLog.chEntityPk = LearnerGroup.learnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  /**
   * Not a suspend function, unlike the others here, so the query runs on the caller's thread.
   */
  public override fun _findLearnerGroupNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _retVal = mutableListOf<UpdateNotificationSummary>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 301 AS tableId FROM \n        ChangeLog\n        JOIN LearnerGroup ON ChangeLog.chTableId = 301 AND ChangeLog.chEntityPk = LearnerGroup.learnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _result_deviceId = _resultSet.getInt("deviceId")
        // tableId is the constant 301 that the query also uses to pick LearnerGroup entries from
        // ChangeLog.
        val _result_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _result_deviceId
        _entity.tableId = _result_tableId
        _retVal.add(_entity)
      }
      return _retVal
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
  }


    /**
     * A row is returned for each Person_With_Perm holding a DeviceSession on clientId who passes
     * the permission subquery for the member's Person. That means being admin, being that same
     * person, or having a group Role scoped to the person, class or school whose rolePermissions
     * share a bit with the constant.
     */
    @Query("\n        SELECT LearnerGroupMember.* FROM \n        LearnerGroupMember\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    public override suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int):
            List<LearnerGroupMember> {
        // Starts empty, so no matching rows give an empty list, never null.
        var _result = mutableListOf<LearnerGroupMember>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            try {
                _con = _db.openConnection()
                // This text must stay the same as the @Query above, with :clientId turned into the
                // single placeholder bound below.
                _stmt =
                        _con.prepareStatement("""SELECT LearnerGroupMember.* FROM 
        LearnerGroupMember
        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = ?""")
                // JDBC parameter indexes start at 1.
                _stmt.setInt(1, clientId)
                _resultSet = _stmt.executeQuery()
                // Columns are read by name, so the column order of SELECT * does not matter. A SQL
                // NULL reads as 0 or false.
                while (_resultSet.next()) {
                    val _entity = LearnerGroupMember()
                    _entity.learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                    _entity.learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
                    _entity.learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                    _entity.learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                    _entity.learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                    _entity.learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                    _entity.learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                    _entity.learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                    _result.add(_entity)
                }
            } catch(e: SQLException) {
                e.printStackTrace()
                // Callers get any SQLException wrapped in a RuntimeException after its stack trace
                // is printed.
                throw RuntimeException(e)
            }
        } finally {
            // Closed in reverse order of opening. Each is null-checked because openConnection,
            // prepareStatement or executeQuery may throw before the later ones are assigned.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Returns rows last changed by this node (learnerGroupMemberLCB equals SyncNode.nodeClientId)
     * whose CSN is above the csn stored in LearnerGroupMember_trk for destClientId. With no
     * tracker row, COALESCE compares against 0, so any positive CSN is returned. For example, CSN
     * 12 with tracker csn 10 is returned, but with tracker csn 12 it is not.
     */
    @Query("SELECT * FROM (SELECT * FROM LearnerGroupMember ) AS LearnerGroupMember WHERE learnerGroupMemberLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroupMember.learnerGroupMemberCSN > COALESCE((SELECT csn FROM LearnerGroupMember_trk WHERE epk = LearnerGroupMember.learnerGroupMemberUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    public override suspend fun _findLocalUnsentLearnerGroupMember(destClientId: Int, limit: Int):
            List<LearnerGroupMember> {
        var _result = mutableListOf<LearnerGroupMember>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            try {
                _con = _db.openConnection()
                // This text must match the @Query above, with :destClientId and :limit in that
                // order as the two placeholders.
                _stmt =
                        _con.prepareStatement("SELECT * FROM (SELECT * FROM LearnerGroupMember ) AS LearnerGroupMember WHERE learnerGroupMemberLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroupMember.learnerGroupMemberCSN > COALESCE((SELECT csn FROM LearnerGroupMember_trk WHERE epk = LearnerGroupMember.learnerGroupMemberUid AND clientId = ?), 0)) LIMIT ?")
                // Indexes follow placeholder order: destClientId in the tracker subquery first,
                // then the LIMIT.
                _stmt.setInt(1, destClientId)
                _stmt.setInt(2, limit)
                _resultSet = _stmt.executeQuery()
                while (_resultSet.next()) {
                    val _entity = LearnerGroupMember()
                    _entity.learnerGroupMemberUid = _resultSet.getLong("learnerGroupMemberUid")
                    _entity.learnerGroupMemberPersonUid = _resultSet.getLong("learnerGroupMemberPersonUid")
                    _entity.learnerGroupMemberLgUid = _resultSet.getLong("learnerGroupMemberLgUid")
                    _entity.learnerGroupMemberRole = _resultSet.getInt("learnerGroupMemberRole")
                    _entity.learnerGroupMemberActive = _resultSet.getBoolean("learnerGroupMemberActive")
                    _entity.learnerGroupMemberMCSN = _resultSet.getLong("learnerGroupMemberMCSN")
                    _entity.learnerGroupMemberCSN = _resultSet.getLong("learnerGroupMemberCSN")
                    _entity.learnerGroupMemberLCB = _resultSet.getInt("learnerGroupMemberLCB")
                    _result.add(_entity)
                }
            } catch(e: SQLException) {
                e.printStackTrace()
                throw RuntimeException(e)
            }
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        // Holds at most limit rows.
        return _result
    }

    @Insert(onConflict = 1)
    public override suspend fun _replaceLearnerGroupMember(entities: List<LearnerGroupMember>) {
        val _con = _db.openConnection()
        // Upserts the whole list through the adapter on one connection.
        _insertAdapterLearnerGroupMember_upsert.insertList(entities, _con)
        // Runs after the insert so listeners on LearnerGroupMember see the new rows.
        _db.handleTableChanged(listOf("LearnerGroupMember"))
    }

    /**
     * On Postgres, a clash on (epk, clientId) updates only csn, keeping one tracker row per entity
     * and client.
     */
    @Insert(onConflict = 1)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    public override suspend fun _replaceLearnerGroupMember_trk(trkEntities: List<LearnerGroupMember_trk>) {
        val _con = _db.openConnection()
        // The tracker rows are what _findLocalUnsentLearnerGroupMember compares CSNs against, so
        // writing them stops the same rows from being resent.
        _insertAdapterLearnerGroupMember_trk_upsert427522181.insertList(trkEntities, _con)
        _db.handleTableChanged(listOf("LearnerGroupMember_trk"))
    }

    /**
     * Lists the devices to notify about LearnerGroupMember changes: each device with a session for
     * a person who passes the permission subquery for the Person of an entity named in ChangeLog.
     * DISTINCT gives one summary per device, however many rows changed.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 300 AS tableId FROM \n        ChangeLog\n        JOIN LearnerGroupMember ON ChangeLog.chTableId = 300 AND ChangeLog.chEntityPk = LearnerGroupMember.learnerGroupMemberUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
    public override fun _findLearnerGroupMemberNotifyOnUpdate_0():
            List<UpdateNotificationSummary> {
        var _result = mutableListOf<UpdateNotificationSummary>()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            try {
                _con = _db.openConnection()
                _stmt =
                        _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 300 AS tableId FROM 
        ChangeLog
        JOIN LearnerGroupMember ON ChangeLog.chTableId = 300 AND ChangeLog.chEntityPk = LearnerGroupMember.learnerGroupMemberUid
        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid
        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
            ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
                _resultSet = _stmt.executeQuery()
                while (_resultSet.next()) {
                    val _entity = UpdateNotificationSummary()
                    // The names read here are the aliases given in the SELECT.
                    _entity.deviceId = _resultSet.getInt("deviceId")
                    _entity.tableId = _resultSet.getInt("tableId")
                    _result.add(_entity)
                }
            } catch(e: SQLException) {
                e.printStackTrace()
                throw RuntimeException(e)
            }
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * JDBC implementation of UmAppDatabaseSyncDao: sync queries and upserts for group learning sessions.
     */
    /**
     * Returns each session whose learner group has a member that a person on device clientId may
     * see. The outer SELECT has no DISTINCT, so one session can repeat once per qualifying member,
     * permitted person and device session.
     */
    @Query("\n        SELECT GroupLearningSession.* FROM \n        GroupLearningSession\n        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    override suspend fun _findMasterUnsentGroupLearningSession(clientId: Int):
            List<GroupLearningSession> {
        // The permission subquery's WHERE mixes AND and OR, and AND binds tighter. So the
        // rolePermissions & 64 test applies only to the EntityRole branch. The admin branch
        // matches every Person, and 0 = 0 reduces the second branch to Person_Perm.personUid =
        // Person.personUid.
        val _sql =
            "SELECT GroupLearningSession.* FROM \n        GroupLearningSession\n        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?"
        // Stays empty when no row matches; the method never returns null.
        val _result = mutableListOf<GroupLearningSession>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            // Each resource is stored for the finally block as soon as it exists. A failure in a
            // later step still closes everything opened so far.
            _conToClose = _con
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            _stmt.setInt(1, clientId)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _tmpResultEntityLocal = GroupLearningSession()
                _tmpResultEntityLocal.groupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                _tmpResultEntityLocal.groupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                _tmpResultEntityLocal.groupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                // JDBC getBoolean returns false for SQL NULL, and getLong and getInt return 0, so
                // NULL columns become these defaults.
                _tmpResultEntityLocal.groupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                _tmpResultEntityLocal.groupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                _tmpResultEntityLocal.groupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                _tmpResultEntityLocal.groupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                _result.add(_tmpResultEntityLocal)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            // Rethrows as an unchecked RuntimeException that wraps the SQLException, so callers do
            // not see SQLException itself.
            throw RuntimeException(_e)
        } finally {
            // Closes in reverse order of opening. The null checks cover a failure before the
            // matching resource was assigned.
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    /**
     * Selects only rows whose LCB equals this node's nodeClientId and whose CSN is above the csn
     * already tracked for destClientId. With no tracker row, COALESCE gives 0, so any row with CSN
     * > 0 is picked. For example, CSN 12 against a tracked csn of 10 is returned; against 12 it is
     * not.
     */
    @Query("SELECT * FROM (SELECT * FROM GroupLearningSession ) AS GroupLearningSession WHERE groupLearningSessionLCB = (SELECT nodeClientId FROM SyncNode) AND (GroupLearningSession.groupLearningSessionCSN > COALESCE((SELECT csn FROM GroupLearningSession_trk WHERE epk = GroupLearningSession.groupLearningSessionUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    override suspend fun _findLocalUnsentGroupLearningSession(destClientId: Int, limit: Int):
            List<GroupLearningSession> {
        // Aliasing the subquery back to GroupLearningSession lets the correlated tracker lookup
        // refer to GroupLearningSession.groupLearningSessionUid.
        val _sql =
            "SELECT * FROM (SELECT * FROM GroupLearningSession ) AS GroupLearningSession WHERE groupLearningSessionLCB = (SELECT nodeClientId FROM SyncNode) AND (GroupLearningSession.groupLearningSessionCSN > COALESCE((SELECT csn FROM GroupLearningSession_trk WHERE epk = GroupLearningSession.groupLearningSessionUid AND clientId = ?), 0)) LIMIT ?"
        val _result = mutableListOf<GroupLearningSession>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            _stmt.setInt(1, destClientId)
            // Bind order follows the ? order in _sql: destClientId is 1 and limit is 2. Swapping
            // the clauses needs the indexes swapped too.
            _stmt.setInt(2, limit)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _tmpResultEntityLocal = GroupLearningSession()
                _tmpResultEntityLocal.groupLearningSessionUid = _resultSet.getLong("groupLearningSessionUid")
                _tmpResultEntityLocal.groupLearningSessionContentUid = _resultSet.getLong("groupLearningSessionContentUid")
                _tmpResultEntityLocal.groupLearningSessionLearnerGroupUid = _resultSet.getLong("groupLearningSessionLearnerGroupUid")
                _tmpResultEntityLocal.groupLearningSessionInactive = _resultSet.getBoolean("groupLearningSessionInactive")
                _tmpResultEntityLocal.groupLearningSessionMCSN = _resultSet.getLong("groupLearningSessionMCSN")
                _tmpResultEntityLocal.groupLearningSessionCSN = _resultSet.getLong("groupLearningSessionCSN")
                _tmpResultEntityLocal.groupLearningSessionLCB = _resultSet.getInt("groupLearningSessionLCB")
                _result.add(_tmpResultEntityLocal)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override suspend fun _replaceGroupLearningSession(entities: List<GroupLearningSession>) {
        // With REPLACE, an existing row with the same key is overwritten by the incoming entity.
        val _adapter = this._insertAdapterGroupLearningSession_upsert
        _adapter.insertList(entities, _db.openConnection())
        // Listeners for GroupLearningSession are told only after insertList returns, so they see
        // the new rows.
        _db.handleTableChanged(listOf("GroupLearningSession"))
    }

    /**
     * On PostgreSQL a conflict on (epk, clientId) updates only csn. This keeps one tracker row per
     * entity per client.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    override suspend fun _replaceGroupLearningSession_trk(trkEntities: List<GroupLearningSession_trk>) {
        val _adapter = this._insertAdapterGroupLearningSession_trk_upsert427522181
        _adapter.insertList(trkEntities, _db.openConnection())
        // Notifies the tracker table only; GroupLearningSession listeners are not triggered by
        // tracker updates.
        _db.handleTableChanged(listOf("GroupLearningSession_trk"))
    }

    /**
     * Lists every device whose person may see a GroupLearningSession that has a ChangeLog row with
     * chTableId 302. DISTINCT collapses this to one row per device. There is no device filter, so
     * all matching devices are returned.
     */
    @Query(value =
            "\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 302 AS tableId FROM \n        ChangeLog\n        JOIN GroupLearningSession ON ChangeLog.chTableId = 302 AND ChangeLog.chEntityPk = GroupLearningSession.groupLearningSessionUid\n        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
    override fun _findGroupLearningSessionNotifyOnUpdate_0():
            List<UpdateNotificationSummary> {
        // The constant 302 in the select list is echoed into tableId and must stay equal to the
        // chTableId value in the JOIN.
        val _sql =
            "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 302 AS tableId FROM \n        ChangeLog\n        JOIN GroupLearningSession ON ChangeLog.chTableId = 302 AND ChangeLog.chEntityPk = GroupLearningSession.groupLearningSessionUid\n        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid\n        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid\n        JOIN Person ON Person.personUid = LearnerGroupMember.learnerGroupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"
        val _result = mutableListOf<UpdateNotificationSummary>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _tmpResultEntityLocal = UpdateNotificationSummary()
                // Column labels deviceId and tableId come from the AS aliases in _sql and must
                // match them.
                _tmpResultEntityLocal.deviceId = _resultSet.getInt("deviceId")
                _tmpResultEntityLocal.tableId = _resultSet.getInt("tableId")
                _result.add(_tmpResultEntityLocal)
            }
        } catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
        return _result
    }

  @Query(value = "SELECT * FROM SiteTerms")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentSiteTerms(): List<SiteTerms> {
    var _result = mutableListOf<SiteTerms>()
    var _stmt: PreparedStatement? = null;
    var _resultSet: ResultSet? = null;
    var _con: Connection? = null;
    try{
      _con = _db.openConnection()
      // Unlike the local query, this has no filter or limit and returns every SiteTerms row.
      _stmt = _con!!.prepareStatement("SELECT * FROM SiteTerms")
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _retEntity = SiteTerms()
        _retEntity.sTermsUid = _resultSet.getLong("sTermsUid")
        _retEntity.termsHtml = _resultSet.getString("termsHtml")
        _retEntity.sTermsLang = _resultSet.getString("sTermsLang")
        _retEntity.sTermsLangUid = _resultSet.getLong("sTermsLangUid")
        _retEntity.sTermsActive = _resultSet.getBoolean("sTermsActive")
        _retEntity.sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        _retEntity.sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        _retEntity.sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        _result.add(_retEntity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      // Callers see an unchecked RuntimeException wrapping the SQLException, not the SQLException
      // itself.
      throw RuntimeException(_e)
    }finally{
      // Resources close in reverse order of opening. Each close is null-safe because a failure can
      // occur before a resource is assigned.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // When no rows match, the list is empty rather than null.
    return _result
  }

  @Query(value = "SELECT * FROM (SELECT * FROM SiteTerms ) AS SiteTerms WHERE sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SiteTerms.sTermsLocalCsn > COALESCE((SELECT csn FROM SiteTerms_trk WHERE epk = SiteTerms.sTermsUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentSiteTerms(destClientId: Int, limit: Int):
      List<SiteTerms> {
    var _result = mutableListOf<SiteTerms>()
    var _stmt: PreparedStatement? = null;
    var _resultSet: ResultSet? = null;
    var _con: Connection? = null;
    try{
      _con = _db.openConnection()
      // Selects only rows this node last changed (sTermsLastChangedBy equals SyncNode's
      // nodeClientId) whose local CSN is newer than the CSN recorded as sent to destClientId. A
      // missing tracker row counts as 0, so never-sent rows qualify: localCsn 5 with tracker csn 3
      // is returned, with tracker csn 5 it is not.
      _stmt = _con!!.prepareStatement("SELECT * FROM (SELECT * FROM SiteTerms ) AS SiteTerms WHERE sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SiteTerms.sTermsLocalCsn > COALESCE((SELECT csn FROM SiteTerms_trk WHERE epk = SiteTerms.sTermsUid AND clientId = ?), 0)) LIMIT ?")
      // Bind order must follow the placeholders: the tracker clientId comes first and LIMIT
      // second.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        var _retEntity = SiteTerms()
        _retEntity.sTermsUid = _resultSet.getLong("sTermsUid")
        _retEntity.termsHtml = _resultSet.getString("termsHtml")
        _retEntity.sTermsLang = _resultSet.getString("sTermsLang")
        _retEntity.sTermsLangUid = _resultSet.getLong("sTermsLangUid")
        _retEntity.sTermsActive = _resultSet.getBoolean("sTermsActive")
        _retEntity.sTermsLastChangedBy = _resultSet.getInt("sTermsLastChangedBy")
        _retEntity.sTermsPrimaryCsn = _resultSet.getLong("sTermsPrimaryCsn")
        _retEntity.sTermsLocalCsn = _resultSet.getLong("sTermsLocalCsn")
        _result.add(_retEntity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally{
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceSiteTerms(entities: List<SiteTerms>) {
    _insertAdapterSiteTerms_upsert.insertList(entities, _db.openConnection())
    // Change listeners are notified only after insertList returns without throwing.
    _db.handleTableChanged(listOf("SiteTerms"))
  }

  /**
   * The Postgres form updates only csn when a row with the same (epk, clientId) exists.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceSiteTerms_trk(trkEntities: List<SiteTerms_trk>) {
    _insertAdapterSiteTerms_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("SiteTerms_trk"))
  }

  /**
   * Picks rows last changed by this node (clazzLogLCB equal to SyncNode.nodeClientId) whose local
   * change number is above the csn recorded for the destination client. With no tracking row,
   * COALESCE uses 0, so any LCSN above 0 qualifies. For example, LCSN 7 with a tracked csn of 5 is
   * returned, while a tracked csn of 7 is not.
   */
  @Query("SELECT * FROM (SELECT * FROM ClazzLog ) AS ClazzLog WHERE clazzLogLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzLog.clazzLogLCSN > COALESCE((SELECT csn FROM ClazzLog_trk WHERE epk = ClazzLog.clazzLogUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentClazzLog(destClientId: Int, limit: Int): List<ClazzLog> {
    // An empty list is returned when no row qualifies or the limit is 0.
    val _result = mutableListOf<ClazzLog>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = __db.openConnection()
      _conToClose = _con
      // This text must stay identical to the @Query above. Placeholder 1 is destClientId and
      // placeholder 2 is the row limit.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ClazzLog ) AS ClazzLog WHERE clazzLogLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzLog.clazzLogLCSN > COALESCE((SELECT csn FROM ClazzLog_trk WHERE epk = ClazzLog.clazzLogUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_clazzLogUid = _resultSet.getLong("clazzLogUid")
        val tmp_clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
        val tmp_logDate = _resultSet.getLong("logDate")
        val tmp_timeRecorded = _resultSet.getLong("timeRecorded")
        val tmp_clazzLogDone = _resultSet.getBoolean("clazzLogDone")
        // cancellationNote is the only nullable text column here. getString yields null for SQL
        // NULL, while the numeric getters yield 0 or false.
        val tmp_cancellationNote = _resultSet.getString("cancellationNote")
        val tmp_clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
        val tmp_clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
        val tmp_clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
        val tmp_clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
        val tmp_clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
        val tmp_clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
        val tmp_clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
        val tmp_clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
        val tmp_clazzLogLCB = _resultSet.getInt("clazzLogLCB")
        val _entity = ClazzLog()
        _entity.clazzLogUid = tmp_clazzLogUid
        _entity.clazzLogClazzUid = tmp_clazzLogClazzUid
        _entity.logDate = tmp_logDate
        _entity.timeRecorded = tmp_timeRecorded
        _entity.clazzLogDone = tmp_clazzLogDone
        _entity.cancellationNote = tmp_cancellationNote
        _entity.clazzLogCancelled = tmp_clazzLogCancelled
        _entity.clazzLogNumPresent = tmp_clazzLogNumPresent
        _entity.clazzLogNumAbsent = tmp_clazzLogNumAbsent
        _entity.clazzLogNumPartial = tmp_clazzLogNumPartial
        _entity.clazzLogScheduleUid = tmp_clazzLogScheduleUid
        _entity.clazzLogStatusFlag = tmp_clazzLogStatusFlag
        _entity.clazzLogMSQN = tmp_clazzLogMSQN
        _entity.clazzLogLCSN = tmp_clazzLogLCSN
        _entity.clazzLogLCB = tmp_clazzLogLCB
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // The SQLException is printed and then rethrown wrapped in a RuntimeException, so callers
      // never receive the checked exception itself.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. Each holder is assigned right after its open
      // succeeds, so a failure partway closes only what was actually opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Insert(onConflict = 1)
  override suspend fun _replaceClazzLog(entities: List<ClazzLog>) {
    // Listeners are told about the ClazzLog change only after insertList returns. If the insert
    // throws, no change notification is sent.
    __insertAdapterClazzLog_upsert.insertList(entities, __db.openConnection())
    __db.handleTableChanged(listOf("ClazzLog"))
  }

  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  override suspend fun _replaceClazzLog_trk(trkEntities: List<ClazzLog_trk>) {
    // The change notice names ClazzLog_trk, not ClazzLog. Tracking updates do not notify observers
    // of the log table.
    __insertAdapterClazzLog_trk_upsert427522181.insertList(trkEntities, __db.openConnection())
    __db.handleTableChanged(listOf("ClazzLog_trk"))
  }

  /**
   * Returns each device with a session for a person who either has the admin flag or holds a role
   * whose permissions include bit 2048 on the log's clazz (erTableId 6) or on its school
   * (erTableId 164). DISTINCT reports each device only once, however many changed logs match.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 14 AS tableId FROM \n        ChangeLog\n        JOIN ClazzLog ON ChangeLog.chTableId = 14 AND ClazzLog.clazzLogUid = ChangeLog.chEntityPk\n        JOIN Clazz ON Clazz.clazzUid = ClazzLog.clazzLogClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          2048 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n        ")
  override fun _findClazzLogNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = __db.openConnection()
      _conToClose = _con
      // The constant 14 returned as tableId must equal the chTableId filter in the ChangeLog join.
      // Otherwise the summaries would name a different table from the one that was checked.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 14 AS tableId FROM \n        ChangeLog\n        JOIN ClazzLog ON ChangeLog.chTableId = 14 AND ClazzLog.clazzLogUid = ChangeLog.chEntityPk\n        JOIN Clazz ON Clazz.clazzUid = ClazzLog.clazzLogClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          2048 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // getInt returns 0 when deviceId is SQL NULL, so such a row reports device 0.
        val tmp_deviceId = _resultSet.getInt("deviceId")
        val tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = tmp_deviceId
        _entity.tableId = tmp_tableId
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * A record is returned when some person with a session on clientId is an admin, is the record's
   * own person (0 = 0 is always true), or holds a role with bit 2048 scoped to that person (9), to
   * one of their clazzes (6) or to one of their schools (164). There is no change-number
   * condition, and no DISTINCT, so a record repeats once for each matching person and session.
   */
  @Query("\n            SELECT ClazzLogAttendanceRecord.* FROM\n            ClazzLogAttendanceRecord\n            JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid \n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = :clientId\n        ")
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentClazzLogAttendanceRecord(clientId: Int):
      List<ClazzLogAttendanceRecord> {
    val _result = mutableListOf<ClazzLogAttendanceRecord>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = __db.openConnection()
      _conToClose = _con
      // Must match the @Query text. The single placeholder is the device id compared with
      // dsDeviceId.
      val _stmt = _con.prepareStatement("SELECT ClazzLogAttendanceRecord.* FROM\n            ClazzLogAttendanceRecord\n            JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid \n            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         2048 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n            WHERE DeviceSession.dsDeviceId = ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val tmp_clazzLogAttendanceRecordUid = _resultSet.getLong("clazzLogAttendanceRecordUid")
        val tmp_clazzLogAttendanceRecordClazzLogUid = _resultSet.getLong("clazzLogAttendanceRecordClazzLogUid")
        val tmp_clazzLogAttendanceRecordClazzMemberUid = _resultSet.getLong("clazzLogAttendanceRecordClazzMemberUid")
        val tmp_attendanceStatus = _resultSet.getInt("attendanceStatus")
        val tmp_clazzLogAttendanceRecordMasterChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordMasterChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLocalChangeSeqNum = _resultSet.getLong("clazzLogAttendanceRecordLocalChangeSeqNum")
        val tmp_clazzLogAttendanceRecordLastChangedBy = _resultSet.getInt("clazzLogAttendanceRecordLastChangedBy")
        val _entity = ClazzLogAttendanceRecord()
        _entity.clazzLogAttendanceRecordUid = tmp_clazzLogAttendanceRecordUid
        _entity.clazzLogAttendanceRecordClazzLogUid = tmp_clazzLogAttendanceRecordClazzLogUid
        _entity.clazzLogAttendanceRecordClazzMemberUid = tmp_clazzLogAttendanceRecordClazzMemberUid
        _entity.attendanceStatus = tmp_attendanceStatus
        _entity.clazzLogAttendanceRecordMasterChangeSeqNum = tmp_clazzLogAttendanceRecordMasterChangeSeqNum
        _entity.clazzLogAttendanceRecordLocalChangeSeqNum = tmp_clazzLogAttendanceRecordLocalChangeSeqNum
        _entity.clazzLogAttendanceRecordLastChangedBy = tmp_clazzLogAttendanceRecordLastChangedBy
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * No filter: every HolidayCalendar row is returned regardless of its tracking state.
   */
  @Query("SELECT * FROM HolidayCalendar")
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentHolidayCalendar(): List<HolidayCalendar> {
    try {
      val _result = mutableListOf<HolidayCalendar>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM HolidayCalendar")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // An empty table gives an empty list, never null.
        while (_resultSet.next()) {
          val _entity = HolidayCalendar().apply {
            umCalendarUid = _resultSet.getLong("umCalendarUid")
            // getString returns null for a SQL NULL name, whereas the numeric and boolean getters
            // return 0 or false.
            umCalendarName = _resultSet.getString("umCalendarName")
            umCalendarCategory = _resultSet.getInt("umCalendarCategory")
            umCalendarActive = _resultSet.getBoolean("umCalendarActive")
            umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
            umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
            umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        // A SQLException is printed and wrapped, so the outer catch receives a RuntimeException.
        // Any other Throwable goes straight to rethrow.
        throw RuntimeException(e)
      } finally {
        // Closed in the reverse order of opening. Each handle is null-checked because a failure
        // partway leaves the later ones unset.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      // Every failure, including the wrapped SQLException, is passed through rethrow, and whatever
      // it returns is what the caller sees thrown.
      throw (rethrow(_thrown))
    }

  }

  /**
   * Returns rows this node last changed (umCalendarLastChangedBy equals SyncNode.nodeClientId)
   * whose local change number is newer than the csn tracked for destClientId. With no tracking
   * row, COALESCE gives 0. So a row with local csn 4 and no HolidayCalendar_trk entry is returned,
   * while one with local csn 4 and tracked csn 4 is not. LIMIT caps the batch at limit rows.
   */
  @Query("SELECT * FROM (SELECT * FROM HolidayCalendar ) AS HolidayCalendar WHERE umCalendarLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (HolidayCalendar.umCalendarLocalChangeSeqNum > COALESCE((SELECT csn FROM HolidayCalendar_trk WHERE epk = HolidayCalendar.umCalendarUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentHolidayCalendar(destClientId: Int, limit: Int):
      List<HolidayCalendar> {
    try {
      val _result = mutableListOf<HolidayCalendar>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM HolidayCalendar ) AS HolidayCalendar WHERE umCalendarLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (HolidayCalendar.umCalendarLocalChangeSeqNum > COALESCE((SELECT csn FROM HolidayCalendar_trk WHERE epk = HolidayCalendar.umCalendarUid AND clientId = ?), 0)) LIMIT ?")
        _stmtToClose = _stmt
        // Index 1 is the destClientId inside the COALESCE subquery and index 2 is the LIMIT. Both
        // are ints, so swapping them would still run but filter on the wrong values.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while (_resultSet.next()) {
          val _entity = HolidayCalendar().apply {
            umCalendarUid = _resultSet.getLong("umCalendarUid")
            umCalendarName = _resultSet.getString("umCalendarName")
            umCalendarCategory = _resultSet.getInt("umCalendarCategory")
            umCalendarActive = _resultSet.getBoolean("umCalendarActive")
            umCalendarMasterChangeSeqNum = _resultSet.getLong("umCalendarMasterChangeSeqNum")
            umCalendarLocalChangeSeqNum = _resultSet.getLong("umCalendarLocalChangeSeqNum")
            umCalendarLastChangedBy = _resultSet.getInt("umCalendarLastChangedBy")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      throw (rethrow(_thrown))
    }

  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceHolidayCalendar(entities: List<HolidayCalendar>) {
    val _adapter = _insertAdapterHolidayCalendar_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    // The change notice fires after insertList returns, even when entities is empty. It is not
    // reached if insertList throws.
    _db.handleTableChanged(listOf("HolidayCalendar"))
  }

  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceHolidayCalendar_trk(trkEntities: List<HolidayCalendar_trk>) {
    val _adapter = _insertAdapterHolidayCalendar_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    // Only HolidayCalendar_trk is reported as changed, not HolidayCalendar itself.
    _db.handleTableChanged(listOf("HolidayCalendar_trk"))
  }

  /**
   * Yields one row per distinct device id in DeviceSession, each carrying the constant tableId 28.
   * The Holiday variant uses 99, so this constant is what distinguishes the two tables. An empty
   * DeviceSession gives an empty list.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 28 AS tableId \n        FROM DeviceSession\n    ")
  override fun _findHolidayCalendarNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 28 AS tableId \n        FROM DeviceSession")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while (_resultSet.next()) {
          val _entity = UpdateNotificationSummary().apply {
            deviceId = _resultSet.getInt("deviceId")
            tableId = _resultSet.getInt("tableId")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      throw (rethrow(_thrown))
    }

  }

  /**
   * Unfiltered: all Holiday rows are returned, whatever Holiday_trk holds.
   */
  @Query("SELECT * FROM Holiday")
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentHoliday(): List<Holiday> {
    try {
      val _result = mutableListOf<Holiday>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM Holiday")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while (_resultSet.next()) {
          val _entity = Holiday().apply {
            holUid = _resultSet.getLong("holUid")
            holMasterCsn = _resultSet.getLong("holMasterCsn")
            holLocalCsn = _resultSet.getLong("holLocalCsn")
            holLastModBy = _resultSet.getInt("holLastModBy")
            holActive = _resultSet.getBoolean("holActive")
            holHolidayCalendarUid = _resultSet.getLong("holHolidayCalendarUid")
            holStartTime = _resultSet.getLong("holStartTime")
            holEndTime = _resultSet.getLong("holEndTime")
            // holName can come back null; the numeric columns read a SQL NULL as 0.
            holName = _resultSet.getString("holName")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      throw (rethrow(_thrown))
    }

  }

  /**
   * Same selection for Holiday: holLastModBy must match SyncNode.nodeClientId, and holLocalCsn
   * must exceed the csn tracked for destClientId, which counts as 0 when no Holiday_trk row
   * exists.
   */
  @Query("SELECT * FROM (SELECT * FROM Holiday ) AS Holiday WHERE holLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Holiday.holLocalCsn > COALESCE((SELECT csn FROM Holiday_trk WHERE epk = Holiday.holUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentHoliday(destClientId: Int, limit: Int): List<Holiday> {
    try {
      val _result = mutableListOf<Holiday>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Holiday ) AS Holiday WHERE holLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Holiday.holLocalCsn > COALESCE((SELECT csn FROM Holiday_trk WHERE epk = Holiday.holUid AND clientId = ?), 0)) LIMIT ?")
        _stmtToClose = _stmt
        // Index 1 feeds the Holiday_trk lookup and index 2 the LIMIT, matching the order of the
        // placeholders.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while (_resultSet.next()) {
          val _entity = Holiday().apply {
            holUid = _resultSet.getLong("holUid")
            holMasterCsn = _resultSet.getLong("holMasterCsn")
            holLocalCsn = _resultSet.getLong("holLocalCsn")
            holLastModBy = _resultSet.getInt("holLastModBy")
            holActive = _resultSet.getBoolean("holActive")
            holHolidayCalendarUid = _resultSet.getLong("holHolidayCalendarUid")
            holStartTime = _resultSet.getLong("holStartTime")
            holEndTime = _resultSet.getLong("holEndTime")
            holName = _resultSet.getString("holName")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      throw (rethrow(_thrown))
    }

  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceHoliday(entities: List<Holiday>) {
    val _adapter = _insertAdapterHoliday_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    // Raised only after the whole list has been handed to insertList; a throw there skips the
    // notice.
    _db.handleTableChanged(listOf("Holiday"))
  }

  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceHoliday_trk(trkEntities: List<Holiday_trk>) {
    val _adapter = _insertAdapterHoliday_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("Holiday_trk"))
  }

  /**
   * Same shape as the HolidayCalendar query, but with tableId 99 on every row.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 99 AS tableId\n        FROM DeviceSession\n    ")
  override fun _findHolidayNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _stmtToClose: PreparedStatement? = null
      var _conToClose: Connection? = null
      var _resultSetToClose: ResultSet? = null

      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 99 AS tableId\n        FROM DeviceSession")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while (_resultSet.next()) {
          val _entity = UpdateNotificationSummary().apply {
            deviceId = _resultSet.getInt("deviceId")
            tableId = _resultSet.getInt("tableId")
          }

          _result.add(_entity)
        }
      } catch(e: java.sql.SQLException) {
        e.printStackTrace()
        throw RuntimeException(e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }

      return _result

    } catch(_thrown: Throwable) {
      throw (rethrow(_thrown))
    }

  }

    /**
     * JDBC-backed sync queries and upserts for scheduled checks, audit logs and custom fields.
     */
    /**
     * Returns every ScheduledCheck row with no change-number or tracking filter, so the result
     * grows with the table.
     */
    @Repository(methodType = 2 ) @Query("SELECT * FROM ScheduledCheck") override suspend fun _findMasterUnsentScheduledCheck(): List<ScheduledCheck>  {
        // The lambda runs once, at the return below. Its last expression, _result, is the value
        // returned.
        val _retVal = {
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            val _result = mutableListOf<ScheduledCheck>()
            var _con: Connection? = null
            try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM ScheduledCheck")
            _resultSet = _stmt.executeQuery()
            // An empty table, or no matching rows, yields an empty list, never null.
            while(_resultSet.next()) {
            // getLong and getInt give 0 for a SQL NULL, while getString gives null. A NULL change
            // number therefore reads as 0.
            val _tmpScheduledCheckUid = _resultSet.getLong("scheduledCheckUid")
            val _tmpCheckTime = _resultSet.getLong("checkTime")
            val _tmpCheckType = _resultSet.getInt("checkType")
            val _tmpCheckUuid = _resultSet.getString("checkUuid")
            val _tmpCheckParameters = _resultSet.getString("checkParameters")
            val _tmpScClazzLogUid = _resultSet.getLong("scClazzLogUid")
            val _tmpScheduledCheckMasterCsn = _resultSet.getLong("scheduledCheckMasterCsn")
            val _tmpScheduledCheckLocalCsn = _resultSet.getLong("scheduledCheckLocalCsn")
            val _tmpScheduledCheckLastChangedBy = _resultSet.getInt("scheduledCheckLastChangedBy")
            val _entity = ScheduledCheck()
            _entity.scheduledCheckUid = _tmpScheduledCheckUid
            _entity.checkTime = _tmpCheckTime
            _entity.checkType = _tmpCheckType
            _entity.checkUuid = _tmpCheckUuid
            _entity.checkParameters = _tmpCheckParameters
            _entity.scClazzLogUid = _tmpScClazzLogUid
            _entity.scheduledCheckMasterCsn = _tmpScheduledCheckMasterCsn
            _entity.scheduledCheckLocalCsn = _tmpScheduledCheckLocalCsn
            _entity.scheduledCheckLastChangedBy = _tmpScheduledCheckLastChangedBy
            _result.add(_entity)
            }
            }  catch(_e: SQLException) {
            // The SQLException is printed and then rethrown unchecked, so callers see a
            // RuntimeException. The finally block still runs first.
            _e.printStackTrace()
            throw RuntimeException(_e)
            } finally {
            // Closes in reverse order of opening. Each reference is still null if an earlier step
            // threw, hence the safe calls.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
            }
            _result
            }
        return _retVal()
    }

    /**
     * Returns only rows last changed by this node whose local change number is above the one
     * recorded as sent to destClientId. For example, a local csn of 7 with a tracked csn of 5 is
     * returned, and a tracked csn of 7 is not. With no tracking row the comparison is against 0,
     * so any row with a positive local csn is returned. LIMIT caps the batch size.
     */
    @Repository(methodType = 1 ) @Query("SELECT * FROM (SELECT * FROM ScheduledCheck ) AS ScheduledCheck WHERE scheduledCheckLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ScheduledCheck.scheduledCheckLocalCsn > COALESCE((SELECT csn FROM ScheduledCheck_trk WHERE epk = ScheduledCheck.scheduledCheckUid AND clientId = :destClientId), 0)) LIMIT :limit") override suspend fun _findLocalUnsentScheduledCheck(destClientId: Int,
        limit: Int): List<ScheduledCheck>  {
        val _retVal = {
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            val _result = mutableListOf<ScheduledCheck>()
            var _con: Connection? = null
            try {
            _con = _db.openConnection()
            // The first placeholder is the destination client id and the second is the row limit,
            // so the setInt calls below must keep this order.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM ScheduledCheck ) AS ScheduledCheck WHERE scheduledCheckLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ScheduledCheck.scheduledCheckLocalCsn > COALESCE((SELECT csn FROM ScheduledCheck_trk WHERE epk = ScheduledCheck.scheduledCheckUid AND clientId = ?), 0)) LIMIT ?")
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _resultSet = _stmt.executeQuery()
            // Each row is mapped column by column by name, so a renamed column fails at getX with
            // an SQLException.
            while(_resultSet.next()) {
            val _tmpScheduledCheckUid = _resultSet.getLong("scheduledCheckUid")
            val _tmpCheckTime = _resultSet.getLong("checkTime")
            val _tmpCheckType = _resultSet.getInt("checkType")
            val _tmpCheckUuid = _resultSet.getString("checkUuid")
            val _tmpCheckParameters = _resultSet.getString("checkParameters")
            val _tmpScClazzLogUid = _resultSet.getLong("scClazzLogUid")
            val _tmpScheduledCheckMasterCsn = _resultSet.getLong("scheduledCheckMasterCsn")
            val _tmpScheduledCheckLocalCsn = _resultSet.getLong("scheduledCheckLocalCsn")
            val _tmpScheduledCheckLastChangedBy = _resultSet.getInt("scheduledCheckLastChangedBy")
            val _entity = ScheduledCheck()
            _entity.scheduledCheckUid = _tmpScheduledCheckUid
            _entity.checkTime = _tmpCheckTime
            _entity.checkType = _tmpCheckType
            _entity.checkUuid = _tmpCheckUuid
            _entity.checkParameters = _tmpCheckParameters
            _entity.scClazzLogUid = _tmpScClazzLogUid
            _entity.scheduledCheckMasterCsn = _tmpScheduledCheckMasterCsn
            _entity.scheduledCheckLocalCsn = _tmpScheduledCheckLocalCsn
            _entity.scheduledCheckLastChangedBy = _tmpScheduledCheckLastChangedBy
            _result.add(_entity)
            }
            }  catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
            } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
            }
            _result
            }
        return _retVal()
    }

    /**
     * onConflict 1 with the upsert adapter replaces an existing row that has the same key. Change
     * listeners are notified only after insertList returns, so a failed insert sends no
     * notification.
     */
    @Insert(onConflict = 1 ) override suspend fun _replaceScheduledCheck(entities: List<ScheduledCheck>): Unit  {
        _insertAdapterScheduledCheck_upsert.insertList(entities, _db.openConnection())
        _db.handleTableChanged(listOf("ScheduledCheck"))
    }

    /**
     * On Postgres a clash on (epk, clientId) only overwrites csn. This keeps one tracking row per
     * entity and client, holding the latest csn, which the COALESCE in
     * _findLocalUnsentScheduledCheck reads.
     */
    @Insert(onConflict = 1 )@PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn" ) override suspend fun _replaceScheduledCheck_trk(trkEntities: List<ScheduledCheck_trk>): Unit  {
        _insertAdapterScheduledCheck_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
        // The notification names only the tracking table. The entity table's listeners are not
        // told.
        _db.handleTableChanged(listOf("ScheduledCheck_trk"))
    }

    /**
     * Returns the whole AuditLog table, with no tracking filter.
     */
    @Repository(methodType = 2 ) @Query("SELECT * FROM AuditLog") override suspend fun _findMasterUnsentAuditLog(): List<AuditLog>  {
        val _retVal = {
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            val _result = mutableListOf<AuditLog>()
            var _con: Connection? = null
            try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM AuditLog")
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
            val _tmpAuditLogUid = _resultSet.getLong("auditLogUid")
            val _tmpAuditLogMasterChangeSeqNum = _resultSet.getLong("auditLogMasterChangeSeqNum")
            val _tmpAuditLogLocalChangeSeqNum = _resultSet.getLong("auditLogLocalChangeSeqNum")
            val _tmpAuditLogLastChangedBy = _resultSet.getInt("auditLogLastChangedBy")
            val _tmpAuditLogActorPersonUid = _resultSet.getLong("auditLogActorPersonUid")
            val _tmpAuditLogTableUid = _resultSet.getInt("auditLogTableUid")
            val _tmpAuditLogEntityUid = _resultSet.getLong("auditLogEntityUid")
            val _tmpAuditLogDate = _resultSet.getLong("auditLogDate")
            val _tmpNotes = _resultSet.getString("notes")
            val _entity = AuditLog()
            _entity.auditLogUid = _tmpAuditLogUid
            _entity.auditLogMasterChangeSeqNum = _tmpAuditLogMasterChangeSeqNum
            _entity.auditLogLocalChangeSeqNum = _tmpAuditLogLocalChangeSeqNum
            _entity.auditLogLastChangedBy = _tmpAuditLogLastChangedBy
            _entity.auditLogActorPersonUid = _tmpAuditLogActorPersonUid
            _entity.auditLogTableUid = _tmpAuditLogTableUid
            _entity.auditLogEntityUid = _tmpAuditLogEntityUid
            _entity.auditLogDate = _tmpAuditLogDate
            _entity.notes = _tmpNotes
            _result.add(_entity)
            }
            }  catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
            } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
            }
            _result
            }
        return _retVal()
    }

    /**
     * Same selection as the ScheduledCheck query: rows changed by this node whose
     * auditLogLocalChangeSeqNum exceeds the csn tracked for destClientId, or exceeds 0 when there
     * is no tracking row.
     */
    @Repository(methodType = 1 ) @Query("SELECT * FROM (SELECT * FROM AuditLog ) AS AuditLog WHERE auditLogLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AuditLog.auditLogLocalChangeSeqNum > COALESCE((SELECT csn FROM AuditLog_trk WHERE epk = AuditLog.auditLogUid AND clientId = :destClientId), 0)) LIMIT :limit") override suspend fun _findLocalUnsentAuditLog(destClientId: Int,
        limit: Int): List<AuditLog>  {
        val _retVal = {
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            val _result = mutableListOf<AuditLog>()
            var _con: Connection? = null
            try {
            _con = _db.openConnection()
            // Placeholder order is destClientId, then limit, matching the setInt calls below.
            _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM AuditLog ) AS AuditLog WHERE auditLogLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AuditLog.auditLogLocalChangeSeqNum > COALESCE((SELECT csn FROM AuditLog_trk WHERE epk = AuditLog.auditLogUid AND clientId = ?), 0)) LIMIT ?")
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
            val _tmpAuditLogUid = _resultSet.getLong("auditLogUid")
            val _tmpAuditLogMasterChangeSeqNum = _resultSet.getLong("auditLogMasterChangeSeqNum")
            val _tmpAuditLogLocalChangeSeqNum = _resultSet.getLong("auditLogLocalChangeSeqNum")
            val _tmpAuditLogLastChangedBy = _resultSet.getInt("auditLogLastChangedBy")
            val _tmpAuditLogActorPersonUid = _resultSet.getLong("auditLogActorPersonUid")
            val _tmpAuditLogTableUid = _resultSet.getInt("auditLogTableUid")
            val _tmpAuditLogEntityUid = _resultSet.getLong("auditLogEntityUid")
            val _tmpAuditLogDate = _resultSet.getLong("auditLogDate")
            val _tmpNotes = _resultSet.getString("notes")
            val _entity = AuditLog()
            _entity.auditLogUid = _tmpAuditLogUid
            _entity.auditLogMasterChangeSeqNum = _tmpAuditLogMasterChangeSeqNum
            _entity.auditLogLocalChangeSeqNum = _tmpAuditLogLocalChangeSeqNum
            _entity.auditLogLastChangedBy = _tmpAuditLogLastChangedBy
            _entity.auditLogActorPersonUid = _tmpAuditLogActorPersonUid
            _entity.auditLogTableUid = _tmpAuditLogTableUid
            _entity.auditLogEntityUid = _tmpAuditLogEntityUid
            _entity.auditLogDate = _tmpAuditLogDate
            _entity.notes = _tmpNotes
            _result.add(_entity)
            }
            }  catch(_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
            } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
            }
            _result
            }
        return _retVal()
    }

    /**
     * Observers of AuditLog are told of the change only after the whole list has been written.
     */
    @Insert(onConflict = 1 ) override suspend fun _replaceAuditLog(entities: List<AuditLog>): Unit  {
        _insertAdapterAuditLog_upsert.insertList(entities, _db.openConnection())
        _db.handleTableChanged(listOf("AuditLog"))
    }

    /**
     * Keeps one AuditLog_trk row per (epk, clientId), with csn updated in place, for the
     * unsent-row comparison in _findLocalUnsentAuditLog.
     */
    @Insert(onConflict = 1 )@PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn" ) override suspend fun _replaceAuditLog_trk(trkEntities: List<AuditLog_trk>): Unit  {
        _insertAdapterAuditLog_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
        _db.handleTableChanged(listOf("AuditLog_trk"))
    }

    /**
     * Returns the whole CustomField table, with no tracking filter.
     */
    @Repository(methodType = 2 ) @Query("SELECT * FROM CustomField") override
    suspend fun _findMasterUnsentCustomField(): List<CustomField>  {
        val _retVal = {
            var _stmt: PreparedStatement? = null
            var _resultSet: ResultSet? = null
            val _result = mutableListOf<CustomField>()
            var _con: Connection? = null
            try {
                _con = _db.openConnection()
                _stmt = _con.prepareStatement("SELECT * FROM CustomField")
                _resultSet = _stmt.executeQuery()
                while(_resultSet.next()) {
                    val _tmpCustomFieldUid = _resultSet.getLong("customFieldUid")
                    val _tmpCustomFieldName = _resultSet.getString("customFieldName")
                    val _tmpCustomFieldNameAlt = _resultSet.getString("customFieldNameAlt")
                    val _tmpCustomFieldLabelMessageID =
                        _resultSet.getInt("customFieldLabelMessageID")
                    val _tmpCustomFieldIcon = _resultSet.getString("customFieldIcon")
                    val _tmpCustomFieldIconId = _resultSet.getInt("customFieldIconId")
                    val _tmpActionOnClick = _resultSet.getString("actionOnClick")
                    val _tmpCustomFieldType = _resultSet.getInt("customFieldType")
                    val _tmpCustomFieldEntityType = _resultSet.getInt("customFieldEntityType")
                    // A NULL customFieldActive reads as false.
                    val _tmpCustomFieldActive = _resultSet.getBoolean("customFieldActive")
                    val _tmpCustomFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
                    val _tmpCustomFieldMCSN = _resultSet.getLong("customFieldMCSN")
                    val _tmpCustomFieldLCSN = _resultSet.getLong("customFieldLCSN")
                    val _tmpCustomFieldLCB = _resultSet.getInt("customFieldLCB")
                    val _tmpCustomFieldInputType = _resultSet.getInt("customFieldInputType")
                    val _entity = CustomField()
                    _entity.customFieldUid = _tmpCustomFieldUid
                    _entity.customFieldName = _tmpCustomFieldName
                    _entity.customFieldNameAlt = _tmpCustomFieldNameAlt
                    _entity.customFieldLabelMessageID = _tmpCustomFieldLabelMessageID
                    _entity.customFieldIcon = _tmpCustomFieldIcon
                    _entity.customFieldIconId = _tmpCustomFieldIconId
                    _entity.actionOnClick = _tmpActionOnClick
                    _entity.customFieldType = _tmpCustomFieldType
                    _entity.customFieldEntityType = _tmpCustomFieldEntityType
                    _entity.customFieldActive = _tmpCustomFieldActive
                    _entity.customFieldDefaultValue = _tmpCustomFieldDefaultValue
                    _entity.customFieldMCSN = _tmpCustomFieldMCSN
                    _entity.customFieldLCSN = _tmpCustomFieldLCSN
                    _entity.customFieldLCB = _tmpCustomFieldLCB
                    _entity.customFieldInputType = _tmpCustomFieldInputType
                    _result.add(_entity)
                }
            }  catch(_e: SQLException) {
                _e.printStackTrace()
                throw RuntimeException(_e)
            } finally {
                _resultSet?.close()
                _stmt?.close()
                _con?.close()
            }
            _result
        }
        return _retVal()
    }

  // Rows last changed by this node whose change number is newer than what destClientId has received
  @Repository(methodType = 1)
  @Query(value =
      "SELECT * FROM (SELECT * FROM CustomField ) AS CustomField WHERE customFieldLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomField.customFieldLCSN > COALESCE((SELECT csn FROM CustomField_trk WHERE epk = CustomField.customFieldUid AND clientId = :destClientId), 0)) LIMIT :limit")
  /**
   * Returns rows last changed by this node (LCB equals the nodeClientId in SyncNode) whose LCSN is
   * above the csn stored in CustomField_trk for destClientId. COALESCE counts a missing tracker
   * row as 0, so a row never sent to that client is returned once its LCSN is positive. Example:
   * tracker csn 5 returns a row with LCSN 7 but not one with LCSN 5. If SyncNode has no row, the
   * subquery yields NULL, the equality is never true and the list is empty.
   */
  public override suspend fun _findLocalUnsentCustomField(destClientId: Int, limit: Int): List<CustomField> {
    val _result = mutableListOf<CustomField>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The derived table is aliased back to CustomField so the correlated tracker lookup binds to
      // each outer row. With no ORDER BY, the query does not fix which rows fill the LIMIT.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM CustomField ) AS CustomField WHERE customFieldLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomField.customFieldLCSN > COALESCE((SELECT csn FROM CustomField_trk WHERE epk = CustomField.customFieldUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      var _stmtParamIndex = 1
      // Bind order must follow placeholder order: destClientId fills the first ?, limit the
      // second.
      _stmt.setInt(_stmtParamIndex++, destClientId)
      _stmt.setInt(_stmtParamIndex++, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _item = CustomField()
        // Columns are read by name, so a renamed column fails at runtime with SQLException, which
        // is rethrown below as RuntimeException. JDBC getInt and getLong return 0, and getBoolean
        // returns false, for SQL NULL, so a null column reads the same as zero or false. getString
        // keeps null.
        val _tmpCustomFieldUid = _resultSet.getLong("customFieldUid")
        _item.customFieldUid = _tmpCustomFieldUid
        val _tmpCustomFieldName = _resultSet.getString("customFieldName")
        _item.customFieldName = _tmpCustomFieldName
        val _tmpCustomFieldNameAlt = _resultSet.getString("customFieldNameAlt")
        _item.customFieldNameAlt = _tmpCustomFieldNameAlt
        val _tmpCustomFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
        _item.customFieldLabelMessageID = _tmpCustomFieldLabelMessageID
        val _tmpCustomFieldIcon = _resultSet.getString("customFieldIcon")
        _item.customFieldIcon = _tmpCustomFieldIcon
        val _tmpCustomFieldIconId = _resultSet.getInt("customFieldIconId")
        _item.customFieldIconId = _tmpCustomFieldIconId
        val _tmpActionOnClick = _resultSet.getString("actionOnClick")
        _item.actionOnClick = _tmpActionOnClick
        val _tmpCustomFieldType = _resultSet.getInt("customFieldType")
        _item.customFieldType = _tmpCustomFieldType
        val _tmpCustomFieldEntityType = _resultSet.getInt("customFieldEntityType")
        _item.customFieldEntityType = _tmpCustomFieldEntityType
        val _tmpCustomFieldActive = _resultSet.getBoolean("customFieldActive")
        _item.customFieldActive = _tmpCustomFieldActive
        val _tmpCustomFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
        _item.customFieldDefaultValue = _tmpCustomFieldDefaultValue
        val _tmpCustomFieldMCSN = _resultSet.getLong("customFieldMCSN")
        _item.customFieldMCSN = _tmpCustomFieldMCSN
        // LCSN is the value the WHERE clause compared against the tracker csn. It is copied as
        // read.
        val _tmpCustomFieldLCSN = _resultSet.getLong("customFieldLCSN")
        _item.customFieldLCSN = _tmpCustomFieldLCSN
        val _tmpCustomFieldLCB = _resultSet.getInt("customFieldLCB")
        _item.customFieldLCB = _tmpCustomFieldLCB
        val _tmpCustomFieldInputType = _resultSet.getInt("customFieldInputType")
        _item.customFieldInputType = _tmpCustomFieldInputType
        _result.add(_item)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      // Callers only ever see RuntimeException, with the SQLException as its cause. The stack
      // trace is printed first.
      throw RuntimeException(e)
    } finally {
      // Resources are closed in reverse order of opening. Each close is null-checked because a
      // failure in openConnection, prepareStatement or executeQuery leaves the later ones
      // unassigned.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceCustomField(entities: List<CustomField>) {
    var _con_tmp: Connection?
    _con_tmp = _db.openConnection()
    _insertAdapterCustomField.insertList(entities, _con_tmp)
    // Table-change listeners are told only after insertList returns. If it throws, no notification
    // is sent. The name must match the table written, or observers of that table miss the change.
    _db.handleTableChanged(listOf("CustomField"))
  }

  /**
   * On PostgreSQL a clash on (epk, clientId) overwrites only csn, so each entity keeps one tracker
   * row per destination client, holding the last change number recorded.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceCustomField_trk(trkEntities: List<CustomField_trk>) {
    var _con_tmp: Connection?
    _con_tmp = _db.openConnection()
    _insertAdapterCustomField_trk.insertList(trkEntities, _con_tmp)
    // The tracker table is announced separately from CustomField, so observers of one do not hear
    // about writes to the other.
    _db.handleTableChanged(listOf("CustomField_trk"))
  }

  /**
   * The query has no filter and no limit, so every CustomFieldValue row is returned and held in
   * memory at once.
   */
  @Repository(methodType = 2)
  @Query(value = "SELECT * FROM CustomFieldValue")
  public override suspend fun _findMasterUnsentCustomFieldValue(): List<CustomFieldValue> {
    val _result = mutableListOf<CustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM CustomFieldValue")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _item = CustomFieldValue()
        val _tmpCustomFieldValueUid = _resultSet.getLong("customFieldValueUid")
        _item.customFieldValueUid = _tmpCustomFieldValueUid
        val _tmpCustomFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
        _item.customFieldValueFieldUid = _tmpCustomFieldValueFieldUid
        val _tmpCustomFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
        _item.customFieldValueEntityUid = _tmpCustomFieldValueEntityUid
        val _tmpCustomFieldValueValue = _resultSet.getString("customFieldValueValue")
        _item.customFieldValueValue = _tmpCustomFieldValueValue
        val _tmpCustomFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
        _item.customFieldValueCustomFieldValueOptionUid = _tmpCustomFieldValueCustomFieldValueOptionUid
        val _tmpCustomFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
        _item.customFieldValueMCSN = _tmpCustomFieldValueMCSN
        val _tmpCustomFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
        _item.customFieldValueLCSN = _tmpCustomFieldValueLCSN
        val _tmpCustomFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
        _item.customFieldValueLCB = _tmpCustomFieldValueLCB
        _result.add(_item)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Repository(methodType = 1)
  @Query(value =
      "SELECT * FROM (SELECT * FROM CustomFieldValue ) AS CustomFieldValue WHERE customFieldValueLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValue.customFieldValueLCSN > COALESCE((SELECT csn FROM CustomFieldValue_trk WHERE epk = CustomFieldValue.customFieldValueUid AND clientId = :destClientId), 0)) LIMIT :limit")
  /**
   * Same selection as _findLocalUnsentCustomField, run against CustomFieldValue and
   * CustomFieldValue_trk. The zero default, the empty result when SyncNode has no row and the
   * unordered LIMIT apply here too.
   */
  public override suspend fun _findLocalUnsentCustomFieldValue(destClientId: Int, limit: Int): List<CustomFieldValue> {
    val _result = mutableListOf<CustomFieldValue>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM CustomFieldValue ) AS CustomFieldValue WHERE customFieldValueLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValue.customFieldValueLCSN > COALESCE((SELECT csn FROM CustomFieldValue_trk WHERE epk = CustomFieldValue.customFieldValueUid AND clientId = ?), 0)) LIMIT ?")
      _stmtToClose = _stmt
      var _stmtParamIndex = 1
      // destClientId must be bound before limit to match placeholder order.
      _stmt.setInt(_stmtParamIndex++, destClientId)
      _stmt.setInt(_stmtParamIndex++, limit)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _item = CustomFieldValue()
        val _tmpCustomFieldValueUid = _resultSet.getLong("customFieldValueUid")
        _item.customFieldValueUid = _tmpCustomFieldValueUid
        val _tmpCustomFieldValueFieldUid = _resultSet.getLong("customFieldValueFieldUid")
        _item.customFieldValueFieldUid = _tmpCustomFieldValueFieldUid
        val _tmpCustomFieldValueEntityUid = _resultSet.getLong("customFieldValueEntityUid")
        _item.customFieldValueEntityUid = _tmpCustomFieldValueEntityUid
        val _tmpCustomFieldValueValue = _resultSet.getString("customFieldValueValue")
        _item.customFieldValueValue = _tmpCustomFieldValueValue
        val _tmpCustomFieldValueCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueCustomFieldValueOptionUid")
        _item.customFieldValueCustomFieldValueOptionUid = _tmpCustomFieldValueCustomFieldValueOptionUid
        val _tmpCustomFieldValueMCSN = _resultSet.getLong("customFieldValueMCSN")
        _item.customFieldValueMCSN = _tmpCustomFieldValueMCSN
        val _tmpCustomFieldValueLCSN = _resultSet.getLong("customFieldValueLCSN")
        _item.customFieldValueLCSN = _tmpCustomFieldValueLCSN
        val _tmpCustomFieldValueLCB = _resultSet.getInt("customFieldValueLCB")
        _item.customFieldValueLCB = _tmpCustomFieldValueLCB
        _result.add(_item)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public override suspend fun _replaceCustomFieldValue(entities: List<CustomFieldValue>) {
    var _con_tmp: Connection?
    _con_tmp = _db.openConnection()
    _insertAdapterCustomFieldValue.insertList(entities, _con_tmp)
    // Change notification follows the insert. The listed name must stay "CustomFieldValue" to
    // match the table written.
    _db.handleTableChanged(listOf("CustomFieldValue"))
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceCustomFieldValue_trk(trkEntities: List<CustomFieldValue_trk>) {
    var _con_tmp: Connection?
    _con_tmp = _db.openConnection()
    _insertAdapterCustomFieldValue_trk.insertList(trkEntities, _con_tmp)
    _db.handleTableChanged(listOf("CustomFieldValue_trk"))
  }

  /**
   * The query has no filter and no limit, so every CustomFieldValueOption row is returned and held
   * in memory at once.
   */
  @Repository(methodType = 2)
  @Query(value = "SELECT * FROM CustomFieldValueOption")
  public override suspend fun _findMasterUnsentCustomFieldValueOption(): List<CustomFieldValueOption> {
    val _result = mutableListOf<CustomFieldValueOption>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM CustomFieldValueOption")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _item = CustomFieldValueOption()
        val _tmpCustomFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
        _item.customFieldValueOptionUid = _tmpCustomFieldValueOptionUid
        val _tmpCustomFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
        _item.customFieldValueOptionName = _tmpCustomFieldValueOptionName
        val _tmpCustomFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
        _item.customFieldValueOptionFieldUid = _tmpCustomFieldValueOptionFieldUid
        val _tmpCustomFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
        _item.customFieldValueOptionIcon = _tmpCustomFieldValueOptionIcon
        val _tmpCustomFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
        _item.customFieldValueOptionMessageId = _tmpCustomFieldValueOptionMessageId
        val _tmpCustomFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
        _item.customFieldValueOptionActive = _tmpCustomFieldValueOptionActive
        val _tmpCustomFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
        _item.customFieldValueOptionMCSN = _tmpCustomFieldValueOptionMCSN
        val _tmpCustomFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
        _item.customFieldValueOptionLCSN = _tmpCustomFieldValueOptionLCSN
        val _tmpCustomFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
        _item.customFieldValueOptionLCB = _tmpCustomFieldValueOptionLCB
        _result.add(_item)
      }
    } catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }


    /**
     * JDBC implementation of UmAppDatabaseSyncDao. Each query method opens its own connection and
     * closes it before returning. The replace methods pass a fresh connection to their adapter.
     */
  /**
   * Selects rows this node last changed that are newer than what destClientId has acknowledged.
   * COALESCE turns a missing tracker row into 0, so a never-sent row with LCSN 1 qualifies. With
   * LCSN 5 and a tracker csn of 3 the row is returned; with a csn of 5 it is not. If SyncNode has
   * no row, the scalar subquery is NULL and no row matches. LIMIT caps one batch.
   */
  @Query("SELECT * FROM (SELECT * FROM CustomFieldValueOption ) AS CustomFieldValueOption WHERE customFieldValueOptionLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValueOption.customFieldValueOptionLCSN > COALESCE((SELECT csn FROM CustomFieldValueOption_trk WHERE epk = CustomFieldValueOption.customFieldValueOptionUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentCustomFieldValueOption(destClientId: Int, limit: Int): List<CustomFieldValueOption> {
    try {
      val _result = mutableListOf<CustomFieldValueOption>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
              SELECT * FROM (SELECT * FROM CustomFieldValueOption ) AS CustomFieldValueOption WHERE customFieldValueOptionLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValueOption.customFieldValueOptionLCSN > COALESCE((SELECT csn FROM CustomFieldValueOption_trk WHERE epk = CustomFieldValueOption.customFieldValueOptionUid AND clientId = ?), 0)) LIMIT ?
              """.trimIndent())
        _stmtToClose = _stmt
        // Parameter indexes follow the order of the placeholders: destClientId first, then limit.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        // An empty result gives an empty list, never null.
        while(_resultSet.next()) {
          val _tmpcustomFieldValueOptionUid = _resultSet.getLong("customFieldValueOptionUid")
          val _tmpcustomFieldValueOptionName = _resultSet.getString("customFieldValueOptionName")
          val _tmpcustomFieldValueOptionFieldUid = _resultSet.getLong("customFieldValueOptionFieldUid")
          val _tmpcustomFieldValueOptionIcon = _resultSet.getString("customFieldValueOptionIcon")
          // JDBC getInt, getLong and getBoolean return 0 or false for SQL NULL, so a null column
          // cannot be told apart from a stored zero. getString keeps the null.
          val _tmpcustomFieldValueOptionMessageId = _resultSet.getInt("customFieldValueOptionMessageId")
          val _tmpcustomFieldValueOptionActive = _resultSet.getBoolean("customFieldValueOptionActive")
          val _tmpcustomFieldValueOptionMCSN = _resultSet.getLong("customFieldValueOptionMCSN")
          val _tmpcustomFieldValueOptionLCSN = _resultSet.getLong("customFieldValueOptionLCSN")
          val _tmpcustomFieldValueOptionLCB = _resultSet.getInt("customFieldValueOptionLCB")
          val _entity = CustomFieldValueOption()
          _entity.customFieldValueOptionUid = _tmpcustomFieldValueOptionUid
          _entity.customFieldValueOptionName = _tmpcustomFieldValueOptionName
          _entity.customFieldValueOptionFieldUid = _tmpcustomFieldValueOptionFieldUid
          _entity.customFieldValueOptionIcon = _tmpcustomFieldValueOptionIcon
          _entity.customFieldValueOptionMessageId = _tmpcustomFieldValueOptionMessageId
          _entity.customFieldValueOptionActive = _tmpcustomFieldValueOptionActive
          _entity.customFieldValueOptionMCSN = _tmpcustomFieldValueOptionMCSN
          _entity.customFieldValueOptionLCSN = _tmpcustomFieldValueOptionLCSN
          _entity.customFieldValueOptionLCB = _tmpcustomFieldValueOptionLCB
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        // Close in reverse order of opening. A null means that step was never reached, so an early
        // failure only closes what was opened.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(_t: Throwable) {
      // Every failure, including the wrapped SQLException, leaves through rethrow.
      throw rethrow(_t)
    }
  }

  @Insert(onConflict = 1)
  public override suspend fun _replaceCustomFieldValueOption(entities: List<CustomFieldValueOption>):
      Unit {
    // The adapter upserts the whole list through one connection.
    val _adapter = _insertAdapterCustomFieldValueOption_upsert
    _adapter.insertList(entities, _db.openConnection())
    // Listeners hear of the change only after insertList returns. If the insert throws, no
    // notification is sent.
    _db.handleTableChanged(listOf("CustomFieldValueOption"))
  }

  /**
   * Tracker upsert. On Postgres, a clash on (epk, clientId) overwrites only csn. Each entity then
   * keeps one row per client holding the latest acknowledged csn, which the unsent query compares
   * against.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceCustomFieldValueOption_trk(trkEntities:
      List<CustomFieldValueOption_trk>): Unit {
    val _adapter = _insertAdapterCustomFieldValueOption_trk_upsert427522181
    _adapter.insertList(trkEntities, _db.openConnection())
    _db.handleTableChanged(listOf("CustomFieldValueOption_trk"))
  }

  /**
   * Returns every Person visible to any session on device clientId. There is no change-sequence
   * filter, so repeated calls return the same rows. The session's person must belong to at least
   * one group, because the PersonGroupMember join is inner. Without a group there are no rows,
   * even for an admin.
   */
  @Query("\n        SELECT Person.*\n        FROM\n         DeviceSession\n         JOIN PersonGroupMember ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n         LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n         LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & 64) > 0\n         LEFT JOIN Person ON CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = DeviceSession.dsPersonUid) AS INTEGER) = 1\n             OR (Person.personUid = DeviceSession.dsPersonUid)\n             OR ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n             OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n             OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n             (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n             SELECT DISTINCT Clazz.clazzSchoolUid \n             FROM Clazz\n             JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n             )))\n         WHERE\n         DeviceSession.dsDeviceId = :clientId\n        ")
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentPerson(clientId: Int): List<Person> {
    try {
      val _result = mutableListOf<Person>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
          SELECT Person.*
                  FROM
                   DeviceSession
                   JOIN PersonGroupMember ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid
                   LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
                   LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & 64) > 0
                   LEFT JOIN Person ON CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = DeviceSession.dsPersonUid) AS INTEGER) = 1
                       OR (Person.personUid = DeviceSession.dsPersonUid)
                       OR ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)
                       OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))
                       OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR
                       (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                       SELECT DISTINCT Clazz.clazzSchoolUid 
                       FROM Clazz
                       JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
                       )))
                   WHERE
                   DeviceSession.dsDeviceId = ?
                  """.trimIndent())
        _stmtToClose = _stmt
        // The single placeholder is dsDeviceId.
        _stmt.setInt(1, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // Columns are read by name, so the order of columns in Person.* does not matter. Every
          // name must exist in the result, or getLong throws an SQLException.
          val _tmppersonUid = _resultSet.getLong("personUid")
          val _tmpusername = _resultSet.getString("username")
          val _tmpfirstNames = _resultSet.getString("firstNames")
          val _tmplastName = _resultSet.getString("lastName")
          val _tmpemailAddr = _resultSet.getString("emailAddr")
          val _tmpphoneNum = _resultSet.getString("phoneNum")
          val _tmpgender = _resultSet.getInt("gender")
          val _tmpactive = _resultSet.getBoolean("active")
          val _tmpadmin = _resultSet.getBoolean("admin")
          val _tmppersonNotes = _resultSet.getString("personNotes")
          val _tmpfatherName = _resultSet.getString("fatherName")
          val _tmpfatherNumber = _resultSet.getString("fatherNumber")
          val _tmpmotherName = _resultSet.getString("motherName")
          val _tmpmotherNum = _resultSet.getString("motherNum")
          val _tmpdateOfBirth = _resultSet.getLong("dateOfBirth")
          val _tmppersonAddress = _resultSet.getString("personAddress")
          val _tmppersonOrgId = _resultSet.getString("personOrgId")
          val _tmppersonGroupUid = _resultSet.getLong("personGroupUid")
          val _tmppersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          val _tmppersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          val _tmppersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
          val _entity = Person()
          _entity.personUid = _tmppersonUid
          _entity.username = _tmpusername
          _entity.firstNames = _tmpfirstNames
          _entity.lastName = _tmplastName
          _entity.emailAddr = _tmpemailAddr
          _entity.phoneNum = _tmpphoneNum
          _entity.gender = _tmpgender
          _entity.active = _tmpactive
          _entity.admin = _tmpadmin
          _entity.personNotes = _tmppersonNotes
          _entity.fatherName = _tmpfatherName
          _entity.fatherNumber = _tmpfatherNumber
          _entity.motherName = _tmpmotherName
          _entity.motherNum = _tmpmotherNum
          _entity.dateOfBirth = _tmpdateOfBirth
          _entity.personAddress = _tmppersonAddress
          _entity.personOrgId = _tmppersonOrgId
          _entity.personGroupUid = _tmppersonGroupUid
          _entity.personMasterChangeSeqNum = _tmppersonMasterChangeSeqNum
          _entity.personLocalChangeSeqNum = _tmppersonLocalChangeSeqNum
          _entity.personLastChangedBy = _tmppersonLastChangedBy
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }
  }

  /**
   * Same rule as the CustomFieldValueOption query, applied to Person. personLastChangedBy must
   * equal this node's id, and personLocalChangeSeqNum must exceed the csn in Person_trk for
   * destClientId, with 0 when there is no tracker row. LIMIT bounds the batch.
   */
  @Query("SELECT * FROM (SELECT * FROM Person ) AS Person WHERE personLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Person.personLocalChangeSeqNum > COALESCE((SELECT csn FROM Person_trk WHERE epk = Person.personUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentPerson(destClientId: Int, limit: Int): List<Person> {
    try {
      val _result = mutableListOf<Person>()
      var _conToClose: Connection? = null
      var _stmtToClose: PreparedStatement? = null
      var _resultSetToClose: ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        val _stmt = _con.prepareStatement("""
              SELECT * FROM (SELECT * FROM Person ) AS Person WHERE personLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Person.personLocalChangeSeqNum > COALESCE((SELECT csn FROM Person_trk WHERE epk = Person.personUid AND clientId = ?), 0)) LIMIT ?
              """.trimIndent())
        _stmtToClose = _stmt
        // destClientId binds the tracker lookup and limit binds LIMIT. Swapping them would
        // silently change both.
        _stmt.setInt(1, destClientId)
        _stmt.setInt(2, limit)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          val _tmppersonUid = _resultSet.getLong("personUid")
          val _tmpusername = _resultSet.getString("username")
          val _tmpfirstNames = _resultSet.getString("firstNames")
          val _tmplastName = _resultSet.getString("lastName")
          val _tmpemailAddr = _resultSet.getString("emailAddr")
          val _tmpphoneNum = _resultSet.getString("phoneNum")
          val _tmpgender = _resultSet.getInt("gender")
          val _tmpactive = _resultSet.getBoolean("active")
          val _tmpadmin = _resultSet.getBoolean("admin")
          val _tmppersonNotes = _resultSet.getString("personNotes")
          val _tmpfatherName = _resultSet.getString("fatherName")
          val _tmpfatherNumber = _resultSet.getString("fatherNumber")
          val _tmpmotherName = _resultSet.getString("motherName")
          val _tmpmotherNum = _resultSet.getString("motherNum")
          val _tmpdateOfBirth = _resultSet.getLong("dateOfBirth")
          val _tmppersonAddress = _resultSet.getString("personAddress")
          val _tmppersonOrgId = _resultSet.getString("personOrgId")
          val _tmppersonGroupUid = _resultSet.getLong("personGroupUid")
          val _tmppersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          val _tmppersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          val _tmppersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
          val _entity = Person()
          _entity.personUid = _tmppersonUid
          _entity.username = _tmpusername
          _entity.firstNames = _tmpfirstNames
          _entity.lastName = _tmplastName
          _entity.emailAddr = _tmpemailAddr
          _entity.phoneNum = _tmpphoneNum
          _entity.gender = _tmpgender
          _entity.active = _tmpactive
          _entity.admin = _tmpadmin
          _entity.personNotes = _tmppersonNotes
          _entity.fatherName = _tmpfatherName
          _entity.fatherNumber = _tmpfatherNumber
          _entity.motherName = _tmpmotherName
          _entity.motherNum = _tmpmotherNum
          _entity.dateOfBirth = _tmpdateOfBirth
          _entity.personAddress = _tmppersonAddress
          _entity.personOrgId = _tmppersonOrgId
          _entity.personGroupUid = _tmppersonGroupUid
          _entity.personMasterChangeSeqNum = _tmppersonMasterChangeSeqNum
          _entity.personLocalChangeSeqNum = _tmppersonLocalChangeSeqNum
          _entity.personLastChangedBy = _tmppersonLastChangedBy
          _result.add(_entity)
        }
      } catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    } catch(_t: Throwable) {
      throw rethrow(_t)
    }
  }

  @Insert(onConflict = 1)
  public override suspend fun _replacePerson(entities: List<Person>): Unit {
    // An upsert of whole Person rows. Existing rows with the same key are replaced.
    val _adapter = _insertAdapterPerson_upsert
    _adapter.insertList(entities, _db.openConnection())
    // Notifies listeners only on success, after every entity in the list has been written.
    _db.handleTableChanged(listOf("Person"))
  }

  /**
   * Records how far each person has been sent to each client. On Postgres a repeat (epk, clientId)
   * updates csn in place rather than adding a row.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replacePerson_trk(trkEntities: List<Person_trk>): Unit {
    val _adapter = _insertAdapterPerson_trk_upsert427522181
    _adapter.insertList(trkEntities, _db.openConnection())
    // Listeners on Person_trk are told separately from Person, since the two tables change in
    // different calls.
    _db.handleTableChanged(listOf("Person_trk"))
  }

  /**
   * Only the string passed to prepareStatement below is executed. This annotation text repeats it,
   * so a change to one must be made to the other as well.
   */
  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Returns one row per distinct device whose session person may see a changed ClazzMember, tagged
   * with tableId 44. The ChangeLog join keeps only rows with chTableId 65 that match a ClazzMember
   * uid. With no such ChangeLog rows, the list is empty. The permission subquery is correlated on
   * the outer Person, the member that changed. A person qualifies if they are admin, or are that
   * member themselves (the "0 = 0" test always holds, so that branch reduces to the uid match), or
   * hold through a group a role with bit 64 set (2^6). For example, rolePermissions 65 & 64 = 64 >
   * 0 passes, while 63 & 64 = 0 fails. The LEFT JOINs keep persons with no group or role, so
   * admins and the member still match without any EntityRole row. DISTINCT collapses a device
   * reached through several members or roles into one row.
   */
  override fun _findClazzMemberNotifyOnUpdate_12(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    // These hold whatever has been opened so far, so the finally block closes only those. A
    // failure in openConnection leaves all three null.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // getInt reads SQL NULL as 0, so a session with no dsDeviceId yields deviceId 0.
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        // tableId is the literal from the SELECT, so every row of this query carries the same
        // value.
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    }
    catch(_e: SQLException) {
      // Only SQLException is wrapped. It becomes an unchecked RuntimeException, so callers see a
      // failed query as an exception rather than an empty list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      // Closed in reverse order of opening: result set, then statement, then connection. This runs
      // on success and on failure. An exception thrown by close() here would replace any exception
      // already propagating.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Holds every matching row. It is never null and is empty when nothing matches.
    return _result
  }

  /**
   * Same joins and rules as _findClazzMemberNotifyOnUpdate_12. Rows are tagged tableId 50, and the
   * role bit tested is 1048576 (2^20) instead of 64. So a role with only bit 64 set grants nothing
   * here, while admins and the member themselves still qualify.
   */
  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         1048576 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Returns distinct devices to notify, each row with tableId 50. It is empty when no ChangeLog
   * row with chTableId 65 matches a ClazzMember.
   */
  override fun _findClazzMemberNotifyOnUpdate_13(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 50 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         1048576 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Identical to _findClazzMemberNotifyOnUpdate_12, including the bit 64 test. Only the tableId
   * literal, 200, differs. The two return the same device set with different tags, so a change to
   * the permission rule in one should be matched in the other.
   */
  @Query(
      """
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 200 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Returns distinct devices to notify, each row with tableId 200. The same open, read and close
   * sequence applies as in the other two queries.
   */
  override fun _findClazzMemberNotifyOnUpdate_14(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 200 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_deviceId = _resultSet.getInt("deviceId")
        val _tmp_tableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmp_deviceId
        _entity.tableId = _tmp_tableId
        _result.add(_entity)
      }
    }
    catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }
    finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Lists the devices to notify when a PersonCustomFieldValue change is logged under table id 178.
   * A device qualifies when its session person is an admin, is the value's own person, or holds a
   * role whose permissions have bit 64 set. That role must be scoped to table id 9 on the person,
   * table id 6 on a class they belong to, or table id 164 on their school, either directly or
   * through a class. The always-true 0 = 0 lets the person themselves qualify unconditionally.
   * DISTINCT collapses the many permission paths into one row per device.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 178 AS tableId FROM \n        ChangeLog\n        JOIN PersonCustomFieldValue ON ChangeLog.chTableId = 178 AND ChangeLog.chEntityPk = PersonCustomFieldValue.personCustomFieldValueUid\n        JOIN Person ON Person.personUid = PersonCustomFieldValue.personCustomFieldValuePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  public override fun _findPersonCustomFieldValueNotifyOnUpdate_0():
      List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    // Same SQL text as the @Query above, and it has no bound parameters.
    var _sql = "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 178 AS tableId FROM \n        ChangeLog\n        JOIN PersonCustomFieldValue ON ChangeLog.chTableId = 178 AND ChangeLog.chEntityPk = PersonCustomFieldValue.personCustomFieldValueUid\n        JOIN Person ON Person.personUid = PersonCustomFieldValue.personCustomFieldValuePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpResultEntity =
            UpdateNotificationSummary().apply {
          deviceId = _resultSet.getInt("deviceId")
          // tableId is the constant selected in the query, so every row carries the same value.
          tableId = _resultSet.getInt("tableId")
        }
        _result.add(_tmpResultEntity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * A row is unsent to destClientId when this node made the last change and its local sequence
   * number is above the csn tracked for that client. With no tracker row, COALESCE gives 0, so any
   * positive sequence number qualifies. Example: seq 5 with a tracked csn of 3 is returned. Once
   * the tracker holds csn 5, it is not.
   */
  @Query("SELECT * FROM (SELECT * FROM ContentEntry ) AS ContentEntry WHERE contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntry.contentEntryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntry_trk WHERE epk = ContentEntry.contentEntryUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  public override suspend fun _findLocalUnsentContentEntry(destClientId: Int, limit: Int):
      List<ContentEntry> {
    val _result = mutableListOf<ContentEntry>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _sql = "SELECT * FROM (SELECT * FROM ContentEntry ) AS ContentEntry WHERE contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntry.contentEntryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntry_trk WHERE epk = ContentEntry.contentEntryUid AND clientId = ?), 0)) LIMIT ?"
    try {
      // Placeholders are filled in order: destClientId first, then limit, matching the two ? in
      // the SQL.
      var _arg_1_index: Int = 1
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setInt(_arg_1_index++, destClientId)
      _stmt.setInt(_arg_1_index++, limit)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpResultEntity = ContentEntry().apply {
          // Primitive getters turn SQL NULL into 0 or false, so nullable numeric columns cannot be
          // told apart from zero here.
          contentEntryUid = _resultSet.getLong("contentEntryUid")
          title = _resultSet.getString("title")
          description = _resultSet.getString("description")
          entryId = _resultSet.getString("entryId")
          author = _resultSet.getString("author")
          publisher = _resultSet.getString("publisher")
          licenseType = _resultSet.getInt("licenseType")
          licenseName = _resultSet.getString("licenseName")
          licenseUrl = _resultSet.getString("licenseUrl")
          sourceUrl = _resultSet.getString("sourceUrl")
          thumbnailUrl = _resultSet.getString("thumbnailUrl")
          lastModified = _resultSet.getLong("lastModified")
          primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
          languageVariantUid = _resultSet.getLong("languageVariantUid")
          contentFlags = _resultSet.getInt("contentFlags")
          leaf = _resultSet.getBoolean("leaf")
          publik = _resultSet.getBoolean("publik")
          ceInactive = _resultSet.getBoolean("ceInactive")
          contentTypeFlag = _resultSet.getInt("contentTypeFlag")
          contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
          contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
          contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        }
        _result.add(_tmpResultEntity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * No filter is applied: every ContentEntry row is returned on each call.
   */
  @Query(value = "SELECT * FROM ContentEntry")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentContentEntry(): List<ContentEntry> {
    val _result = mutableListOf<ContentEntry>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    var _sql = "SELECT * FROM ContentEntry"
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpResultEntity = ContentEntry().apply {
          contentEntryUid = _resultSet.getLong("contentEntryUid")
          title = _resultSet.getString("title")
          description = _resultSet.getString("description")
          entryId = _resultSet.getString("entryId")
          author = _resultSet.getString("author")
          publisher = _resultSet.getString("publisher")
          licenseType = _resultSet.getInt("licenseType")
          licenseName = _resultSet.getString("licenseName")
          licenseUrl = _resultSet.getString("licenseUrl")
          sourceUrl = _resultSet.getString("sourceUrl")
          thumbnailUrl = _resultSet.getString("thumbnailUrl")
          lastModified = _resultSet.getLong("lastModified")
          primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
          languageVariantUid = _resultSet.getLong("languageVariantUid")
          contentFlags = _resultSet.getInt("contentFlags")
          leaf = _resultSet.getBoolean("leaf")
          publik = _resultSet.getBoolean("publik")
          ceInactive = _resultSet.getBoolean("ceInactive")
          contentTypeFlag = _resultSet.getInt("contentTypeFlag")
          contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
          contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
          contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        }
        _result.add(_tmpResultEntity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  @Insert(onConflict = 1)
  public override suspend fun _replaceContentEntry(entities: List<ContentEntry>) {
    // Every entity in the list goes through the upsert adapter, so existing uids are updated
    // rather than rejected. An empty list inserts nothing, but the change notification below still
    // fires.
    val _con = _db.openConnection()
    _insertAdapterContentEntry_upsert.insertList(entities, _con)
    // Listeners are told only after the insert call returns, so they read the new rows.
    _db.handleTableChanged(listOf("ContentEntry"))
  }

  /**
   * The Postgres conflict clause matches the one built in the tracker adapter's makeSql, so both
   * dialects update only csn.
   */
  @Insert(onConflict = 1)
  @PgOnConflict(value =
      "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceContentEntry_trk(trkEntities: List<ContentEntry_trk>) {
    val _con = _db.openConnection()
    _insertAdapterContentEntry_trk_upsert427522181.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("ContentEntry_trk"))
  }

  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 42 AS tableId \n        FROM DeviceSession \n    ")
  public override fun _findContentEntryNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = mutableListOf<UpdateNotificationSummary>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    // Every device with a session is returned under table id 42. Unlike the PersonCustomFieldValue
    // query, no permission check narrows the set.
    var _sql = "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 42 AS tableId \n        FROM DeviceSession"
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _tmpResultEntity =
            UpdateNotificationSummary().apply {
          deviceId = _resultSet.getInt("deviceId")
          tableId = _resultSet.getInt("tableId")
        }
        _result.add(_tmpResultEntity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

	/**
	 * Returns every row with no filter, so an empty table gives an empty list.
	 */
	@Query("SELECT * FROM LanguageVariant")
	@Repository(methodType = 2)
	override suspend fun _findMasterUnsentLanguageVariant(): List<LanguageVariant> {
		val _result = ArrayList<LanguageVariant>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			// The connection is recorded before the statement is prepared so the finally block can
			// close it even if prepareStatement fails.
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT * FROM LanguageVariant")
			_stmtToClose = _stmt
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_langVariantUid = _resultSet.getLong("langVariantUid")
				val tmp_langUid = _resultSet.getLong("langUid")
				// getString may return null for a NULL column, and that null is copied onto the
				// entity unchanged.
				val tmp_countryCode = _resultSet.getString("countryCode")
				val tmp_name = _resultSet.getString("name")
				val tmp_langVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
				// getLong and getInt return 0 when the column is SQL NULL, so a NULL here cannot
				// be told apart from a stored 0.
				val tmp_langVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
				val tmp_langVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
				val _entity = LanguageVariant()
				_entity.langVariantUid = tmp_langVariantUid
				_entity.langUid = tmp_langUid
				_entity.countryCode = tmp_countryCode
				_entity.name = tmp_name
				_entity.langVariantLocalChangeSeqNum = tmp_langVariantLocalChangeSeqNum
				_entity.langVariantMasterChangeSeqNum = tmp_langVariantMasterChangeSeqNum
				_entity.langVariantLastChangedBy = tmp_langVariantLastChangedBy
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			// Resources close in the reverse order they were opened. The null checks cover a
			// failure that happened before a later resource was assigned.
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	

	/**
	 * Selects only rows last changed by this node whose local change number is above the csn
	 * recorded for destClientId. With no tracker row the COALESCE gives 0, so a row with
	 * langVariantLocalChangeSeqNum 7 and a tracker csn of 5 is returned, a tracker csn of 7
	 * filters it out, and an untracked row with seq 0 is never returned. If SyncNode has no row
	 * the comparison is against NULL and nothing matches.
	 */
	@Query("SELECT * FROM (SELECT * FROM LanguageVariant ) AS LanguageVariant WHERE langVariantLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (LanguageVariant.langVariantLocalChangeSeqNum > COALESCE((SELECT csn FROM LanguageVariant_trk WHERE epk = LanguageVariant.langVariantUid AND clientId = :destClientId), 0)) LIMIT :limit")
	@Repository(methodType = 1)
	override suspend fun _findLocalUnsentLanguageVariant(destClientId: Int, limit: Int): List<LanguageVariant> {
		val _result = ArrayList<LanguageVariant>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM LanguageVariant ) AS LanguageVariant WHERE langVariantLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (LanguageVariant.langVariantLocalChangeSeqNum > COALESCE((SELECT csn FROM LanguageVariant_trk WHERE epk = LanguageVariant.langVariantUid AND clientId = ?), 0)) LIMIT ?")
			_stmtToClose = _stmt
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_langVariantUid = _resultSet.getLong("langVariantUid")
				val tmp_langUid = _resultSet.getLong("langUid")
				val tmp_countryCode = _resultSet.getString("countryCode")
				val tmp_name = _resultSet.getString("name")
				val tmp_langVariantLocalChangeSeqNum = _resultSet.getLong("langVariantLocalChangeSeqNum")
				val tmp_langVariantMasterChangeSeqNum = _resultSet.getLong("langVariantMasterChangeSeqNum")
				val tmp_langVariantLastChangedBy = _resultSet.getInt("langVariantLastChangedBy")
				val _entity = LanguageVariant()
				_entity.langVariantUid = tmp_langVariantUid
				_entity.langUid = tmp_langUid
				_entity.countryCode = tmp_countryCode
				_entity.name = tmp_name
				_entity.langVariantLocalChangeSeqNum = tmp_langVariantLocalChangeSeqNum
				_entity.langVariantMasterChangeSeqNum = tmp_langVariantMasterChangeSeqNum
				_entity.langVariantLastChangedBy = tmp_langVariantLastChangedBy
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	

	@Insert(onConflict = 1)
	override suspend fun _replaceLanguageVariant(entities: List<LanguageVariant>) {
		// The table-changed notice is sent only after insertList returns. If the insert throws,
		// listeners are not told.
		_insertAdapterLanguageVariant_upsert.insertList(entities, _db.openConnection())
		_db.handleTableChanged(listOf("LanguageVariant"))
	}
	

	/**
	 * The conflict clause here matches the one built into the tracker adapter, so both describe
	 * the same csn-only update.
	 */
	@Insert(onConflict = 1)
	@PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
	override suspend fun _replaceLanguageVariant_trk(trkEntities: List<LanguageVariant_trk>) {
		// The LanguageVariant_trk change notice follows the write for the same reason, and is
		// skipped if the write throws.
		_insertAdapterLanguageVariant_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
		_db.handleTableChanged(listOf("LanguageVariant_trk"))
	}
	

	@Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 10 as tableId FROM DeviceSession\n    ")
	override fun _findLanguageVariantNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
		val _result = ArrayList<UpdateNotificationSummary>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// DISTINCT gives one summary per device even when a device has several sessions. Every
			// row carries tableId 10.
			val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 10 as tableId FROM DeviceSession")
			_stmtToClose = _stmt
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				// deviceId is read as an Int, so dsDeviceId values outside the Int range would not
				// fit.
				val tmp_deviceId = _resultSet.getInt("deviceId")
				val tmp_tableId = _resultSet.getInt("tableId")
				val _entity = UpdateNotificationSummary()
				_entity.deviceId = tmp_deviceId
				_entity.tableId = tmp_tableId
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	

	/**
	 * Returns all Role rows unfiltered.
	 */
	@Query("SELECT * FROM Role")
	@Repository(methodType = 2)
	override suspend fun _findMasterUnsentRole(): List<Role> {
		val _result = ArrayList<Role>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT * FROM Role")
			_stmtToClose = _stmt
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_roleUid = _resultSet.getLong("roleUid")
				val tmp_roleName = _resultSet.getString("roleName")
				// getBoolean yields false for a NULL roleActive.
				val tmp_roleActive = _resultSet.getBoolean("roleActive")
				val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
				val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
				val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
				val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
				val _entity = Role()
				_entity.roleUid = tmp_roleUid
				_entity.roleName = tmp_roleName
				_entity.roleActive = tmp_roleActive
				_entity.roleMasterCsn = tmp_roleMasterCsn
				_entity.roleLocalCsn = tmp_roleLocalCsn
				_entity.roleLastChangedBy = tmp_roleLastChangedBy
				_entity.rolePermissions = tmp_rolePermissions
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	

	/**
	 * Same rule as for LanguageVariant: a Role is returned only when roleLastChangedBy is this
	 * node's client id and roleLocalCsn exceeds the Role_trk csn for destClientId, or 0 when no
	 * tracker row exists. LIMIT caps the batch, but with no ORDER BY the query does not fix which
	 * rows fill it.
	 */
	@Query("SELECT * FROM (SELECT * FROM Role ) AS Role WHERE roleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Role.roleLocalCsn > COALESCE((SELECT csn FROM Role_trk WHERE epk = Role.roleUid AND clientId = :destClientId), 0)) LIMIT :limit")
	@Repository(methodType = 1)
	override suspend fun _findLocalUnsentRole(destClientId: Int, limit: Int): List<Role> {
		val _result = ArrayList<Role>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Role ) AS Role WHERE roleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Role.roleLocalCsn > COALESCE((SELECT csn FROM Role_trk WHERE epk = Role.roleUid AND clientId = ?), 0)) LIMIT ?")
			_stmtToClose = _stmt
			_stmt.setInt(1, destClientId)
			_stmt.setInt(2, limit)
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_roleUid = _resultSet.getLong("roleUid")
				val tmp_roleName = _resultSet.getString("roleName")
				val tmp_roleActive = _resultSet.getBoolean("roleActive")
				val tmp_roleMasterCsn = _resultSet.getLong("roleMasterCsn")
				val tmp_roleLocalCsn = _resultSet.getLong("roleLocalCsn")
				val tmp_roleLastChangedBy = _resultSet.getInt("roleLastChangedBy")
				val tmp_rolePermissions = _resultSet.getLong("rolePermissions")
				val _entity = Role()
				_entity.roleUid = tmp_roleUid
				_entity.roleName = tmp_roleName
				_entity.roleActive = tmp_roleActive
				_entity.roleMasterCsn = tmp_roleMasterCsn
				_entity.roleLocalCsn = tmp_roleLocalCsn
				_entity.roleLastChangedBy = tmp_roleLastChangedBy
				_entity.rolePermissions = tmp_rolePermissions
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	

	@Insert(onConflict = 1)
	override suspend fun _replaceRole(entities: List<Role>) {
		_insertAdapterRole_upsert.insertList(entities, _db.openConnection())
		_db.handleTableChanged(listOf("Role"))
	}
	

	@Insert(onConflict = 1)
	@PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
	override suspend fun _replaceRole_trk(trkEntities: List<Role_trk>) {
		_insertAdapterRole_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
		_db.handleTableChanged(listOf("Role_trk"))
	}
	

	@Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 45 AS tableId \n        FROM DeviceSession")
	override fun _findRoleNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
		val _result = ArrayList<UpdateNotificationSummary>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			// One summary per distinct device, each tagged with tableId 45.
			val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 45 AS tableId \n        FROM DeviceSession")
			_stmtToClose = _stmt
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_deviceId = _resultSet.getInt("deviceId")
				val tmp_tableId = _resultSet.getInt("tableId")
				val _entity = UpdateNotificationSummary()
				_entity.deviceId = tmp_deviceId
				_entity.tableId = tmp_tableId
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}
	

	/**
	 * Finds every device whose session belongs to a member of a group that holds a changed Role
	 * through EntityRole. A device reached through several groups or roles appears once because of
	 * DISTINCT. The 45 matched against chTableId is the same number _findRoleNotifyOnUpdate_0
	 * reports as its tableId, and rows here carry -1 instead.
	 */
	@Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM \n        ChangeLog\n        JOIN Role ON ChangeLog.chTableId = 45 AND ChangeLog.chEntityPk = Role.roleUid\n        JOIN EntityRole ON EntityRole.erRoleUid = Role.roleUid\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = EntityRole.erGroupUid\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n        ")
	override fun _findRoleNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
		val _result = ArrayList<UpdateNotificationSummary>()
		var _conToClose: Connection? = null
		var _stmtToClose: PreparedStatement? = null
		var _resultSetToClose: ResultSet? = null
		try {
			val _con = _db.openConnection()
			_conToClose = _con
			val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM \n        ChangeLog\n        JOIN Role ON ChangeLog.chTableId = 45 AND ChangeLog.chEntityPk = Role.roleUid\n        JOIN EntityRole ON EntityRole.erRoleUid = Role.roleUid\n        JOIN PersonGroupMember ON PersonGroupMember.groupMemberGroupUid = EntityRole.erGroupUid\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid")
			_stmtToClose = _stmt
			val _resultSet = _stmt.executeQuery()
			_resultSetToClose = _resultSet
			while(_resultSet.next()) {
				val tmp_deviceId = _resultSet.getInt("deviceId")
				val tmp_tableId = _resultSet.getInt("tableId")
				val _entity = UpdateNotificationSummary()
				_entity.deviceId = tmp_deviceId
				_entity.tableId = tmp_tableId
				_result.add(_entity)
			}
		}catch(_e: SQLException) {
			_e.printStackTrace()
			throw RuntimeException(_e)
		}finally {
			if(_resultSetToClose != null) _resultSetToClose.close()
			if(_stmtToClose != null) _stmtToClose.close()
			if(_conToClose != null) _conToClose.close()
		}
		return _result
	}


    /**
     * JDBC implementation of [UmAppDatabaseSyncDao].
     */
    /**
     * Selects group memberships whose member person is visible to someone with a session on device
     * clientId. A person qualifies as a viewer if they are an admin, if they are the member
     * themselves (the 0 = 0 term is always true), or if they hold a role with permission bit 64
     * scoped to that person, one of the person's classes, or a school. The LEFT JOINs keep people
     * with no group or role in the subquery, so the admin and self checks still apply to them.
     */
    @Query("\n        SELECT PersonGroupMember.* FROM \n        PersonGroupMember\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n        ")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    override suspend fun _findMasterUnsentPersonGroupMember(
        clientId: Int,
    ): List<PersonGroupMember> {
        // Rebinding the parameter to a local of the same name is why NAME_SHADOWING is suppressed
        // on the class.
        val clientId = clientId
        val _result = mutableListOf<PersonGroupMember>()
        // The outer SELECT has no DISTINCT. A membership row is returned once for each matching
        // viewer and session pair, so two qualifying people logged in on the same device yield the
        // row twice.
        val _sql =
            """
                    SELECT PersonGroupMember.* FROM 
                    PersonGroupMember
                    JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
                    JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                        ( 
                        SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
                        LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
                        LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
                        LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
                        WHERE
                        CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
                         0 
                        = 0) AND (Person_Perm.personUid = Person.personUid))
                        OR
                        (
                        ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
                        (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
                        (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
                        (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                            SELECT DISTINCT Clazz.clazzSchoolUid 
                            FROM Clazz
                            JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
                        ))
                        ) 
                        AND (Role.rolePermissions & 
                     64 ) > 0) )
                    JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
                    WHERE DeviceSession.dsDeviceId = ?
                    """.trimIndent()
        try {
            _db.openConnection().use { _con ->
                _con.prepareStatement(_sql).apply {
                    // JDBC parameter indexes start at 1. They are assigned in the order the ?
                    // placeholders appear in _sql.
                    var _stmtParamIndex = 1
                    setInt(_stmtParamIndex++, clientId)
                }.use { _stmt ->
                    _stmt.executeQuery().use { _resultSet ->
                        while (_resultSet.next()) {
                            // Columns are read by name, so the column order in SELECT * does not
                            // matter, but the column names must match these fields.
                            val _entity = PersonGroupMember()
                            val _tmp_groupMemberUid = _resultSet.getLong("groupMemberUid")
                            _entity.groupMemberUid = _tmp_groupMemberUid
                            // With JDBC, a SQL NULL here reads as false, and NULL numeric columns
                            // read as 0, so a missing value cannot be told apart from a real zero.
                            val _tmp_groupMemberActive = _resultSet.getBoolean("groupMemberActive")
                            _entity.groupMemberActive = _tmp_groupMemberActive
                            val _tmp_groupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
                            _entity.groupMemberPersonUid = _tmp_groupMemberPersonUid
                            val _tmp_groupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
                            _entity.groupMemberGroupUid = _tmp_groupMemberGroupUid
                            val _tmp_groupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
                            _entity.groupMemberMasterCsn = _tmp_groupMemberMasterCsn
                            val _tmp_groupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
                            _entity.groupMemberLocalCsn = _tmp_groupMemberLocalCsn
                            val _tmp_groupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
                            _entity.groupMemberLastChangedBy = _tmp_groupMemberLastChangedBy
                            _result += _entity
                        }
                    }
                }
            }
        } catch(e: SQLException) {
            // Callers receive a RuntimeException wrapping the cause, not an SQLException.
            e.printStackTrace()
            throw RuntimeException(e)
        }
        return _result
    }

    /**
     * Returns rows last changed by this node whose local change sequence number is past what the
     * tracker records as already sent to destClientId. With groupMemberLocalCsn 12 and a tracker
     * csn of 10 the row is returned; with a tracker csn of 12 it is skipped. A row with no tracker
     * entry compares against 0, so any positive localCsn counts as unsent. If SyncNode has no row,
     * the subquery yields NULL, the equality is never true and nothing is returned. LIMIT caps the
     * batch size.
     */
    @Query("SELECT * FROM (SELECT * FROM PersonGroupMember ) AS PersonGroupMember WHERE groupMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroupMember.groupMemberLocalCsn > COALESCE((SELECT csn FROM PersonGroupMember_trk WHERE epk = PersonGroupMember.groupMemberUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    override suspend fun _findLocalUnsentPersonGroupMember(
        destClientId: Int,
        limit: Int,
    ): List<PersonGroupMember> {
        val destClientId = destClientId
        val limit = limit
        val _result = mutableListOf<PersonGroupMember>()
        val _sql =
            """
                    SELECT * FROM (SELECT * FROM PersonGroupMember ) AS PersonGroupMember WHERE groupMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroupMember.groupMemberLocalCsn > COALESCE((SELECT csn FROM PersonGroupMember_trk WHERE epk = PersonGroupMember.groupMemberUid AND clientId = ?), 0)) LIMIT ?
                    """.trimIndent()
        try {
            _db.openConnection().use { _con ->
                _con.prepareStatement(_sql).apply {
                    var _stmtParamIndex = 1
                    // destClientId must be bound before limit because the tracker subquery
                    // placeholder precedes LIMIT ?.
                    setInt(_stmtParamIndex++, destClientId)
                    setInt(_stmtParamIndex++, limit)
                }.use { _stmt ->
                    _stmt.executeQuery().use { _resultSet ->
                        while (_resultSet.next()) {
                            val _entity = PersonGroupMember()
                            val _tmp_groupMemberUid = _resultSet.getLong("groupMemberUid")
                            _entity.groupMemberUid = _tmp_groupMemberUid
                            val _tmp_groupMemberActive = _resultSet.getBoolean("groupMemberActive")
                            _entity.groupMemberActive = _tmp_groupMemberActive
                            val _tmp_groupMemberPersonUid = _resultSet.getLong("groupMemberPersonUid")
                            _entity.groupMemberPersonUid = _tmp_groupMemberPersonUid
                            val _tmp_groupMemberGroupUid = _resultSet.getLong("groupMemberGroupUid")
                            _entity.groupMemberGroupUid = _tmp_groupMemberGroupUid
                            val _tmp_groupMemberMasterCsn = _resultSet.getLong("groupMemberMasterCsn")
                            _entity.groupMemberMasterCsn = _tmp_groupMemberMasterCsn
                            val _tmp_groupMemberLocalCsn = _resultSet.getLong("groupMemberLocalCsn")
                            _entity.groupMemberLocalCsn = _tmp_groupMemberLocalCsn
                            val _tmp_groupMemberLastChangedBy = _resultSet.getInt("groupMemberLastChangedBy")
                            _entity.groupMemberLastChangedBy = _tmp_groupMemberLastChangedBy
                            _result += _entity
                        }
                    }
                }
            }
        } catch(e: SQLException) {
            // Same wrapping as above: the SQLException is printed and rethrown unchecked.
            e.printStackTrace()
            throw RuntimeException(e)
        }
        return _result
    }

    @Insert(onConflict = 1)
    override suspend fun _replacePersonGroupMember(entities: List<PersonGroupMember>) {
        val _adapter =
                    _insertAdapterPersonGroupMember_upsert
        _db.openConnection().also { _con ->
            _adapter.insertList(
                entities,
                _con,
            )
        }
        // This runs only after insertList returns, so observers of PersonGroupMember are not told
        // of changes when the insert throws.
        _db.handleTableChanged(listOf("PersonGroupMember"))
    }

    /**
     * On PostgreSQL a clash on (epk, clientId) rewrites only csn. This keeps one tracker row per
     * entity and destination holding the latest csn, which is the value the unsent query compares
     * against.
     */
    @Insert(onConflict = 1)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    override suspend fun _replacePersonGroupMember_trk(trkEntities: List<PersonGroupMember_trk>) {
        val _adapter =
                    _insertAdapterPersonGroupMember_trk_upsert427522181
        _db.openConnection().also { _con ->
            _adapter.insertList(
                trkEntities,
                _con,
            )
        }
        // This notifies listeners on the tracker table, not on PersonGroupMember itself.
        _db.handleTableChanged(listOf("PersonGroupMember_trk"))
    }

    /**
     * Lists each device that has a session for a person allowed to see a changed membership. Only
     * ChangeLog entries with chTableId 44 are joined, and each result is tagged with that same 44.
     * DISTINCT collapses many changes to one row per device. The query takes no parameter, so it
     * covers every device at once.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroupMember ON ChangeLog.chTableId = 44 AND ChangeLog.chEntityPk = PersonGroupMember.groupMemberUid\n        JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
    override fun _findPersonGroupMemberNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        val _result = mutableListOf<UpdateNotificationSummary>()
        val _sql =
            """
                    SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 44 AS tableId FROM 
                    ChangeLog
                    JOIN PersonGroupMember ON ChangeLog.chTableId = 44 AND ChangeLog.chEntityPk = PersonGroupMember.groupMemberUid
                    JOIN Person ON Person.personUid = PersonGroupMember.groupMemberPersonUid
                    JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                        ( 
                        SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
                        LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
                        LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
                        LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
                        WHERE
                        CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
                         0 
                        = 0) AND (Person_Perm.personUid = Person.personUid))
                        OR
                        (
                        ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
                        (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
                        (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
                        (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                            SELECT DISTINCT Clazz.clazzSchoolUid 
                            FROM Clazz
                            JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
                        ))
                        ) 
                        AND (Role.rolePermissions & 
                     64 ) > 0) )
                    JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
                    """.trimIndent()
        try {
            _db.openConnection().use { _con ->
                _con.prepareStatement(_sql).apply {
                }.use { _stmt ->
                    _stmt.executeQuery().use { _resultSet ->
                        while (_resultSet.next()) {
                            val _entity = UpdateNotificationSummary()
                            // deviceId comes from DeviceSession.dsDeviceId, the same value the
                            // unsent query binds as clientId.
                            val _tmp_deviceId = _resultSet.getInt("deviceId")
                            _entity.deviceId = _tmp_deviceId
                            val _tmp_tableId = _resultSet.getInt("tableId")
                            _entity.tableId = _tmp_tableId
                            _result += _entity
                        }
                    }
                }
            }
        } catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }
        return _result
    }

    /**
     * Also notifies the devices of the member person themselves, without any permission check,
     * tagging these rows with -1 instead of a table id.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM \n        ChangeLog\n        JOIN PersonGroupMember ON ChangeLog.chTableId = 44 AND ChangeLog.chEntityPk = PersonGroupMember.groupMemberUid\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid\n        ")
    override fun _findPersonGroupMemberNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
        val _result = mutableListOf<UpdateNotificationSummary>()
        val _sql =
            """
                    SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, -1 AS tableId FROM 
                    ChangeLog
                    JOIN PersonGroupMember ON ChangeLog.chTableId = 44 AND ChangeLog.chEntityPk = PersonGroupMember.groupMemberUid
                    JOIN DeviceSession ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid
                    """.trimIndent()
        try {
            _db.openConnection().use { _con ->
                _con.prepareStatement(_sql).apply {
                }.use { _stmt ->
                    _stmt.executeQuery().use { _resultSet ->
                        while (_resultSet.next()) {
                            val _entity = UpdateNotificationSummary()
                            val _tmp_deviceId = _resultSet.getInt("deviceId")
                            _entity.deviceId = _tmp_deviceId
                            val _tmp_tableId = _resultSet.getInt("tableId")
                            _entity.tableId = _tmp_tableId
                            _result += _entity
                        }
                    }
                }
            }
        } catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }
        return _result
    }

  /**
   * Selects states whose agent's person has a session on device clientId. There is no DISTINCT, so
   * a state appears once for each DeviceSession row that matches.
   */
  @Query("""
        SELECT StateEntity.* FROM
        StateEntity
        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid
        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = :clientId
    """)
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentStateEntity(clientId: Int): List<StateEntity> {
  try {
    val _sql =
        "SELECT StateEntity.* FROM\n" +
        "        StateEntity\n" +
        "        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid\n" +
        "        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid\n" +
        "        WHERE DeviceSession.dsDeviceId = ?"
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    // The inner try converts SQLException to RuntimeException, and the outer catch passes every
    // Throwable through rethrow.
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setInt(1, clientId)
      _result = _stmt.executeQuery()
      val _retVal = ArrayList<StateEntity>()
      var _tmpStateUid: Long
      var _tmpStateId: String?
      var _tmpAgentUid: Long
      var _tmpActivityId: String?
      var _tmpRegistration: String?
      var _tmpIsIsactive: Boolean
      var _tmpTimestamp: Long
      var _tmpStateMasterChangeSeqNum: Long
      var _tmpStateLocalChangeSeqNum: Long
      var _tmpStateLastChangedBy: Int
      // The temporaries are reused for each row, but a new StateEntity is built per row, so list
      // items never share an instance. JDBC getLong and getInt return 0 and getBoolean returns
      // false for SQL NULL, while getString returns null.
      while(_result.next()) {
        _tmpStateUid = _result.getLong("stateUid")
        _tmpStateId = _result.getString("stateId")
        _tmpAgentUid = _result.getLong("agentUid")
        _tmpActivityId = _result.getString("activityId")
        _tmpRegistration = _result.getString("registration")
        _tmpIsIsactive = _result.getBoolean("isIsactive")
        _tmpTimestamp = _result.getLong("timestamp")
        _tmpStateMasterChangeSeqNum = _result.getLong("stateMasterChangeSeqNum")
        _tmpStateLocalChangeSeqNum = _result.getLong("stateLocalChangeSeqNum")
        _tmpStateLastChangedBy = _result.getInt("stateLastChangedBy")
        val _entity = StateEntity()
        _entity.stateUid = _tmpStateUid
        _entity.stateId = _tmpStateId
        _entity.agentUid = _tmpAgentUid
        _entity.activityId = _tmpActivityId
        _entity.registration = _tmpRegistration
        _entity.isactive = _tmpIsIsactive
        _entity.timestamp = _tmpTimestamp
        _entity.stateMasterChangeSeqNum = _tmpStateMasterChangeSeqNum
        _entity.stateLocalChangeSeqNum = _tmpStateLocalChangeSeqNum
        _entity.stateLastChangedBy = _tmpStateLastChangedBy
        _retVal.add(_entity)
      }
      return _retVal
    }catch(e: SQLException) {
      // The trace is printed before wrapping, so the cause is logged even when a caller swallows
      // the RuntimeException.
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      // Resources close in reverse order of opening. The safe calls cover failures in
      // openConnection, prepareStatement or executeQuery before a variable was assigned.
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
  } catch (undeclared: Throwable) {
    // Reaches here for the wrapped RuntimeException as well as any other Throwable from the body.
    throw rethrow(undeclared)
  }
  }

  /**
   * Returns only rows this node last changed whose local sequence number is above the csn recorded
   * for destClientId; with no tracker row the COALESCE compares against 0. For example, with
   * stateLocalChangeSeqNum 5, a csn of 3 selects the row, a csn of 5 skips it, and a missing
   * tracker row selects it.
   */
  @Query("SELECT * FROM (SELECT * FROM StateEntity ) AS StateEntity WHERE stateLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateEntity.stateLocalChangeSeqNum > COALESCE((SELECT csn FROM StateEntity_trk WHERE epk = StateEntity.stateUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentStateEntity(destClientId: Int, limit: Int): List<StateEntity> {
  try {
    val _sql =
        "SELECT * FROM (SELECT * FROM StateEntity ) AS StateEntity WHERE stateLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateEntity.stateLocalChangeSeqNum > COALESCE((SELECT csn FROM StateEntity_trk WHERE epk = StateEntity.stateUid AND clientId = ?), 0)) LIMIT ?"
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // Bind order follows the placeholders: destClientId fills the tracker subquery and limit
      // fills LIMIT.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _result = _stmt.executeQuery()
      val _retVal = ArrayList<StateEntity>()
      var _tmpStateUid: Long
      var _tmpStateId: String?
      var _tmpAgentUid: Long
      var _tmpActivityId: String?
      var _tmpRegistration: String?
      var _tmpIsIsactive: Boolean
      var _tmpTimestamp: Long
      var _tmpStateMasterChangeSeqNum: Long
      var _tmpStateLocalChangeSeqNum: Long
      var _tmpStateLastChangedBy: Int
      while(_result.next()) {
        _tmpStateUid = _result.getLong("stateUid")
        _tmpStateId = _result.getString("stateId")
        _tmpAgentUid = _result.getLong("agentUid")
        _tmpActivityId = _result.getString("activityId")
        _tmpRegistration = _result.getString("registration")
        _tmpIsIsactive = _result.getBoolean("isIsactive")
        _tmpTimestamp = _result.getLong("timestamp")
        _tmpStateMasterChangeSeqNum = _result.getLong("stateMasterChangeSeqNum")
        _tmpStateLocalChangeSeqNum = _result.getLong("stateLocalChangeSeqNum")
        _tmpStateLastChangedBy = _result.getInt("stateLastChangedBy")
        val _entity = StateEntity()
        _entity.stateUid = _tmpStateUid
        _entity.stateId = _tmpStateId
        _entity.agentUid = _tmpAgentUid
        _entity.activityId = _tmpActivityId
        _entity.registration = _tmpRegistration
        _entity.isactive = _tmpIsIsactive
        _entity.timestamp = _tmpTimestamp
        _entity.stateMasterChangeSeqNum = _tmpStateMasterChangeSeqNum
        _entity.stateLocalChangeSeqNum = _tmpStateLocalChangeSeqNum
        _entity.stateLastChangedBy = _tmpStateLastChangedBy
        _retVal.add(_entity)
      }
      return _retVal
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
  } catch (undeclared: Throwable) {
    throw rethrow(undeclared)
  }
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceStateEntity(entities: List<StateEntity>): Unit {
    // insertList runs on this connection. REPLACE semantics mean an existing row with the same key
    // is overwritten by the incoming entity.
    val _con = _db.openConnection()
    val _adapter = _insertAdapterStateEntity_upsert
    _adapter.insertList(entities, _con)
    // Listeners are told about the change only after insertList returns; if it throws, no
    // notification is sent.
    _db.handleTableChanged(listOf("StateEntity"))
  }

  /**
   * On PostgreSQL a clash on (epk, clientId) updates only csn, so rx and reqAck keep their stored
   * values there.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  override suspend fun _replaceStateEntity_trk(trkEntities: List<StateEntity_trk>): Unit {
    // Tracker rows record the csn already sent to each clientId; the _findLocalUnsent queries
    // compare against this value.
    val _con = _db.openConnection()
    val _adapter = _insertAdapterStateEntity_trk_upsert427522181
    _adapter.insertList(trkEntities, _con)
    // Notifies on the tracker table, not on StateEntity, so only listeners on StateEntity_trk
    // react.
    _db.handleTableChanged(listOf("StateEntity_trk"))
  }

  /**
   * The literal tableId in the select list equals the chTableId filter, so every summary carries
   * the table that was filtered on. DISTINCT collapses many changes for one device into a single
   * row.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 70 AS tableId FROM 
        ChangeLog
        JOIN StateEntity ON ChangeLog.chTableId = 70 AND ChangeLog.chEntityPk = StateEntity.stateUid
        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid
        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid""")
  public override fun _findStateEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
  try {
    val _sql =
        "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 70 AS tableId FROM \n" +
        "        ChangeLog\n" +
        "        JOIN StateEntity ON ChangeLog.chTableId = 70 AND ChangeLog.chEntityPk = StateEntity.stateUid\n" +
        "        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid\n" +
        "        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid"
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _result = _stmt.executeQuery()
      // One summary per distinct (deviceId, tableId) pair, and an empty list when ChangeLog has no
      // matching rows.
      val _retVal = ArrayList<UpdateNotificationSummary>()
      var _tmpDeviceId: Int
      var _tmpTableId: Int
      while(_result.next()) {
        _tmpDeviceId = _result.getInt("deviceId")
        _tmpTableId = _result.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpDeviceId
        _entity.tableId = _tmpTableId
        _retVal.add(_entity)
      }
      return _retVal
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
  } catch (undeclared: Throwable) {
    throw rethrow(undeclared)
  }
  }

  /**
   * No filter or LIMIT: every StateContentEntity row is returned on each call.
   */
  @Query("SELECT * FROM StateContentEntity")
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentStateContentEntity(): List<StateContentEntity> {
  try {
    val _sql = "SELECT * FROM StateContentEntity"
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _result = _stmt.executeQuery()
      val _retVal = ArrayList<StateContentEntity>()
      var _tmpStateContentUid: Long
      var _tmpStateContentStateUid: Long
      var _tmpStateContentKey: String?
      var _tmpStateContentValue: String?
      var _tmpIsIsactive: Boolean
      var _tmpStateContentMasterChangeSeqNum: Long
      var _tmpStateContentLocalChangeSeqNum: Long
      var _tmpStateContentLastChangedBy: Int
      // Each row becomes a new StateContentEntity. A NULL key or value stays null, while the
      // numeric columns read NULL as 0.
      while(_result.next()) {
        _tmpStateContentUid = _result.getLong("stateContentUid")
        _tmpStateContentStateUid = _result.getLong("stateContentStateUid")
        _tmpStateContentKey = _result.getString("stateContentKey")
        _tmpStateContentValue = _result.getString("stateContentValue")
        _tmpIsIsactive = _result.getBoolean("isIsactive")
        _tmpStateContentMasterChangeSeqNum = _result.getLong("stateContentMasterChangeSeqNum")
        _tmpStateContentLocalChangeSeqNum = _result.getLong("stateContentLocalChangeSeqNum")
        _tmpStateContentLastChangedBy = _result.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmpStateContentUid
        _entity.stateContentStateUid = _tmpStateContentStateUid
        _entity.stateContentKey = _tmpStateContentKey
        _entity.stateContentValue = _tmpStateContentValue
        _entity.isactive = _tmpIsIsactive
        _entity.stateContentMasterChangeSeqNum = _tmpStateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmpStateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmpStateContentLastChangedBy
        _retVal.add(_entity)
      }
      return _retVal
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
  } catch (undeclared: Throwable) {
    throw rethrow(undeclared)
  }
  }

  /**
   * Same selection rule as _findLocalUnsentStateEntity, using StateContentEntity_trk keyed by
   * stateContentUid. A row whose local sequence number is 0 and has no tracker row is never
   * returned, because 0 is not greater than 0.
   */
  @Query("SELECT * FROM (SELECT * FROM StateContentEntity ) AS StateContentEntity WHERE stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateContentEntity.stateContentLocalChangeSeqNum > COALESCE((SELECT csn FROM StateContentEntity_trk WHERE epk = StateContentEntity.stateContentUid AND clientId = :destClientId), 0)) LIMIT :limit")
  @Repository(methodType = 1)
  override suspend fun _findLocalUnsentStateContentEntity(destClientId: Int, limit: Int): List<StateContentEntity> {
  try {
    val _sql =
        "SELECT * FROM (SELECT * FROM StateContentEntity ) AS StateContentEntity WHERE stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateContentEntity.stateContentLocalChangeSeqNum > COALESCE((SELECT csn FROM StateContentEntity_trk WHERE epk = StateContentEntity.stateContentUid AND clientId = ?), 0)) LIMIT ?"
    var _stmt: PreparedStatement? = null
    var _result: ResultSet? = null
    var _con: Connection? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _result = _stmt.executeQuery()
      val _retVal = ArrayList<StateContentEntity>()
      var _tmpStateContentUid: Long
      var _tmpStateContentStateUid: Long
      var _tmpStateContentKey: String?
      var _tmpStateContentValue: String?
      var _tmpIsIsactive: Boolean
      var _tmpStateContentMasterChangeSeqNum: Long
      var _tmpStateContentLocalChangeSeqNum: Long
      var _tmpStateContentLastChangedBy: Int
      // As in _findMasterUnsentStateContentEntity, rows map one to one, and the list holds at most
      // limit entries.
      while(_result.next()) {
        _tmpStateContentUid = _result.getLong("stateContentUid")
        _tmpStateContentStateUid = _result.getLong("stateContentStateUid")
        _tmpStateContentKey = _result.getString("stateContentKey")
        _tmpStateContentValue = _result.getString("stateContentValue")
        _tmpIsIsactive = _result.getBoolean("isIsactive")
        _tmpStateContentMasterChangeSeqNum = _result.getLong("stateContentMasterChangeSeqNum")
        _tmpStateContentLocalChangeSeqNum = _result.getLong("stateContentLocalChangeSeqNum")
        _tmpStateContentLastChangedBy = _result.getInt("stateContentLastChangedBy")
        val _entity = StateContentEntity()
        _entity.stateContentUid = _tmpStateContentUid
        _entity.stateContentStateUid = _tmpStateContentStateUid
        _entity.stateContentKey = _tmpStateContentKey
        _entity.stateContentValue = _tmpStateContentValue
        _entity.isactive = _tmpIsIsactive
        _entity.stateContentMasterChangeSeqNum = _tmpStateContentMasterChangeSeqNum
        _entity.stateContentLocalChangeSeqNum = _tmpStateContentLocalChangeSeqNum
        _entity.stateContentLastChangedBy = _tmpStateContentLastChangedBy
        _retVal.add(_entity)
      }
      return _retVal
    }catch(e: SQLException) {
      e.printStackTrace()
      throw RuntimeException(e)
    } finally {
      _result?.close()
      _stmt?.close()
      _con?.close()
    }
  } catch (undeclared: Throwable) {
    throw rethrow(undeclared)
  }
  }

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  override suspend fun _replaceStateContentEntity(entities: List<StateContentEntity>): Unit {
    // The same rules as _replaceStateEntity apply here: REPLACE overwrites a row with a matching
    // key.
    val _con = _db.openConnection()
    val _adapter = _insertAdapterStateContentEntity_upsert
    _adapter.insertList(entities, _con)
    _db.handleTableChanged(listOf("StateContentEntity"))
  }

  /**
   * As for StateEntity_trk, on PostgreSQL a clash on (epk, clientId) updates only csn.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  override suspend fun _replaceStateContentEntity_trk(trkEntities: List<StateContentEntity_trk>):
      Unit {
    val _con = _db.openConnection()
    val _adapter = _insertAdapterStateContentEntity_trk_upsert427522181
    _adapter.insertList(trkEntities, _con)
    // The notification is sent only after all tracker rows in the list are written.
    _db.handleTableChanged(listOf("StateContentEntity_trk"))
  }

    /** {@inheritDoc} */
    @Query("SELECT * FROM (SELECT * FROM SchoolMember ) AS SchoolMember WHERE schoolMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SchoolMember.schoolMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM SchoolMember_trk WHERE epk = SchoolMember.schoolMemberUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    override suspend fun _findLocalUnsentSchoolMember(destClientId: Int, limit: Int): List<SchoolMember> {
        // These start null so the finally block closes only what was actually opened, even if
        // opening the connection throws.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            // When no row matches, an empty list is returned, never null.
            val _result = ArrayList<SchoolMember>()
            _conToClose = _db.openConnection()

            // A row is unsent when this node made the last change (schoolMemberLastChangedBy
            // equals SyncNode.nodeClientId) and its local change number is above the csn stored in
            // SchoolMember_trk for the destination client. COALESCE treats a missing tracker row
            // as 0. With local seq 5 and csn 3 the row is returned; with csn 5 it is not. A row
            // with seq 0 and no tracker row is never returned.
            val _stmt =
                    _conToClose!!.prepareStatement("SELECT * FROM (SELECT * FROM SchoolMember ) AS SchoolMember WHERE schoolMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SchoolMember.schoolMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM SchoolMember_trk WHERE epk = SchoolMember.schoolMemberUid AND clientId = ?), 0)) LIMIT ?")
            _stmtToClose = _stmt
            // Placeholders are bound in query order: destClientId fills the tracker subquery,
            // limit fills LIMIT.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while (_resultSet.next()) {
                val _entity = SchoolMember()
                // JDBC getters return 0 or false for SQL NULL, so a null column arrives as 0 or
                // false rather than failing.
                val tmp_schoolMemberUid = _resultSet.getLong("schoolMemberUid")

                val tmp_schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")

                val tmp_schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")

                val tmp_schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")

                val tmp_schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")

                val tmp_schoolMemberRole = _resultSet.getInt("schoolMemberRole")

                val tmp_schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")

                val tmp_schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")

                val tmp_schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")

                val tmp_schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")

                _entity.schoolMemberUid = tmp_schoolMemberUid
                _entity.schoolMemberPersonUid = tmp_schoolMemberPersonUid
                _entity.schoolMemberSchoolUid = tmp_schoolMemberSchoolUid
                _entity.schoolMemberJoinDate = tmp_schoolMemberJoinDate
                _entity.schoolMemberLeftDate = tmp_schoolMemberLeftDate
                _entity.schoolMemberRole = tmp_schoolMemberRole
                _entity.schoolMemberActive = tmp_schoolMemberActive
                _entity.schoolMemberLocalChangeSeqNum = tmp_schoolMemberLocalChangeSeqNum
                _entity.schoolMemberMasterChangeSeqNum = tmp_schoolMemberMasterChangeSeqNum
                _entity.schoolMemberLastChangedBy = tmp_schoolMemberLastChangedBy
                _result.add(_entity)
            }
            return _result
        } catch (_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Resources are closed in reverse order of opening, on both success and failure.
            if (_resultSetToClose != null)
                _resultSetToClose.close()
            if (_stmtToClose != null)
                _stmtToClose.close()
            if (_conToClose != null)
                _conToClose.close()
        }
    }

    /** {@inheritDoc} */
    @Insert(onConflict = 1)
    override suspend fun _replaceSchoolMember(entities: List<SchoolMember>) {
        val _con = _db.openConnection()
        // The adapter writes the whole list using this one connection.
        _insertAdapterSchoolMember_upsert.insertList(entities, _con)
        // Listeners are told about SchoolMember only after the insert returns. If insertList
        // throws, no notification is sent. An empty list still triggers a notification.
        _db.handleTableChanged(listOf("SchoolMember"))
    }

    /** {@inheritDoc} */
    @Insert(onConflict = 1)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    override suspend fun _replaceSchoolMember_trk(trkEntities: List<SchoolMember_trk>) {
        val _con = _db.openConnection()
        _insertAdapterSchoolMember_trk_upsert427522181.insertList(trkEntities, _con)
        // Listeners are notified on SchoolMember_trk, not SchoolMember, so only watchers of the
        // tracker table react.
        _db.handleTableChanged(listOf("SchoolMember_trk"))
    }

    /** {@inheritDoc} */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 200 AS tableId FROM \n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
    override fun _findSchoolMemberNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _result = ArrayList<UpdateNotificationSummary>()
            _conToClose = _db.openConnection()

            // Finds every device whose session person may see a changed SchoolMember's Person.
            // That person is an admin, is the member's own Person (the 0 = 0 test is always true),
            // or holds a role through a group on a matching entity with bit 64 set in
            // rolePermissions. DISTINCT leaves one row per device even when several change-log
            // rows or roles match.
            val _stmt =
                    _conToClose!!.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 200 AS tableId FROM \n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while (_resultSet.next()) {
                val _entity = UpdateNotificationSummary()
                // deviceId is read as Int, so device ids must fit in 32 bits.
                val tmp_deviceId = _resultSet.getInt("deviceId")
                // tableId is the constant the query selects, not a value read from a table.
                val tmp_tableId = _resultSet.getInt("tableId")
                _entity.deviceId = tmp_deviceId
                _entity.tableId = tmp_tableId
                _result.add(_entity)
            }
            return _result
        } catch (_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if (_resultSetToClose != null)
                _resultSetToClose.close()
            if (_stmtToClose != null)
                _stmtToClose.close()
            if (_conToClose != null)
                _conToClose.close()
        }
    }

    /** {@inheritDoc} */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    override fun _findSchoolMemberNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _result = ArrayList<UpdateNotificationSummary>()
            _conToClose = _db.openConnection()

            // Same join and permission test as _findSchoolMemberNotifyOnUpdate_0, but the result
            // is tagged with tableId 9 instead of 200. The change-log filter still matches
            // chTableId 200, so both queries fire on the same changes and must be edited together.
            val _stmt =
                    _conToClose!!.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while (_resultSet.next()) {
                val _entity = UpdateNotificationSummary()
                val tmp_deviceId = _resultSet.getInt("deviceId")
                val tmp_tableId = _resultSet.getInt("tableId")
                _entity.deviceId = tmp_deviceId
                _entity.tableId = tmp_tableId
                _result.add(_entity)
            }
            return _result
        } catch (_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if (_resultSetToClose != null)
                _resultSetToClose.close()
            if (_stmtToClose != null)
                _stmtToClose.close()
            if (_conToClose != null)
                _conToClose.close()
        }
    }



    /**
     * JDBC implementation of the sync DAO. Each method opens its own connection from _db and closes it
     * before returning, so no connection is held between calls.
     */
    /**
     * Lists the devices to notify when SchoolMember rows appear in ChangeLog under chTableId 200.
     * A device qualifies when its DeviceSession belongs to someone who passes the permission
     * subquery for the member's Person. That means an admin, or that Person themself. It also
     * means anyone holding an EntityRole whose Role has bit 64 set in rolePermissions, if the role
     * is scoped to the Person (erTableId 9), to one of the Person's clazzes (6), or to a school
     * the Person belongs to directly or through a clazz (164). DISTINCT collapses repeats, so a
     * device reached through several change rows or several grants appears once. With no matching
     * ChangeLog rows the list is empty.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 302 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    override fun _findSchoolMemberNotifyOnUpdate_8(): List<UpdateNotificationSummary> {
        val _result = mutableListOf<UpdateNotificationSummary>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conn: Connection? = null
        try {
            _conn = _db.openConnection()
            // This SQL is the @Query text without its surrounding whitespace, and the two are kept
            // identical. The ( 0 = 0 ) term is always true, so the member's own Person always
            // qualifies. AND binds tighter than OR, so the bit 64 test applies only to the
            // EntityRole branch, not to the admin or self branches. The LEFT JOINs keep people
            // with no group or role in the subquery so those two branches can still match them.
            _stmt = _conn.prepareStatement(
                "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 302 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"
            )
            // No parameters are bound, so every call reads all ChangeLog rows under chTableId 200.
            _resultSet = _stmt!!.executeQuery()
            while(_resultSet.next()) {
                // tableId is the literal selected in the query, so every row from this method
                // carries 302.
                _result += UpdateNotificationSummary().apply {
                    deviceId =_resultSet!!.getInt("deviceId")
                    tableId =_resultSet!!.getInt("tableId")
                }
            }
        }catch(e: SQLException) {
            // Only SQLException is wrapped; callers receive it as a RuntimeException with the
            // original as its cause. Other exceptions pass through unchanged, and the finally
            // block runs in both cases.
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            // Closes in reverse order of opening. Each one is null-checked because a failure in
            // openConnection or prepareStatement leaves the later ones unset.
            _resultSet?.close()
            _stmt?.close()
            _conn?.close()
        }
        return _result
    }

    /**
     * Same query and row mapping as _findSchoolMemberNotifyOnUpdate_8. Only the selected tableId
     * literal differs, 301 here, and this annotation matches the prepared string below.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 301 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    override fun _findSchoolMemberNotifyOnUpdate_9(): List<UpdateNotificationSummary> {
        val _result = mutableListOf<UpdateNotificationSummary>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conn: Connection? = null
        try {
            _conn = _db.openConnection()
            _stmt = _conn.prepareStatement(
                "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 301 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"
            )
            _resultSet = _stmt!!.executeQuery()
            while(_resultSet.next()) {
                _result += UpdateNotificationSummary().apply {
                    deviceId =_resultSet!!.getInt("deviceId")
                    tableId =_resultSet!!.getInt("tableId")
                }
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _conn?.close()
        }
        return _result
    }

    /**
     * Same as the two methods above with tableId 300. The three queries are identical apart from
     * that literal, so a change to the joins or permission rules applies to all three.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 300 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    override fun _findSchoolMemberNotifyOnUpdate_10(): List<UpdateNotificationSummary> {
        val _result = mutableListOf<UpdateNotificationSummary>()
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        var _conn: Connection? = null
        try {
            _conn = _db.openConnection()
            _stmt = _conn.prepareStatement(
                "SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 300 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid"
            )
            _resultSet = _stmt!!.executeQuery()
            while(_resultSet.next()) {
                _result += UpdateNotificationSummary().apply {
                    deviceId =_resultSet!!.getInt("deviceId")
                    tableId =_resultSet!!.getInt("tableId")
                }
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSet?.close()
            _stmt?.close()
            _conn?.close()
        }
        return _result
    }


    // The members for Schedule are written in the form of the other syncable tables, which the
    // generated code holds and this table lacks.
    override suspend fun _findLocalUnsentSchedule(destClientId: Int, limit: Int): List<Schedule> {
        val _result = mutableListOf<Schedule>()
        _db.openConnection().use { _con ->
            _con.prepareStatement("SELECT * FROM (SELECT * FROM Schedule ) AS Schedule WHERE scheduleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Schedule.scheduleLocalChangeSeqNum > COALESCE((SELECT csn FROM Schedule_trk WHERE epk = Schedule.scheduleUid AND clientId = ?), 0)) LIMIT ?").use { _stmt ->
                _stmt.setInt(1, destClientId)
                _stmt.setInt(2, limit)
                _stmt.executeQuery().use { _resultSet ->
                    while (_resultSet.next()) {
                        val _entity = Schedule()
                    _entity.scheduleUid = _resultSet.getLong("scheduleUid")
                    _entity.sceduleStartTime = _resultSet.getLong("sceduleStartTime")
                    _entity.scheduleActive = _resultSet.getBoolean("scheduleActive")
                    _entity.scheduleClazzUid = _resultSet.getLong("scheduleClazzUid")
                    _entity.scheduleDay = _resultSet.getInt("scheduleDay")
                    _entity.scheduleEndTime = _resultSet.getLong("scheduleEndTime")
                    _entity.scheduleFrequency = _resultSet.getInt("scheduleFrequency")
                    _entity.scheduleLastChangedBy = _resultSet.getInt("scheduleLastChangedBy")
                    _entity.scheduleLastChangedTime = _resultSet.getLong("scheduleLastChangedTime")
                    _entity.scheduleLocalChangeSeqNum = _resultSet.getLong("scheduleLocalChangeSeqNum")
                    _entity.scheduleMasterChangeSeqNum = _resultSet.getLong("scheduleMasterChangeSeqNum")
                    _entity.scheduleMonth = _resultSet.getInt("scheduleMonth")
                    _entity.umCalendarUid = _resultSet.getLong("umCalendarUid")
                        _result.add(_entity)
                    }
                }
            }
        }
        return _result
    }


    override suspend fun _replaceSchedule(entityList: List<Schedule>) {
        _insertAdapterSchedule_upsert.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("Schedule"))
    }


    override suspend fun _replaceSchedule_trk(entityTrackerList: List<Schedule_trk>) {
        _insertAdapterSchedule_trk_upsert427522181.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("Schedule_trk"))
    }


    // The members for DateRange are written in the form of the other syncable tables, which the
    // generated code holds and this table lacks.
    override suspend fun _findLocalUnsentDateRange(destClientId: Int, limit: Int): List<DateRange> {
        val _result = mutableListOf<DateRange>()
        _db.openConnection().use { _con ->
            _con.prepareStatement("SELECT * FROM (SELECT * FROM DateRange ) AS DateRange WHERE dateRangLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (DateRange.dateRangeLocalChangeSeqNum > COALESCE((SELECT csn FROM DateRange_trk WHERE epk = DateRange.dateRangeUid AND clientId = ?), 0)) LIMIT ?").use { _stmt ->
                _stmt.setInt(1, destClientId)
                _stmt.setInt(2, limit)
                _stmt.executeQuery().use { _resultSet ->
                    while (_resultSet.next()) {
                        val _entity = DateRange()
                    _entity.dateRangeUid = _resultSet.getLong("dateRangeUid")
                    _entity.dateRangLastChangedBy = _resultSet.getInt("dateRangLastChangedBy")
                    _entity.dateRangeActive = _resultSet.getBoolean("dateRangeActive")
                    _entity.dateRangeDesc = _resultSet.getString("dateRangeDesc")
                    _entity.dateRangeFromDate = _resultSet.getLong("dateRangeFromDate")
                    _entity.dateRangeLocalChangeSeqNum = _resultSet.getLong("dateRangeLocalChangeSeqNum")
                    _entity.dateRangeMasterChangeSeqNum = _resultSet.getLong("dateRangeMasterChangeSeqNum")
                    _entity.dateRangeName = _resultSet.getString("dateRangeName")
                    _entity.dateRangeToDate = _resultSet.getLong("dateRangeToDate")
                    _entity.dateRangeUMCalendarUid = _resultSet.getLong("dateRangeUMCalendarUid")
                        _result.add(_entity)
                    }
                }
            }
        }
        return _result
    }


    override suspend fun _replaceDateRange(entityList: List<DateRange>) {
        _insertAdapterDateRange_upsert.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("DateRange"))
    }


    override suspend fun _replaceDateRange_trk(entityTrackerList: List<DateRange_trk>) {
        _insertAdapterDateRange_trk_upsert427522181.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("DateRange_trk"))
    }


    // The members for PersonCustomFieldValue are written in the form of the other syncable tables, which the
    // generated code holds and this table lacks.
    override suspend fun _findLocalUnsentPersonCustomFieldValue(destClientId: Int, limit: Int): List<PersonCustomFieldValue> {
        val _result = mutableListOf<PersonCustomFieldValue>()
        _db.openConnection().use { _con ->
            _con.prepareStatement("SELECT * FROM (SELECT * FROM PersonCustomFieldValue ) AS PersonCustomFieldValue WHERE personCustomFieldValueLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonCustomFieldValue.personCustomFieldValueLocalChangeSeqNum > COALESCE((SELECT csn FROM PersonCustomFieldValue_trk WHERE epk = PersonCustomFieldValue.personCustomFieldValueUid AND clientId = ?), 0)) LIMIT ?").use { _stmt ->
                _stmt.setInt(1, destClientId)
                _stmt.setInt(2, limit)
                _stmt.executeQuery().use { _resultSet ->
                    while (_resultSet.next()) {
                        val _entity = PersonCustomFieldValue()
                    _entity.personCustomFieldValueUid = _resultSet.getLong("personCustomFieldValueUid")
                    _entity.fieldValue = _resultSet.getString("fieldValue")
                    _entity.personCustomFieldValueLastChangedBy = _resultSet.getInt("personCustomFieldValueLastChangedBy")
                    _entity.personCustomFieldValuePersonUid = _resultSet.getLong("personCustomFieldValuePersonUid")
                    _entity.personCustomFieldValuePersonCustomFieldUid = _resultSet.getLong("personCustomFieldValuePersonCustomFieldUid")
                    _entity.personCustomFieldValueMasterChangeSeqNum = _resultSet.getLong("personCustomFieldValueMasterChangeSeqNum")
                    _entity.personCustomFieldValueLocalChangeSeqNum = _resultSet.getLong("personCustomFieldValueLocalChangeSeqNum")
                        _result.add(_entity)
                    }
                }
            }
        }
        return _result
    }


    override suspend fun _replacePersonCustomFieldValue(entityList: List<PersonCustomFieldValue>) {
        _insertAdapterPersonCustomFieldValue_upsert.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("PersonCustomFieldValue"))
    }


    override suspend fun _replacePersonCustomFieldValue_trk(entityTrackerList: List<PersonCustomFieldValue_trk>) {
        _insertAdapterPersonCustomFieldValue_trk_upsert427522181.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("PersonCustomFieldValue_trk"))
    }


    // The members for the sale module's tables that its sync helpers (007 SaleDao_SyncHelper,
    // SaleDeliveryDao_SyncHelper, InventoryItemDao_SyncHelper) and routes call, written in the form of
    // the other syncable tables.
    val _insertAdapterSale_upsert: EntityInsertionAdapter<Sale> = object : EntityInsertionAdapter<Sale>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO Sale (saleUid, saleTitle, saleActive, saleLocationUid, saleCreationDate, saleDueDate, saleLastUpdateDate, salePersonUid, saleNotes, saleDone, saleCancelled, salePreOrder, salePaymentDone, saleDiscount, saleSignature, saleCustomerUid, saleMCSN, saleLCSN, saleLCB) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(saleUid) DO UPDATE SET saleTitle = excluded.saleTitle, saleActive = excluded.saleActive, saleLocationUid = excluded.saleLocationUid, saleCreationDate = excluded.saleCreationDate, saleDueDate = excluded.saleDueDate, saleLastUpdateDate = excluded.saleLastUpdateDate, salePersonUid = excluded.salePersonUid, saleNotes = excluded.saleNotes, saleDone = excluded.saleDone, saleCancelled = excluded.saleCancelled, salePreOrder = excluded.salePreOrder, salePaymentDone = excluded.salePaymentDone, saleDiscount = excluded.saleDiscount, saleSignature = excluded.saleSignature, saleCustomerUid = excluded.saleCustomerUid, saleMCSN = excluded.saleMCSN, saleLCSN = excluded.saleLCSN, saleLCB = excluded.saleLCB"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Sale) {
            stmt.setLong(1, entity.saleUid)
            stmt.setString(2, entity.saleTitle)
            stmt.setBoolean(3, entity.saleActive)
            stmt.setLong(4, entity.saleLocationUid)
            stmt.setLong(5, entity.saleCreationDate)
            stmt.setLong(6, entity.saleDueDate)
            stmt.setLong(7, entity.saleLastUpdateDate)
            stmt.setLong(8, entity.salePersonUid)
            stmt.setString(9, entity.saleNotes)
            stmt.setBoolean(10, entity.saleDone)
            stmt.setBoolean(11, entity.saleCancelled)
            stmt.setBoolean(12, entity.salePreOrder)
            stmt.setBoolean(13, entity.salePaymentDone)
            stmt.setLong(14, entity.saleDiscount)
            stmt.setString(15, entity.saleSignature)
            stmt.setLong(16, entity.saleCustomerUid)
            stmt.setLong(17, entity.saleMCSN)
            stmt.setLong(18, entity.saleLCSN)
            stmt.setInt(19, entity.saleLCB)
        }
    }

    override suspend fun _replaceSale(entityList: List<Sale>) {
        _insertAdapterSale_upsert.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("Sale"))
    }

    val _insertAdapterLocation_upsert: EntityInsertionAdapter<Location> = object : EntityInsertionAdapter<Location>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO Location (locationUid, locationTitle, locationDescription, lng, lat, parentLocationUid, locationLocalChangeSeqNum, locationMasterChangeSeqNum, locationLastChangedBy, timeZone, locationActive) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(locationUid) DO UPDATE SET locationTitle = excluded.locationTitle, locationDescription = excluded.locationDescription, lng = excluded.lng, lat = excluded.lat, parentLocationUid = excluded.parentLocationUid, locationLocalChangeSeqNum = excluded.locationLocalChangeSeqNum, locationMasterChangeSeqNum = excluded.locationMasterChangeSeqNum, locationLastChangedBy = excluded.locationLastChangedBy, timeZone = excluded.timeZone, locationActive = excluded.locationActive"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Location) {
            stmt.setLong(1, entity.locationUid)
            stmt.setString(2, entity.locationTitle)
            stmt.setString(3, entity.locationDescription)
            stmt.setString(4, entity.lng)
            stmt.setString(5, entity.lat)
            stmt.setLong(6, entity.parentLocationUid)
            stmt.setLong(7, entity.locationLocalChangeSeqNum)
            stmt.setLong(8, entity.locationMasterChangeSeqNum)
            stmt.setInt(9, entity.locationLastChangedBy)
            stmt.setString(10, entity.timeZone)
            stmt.setBoolean(11, entity.locationActive)
        }
    }

    override suspend fun _replaceLocation(entityList: List<Location>) {
        _insertAdapterLocation_upsert.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("Location"))
    }

    val _insertAdapterSaleDelivery_upsert: EntityInsertionAdapter<SaleDelivery> = object : EntityInsertionAdapter<SaleDelivery>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO SaleDelivery (saleDeliveryUid, saleDeliverySaleUid, saleDeliverySignature, saleDeliveryPersonUid, saleDeliveryDate, saleDeliveryActive, saleDeliveryMCSN, saleDeliveryLCSN, saleDeliveryLCB) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(saleDeliveryUid) DO UPDATE SET saleDeliverySaleUid = excluded.saleDeliverySaleUid, saleDeliverySignature = excluded.saleDeliverySignature, saleDeliveryPersonUid = excluded.saleDeliveryPersonUid, saleDeliveryDate = excluded.saleDeliveryDate, saleDeliveryActive = excluded.saleDeliveryActive, saleDeliveryMCSN = excluded.saleDeliveryMCSN, saleDeliveryLCSN = excluded.saleDeliveryLCSN, saleDeliveryLCB = excluded.saleDeliveryLCB"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SaleDelivery) {
            stmt.setLong(1, entity.saleDeliveryUid)
            stmt.setLong(2, entity.saleDeliverySaleUid)
            stmt.setString(3, entity.saleDeliverySignature)
            stmt.setLong(4, entity.saleDeliveryPersonUid)
            stmt.setLong(5, entity.saleDeliveryDate)
            stmt.setBoolean(6, entity.saleDeliveryActive)
            stmt.setLong(7, entity.saleDeliveryMCSN)
            stmt.setLong(8, entity.saleDeliveryLCSN)
            stmt.setInt(9, entity.saleDeliveryLCB)
        }
    }

    override suspend fun _replaceSaleDelivery(entityList: List<SaleDelivery>) {
        _insertAdapterSaleDelivery_upsert.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("SaleDelivery"))
    }

    val _insertAdapterProduct_upsert: EntityInsertionAdapter<Product> = object : EntityInsertionAdapter<Product>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO Product (productUid, productName, productNameDari, productDescDari, productNamePashto, productDescPashto, productDesc, productDateAdded, productPersonAdded, productPictureUid, productActive, productBasePrice, productMCSN, productLCSN, productLCB) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(productUid) DO UPDATE SET productName = excluded.productName, productNameDari = excluded.productNameDari, productDescDari = excluded.productDescDari, productNamePashto = excluded.productNamePashto, productDescPashto = excluded.productDescPashto, productDesc = excluded.productDesc, productDateAdded = excluded.productDateAdded, productPersonAdded = excluded.productPersonAdded, productPictureUid = excluded.productPictureUid, productActive = excluded.productActive, productBasePrice = excluded.productBasePrice, productMCSN = excluded.productMCSN, productLCSN = excluded.productLCSN, productLCB = excluded.productLCB"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Product) {
            stmt.setLong(1, entity.productUid)
            stmt.setString(2, entity.productName)
            stmt.setString(3, entity.productNameDari)
            stmt.setString(4, entity.productDescDari)
            stmt.setString(5, entity.productNamePashto)
            stmt.setString(6, entity.productDescPashto)
            stmt.setString(7, entity.productDesc)
            stmt.setLong(8, entity.productDateAdded)
            stmt.setLong(9, entity.productPersonAdded)
            stmt.setLong(10, entity.productPictureUid)
            stmt.setBoolean(11, entity.productActive)
            stmt.setFloat(12, entity.productBasePrice)
            stmt.setLong(13, entity.productMCSN)
            stmt.setLong(14, entity.productLCSN)
            stmt.setInt(15, entity.productLCB)
        }
    }

    override suspend fun _replaceProduct(entityList: List<Product>) {
        _insertAdapterProduct_upsert.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("Product"))
    }

    val _insertAdapterSaleItem_upsert: EntityInsertionAdapter<SaleItem> = object : EntityInsertionAdapter<SaleItem>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO SaleItem (saleItemUid, saleItemSaleUid, saleItemProducerUid, saleItemProductUid, saleItemQuantity, saleItemPricePerPiece, saleItemCurrency, saleItemSold, saleItemPreorder, saleItemDiscount, saleItemActive, saleItemCreationDate, saleItemDueDate, saleItemSignature, saleItemMCSN, saleItemLCSN, saleItemLCB) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(saleItemUid) DO UPDATE SET saleItemSaleUid = excluded.saleItemSaleUid, saleItemProducerUid = excluded.saleItemProducerUid, saleItemProductUid = excluded.saleItemProductUid, saleItemQuantity = excluded.saleItemQuantity, saleItemPricePerPiece = excluded.saleItemPricePerPiece, saleItemCurrency = excluded.saleItemCurrency, saleItemSold = excluded.saleItemSold, saleItemPreorder = excluded.saleItemPreorder, saleItemDiscount = excluded.saleItemDiscount, saleItemActive = excluded.saleItemActive, saleItemCreationDate = excluded.saleItemCreationDate, saleItemDueDate = excluded.saleItemDueDate, saleItemSignature = excluded.saleItemSignature, saleItemMCSN = excluded.saleItemMCSN, saleItemLCSN = excluded.saleItemLCSN, saleItemLCB = excluded.saleItemLCB"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SaleItem) {
            stmt.setLong(1, entity.saleItemUid)
            stmt.setLong(2, entity.saleItemSaleUid)
            stmt.setLong(3, entity.saleItemProducerUid)
            stmt.setLong(4, entity.saleItemProductUid)
            stmt.setInt(5, entity.saleItemQuantity)
            stmt.setFloat(6, entity.saleItemPricePerPiece)
            stmt.setString(7, entity.saleItemCurrency)
            stmt.setBoolean(8, entity.saleItemSold)
            stmt.setBoolean(9, entity.saleItemPreorder)
            stmt.setFloat(10, entity.saleItemDiscount)
            stmt.setBoolean(11, entity.saleItemActive)
            stmt.setLong(12, entity.saleItemCreationDate)
            stmt.setLong(13, entity.saleItemDueDate)
            stmt.setString(14, entity.saleItemSignature)
            stmt.setLong(15, entity.saleItemMCSN)
            stmt.setLong(16, entity.saleItemLCSN)
            stmt.setInt(17, entity.saleItemLCB)
        }
    }

    override suspend fun _replaceSaleItem(entityList: List<SaleItem>) {
        _insertAdapterSaleItem_upsert.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("SaleItem"))
    }

    val _insertAdapterInventoryItem_upsert: EntityInsertionAdapter<InventoryItem> = object : EntityInsertionAdapter<InventoryItem>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO InventoryItem (inventoryItemUid, inventoryItemProductUid, inventoryItemLeUid, inventoryItemWeUid, inventoryItemDateAdded, inventoryItemActive, inventoryItemSaleUid, inventoryItemSaleDeliveryUid, inventoryItemSaleItemUid, inventoryItemQuantity, inventoryItemMCSN, inventoryItemLCSN, inventoryItemLCB) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(inventoryItemUid) DO UPDATE SET inventoryItemProductUid = excluded.inventoryItemProductUid, inventoryItemLeUid = excluded.inventoryItemLeUid, inventoryItemWeUid = excluded.inventoryItemWeUid, inventoryItemDateAdded = excluded.inventoryItemDateAdded, inventoryItemActive = excluded.inventoryItemActive, inventoryItemSaleUid = excluded.inventoryItemSaleUid, inventoryItemSaleDeliveryUid = excluded.inventoryItemSaleDeliveryUid, inventoryItemSaleItemUid = excluded.inventoryItemSaleItemUid, inventoryItemQuantity = excluded.inventoryItemQuantity, inventoryItemMCSN = excluded.inventoryItemMCSN, inventoryItemLCSN = excluded.inventoryItemLCSN, inventoryItemLCB = excluded.inventoryItemLCB"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: InventoryItem) {
            stmt.setLong(1, entity.inventoryItemUid)
            stmt.setLong(2, entity.inventoryItemProductUid)
            stmt.setLong(3, entity.inventoryItemLeUid)
            stmt.setLong(4, entity.inventoryItemWeUid)
            stmt.setLong(5, entity.inventoryItemDateAdded)
            stmt.setBoolean(6, entity.inventoryItemActive)
            stmt.setLong(7, entity.inventoryItemSaleUid)
            stmt.setLong(8, entity.inventoryItemSaleDeliveryUid)
            stmt.setLong(9, entity.inventoryItemSaleItemUid)
            stmt.setLong(10, entity.inventoryItemQuantity)
            stmt.setLong(11, entity.inventoryItemMCSN)
            stmt.setLong(12, entity.inventoryItemLCSN)
            stmt.setInt(13, entity.inventoryItemLCB)
        }
    }

    override suspend fun _replaceInventoryItem(entityList: List<InventoryItem>) {
        _insertAdapterInventoryItem_upsert.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("InventoryItem"))
    }

    val _insertAdapterSale_trk_upsert: EntityInsertionAdapter<Sale_trk> = object : EntityInsertionAdapter<Sale_trk>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO Sale_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Sale_trk) {
            stmt.setLong(1, entity.epk)
            stmt.setInt(2, entity.clientId)
            stmt.setInt(3, entity.csn)
            stmt.setBoolean(4, entity.rx)
            stmt.setInt(5, entity.reqId)
            stmt.setLong(6, entity.ts)
        }
    }

    override suspend fun _replaceSale_trk(entityTrackerList: List<Sale_trk>) {
        _insertAdapterSale_trk_upsert.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("Sale_trk"))
    }

    val _insertAdapterLocation_trk_upsert: EntityInsertionAdapter<Location_trk> = object : EntityInsertionAdapter<Location_trk>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO Location_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Location_trk) {
            stmt.setLong(1, entity.epk)
            stmt.setInt(2, entity.clientId)
            stmt.setInt(3, entity.csn)
            stmt.setBoolean(4, entity.rx)
            stmt.setInt(5, entity.reqId)
            stmt.setLong(6, entity.ts)
        }
    }

    override suspend fun _replaceLocation_trk(entityTrackerList: List<Location_trk>) {
        _insertAdapterLocation_trk_upsert.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("Location_trk"))
    }

    val _insertAdapterSaleDelivery_trk_upsert: EntityInsertionAdapter<SaleDelivery_trk> = object : EntityInsertionAdapter<SaleDelivery_trk>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO SaleDelivery_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SaleDelivery_trk) {
            stmt.setLong(1, entity.epk)
            stmt.setInt(2, entity.clientId)
            stmt.setInt(3, entity.csn)
            stmt.setBoolean(4, entity.rx)
            stmt.setInt(5, entity.reqId)
            stmt.setLong(6, entity.ts)
        }
    }

    override suspend fun _replaceSaleDelivery_trk(entityTrackerList: List<SaleDelivery_trk>) {
        _insertAdapterSaleDelivery_trk_upsert.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("SaleDelivery_trk"))
    }

    val _insertAdapterProduct_trk_upsert: EntityInsertionAdapter<Product_trk> = object : EntityInsertionAdapter<Product_trk>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO Product_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Product_trk) {
            stmt.setLong(1, entity.epk)
            stmt.setInt(2, entity.clientId)
            stmt.setInt(3, entity.csn)
            stmt.setBoolean(4, entity.rx)
            stmt.setInt(5, entity.reqId)
            stmt.setLong(6, entity.ts)
        }
    }

    override suspend fun _replaceProduct_trk(entityTrackerList: List<Product_trk>) {
        _insertAdapterProduct_trk_upsert.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("Product_trk"))
    }

    val _insertAdapterSaleItem_trk_upsert: EntityInsertionAdapter<SaleItem_trk> = object : EntityInsertionAdapter<SaleItem_trk>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO SaleItem_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SaleItem_trk) {
            stmt.setLong(1, entity.epk)
            stmt.setInt(2, entity.clientId)
            stmt.setInt(3, entity.csn)
            stmt.setBoolean(4, entity.rx)
            stmt.setInt(5, entity.reqId)
            stmt.setLong(6, entity.ts)
        }
    }

    override suspend fun _replaceSaleItem_trk(entityTrackerList: List<SaleItem_trk>) {
        _insertAdapterSaleItem_trk_upsert.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("SaleItem_trk"))
    }

    val _insertAdapterInventoryItem_trk_upsert: EntityInsertionAdapter<InventoryItem_trk> = object : EntityInsertionAdapter<InventoryItem_trk>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO InventoryItem_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: InventoryItem_trk) {
            stmt.setLong(1, entity.epk)
            stmt.setInt(2, entity.clientId)
            stmt.setInt(3, entity.csn)
            stmt.setBoolean(4, entity.rx)
            stmt.setInt(5, entity.reqId)
            stmt.setLong(6, entity.ts)
        }
    }

    override suspend fun _replaceInventoryItem_trk(entityTrackerList: List<InventoryItem_trk>) {
        _insertAdapterInventoryItem_trk_upsert.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("InventoryItem_trk"))
    }

    val _insertAdapterCategory_trk_upsert: EntityInsertionAdapter<Category_trk> = object : EntityInsertionAdapter<Category_trk>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO Category_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Category_trk) {
            stmt.setLong(1, entity.epk)
            stmt.setInt(2, entity.clientId)
            stmt.setInt(3, entity.csn)
            stmt.setBoolean(4, entity.rx)
            stmt.setInt(5, entity.reqId)
            stmt.setLong(6, entity.ts)
        }
    }

    override suspend fun _replaceCategory_trk(entityTrackerList: List<Category_trk>) {
        _insertAdapterCategory_trk_upsert.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("Category_trk"))
    }

    val _insertAdapterSalePayment_trk_upsert: EntityInsertionAdapter<SalePayment_trk> = object : EntityInsertionAdapter<SalePayment_trk>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO SalePayment_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SalePayment_trk) {
            stmt.setLong(1, entity.epk)
            stmt.setInt(2, entity.clientId)
            stmt.setInt(3, entity.csn)
            stmt.setBoolean(4, entity.rx)
            stmt.setInt(5, entity.reqId)
            stmt.setLong(6, entity.ts)
        }
    }

    override suspend fun _replaceSalePayment_trk(entityTrackerList: List<SalePayment_trk>) {
        _insertAdapterSalePayment_trk_upsert.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("SalePayment_trk"))
    }

    val _insertAdapterProductPicture_trk_upsert: EntityInsertionAdapter<ProductPicture_trk> = object : EntityInsertionAdapter<ProductPicture_trk>(_db) {
        override fun makeSql(returnsId: Boolean): String =
            "INSERT INTO ProductPicture_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ProductPicture_trk) {
            stmt.setLong(1, entity.epk)
            stmt.setInt(2, entity.clientId)
            stmt.setInt(3, entity.csn)
            stmt.setBoolean(4, entity.rx)
            stmt.setInt(5, entity.reqId)
            stmt.setLong(6, entity.ts)
        }
    }

    override suspend fun _replaceProductPicture_trk(entityTrackerList: List<ProductPicture_trk>) {
        _insertAdapterProductPicture_trk_upsert.insertList(entityTrackerList, _db.openConnection())
        _db.handleTableChanged(listOf("ProductPicture_trk"))
    }

    // The senders that UmAppDatabase_Repo.dispatchUpdateNotifications names and the parts lack,
    // written in the form of the others: the statements of a class member's person after the
    // member changes (as _findSchoolMemberNotifyOnUpdate_15 for a school member), and a class's
    // schedules (with the permission of _findMasterUnsentSchedule).
    override fun _findClazzMemberNotifyOnUpdate_15(): List<UpdateNotificationSummary> = _findNotifyOnUpdate("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 60 AS tableId FROM
            ChangeLog
            JOIN ClazzMember ON ChangeLog.chTableId = 65 AND ChangeLog.chEntityPk = ClazzMember.clazzMemberUid
            JOIN Person ON Person.personUid = ClazzMember.clazzMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")

    override fun _findScheduleNotifyOnUpdate_0(): List<UpdateNotificationSummary> = _findNotifyOnUpdate("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 21 AS tableId FROM
        ChangeLog
        JOIN Schedule ON ChangeLog.chTableId = 21 AND Schedule.scheduleUid = ChangeLog.chEntityPk
        JOIN Clazz ON Clazz.clazzUid = Schedule.scheduleClazzUid
        JOIN Person ON Person.personUid IN (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         1 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid""")

    private fun _findNotifyOnUpdate(sql: String): List<UpdateNotificationSummary> = _db.openConnection().use { con ->
        con.prepareStatement(sql).use { stmt ->
            stmt.executeQuery().use { rs ->
                generateSequence { if (rs.next()) UpdateNotificationSummary(rs.getInt("deviceId"), rs.getInt("tableId")) else null }.toList()
            }
        }
    }
}
