/*
 * Builds the Room queries that choose, for each synced table, which rows one sync node still has
 * to send to another. Each table has a pair of queries. The master query takes a device id and
 * limits many person-linked or class-linked tables to rows visible to people who have a
 * DeviceSession on that device. It then keeps rows whose master change number is above the highest
 * rx-flagged csn that the table's _trk companion records for that device, and that the device did
 * not change last. The local query takes rows last changed by this node's SyncNode id whose local
 * change number exceeds the csn tracked for :destClientId, caps them with :limit, and then applies
 * the same device filter. The calls share no state beyond the database tables, so each one stands
 * alone and none must run in a set order.
 */
package com.mineza.core.db

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.AgentEntity
import com.mineza.lib.db.entities.AuditLog
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzLogAttendanceRecord
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import com.mineza.lib.db.entities.ContextXObjectStatementJoin
import com.mineza.lib.db.entities.CustomField
import com.mineza.lib.db.entities.CustomFieldValue
import com.mineza.lib.db.entities.CustomFieldValueOption
import com.mineza.lib.db.entities.DateRange
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.Holiday
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.Language
import com.mineza.lib.db.entities.LanguageVariant
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonCustomFieldValue
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.PersonPicture
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.Role
import com.mineza.lib.db.entities.Schedule
import com.mineza.lib.db.entities.ScheduledCheck
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.XObjectEntity

@Dao
abstract class UmAppDatabaseSyncDao_KtorHelperMaster: UmAppDatabaseSyncDao_KtorHelper{

    /**
     * The inner part keeps a ClazzLog when its class matches a person with a DeviceSession on
     * :clientId. That person must be admin, or must hold, through one of their groups, an
     * EntityRole with ertableId 6 on the class or 164 on the class's school whose Role has bit 1
     * in rolePermissions. Example: rolePermissions 5 gives 5 & 1 = 1, so it passes; 4 gives 0, so
     * it fails. A person with no role row gets NULL rolePermissions and can pass only the admin
     * test. Logs whose clazzLogClazzUid has no Clazz row drop out at the inner JOIN.
     */
    @Query("""SELECT * FROM (SELECT ClazzLog.* FROM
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS ClazzLog WHERE ((  :clientId = 0 
            OR ClazzLog.clazzLogMSQN > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzLog_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzLog.clazzLogUid 
                AND rx
            ), 0) 
            AND 
            ClazzLog.clazzLogLCB != :clientId
        ))""")
    /**
     * AND binds tighter than OR, so the outer filter reads as ":clientId = 0 OR (clazzLogMSQN >
     * tracked AND clazzLogLCB != :clientId)". Here tracked is the largest csn in ClazzLog_trk for
     * this device and log among rows with rx set, or 0 if there are none. Example: MSQN 15 against
     * tracked 12 sends the log; tracked 15 holds it back. A log last changed by this device is
     * held back so that its own edit is not echoed to it. One log can appear more than once when
     * several qualifying people, or several session rows, exist for the device.
     */
    abstract override suspend fun _findMasterUnsentClazzLog(clientId: Int): List<ClazzLog>


    /**
     * This query works from this node's side. The inner query takes ClazzLog rows whose
     * clazzLogLCB equals nodeClientId in SyncNode and whose clazzLogLCSN exceeds the csn in
     * ClazzLog_trk for :destClientId, or 0 when none is recorded. Example: LCSN 8 against tracked
     * 5 qualifies; against tracked 8 it does not. That csn subquery has no MAX, so with several
     * tracker rows SQLite uses the first one it returns. An empty SyncNode makes the comparison
     * NULL, so no rows come back. LIMIT applies here with no ORDER BY, so SQLite decides which
     * rows fill the batch.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzLog ) AS ClazzLog WHERE clazzLogLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzLog.clazzLogLCSN > COALESCE((SELECT csn FROM ClazzLog_trk WHERE epk = ClazzLog.clazzLogUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ClazzLog WHERE (( :clientId = 0 
            OR ClazzLog.clazzLogMSQN > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzLog_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzLog.clazzLogUid 
                AND rx
            ), 0) 
            AND 
            ClazzLog.clazzLogLCB != :clientId
        ))""")
    /**
     * destClientId drives the unsent test and clientId drives the outer filter; passing 0 as
     * clientId turns that filter off. LIMIT runs before the outer filter, so a batch can come back
     * shorter than limit while more rows still wait. Example: limit 50 where 12 of the 50 inner
     * rows fail the outer test returns 38. Nothing here marks rows as sent, so repeating the call
     * returns the same rows until ClazzLog_trk or the rows themselves change.
     */
    abstract override suspend fun _findLocalUnsentClazzLog(destClientId: Int, limit: Int, clientId: Int): List<ClazzLog>


    /**
     * Attendance records are scoped through their ClazzMember to the member's Person.
     * Person_With_Perm runs over everyone the permission subquery returns. That includes any admin
     * and the member themself, because the 0 = 0 test is always true. It also includes anyone
     * whose group holds an EntityRole with a Role that has bit 2048, when that role has erTableId
     * 9 on the member, 6 on one of the member's classes, or 164 on a school the member belongs to
     * or that owns one of the member's classes. The DeviceSession join then keeps only those
     * people who have a session on :clientId.
     */
    @Query("""SELECT * FROM (SELECT ClazzLogAttendanceRecord.* FROM
            ClazzLogAttendanceRecord
            JOIN ClazzMember ON ClazzMember.clazzMemberUid = ClazzLogAttendanceRecord.clazzLogAttendanceRecordClazzMemberUid 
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
                          2048 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
            WHERE DeviceSession.dsDeviceId = :clientId) AS ClazzLogAttendanceRecord WHERE ((  :clientId = 0 
            OR ClazzLogAttendanceRecord.clazzLogAttendanceRecordMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzLogAttendanceRecord_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid 
                AND rx
            ), 0) 
            AND 
            ClazzLogAttendanceRecord.clazzLogAttendanceRecordLastChangedBy != :clientId
        ))""")
    /**
     * The outer filter compares clazzLogAttendanceRecordMasterChangeSeqNum with the largest
     * rx-flagged csn in ClazzLogAttendanceRecord_trk for this device, and skips records whose
     * LastChangedBy is that device. A record is repeated once for each permitted person with a
     * session on the device, so two qualifying people signed in there give two copies. A record
     * whose ClazzMember or Person row is missing is never returned, because both joins are inner
     * joins.
     */
    abstract override suspend fun _findMasterUnsentClazzLogAttendanceRecord(clientId: Int): List<ClazzLogAttendanceRecord>


    /**
     * The local side applies no permission scoping. Every record this node changed last, checked
     * through clazzLogAttendanceRecordLastChangedBy, is a candidate when its
     * clazzLogAttendanceRecordLocalChangeSeqNum is above the csn tracked for :destClientId,
     * whichever class or member it belongs to.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzLogAttendanceRecord ) AS ClazzLogAttendanceRecord WHERE clazzLogAttendanceRecordLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzLogAttendanceRecord.clazzLogAttendanceRecordLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzLogAttendanceRecord_trk WHERE epk = ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ClazzLogAttendanceRecord WHERE (( :clientId = 0 
            OR ClazzLogAttendanceRecord.clazzLogAttendanceRecordMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzLogAttendanceRecord_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzLogAttendanceRecord.clazzLogAttendanceRecordUid 
                AND rx
            ), 0) 
            AND 
            ClazzLogAttendanceRecord.clazzLogAttendanceRecordLastChangedBy != :clientId
        ))""")
    /**
     * Example: with nodeClientId 7, a record last changed by 7 with local number 20 and tracked
     * csn 18 for the destination is returned, as long as the outer filter for clientId also
     * passes. A record last changed by 9 is skipped whatever its numbers.
     */
    abstract override suspend fun _findLocalUnsentClazzLogAttendanceRecord(destClientId: Int, limit: Int, clientId: Int): List<ClazzLogAttendanceRecord>


    /**
     * Schedules are scoped through scheduleClazzUid to their class, using the same
     * admin-or-class-or-school role test as ClazzLog with bit 1. The admin flag is read from the
     * candidate Person itself. When it is 1, the subquery's WHERE holds for every row, so that
     * person's uid is in the returned set, and CAST turns a stored boolean into 0 or 1 for the
     * comparison.
     */
    @Query("""SELECT * FROM (SELECT Schedule.* FROM
        Schedule
        JOIN Clazz ON Clazz.clazzUid = Schedule.scheduleClazzUid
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS Schedule WHERE ((  :clientId = 0 
            OR Schedule.scheduleMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM Schedule_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Schedule.scheduleUid 
                AND rx
            ), 0) 
            AND 
            Schedule.scheduleLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses scheduleMasterChangeSeqNum and scheduleLastChangedBy against
     * Schedule_trk. Example: master number 40, tracked 39 and last changed by device 3 with
     * clientId 4 means the schedule is sent. With clientId 3 it would be held back.
     */
    abstract override suspend fun _findMasterUnsentSchedule(clientId: Int): List<Schedule>


    /**
     * Candidates are schedules whose scheduleLastChangedBy equals SyncNode's nodeClientId and
     * whose scheduleLocalChangeSeqNum is above the value in Schedule_trk for :destClientId. A
     * schedule never tracked for that destination is compared against 0, so any positive local
     * number qualifies.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM Schedule ) AS Schedule WHERE scheduleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Schedule.scheduleLocalChangeSeqNum > COALESCE((SELECT csn FROM Schedule_trk WHERE epk = Schedule.scheduleUid AND clientId = :destClientId), 0)) LIMIT :limit) AS Schedule WHERE (( :clientId = 0 
            OR Schedule.scheduleMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM Schedule_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Schedule.scheduleUid 
                AND rx
            ), 0) 
            AND 
            Schedule.scheduleLastChangedBy != :clientId
        ))""")
    /**
     * At most limit rows come back. SQLite returns nothing for LIMIT 0 and treats a negative limit
     * as no cap at all, so the caller's value sets the batch size directly.
     */
    abstract override suspend fun _findLocalUnsentSchedule(destClientId: Int, limit: Int, clientId: Int): List<Schedule>


    /**
     * DateRange has no scope join, so every row of the table is a candidate and only the change
     * filter applies. With clientId 0 the whole table is returned. A device is still held back
     * from rows whose dateRangLastChangedBy equals its own id.
     */
    @Query("""SELECT * FROM (SELECT * FROM DateRange) AS DateRange WHERE ((  :clientId = 0 
            OR DateRange.dateRangeMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM DateRange_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                DateRange.dateRangeUid 
                AND rx
            ), 0) 
            AND 
            DateRange.dateRangLastChangedBy != :clientId
        ))""")
    /**
     * Example: dateRangeMasterChangeSeqNum 3, with DateRange_trk holding rx rows of csn 1 and 2
     * for this device, gives 3 > 2 and sends the row. Only rows with rx set count, so a tracker
     * row of csn 5 without rx does not hold it back.
     */
    abstract override suspend fun _findMasterUnsentDateRange(clientId: Int): List<DateRange>


    /**
     * This is the local side for DateRange: rows this node changed last whose
     * dateRangeLocalChangeSeqNum is above the csn in DateRange_trk for the destination. Unlike the
     * outer filter, this tracker lookup ignores rx, so a matching row counts whether or not rx is
     * set.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM DateRange ) AS DateRange WHERE dateRangLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (DateRange.dateRangeLocalChangeSeqNum > COALESCE((SELECT csn FROM DateRange_trk WHERE epk = DateRange.dateRangeUid AND clientId = :destClientId), 0)) LIMIT :limit) AS DateRange WHERE (( :clientId = 0 
            OR DateRange.dateRangeMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM DateRange_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                DateRange.dateRangeUid 
                AND rx
            ), 0) 
            AND 
            DateRange.dateRangLastChangedBy != :clientId
        ))""")
    /**
     * Room binds the parameters by name, not by position: destClientId, limit and clientId map to
     * :destClientId, :limit and :clientId. Reordering them in the signature therefore leaves the
     * SQL's meaning unchanged, as long as the interface signature changes with it.
     */
    abstract override suspend fun _findLocalUnsentDateRange(destClientId: Int, limit: Int, clientId: Int): List<DateRange>


    /**
     * HolidayCalendar rows are not scoped. umCalendarMasterChangeSeqNum is weighed against the
     * HolidayCalendar_trk entries whose epk equals umCalendarUid, and a calendar whose
     * umCalendarLastChangedBy equals the device is excluded.
     */
    @Query("""SELECT * FROM (SELECT * FROM HolidayCalendar) AS HolidayCalendar WHERE ((  :clientId = 0 
            OR HolidayCalendar.umCalendarMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM HolidayCalendar_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                HolidayCalendar.umCalendarUid 
                AND rx
            ), 0) 
            AND 
            HolidayCalendar.umCalendarLastChangedBy != :clientId
        ))""")
    /**
     * With clientId 0 nothing is compared, and every calendar is returned, because the inner query
     * reads the table with no WHERE. Example: clientId 5, master number 2 and no tracker rows for
     * 5 means the calendar is sent, since COALESCE turns the missing maximum into 0.
     */
    abstract override suspend fun _findMasterUnsentHolidayCalendar(clientId: Int): List<HolidayCalendar>


    /**
     * Local candidates need umCalendarLastChangedBy equal to nodeClientId and
     * umCalendarLocalChangeSeqNum above the csn recorded for :destClientId in HolidayCalendar_trk.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM HolidayCalendar ) AS HolidayCalendar WHERE umCalendarLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (HolidayCalendar.umCalendarLocalChangeSeqNum > COALESCE((SELECT csn FROM HolidayCalendar_trk WHERE epk = HolidayCalendar.umCalendarUid AND clientId = :destClientId), 0)) LIMIT :limit) AS HolidayCalendar WHERE (( :clientId = 0 
            OR HolidayCalendar.umCalendarMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM HolidayCalendar_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                HolidayCalendar.umCalendarUid 
                AND rx
            ), 0) 
            AND 
            HolidayCalendar.umCalendarLastChangedBy != :clientId
        ))""")
    /**
     * A calendar changed here but already tracked at its current local number for the destination
     * is not returned. Example: local 6 against tracked 6 fails the strict greater-than.
     */
    abstract override suspend fun _findLocalUnsentHolidayCalendar(destClientId: Int, limit: Int, clientId: Int): List<HolidayCalendar>


    /**
     * Holiday rows are all candidates. The change test reads holMasterCsn, keyed by holUid in
     * Holiday_trk, and holLastModBy is the column that keeps a device from receiving its own
     * edits.
     */
    @Query("""SELECT * FROM (SELECT * FROM Holiday) AS Holiday WHERE ((  :clientId = 0 
            OR Holiday.holMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM Holiday_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Holiday.holUid 
                AND rx
            ), 0) 
            AND 
            Holiday.holLastModBy != :clientId
        ))""")
    /**
     * Example: holMasterCsn 0 can never beat the COALESCE floor of 0, so a holiday with master
     * number 0 is returned only when clientId is 0.
     */
    abstract override suspend fun _findMasterUnsentHoliday(clientId: Int): List<Holiday>


    /**
     * The local unsent test for Holiday uses holLastModBy against nodeClientId and holLocalCsn
     * against the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM Holiday ) AS Holiday WHERE holLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Holiday.holLocalCsn > COALESCE((SELECT csn FROM Holiday_trk WHERE epk = Holiday.holUid AND clientId = :destClientId), 0)) LIMIT :limit) AS Holiday WHERE (( :clientId = 0 
            OR Holiday.holMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM Holiday_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Holiday.holUid 
                AND rx
            ), 0) 
            AND 
            Holiday.holLastModBy != :clientId
        ))""")
    /**
     * Returns Holiday entities mapped from all columns, because every level of the query selects
     * *. Columns the entity does not declare are left to Room's usual column mapping.
     */
    abstract override suspend fun _findLocalUnsentHoliday(destClientId: Int, limit: Int, clientId: Int): List<Holiday>


    /**
     * ScheduledCheck has no scope join. scheduledCheckMasterCsn and scheduledCheckLastChangedBy
     * drive the filter, and ScheduledCheck_trk is matched on scheduledCheckUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM ScheduledCheck) AS ScheduledCheck WHERE ((  :clientId = 0 
            OR ScheduledCheck.scheduledCheckMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM ScheduledCheck_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ScheduledCheck.scheduledCheckUid 
                AND rx
            ), 0) 
            AND 
            ScheduledCheck.scheduledCheckLastChangedBy != :clientId
        ))""")
    /**
     * Example: two devices, 2 and 3. A check last changed by 2 with master number 11, and tracked
     * 10 for both devices, is sent to 3 but not to 2.
     */
    abstract override suspend fun _findMasterUnsentScheduledCheck(clientId: Int): List<ScheduledCheck>


    /**
     * Local ScheduledCheck candidates need scheduledCheckLastChangedBy equal to nodeClientId and
     * scheduledCheckLocalCsn above what ScheduledCheck_trk holds for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ScheduledCheck ) AS ScheduledCheck WHERE scheduledCheckLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ScheduledCheck.scheduledCheckLocalCsn > COALESCE((SELECT csn FROM ScheduledCheck_trk WHERE epk = ScheduledCheck.scheduledCheckUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ScheduledCheck WHERE (( :clientId = 0 
            OR ScheduledCheck.scheduledCheckMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM ScheduledCheck_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ScheduledCheck.scheduledCheckUid 
                AND rx
            ), 0) 
            AND 
            ScheduledCheck.scheduledCheckLastChangedBy != :clientId
        ))""")
    /**
     * Returns an empty list when nothing is unsent, when SyncNode holds no row, or when limit is
     * 0.
     */
    abstract override suspend fun _findLocalUnsentScheduledCheck(destClientId: Int, limit: Int, clientId: Int): List<ScheduledCheck>


    /**
     * Every AuditLog row is a candidate, so audit entries reach any device that has not yet
     * tracked them. auditLogMasterChangeSeqNum against AuditLog_trk and auditLogLastChangedBy
     * decide which ones.
     */
    @Query("""SELECT * FROM (SELECT * FROM AuditLog) AS AuditLog WHERE ((  :clientId = 0 
            OR AuditLog.auditLogMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM AuditLog_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                AuditLog.auditLogUid 
                AND rx
            ), 0) 
            AND 
            AuditLog.auditLogLastChangedBy != :clientId
        ))""")
    /**
     * Example: an entry with master number 100 and tracked 99 for device 4 is sent to 4; once
     * AuditLog_trk holds an rx row of csn 100 for it, the entry stops appearing.
     */
    abstract override suspend fun _findMasterUnsentAuditLog(clientId: Int): List<AuditLog>


    /**
     * Local AuditLog candidates need auditLogLastChangedBy equal to nodeClientId and
     * auditLogLocalChangeSeqNum above the csn recorded for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM AuditLog ) AS AuditLog WHERE auditLogLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AuditLog.auditLogLocalChangeSeqNum > COALESCE((SELECT csn FROM AuditLog_trk WHERE epk = AuditLog.auditLogUid AND clientId = :destClientId), 0)) LIMIT :limit) AS AuditLog WHERE (( :clientId = 0 
            OR AuditLog.auditLogMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM AuditLog_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                AuditLog.auditLogUid 
                AND rx
            ), 0) 
            AND 
            AuditLog.auditLogLastChangedBy != :clientId
        ))""")
    /**
     * The limit applies to AuditLog rows before the outer filter runs, so the returned count can
     * be below limit even when more entries wait to be sent.
     */
    abstract override suspend fun _findLocalUnsentAuditLog(destClientId: Int, limit: Int, clientId: Int): List<AuditLog>


    /**
     * CustomField is unscoped. The filter reads customFieldMCSN against CustomField_trk for
     * customFieldUid and excludes rows whose customFieldLCB equals the device.
     */
    @Query("""SELECT * FROM (SELECT * FROM CustomField) AS CustomField WHERE ((  :clientId = 0 
            OR CustomField.customFieldMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM CustomField_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                CustomField.customFieldUid 
                AND rx
            ), 0) 
            AND 
            CustomField.customFieldLCB != :clientId
        ))""")
    /**
     * With a non-zero clientId a field whose customFieldMCSN is NULL is dropped, because NULL >
     * anything is not true. With clientId 0 it is kept.
     */
    abstract override suspend fun _findMasterUnsentCustomField(clientId: Int): List<CustomField>


    /**
     * Local CustomField candidates compare customFieldLCB with nodeClientId and customFieldLCSN
     * with the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM CustomField ) AS CustomField WHERE customFieldLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomField.customFieldLCSN > COALESCE((SELECT csn FROM CustomField_trk WHERE epk = CustomField.customFieldUid AND clientId = :destClientId), 0)) LIMIT :limit) AS CustomField WHERE (( :clientId = 0 
            OR CustomField.customFieldMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM CustomField_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                CustomField.customFieldUid 
                AND rx
            ), 0) 
            AND 
            CustomField.customFieldLCB != :clientId
        ))""")
    /**
     * Example: limit 10, with 15 fields changed here and untracked for the destination, returns 10
     * of them in no defined order; a later call can return the others once tracking moves on.
     */
    abstract override suspend fun _findLocalUnsentCustomField(destClientId: Int, limit: Int, clientId: Int): List<CustomField>


    /**
     * CustomFieldValue rows are all candidates. customFieldValueMCSN against CustomFieldValue_trk
     * and customFieldValueLCB decide which are sent.
     */
    @Query("""SELECT * FROM (SELECT * FROM CustomFieldValue) AS CustomFieldValue WHERE ((  :clientId = 0 
            OR CustomFieldValue.customFieldValueMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM CustomFieldValue_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                CustomFieldValue.customFieldValueUid 
                AND rx
            ), 0) 
            AND 
            CustomFieldValue.customFieldValueLCB != :clientId
        ))""")
    /**
     * Example: customFieldValueMCSN 8, tracked 4 and LCB equal to clientId means the row is held
     * back, because the device changed it last.
     */
    abstract override suspend fun _findMasterUnsentCustomFieldValue(clientId: Int): List<CustomFieldValue>


    /**
     * Local CustomFieldValue candidates need customFieldValueLCB equal to nodeClientId and
     * customFieldValueLCSN above the csn recorded for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM CustomFieldValue ) AS CustomFieldValue WHERE customFieldValueLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValue.customFieldValueLCSN > COALESCE((SELECT csn FROM CustomFieldValue_trk WHERE epk = CustomFieldValue.customFieldValueUid AND clientId = :destClientId), 0)) LIMIT :limit) AS CustomFieldValue WHERE (( :clientId = 0 
            OR CustomFieldValue.customFieldValueMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM CustomFieldValue_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                CustomFieldValue.customFieldValueUid 
                AND rx
            ), 0) 
            AND 
            CustomFieldValue.customFieldValueLCB != :clientId
        ))""")
    /**
     * The unsent test and the outer filter read two different tracker views: the csn for
     * destClientId without the rx condition, and the maximum rx-flagged csn for clientId.
     */
    abstract override suspend fun _findLocalUnsentCustomFieldValue(destClientId: Int, limit: Int, clientId: Int): List<CustomFieldValue>


    /**
     * CustomFieldValueOption is unscoped. customFieldValueOptionMCSN is checked against
     * CustomFieldValueOption_trk on customFieldValueOptionUid, and customFieldValueOptionLCB
     * excludes the device's own edits.
     */
    @Query("""SELECT * FROM (SELECT * FROM CustomFieldValueOption) AS CustomFieldValueOption WHERE ((  :clientId = 0 
            OR CustomFieldValueOption.customFieldValueOptionMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM CustomFieldValueOption_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                CustomFieldValueOption.customFieldValueOptionUid 
                AND rx
            ), 0) 
            AND 
            CustomFieldValueOption.customFieldValueOptionLCB != :clientId
        ))""")
    /**
     * With clientId 0 the whole CustomFieldValueOption table is returned, because the outer OR is
     * true before any tracker lookup is needed.
     */
    abstract override suspend fun _findMasterUnsentCustomFieldValueOption(clientId: Int): List<CustomFieldValueOption>


    /**
     * Local candidates for CustomFieldValueOption use customFieldValueOptionLCB against
     * nodeClientId and customFieldValueOptionLCSN against the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM CustomFieldValueOption ) AS CustomFieldValueOption WHERE customFieldValueOptionLCB = (SELECT nodeClientId FROM SyncNode) AND (CustomFieldValueOption.customFieldValueOptionLCSN > COALESCE((SELECT csn FROM CustomFieldValueOption_trk WHERE epk = CustomFieldValueOption.customFieldValueOptionUid AND clientId = :destClientId), 0)) LIMIT :limit) AS CustomFieldValueOption WHERE (( :clientId = 0 
            OR CustomFieldValueOption.customFieldValueOptionMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM CustomFieldValueOption_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                CustomFieldValueOption.customFieldValueOptionUid 
                AND rx
            ), 0) 
            AND 
            CustomFieldValueOption.customFieldValueOptionLCB != :clientId
        ))""")
    /**
     * Example: nodeClientId 1, row LCB 1, LCSN 4, no tracker row for the destination: 4 > 0 makes
     * it a candidate.
     */
    abstract override suspend fun _findLocalUnsentCustomFieldValueOption(destClientId: Int, limit: Int, clientId: Int): List<CustomFieldValueOption>


    /**
     * Unlike the other scoped queries, this starts from DeviceSession and inner-joins
     * PersonGroupMember. Nothing is returned unless the session's person belongs to at least one
     * group. Role is LEFT joined with the bit 64 test inside ON, so a role without that bit gives
     * NULL Role columns rather than dropping the row. Person matches when a scalar subquery finds
     * the session's person is admin, in which case every Person row matches. It also matches when
     * it is the session's person, or when an EntityRole of that person's groups, whose role has
     * bit 64, has erTableId 9 on
     * it, 6 on one of its classes, or 164 on one of its schools or its classes' schools. A person
     * reached through several groups, roles or sessions is returned several times.
     */
    @Query("""SELECT * FROM (SELECT Person.*
        FROM
         DeviceSession
         JOIN PersonGroupMember ON DeviceSession.dsPersonUid = PersonGroupMember.groupMemberPersonUid
         LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
         LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & 64) > 0
         LEFT JOIN Person ON CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = DeviceSession.dsPersonUid) AS INTEGER) = 1
             OR (Person.personUid = DeviceSession.dsPersonUid)
             OR (Role.roleUid IS NOT NULL AND ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)
             OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))
             OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR
             (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
             SELECT DISTINCT Clazz.clazzSchoolUid 
             FROM Clazz
             JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
             ))))
         WHERE
         DeviceSession.dsDeviceId = :clientId) AS Person WHERE ((  :clientId = 0 
            OR Person.personMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM Person_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Person.personUid 
                AND rx
            ), 0) 
            AND 
            Person.personLastChangedBy != :clientId
        ))""")
    /**
     * After the scope joins, the outer filter keeps a person whose personMasterChangeSeqNum beats
     * the largest rx-flagged csn in Person_trk for the device, unless personLastChangedBy is that
     * device. Example: master number 9 against tracked 9 holds the person back; 10 sends it.
     */
    abstract override suspend fun _findMasterUnsentPerson(clientId: Int): List<Person>


    /**
     * The local Person query applies no group or role scoping. Every person this node changed
     * last, with personLocalChangeSeqNum above the csn tracked for :destClientId, is a candidate
     * up to limit.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM Person ) AS Person WHERE personLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Person.personLocalChangeSeqNum > COALESCE((SELECT csn FROM Person_trk WHERE epk = Person.personUid AND clientId = :destClientId), 0)) LIMIT :limit) AS Person WHERE (( :clientId = 0 
            OR Person.personMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM Person_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Person.personUid 
                AND rx
            ), 0) 
            AND 
            Person.personLastChangedBy != :clientId
        ))""")
    /**
     * Example: nodeClientId 2 and destClientId 1. A person with personLastChangedBy 2, local
     * number 7 and Person_trk csn 3 for client 1 is returned, provided the outer clientId filter
     * passes.
     */
    abstract override suspend fun _findLocalUnsentPerson(destClientId: Int, limit: Int, clientId: Int): List<Person>


    /**
     * A class is visible to a session person who is admin, or whose group holds an EntityRole on
     * it: ertableId 6 on clazzUid or 164 on clazzSchoolUid, with a Role that has bit 1 set. The
     * class row drives the query directly, with no extra join table.
     */
    @Query("""SELECT * FROM (SELECT Clazz.* FROM
        Clazz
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS Clazz WHERE ((  :clientId = 0 
            OR Clazz.clazzMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM Clazz_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Clazz.clazzUid 
                AND rx
            ), 0) 
            AND 
            Clazz.clazzLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses clazzMasterChangeSeqNum and clazzLastChangedBy against Clazz_trk. A
     * class is repeated once for each qualifying session person on the device. Example: two
     * signed-in admins give two copies.
     */
    abstract override suspend fun _findMasterUnsentClazz(clientId: Int): List<Clazz>


    /**
     * Local Clazz candidates need clazzLastChangedBy equal to nodeClientId and
     * clazzLocalChangeSeqNum above the csn tracked for :destClientId; the role scoping of the
     * master query is not applied here.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM Clazz ) AS Clazz WHERE clazzLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Clazz.clazzLocalChangeSeqNum > COALESCE((SELECT csn FROM Clazz_trk WHERE epk = Clazz.clazzUid AND clientId = :destClientId), 0)) LIMIT :limit) AS Clazz WHERE (( :clientId = 0 
            OR Clazz.clazzMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM Clazz_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Clazz.clazzUid 
                AND rx
            ), 0) 
            AND 
            Clazz.clazzLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit classes. Rows with equal change numbers on both sides, for example local
     * 12 and tracked 12, are left out.
     */
    abstract override suspend fun _findLocalUnsentClazz(destClientId: Int, limit: Int, clientId: Int): List<Clazz>


    /**
     * Class memberships are scoped by the member's person, through the same subject-based
     * permission subquery as attendance but requiring bit 64. A membership is visible to the
     * member themself, to any admin, or to holders of a bit-64 role on the member, on the member's
     * classes or schools, or on their classes' schools.
     */
    @Query("""SELECT * FROM (SELECT ClazzMember.* FROM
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
            WHERE DeviceSession.dsDeviceId = :clientId) AS ClazzMember WHERE ((  :clientId = 0 
            OR ClazzMember.clazzMemberMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzMember_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzMember.clazzMemberUid 
                AND rx
            ), 0) 
            AND 
            ClazzMember.clazzMemberLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses clazzMemberMasterChangeSeqNum and clazzMemberLastChangedBy against
     * ClazzMember_trk. A membership whose clazzMemberPersonUid has no Person row is never
     * returned, because the Person join is an inner join.
     */
    abstract override suspend fun _findMasterUnsentClazzMember(clientId: Int): List<ClazzMember>


    /**
     * Local ClazzMember candidates compare clazzMemberLastChangedBy with nodeClientId and
     * clazzMemberLocalChangeSeqNum with the csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzMember ) AS ClazzMember WHERE clazzMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzMember.clazzMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzMember_trk WHERE epk = ClazzMember.clazzMemberUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ClazzMember WHERE (( :clientId = 0 
            OR ClazzMember.clazzMemberMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzMember_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzMember.clazzMemberUid 
                AND rx
            ), 0) 
            AND 
            ClazzMember.clazzMemberLastChangedBy != :clientId
        ))""")
    /**
     * Example: limit 1 returns at most one membership even if many are unsent, so the caller has
     * to call again to drain the rest.
     */
    abstract override suspend fun _findLocalUnsentClazzMember(destClientId: Int, limit: Int, clientId: Int): List<ClazzMember>


    /**
     * Person custom field values are scoped through personCustomFieldValuePersonUid, using the
     * subject-based permission subquery with bit 64. Example: rolePermissions 64 | 1 = 65 gives 65
     * & 64 = 64 > 0, so it passes; rolePermissions 63 gives 0 and fails.
     */
    @Query("""SELECT * FROM (SELECT PersonCustomFieldValue.* FROM 
        PersonCustomFieldValue
        JOIN Person ON Person.personUid = PersonCustomFieldValue.personCustomFieldValuePersonUid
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS PersonCustomFieldValue WHERE ((  :clientId = 0 
            OR PersonCustomFieldValue.personCustomFieldValueMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM PersonCustomFieldValue_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                PersonCustomFieldValue.personCustomFieldValueUid 
                AND rx
            ), 0) 
            AND 
            PersonCustomFieldValue.personCustomFieldValueLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses personCustomFieldValueMasterChangeSeqNum and
     * personCustomFieldValueLastChangedBy against PersonCustomFieldValue_trk. Duplicates arise
     * once for each permitted person with a session on the device.
     */
    abstract override suspend fun _findMasterUnsentPersonCustomFieldValue(clientId: Int): List<PersonCustomFieldValue>


    /**
     * Local candidates need personCustomFieldValueLastChangedBy equal to nodeClientId and
     * personCustomFieldValueLocalChangeSeqNum above the csn recorded for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM PersonCustomFieldValue ) AS PersonCustomFieldValue WHERE personCustomFieldValueLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonCustomFieldValue.personCustomFieldValueLocalChangeSeqNum > COALESCE((SELECT csn FROM PersonCustomFieldValue_trk WHERE epk = PersonCustomFieldValue.personCustomFieldValueUid AND clientId = :destClientId), 0)) LIMIT :limit) AS PersonCustomFieldValue WHERE (( :clientId = 0 
            OR PersonCustomFieldValue.personCustomFieldValueMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM PersonCustomFieldValue_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                PersonCustomFieldValue.personCustomFieldValueUid 
                AND rx
            ), 0) 
            AND 
            PersonCustomFieldValue.personCustomFieldValueLastChangedBy != :clientId
        ))""")
    /**
     * Example: local number 5 with PersonCustomFieldValue_trk csn 2 for the destination qualifies;
     * the row then passes only if the outer filter for clientId agrees.
     */
    abstract override suspend fun _findLocalUnsentPersonCustomFieldValue(destClientId: Int, limit: Int, clientId: Int): List<PersonCustomFieldValue>


    /**
     * ContentEntry is unscoped, so every entry is a candidate for every device.
     * contentEntryMasterChangeSeqNum against ContentEntry_trk and contentEntryLastChangedBy decide
     * what is sent.
     */
    @Query("""SELECT * FROM (SELECT * FROM ContentEntry) AS ContentEntry WHERE ((  :clientId = 0 
            OR ContentEntry.contentEntryMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentEntry_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentEntry.contentEntryUid 
                AND rx
            ), 0) 
            AND 
            ContentEntry.contentEntryLastChangedBy != :clientId
        ))""")
    /**
     * Example: an entry with master number 30, where device 6 has an rx row at csn 30, is not sent
     * to 6. A device with no tracker rows at all receives it, since it is compared against 0.
     */
    abstract override suspend fun _findMasterUnsentContentEntry(clientId: Int): List<ContentEntry>


    /**
     * Local ContentEntry candidates need contentEntryLastChangedBy equal to nodeClientId and
     * contentEntryLocalChangeSeqNum above the csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntry ) AS ContentEntry WHERE contentEntryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntry.contentEntryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntry_trk WHERE epk = ContentEntry.contentEntryUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ContentEntry WHERE (( :clientId = 0 
            OR ContentEntry.contentEntryMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentEntry_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentEntry.contentEntryUid 
                AND rx
            ), 0) 
            AND 
            ContentEntry.contentEntryLastChangedBy != :clientId
        ))""")
    /**
     * With a large table and a small limit, repeated calls are how the backlog drains. Each call
     * re-reads the tracker, so it returns rows not yet recorded for the destination.
     */
    abstract override suspend fun _findLocalUnsentContentEntry(destClientId: Int, limit: Int, clientId: Int): List<ContentEntry>


    /**
     * Join rows between content entries and categories are unscoped. ceccjMasterChangeSeqNum
     * against ContentEntryContentCategoryJoin_trk on ceccjUid, and ceccjLastChangedBy, drive the
     * filter.
     */
    @Query("""SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin) AS ContentEntryContentCategoryJoin WHERE ((  :clientId = 0 
            OR ContentEntryContentCategoryJoin.ceccjMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentEntryContentCategoryJoin_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentEntryContentCategoryJoin.ceccjUid 
                AND rx
            ), 0) 
            AND 
            ContentEntryContentCategoryJoin.ceccjLastChangedBy != :clientId
        ))""")
    /**
     * Example: ceccjMasterChangeSeqNum 4, tracked 1, last changed by 8, clientId 9 means the row
     * is sent.
     */
    abstract override suspend fun _findMasterUnsentContentEntryContentCategoryJoin(clientId: Int): List<ContentEntryContentCategoryJoin>


    /**
     * Local candidates use ceccjLastChangedBy against nodeClientId and ceccjLocalChangeSeqNum
     * against the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryContentCategoryJoin ) AS ContentEntryContentCategoryJoin WHERE ceccjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryContentCategoryJoin.ceccjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryContentCategoryJoin_trk WHERE epk = ContentEntryContentCategoryJoin.ceccjUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ContentEntryContentCategoryJoin WHERE (( :clientId = 0 
            OR ContentEntryContentCategoryJoin.ceccjMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentEntryContentCategoryJoin_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentEntryContentCategoryJoin.ceccjUid 
                AND rx
            ), 0) 
            AND 
            ContentEntryContentCategoryJoin.ceccjLastChangedBy != :clientId
        ))""")
    /**
     * Returns only join rows; the entries and categories they point at travel through their own
     * queries.
     */
    abstract override suspend fun _findLocalUnsentContentEntryContentCategoryJoin(destClientId: Int, limit: Int, clientId: Int): List<ContentEntryContentCategoryJoin>


    /**
     * Parent-child join rows are unscoped. cepcjMasterChangeSeqNum and cepcjLastChangedBy are
     * checked against ContentEntryParentChildJoin_trk keyed on cepcjUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin) AS ContentEntryParentChildJoin WHERE ((  :clientId = 0 
            OR ContentEntryParentChildJoin.cepcjMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentEntryParentChildJoin_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentEntryParentChildJoin.cepcjUid 
                AND rx
            ), 0) 
            AND 
            ContentEntryParentChildJoin.cepcjLastChangedBy != :clientId
        ))""")
    /**
     * With a non-zero clientId, a row last changed by that client is held back even if its master
     * number is newer than anything tracked.
     */
    abstract override suspend fun _findMasterUnsentContentEntryParentChildJoin(clientId: Int): List<ContentEntryParentChildJoin>


    /**
     * Local parent-child candidates compare cepcjLastChangedBy with nodeClientId and
     * cepcjLocalChangeSeqNum with the csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryParentChildJoin ) AS ContentEntryParentChildJoin WHERE cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryParentChildJoin.cepcjLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryParentChildJoin_trk WHERE epk = ContentEntryParentChildJoin.cepcjUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ContentEntryParentChildJoin WHERE (( :clientId = 0 
            OR ContentEntryParentChildJoin.cepcjMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentEntryParentChildJoin_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentEntryParentChildJoin.cepcjUid 
                AND rx
            ), 0) 
            AND 
            ContentEntryParentChildJoin.cepcjLastChangedBy != :clientId
        ))""")
    /**
     * Example: limit 20, with 5 candidates of which 5 pass the outer filter, returns all 5.
     */
    abstract override suspend fun _findLocalUnsentContentEntryParentChildJoin(destClientId: Int, limit: Int, clientId: Int): List<ContentEntryParentChildJoin>


    /**
     * Related-entry join rows are unscoped. cerejMasterChangeSeqNum and cerejLastChangedBy are
     * checked against ContentEntryRelatedEntryJoin_trk on cerejUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin) AS ContentEntryRelatedEntryJoin WHERE ((  :clientId = 0 
            OR ContentEntryRelatedEntryJoin.cerejMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentEntryRelatedEntryJoin_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentEntryRelatedEntryJoin.cerejUid 
                AND rx
            ), 0) 
            AND 
            ContentEntryRelatedEntryJoin.cerejLastChangedBy != :clientId
        ))""")
    /**
     * Example: no rx-flagged tracker row for this device means a master number of 1 or more is
     * enough to send the row.
     */
    abstract override suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(clientId: Int): List<ContentEntryRelatedEntryJoin>


    /**
     * Local related-entry candidates use cerejLastChangedBy against nodeClientId and
     * cerejLocalChangeSeqNum against the csn for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin ) AS ContentEntryRelatedEntryJoin WHERE cerejLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryRelatedEntryJoin.cerejLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryRelatedEntryJoin_trk WHERE epk = ContentEntryRelatedEntryJoin.cerejUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ContentEntryRelatedEntryJoin WHERE (( :clientId = 0 
            OR ContentEntryRelatedEntryJoin.cerejMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentEntryRelatedEntryJoin_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentEntryRelatedEntryJoin.cerejUid 
                AND rx
            ), 0) 
            AND 
            ContentEntryRelatedEntryJoin.cerejLastChangedBy != :clientId
        ))""")
    /**
     * The inner tracker lookup is keyed on epk and clientId only, so an extra tracker row for
     * another client never affects the result for this destination.
     */
    abstract override suspend fun _findLocalUnsentContentEntryRelatedEntryJoin(destClientId: Int, limit: Int, clientId: Int): List<ContentEntryRelatedEntryJoin>


    /**
     * Category schemas are unscoped. contentCategorySchemaMasterChangeSeqNum and
     * contentCategorySchemaLastChangedBy drive the filter against ContentCategorySchema_trk.
     */
    @Query("""SELECT * FROM (SELECT * FROM ContentCategorySchema) AS ContentCategorySchema WHERE ((  :clientId = 0 
            OR ContentCategorySchema.contentCategorySchemaMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentCategorySchema_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentCategorySchema.contentCategorySchemaUid 
                AND rx
            ), 0) 
            AND 
            ContentCategorySchema.contentCategorySchemaLastChangedBy != :clientId
        ))""")
    /**
     * Example: clientId 0 returns every schema regardless of change numbers.
     */
    abstract override suspend fun _findMasterUnsentContentCategorySchema(clientId: Int): List<ContentCategorySchema>


    /**
     * Local schema candidates need contentCategorySchemaLastChangedBy equal to nodeClientId and
     * contentCategorySchemaLocalChangeSeqNum above the csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentCategorySchema ) AS ContentCategorySchema WHERE contentCategorySchemaLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategorySchema.contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategorySchema_trk WHERE epk = ContentCategorySchema.contentCategorySchemaUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ContentCategorySchema WHERE (( :clientId = 0 
            OR ContentCategorySchema.contentCategorySchemaMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentCategorySchema_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentCategorySchema.contentCategorySchemaUid 
                AND rx
            ), 0) 
            AND 
            ContentCategorySchema.contentCategorySchemaLastChangedBy != :clientId
        ))""")
    /**
     * Returns at most limit schemas, chosen in no defined order.
     */
    abstract override suspend fun _findLocalUnsentContentCategorySchema(destClientId: Int, limit: Int, clientId: Int): List<ContentCategorySchema>


    /**
     * Content categories are unscoped. contentCategoryMasterChangeSeqNum and
     * contentCategoryLastChangedBy are checked against ContentCategory_trk on contentCategoryUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM ContentCategory) AS ContentCategory WHERE ((  :clientId = 0 
            OR ContentCategory.contentCategoryMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentCategory_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentCategory.contentCategoryUid 
                AND rx
            ), 0) 
            AND 
            ContentCategory.contentCategoryLastChangedBy != :clientId
        ))""")
    /**
     * Example: master number 6 against a tracked maximum of 7 is not sent, because only a strictly
     * larger master number counts as unsent.
     */
    abstract override suspend fun _findMasterUnsentContentCategory(clientId: Int): List<ContentCategory>


    /**
     * Local category candidates compare contentCategoryLastChangedBy with nodeClientId and
     * contentCategoryLocalChangeSeqNum with the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentCategory ) AS ContentCategory WHERE contentCategoryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategory.contentCategoryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategory_trk WHERE epk = ContentCategory.contentCategoryUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ContentCategory WHERE (( :clientId = 0 
            OR ContentCategory.contentCategoryMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentCategory_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentCategory.contentCategoryUid 
                AND rx
            ), 0) 
            AND 
            ContentCategory.contentCategoryLastChangedBy != :clientId
        ))""")
    /**
     * When SyncNode holds more than one row, the scalar subquery uses the first row SQLite returns
     * as this node's id.
     */
    abstract override suspend fun _findLocalUnsentContentCategory(destClientId: Int, limit: Int, clientId: Int): List<ContentCategory>


    /**
     * Language rows are unscoped. langMasterChangeSeqNum and langLastChangedBy are tested against
     * Language_trk on langUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM Language) AS Language WHERE ((  :clientId = 0 
            OR Language.langMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM Language_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Language.langUid 
                AND rx
            ), 0) 
            AND 
            Language.langLastChangedBy != :clientId
        ))""")
    /**
     * Example: a language with master number 2, last changed by device 5, is never sent back to
     * device 5, whatever its tracker holds.
     */
    abstract override suspend fun _findMasterUnsentLanguage(clientId: Int): List<Language>


    /**
     * Local Language candidates use langLastChangedBy against nodeClientId and
     * langLocalChangeSeqNum against the csn for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM Language ) AS Language WHERE langLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Language.langLocalChangeSeqNum > COALESCE((SELECT csn FROM Language_trk WHERE epk = Language.langUid AND clientId = :destClientId), 0)) LIMIT :limit) AS Language WHERE (( :clientId = 0 
            OR Language.langMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM Language_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Language.langUid 
                AND rx
            ), 0) 
            AND 
            Language.langLastChangedBy != :clientId
        ))""")
    /**
     * Rows come back with every column, because each nested SELECT uses *, so the outer filter can
     * read the master and last-changed columns.
     */
    abstract override suspend fun _findLocalUnsentLanguage(destClientId: Int, limit: Int, clientId: Int): List<Language>


    /**
     * Language variants are unscoped. langVariantMasterChangeSeqNum and langVariantLastChangedBy
     * are checked against LanguageVariant_trk on langVariantUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM LanguageVariant) AS LanguageVariant WHERE ((  :clientId = 0 
            OR LanguageVariant.langVariantMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM LanguageVariant_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                LanguageVariant.langVariantUid 
                AND rx
            ), 0) 
            AND 
            LanguageVariant.langVariantLastChangedBy != :clientId
        ))""")
    /**
     * Example: master number 13 with rx rows at csn 10 and 12 for this device compares 13 > 12, so
     * the variant is sent.
     */
    abstract override suspend fun _findMasterUnsentLanguageVariant(clientId: Int): List<LanguageVariant>


    /**
     * Local variant candidates need langVariantLastChangedBy equal to nodeClientId and
     * langVariantLocalChangeSeqNum above the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM LanguageVariant ) AS LanguageVariant WHERE langVariantLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (LanguageVariant.langVariantLocalChangeSeqNum > COALESCE((SELECT csn FROM LanguageVariant_trk WHERE epk = LanguageVariant.langVariantUid AND clientId = :destClientId), 0)) LIMIT :limit) AS LanguageVariant WHERE (( :clientId = 0 
            OR LanguageVariant.langVariantMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM LanguageVariant_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                LanguageVariant.langVariantUid 
                AND rx
            ), 0) 
            AND 
            LanguageVariant.langVariantLastChangedBy != :clientId
        ))""")
    /**
     * An empty list is the normal result once every local change has been tracked for the
     * destination.
     */
    abstract override suspend fun _findLocalUnsentLanguageVariant(destClientId: Int, limit: Int, clientId: Int): List<LanguageVariant>


    /**
     * Role rows are unscoped, so every device can receive every role definition. This matters
     * because the permission subqueries elsewhere read Role.rolePermissions. roleMasterCsn and
     * roleLastChangedBy drive the filter.
     */
    @Query("""SELECT * FROM (SELECT * FROM Role) AS Role WHERE ((  :clientId = 0 
            OR Role.roleMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM Role_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Role.roleUid 
                AND rx
            ), 0) 
            AND 
            Role.roleLastChangedBy != :clientId
        ))""")
    /**
     * Example: a role with roleMasterCsn 21, where Role_trk's largest rx row for the device is 20,
     * is sent.
     */
    abstract override suspend fun _findMasterUnsentRole(clientId: Int): List<Role>


    /**
     * Local Role candidates compare roleLastChangedBy with nodeClientId and roleLocalCsn with the
     * csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM Role ) AS Role WHERE roleLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Role.roleLocalCsn > COALESCE((SELECT csn FROM Role_trk WHERE epk = Role.roleUid AND clientId = :destClientId), 0)) LIMIT :limit) AS Role WHERE (( :clientId = 0 
            OR Role.roleMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM Role_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Role.roleUid 
                AND rx
            ), 0) 
            AND 
            Role.roleLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit roles in no defined order.
     */
    abstract override suspend fun _findLocalUnsentRole(destClientId: Int, limit: Int, clientId: Int): List<Role>


    /**
     * Entity roles are scoped by the members of the group they belong to. EntityRole joins
     * PersonGroupMember on erGroupUid, and each member becomes the subject Person for the bit-64
     * permission subquery. An EntityRole whose group has no members is never returned here, and
     * one role repeats for each member and each permitted session person.
     */
    @Query("""SELECT * FROM (SELECT EntityRole.* FROM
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS EntityRole WHERE ((  :clientId = 0 
            OR EntityRole.erMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM EntityRole_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                EntityRole.erUid 
                AND rx
            ), 0) 
            AND 
            EntityRole.erLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses erMasterCsn and erLastChangedBy against EntityRole_trk on erUid.
     * Example: a group with three members, one of whom is the device's signed-in person, can yield
     * three copies of the same EntityRole.
     */
    abstract override suspend fun _findMasterUnsentEntityRole(clientId: Int): List<EntityRole>


    /**
     * Local EntityRole candidates need erLastChangedBy equal to nodeClientId and erLocalCsn above
     * the csn tracked for :destClientId; group membership plays no part on this side.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM EntityRole ) AS EntityRole WHERE erLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (EntityRole.erLocalCsn > COALESCE((SELECT csn FROM EntityRole_trk WHERE epk = EntityRole.erUid AND clientId = :destClientId), 0)) LIMIT :limit) AS EntityRole WHERE (( :clientId = 0 
            OR EntityRole.erMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM EntityRole_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                EntityRole.erUid 
                AND rx
            ), 0) 
            AND 
            EntityRole.erLastChangedBy != :clientId
        ))""")
    /**
     * Example: erLocalCsn 3, tracked 3 means no send; erLocalCsn 4 means the role is a candidate.
     */
    abstract override suspend fun _findLocalUnsentEntityRole(destClientId: Int, limit: Int, clientId: Int): List<EntityRole>


    /**
     * Person groups are scoped through their PersonGroupMember rows to each member, who becomes
     * the subject of the bit-64 permission subquery. A group with no members is never returned,
     * and a group repeats once for each member who qualifies.
     */
    @Query("""SELECT * FROM (SELECT PersonGroup.* FROM 
        PersonGroup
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
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = :clientId) AS PersonGroup WHERE ((  :clientId = 0 
            OR PersonGroup.groupMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM PersonGroup_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                PersonGroup.groupUid 
                AND rx
            ), 0) 
            AND 
            PersonGroup.groupLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses groupMasterCsn and groupLastChangedBy against PersonGroup_trk on
     * groupUid.
     */
    abstract override suspend fun _findMasterUnsentPersonGroup(clientId: Int): List<PersonGroup>


    /**
     * Local PersonGroup candidates compare groupLastChangedBy with nodeClientId and groupLocalCsn
     * with the csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM PersonGroup ) AS PersonGroup WHERE groupLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroup.groupLocalCsn > COALESCE((SELECT csn FROM PersonGroup_trk WHERE epk = PersonGroup.groupUid AND clientId = :destClientId), 0)) LIMIT :limit) AS PersonGroup WHERE (( :clientId = 0 
            OR PersonGroup.groupMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM PersonGroup_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                PersonGroup.groupUid 
                AND rx
            ), 0) 
            AND 
            PersonGroup.groupLastChangedBy != :clientId
        ))""")
    /**
     * Example: an empty group changed here is still returned, since the local side does no
     * membership join.
     */
    abstract override suspend fun _findLocalUnsentPersonGroup(destClientId: Int, limit: Int, clientId: Int): List<PersonGroup>


    /**
     * Group memberships are scoped by the member's Person through the bit-64 permission subquery.
     * A person can therefore see their own memberships, and admins can see all of them.
     */
    @Query("""SELECT * FROM (SELECT PersonGroupMember.* FROM 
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS PersonGroupMember WHERE ((  :clientId = 0 
            OR PersonGroupMember.groupMemberMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM PersonGroupMember_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                PersonGroupMember.groupMemberUid 
                AND rx
            ), 0) 
            AND 
            PersonGroupMember.groupMemberLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses groupMemberMasterCsn and groupMemberLastChangedBy against
     * PersonGroupMember_trk on groupMemberUid.
     */
    abstract override suspend fun _findMasterUnsentPersonGroupMember(clientId: Int): List<PersonGroupMember>


    /**
     * Local membership candidates need groupMemberLastChangedBy equal to nodeClientId and
     * groupMemberLocalCsn above the csn for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM PersonGroupMember ) AS PersonGroupMember WHERE groupMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonGroupMember.groupMemberLocalCsn > COALESCE((SELECT csn FROM PersonGroupMember_trk WHERE epk = PersonGroupMember.groupMemberUid AND clientId = :destClientId), 0)) LIMIT :limit) AS PersonGroupMember WHERE (( :clientId = 0 
            OR PersonGroupMember.groupMemberMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM PersonGroupMember_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                PersonGroupMember.groupMemberUid 
                AND rx
            ), 0) 
            AND 
            PersonGroupMember.groupMemberLastChangedBy != :clientId
        ))""")
    /**
     * Example: limit 25 with 40 candidates returns 25, and the remaining 15 wait for later calls.
     */
    abstract override suspend fun _findLocalUnsentPersonGroupMember(destClientId: Int, limit: Int, clientId: Int): List<PersonGroupMember>


    /**
     * Pictures are scoped by personPicturePersonUid through the subject-based permission subquery
     * with bit 1048576. A picture is visible to its own person, to any admin, or to holders of a
     * role with that bit on the person, their classes or their schools.
     */
    @Query("""SELECT * FROM (SELECT PersonPicture.* FROM 
        PersonPicture
        JOIN Person ON Person.personUid = PersonPicture.personPicturePersonUid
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS PersonPicture WHERE ((  :clientId = 0 
            OR PersonPicture.personPictureMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM PersonPicture_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                PersonPicture.personPictureUid 
                AND rx
            ), 0) 
            AND 
            PersonPicture.personPictureLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses personPictureMasterCsn and personPictureLastChangedBy against
     * PersonPicture_trk. Example: rolePermissions 1048576 passes the mask test, while 1048575
     * gives 0 and fails.
     */
    abstract override suspend fun _findMasterUnsentPersonPicture(clientId: Int): List<PersonPicture>


    /**
     * Local picture candidates compare personPictureLastChangedBy with nodeClientId and
     * personPictureLocalCsn with the csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM PersonPicture ) AS PersonPicture WHERE personPictureLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (PersonPicture.personPictureLocalCsn > COALESCE((SELECT csn FROM PersonPicture_trk WHERE epk = PersonPicture.personPictureUid AND clientId = :destClientId), 0)) LIMIT :limit) AS PersonPicture WHERE (( :clientId = 0 
            OR PersonPicture.personPictureMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM PersonPicture_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                PersonPicture.personPictureUid 
                AND rx
            ), 0) 
            AND 
            PersonPicture.personPictureLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit pictures, with no scoping by person.
     */
    abstract override suspend fun _findLocalUnsentPersonPicture(destClientId: Int, limit: Int, clientId: Int): List<PersonPicture>


    /**
     * Containers are unscoped. cntMasterCsn and cntLastModBy drive the filter, and Container_trk
     * is matched on containerUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM Container) AS Container WHERE ((  :clientId = 0 
            OR Container.cntMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM Container_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Container.containerUid 
                AND rx
            ), 0) 
            AND 
            Container.cntLastModBy != :clientId
        ))""")
    /**
     * Example: cntMasterCsn 50, tracked 49, cntLastModBy 3, clientId 4 means the container is
     * sent.
     */
    abstract override suspend fun _findMasterUnsentContainer(clientId: Int): List<Container>


    /**
     * Local container candidates need cntLastModBy equal to nodeClientId and cntLocalCsn above the
     * csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM Container ) AS Container WHERE cntLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Container.cntLocalCsn > COALESCE((SELECT csn FROM Container_trk WHERE epk = Container.containerUid AND clientId = :destClientId), 0)) LIMIT :limit) AS Container WHERE (( :clientId = 0 
            OR Container.cntMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM Container_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Container.containerUid 
                AND rx
            ), 0) 
            AND 
            Container.cntLastModBy != :clientId
        ))""")
    /**
     * Example: limit 5, with 5 candidates of which 2 were last modified by the clientId device,
     * returns 3.
     */
    abstract override suspend fun _findLocalUnsentContainer(destClientId: Int, limit: Int, clientId: Int): List<Container>


    /**
     * Verbs are unscoped. verbMasterChangeSeqNum and verbLastChangedBy are checked against
     * VerbEntity_trk on verbUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM VerbEntity) AS VerbEntity WHERE ((  :clientId = 0 
            OR VerbEntity.verbMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM VerbEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                VerbEntity.verbUid 
                AND rx
            ), 0) 
            AND 
            VerbEntity.verbLastChangedBy != :clientId
        ))""")
    /**
     * With clientId 0 every verb is returned, because the table is read with no WHERE.
     */
    abstract override suspend fun _findMasterUnsentVerbEntity(clientId: Int): List<VerbEntity>


    /**
     * Local verb candidates use verbLastChangedBy against nodeClientId and verbLocalChangeSeqNum
     * against the csn for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM VerbEntity ) AS VerbEntity WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (VerbEntity.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM VerbEntity_trk WHERE epk = VerbEntity.verbUid AND clientId = :destClientId), 0)) LIMIT :limit) AS VerbEntity WHERE (( :clientId = 0 
            OR VerbEntity.verbMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM VerbEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                VerbEntity.verbUid 
                AND rx
            ), 0) 
            AND 
            VerbEntity.verbLastChangedBy != :clientId
        ))""")
    /**
     * Example: local number 1, no tracker row means it qualifies, since 1 > 0.
     */
    abstract override suspend fun _findLocalUnsentVerbEntity(destClientId: Int, limit: Int, clientId: Int): List<VerbEntity>


    /**
     * XObjectEntity rows are unscoped. xObjectMasterChangeSeqNum and xObjectLastChangedBy are
     * checked against XObjectEntity_trk on xObjectUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM XObjectEntity) AS XObjectEntity WHERE ((  :clientId = 0 
            OR XObjectEntity.xObjectMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM XObjectEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                XObjectEntity.xObjectUid 
                AND rx
            ), 0) 
            AND 
            XObjectEntity.xObjectLastChangedBy != :clientId
        ))""")
    /**
     * Example: master number 7 with tracked 7 holds the object back; master number 8 sends it.
     */
    abstract override suspend fun _findMasterUnsentXObjectEntity(clientId: Int): List<XObjectEntity>


    /**
     * Local candidates need xObjectLastChangedBy equal to nodeClientId and xObjectocalChangeSeqNum
     * above the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM XObjectEntity ) AS XObjectEntity WHERE xObjectLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (XObjectEntity.xObjectocalChangeSeqNum > COALESCE((SELECT csn FROM XObjectEntity_trk WHERE epk = XObjectEntity.xObjectUid AND clientId = :destClientId), 0)) LIMIT :limit) AS XObjectEntity WHERE (( :clientId = 0 
            OR XObjectEntity.xObjectMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM XObjectEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                XObjectEntity.xObjectUid 
                AND rx
            ), 0) 
            AND 
            XObjectEntity.xObjectLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit objects; the outer filter may trim that batch further.
     */
    abstract override suspend fun _findLocalUnsentXObjectEntity(destClientId: Int, limit: Int, clientId: Int): List<XObjectEntity>


    /**
     * Statements are scoped through AgentEntity, whose agentPersonUid becomes the subject Person
     * for the permission subquery, with the Role mask 549755813888. A statement whose agentUid has
     * no AgentEntity, or whose agent has no matching Person, is never returned.
     */
    @Query("""SELECT * FROM (SELECT StatementEntity.* FROM
        StatementEntity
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
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        WHERE DeviceSession.dsDeviceId = :clientId) AS StatementEntity WHERE ((  :clientId = 0 
            OR StatementEntity.statementMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM StatementEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                StatementEntity.statementUid 
                AND rx
            ), 0) 
            AND 
            StatementEntity.statementLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses statementMasterChangeSeqNum and statementLastChangedBy against
     * StatementEntity_trk on statementUid. A statement repeats once for each permitted person with
     * a session on the device.
     */
    abstract override suspend fun _findMasterUnsentStatementEntity(clientId: Int): List<StatementEntity>


    /**
     * Local statement candidates compare statementLastChangedBy with nodeClientId and
     * statementLocalChangeSeqNum with the csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM StatementEntity ) AS StatementEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StatementEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM StatementEntity_trk WHERE epk = StatementEntity.statementUid AND clientId = :destClientId), 0)) LIMIT :limit) AS StatementEntity WHERE (( :clientId = 0 
            OR StatementEntity.statementMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM StatementEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                StatementEntity.statementUid 
                AND rx
            ), 0) 
            AND 
            StatementEntity.statementLastChangedBy != :clientId
        ))""")
    /**
     * Example: 200 unsent statements and limit 100 take two calls to drain, as long as tracking
     * advances in between.
     */
    abstract override suspend fun _findLocalUnsentStatementEntity(destClientId: Int, limit: Int, clientId: Int): List<StatementEntity>


    /**
     * Context join rows are unscoped. This table's own verbMasterChangeSeqNum and
     * verbLastChangedBy columns drive the filter, with ContextXObjectStatementJoin_trk matched on
     * contextXObjectStatementJoinUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin) AS ContextXObjectStatementJoin WHERE ((  :clientId = 0 
            OR ContextXObjectStatementJoin.verbMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContextXObjectStatementJoin_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContextXObjectStatementJoin.contextXObjectStatementJoinUid 
                AND rx
            ), 0) 
            AND 
            ContextXObjectStatementJoin.verbLastChangedBy != :clientId
        ))""")
    /**
     * Example: master number 2, no tracker rows for the device, last changed by another device
     * means the row is sent.
     */
    abstract override suspend fun _findMasterUnsentContextXObjectStatementJoin(clientId: Int): List<ContextXObjectStatementJoin>


    /**
     * Local candidates use verbLastChangedBy against nodeClientId and verbLocalChangeSeqNum
     * against the csn tracked for :destClientId, both columns of this table.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ContextXObjectStatementJoin ) AS ContextXObjectStatementJoin WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContextXObjectStatementJoin.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM ContextXObjectStatementJoin_trk WHERE epk = ContextXObjectStatementJoin.contextXObjectStatementJoinUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ContextXObjectStatementJoin WHERE (( :clientId = 0 
            OR ContextXObjectStatementJoin.verbMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContextXObjectStatementJoin_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContextXObjectStatementJoin.contextXObjectStatementJoinUid 
                AND rx
            ), 0) 
            AND 
            ContextXObjectStatementJoin.verbLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit join rows in no defined order.
     */
    abstract override suspend fun _findLocalUnsentContextXObjectStatementJoin(destClientId: Int, limit: Int, clientId: Int): List<ContextXObjectStatementJoin>


    /**
     * Agents are scoped by agentPersonUid through the bit-64 permission subquery. An agent with no
     * matching Person row is dropped by the inner join.
     */
    @Query("""SELECT * FROM (SELECT AgentEntity.* FROM 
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS AgentEntity WHERE ((  :clientId = 0 
            OR AgentEntity.statementMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM AgentEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                AgentEntity.agentUid 
                AND rx
            ), 0) 
            AND 
            AgentEntity.statementLastChangedBy != :clientId
        ))""")
    /**
     * The outer filter reads statementMasterChangeSeqNum and statementLastChangedBy, which are
     * AgentEntity's own columns here, against AgentEntity_trk keyed on agentUid.
     */
    abstract override suspend fun _findMasterUnsentAgentEntity(clientId: Int): List<AgentEntity>


    /**
     * Local agent candidates need statementLastChangedBy equal to nodeClientId and
     * statementLocalChangeSeqNum above the csn for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM AgentEntity ) AS AgentEntity WHERE statementLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (AgentEntity.statementLocalChangeSeqNum > COALESCE((SELECT csn FROM AgentEntity_trk WHERE epk = AgentEntity.agentUid AND clientId = :destClientId), 0)) LIMIT :limit) AS AgentEntity WHERE (( :clientId = 0 
            OR AgentEntity.statementMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM AgentEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                AgentEntity.agentUid 
                AND rx
            ), 0) 
            AND 
            AgentEntity.statementLastChangedBy != :clientId
        ))""")
    /**
     * Example: local 9 against tracked 4 means the agent is a candidate.
     */
    abstract override suspend fun _findLocalUnsentAgentEntity(destClientId: Int, limit: Int, clientId: Int): List<AgentEntity>


    /**
     * State rows use no role test. A state is returned when its agent's agentPersonUid is a person
     * with a DeviceSession on :clientId, so other people's states, even an admin's, are not
     * included through this join.
     */
    @Query("""SELECT * FROM (SELECT StateEntity.* FROM
        StateEntity
        JOIN AgentEntity ON StateEntity.agentUid = AgentEntity.agentUid
        JOIN DeviceSession ON AgentEntity.agentPersonUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = :clientId) AS StateEntity WHERE ((  :clientId = 0 
            OR StateEntity.stateMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM StateEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                StateEntity.stateUid 
                AND rx
            ), 0) 
            AND 
            StateEntity.stateLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses stateMasterChangeSeqNum and stateLastChangedBy against
     * StateEntity_trk on stateUid. Example: two session rows for the same person on the device
     * return each state twice.
     */
    abstract override suspend fun _findMasterUnsentStateEntity(clientId: Int): List<StateEntity>


    /**
     * Local state candidates compare stateLastChangedBy with nodeClientId and
     * stateLocalChangeSeqNum with the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM StateEntity ) AS StateEntity WHERE stateLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateEntity.stateLocalChangeSeqNum > COALESCE((SELECT csn FROM StateEntity_trk WHERE epk = StateEntity.stateUid AND clientId = :destClientId), 0)) LIMIT :limit) AS StateEntity WHERE (( :clientId = 0 
            OR StateEntity.stateMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM StateEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                StateEntity.stateUid 
                AND rx
            ), 0) 
            AND 
            StateEntity.stateLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit states, with no check on which person owns them.
     */
    abstract override suspend fun _findLocalUnsentStateEntity(destClientId: Int, limit: Int, clientId: Int): List<StateEntity>


    /**
     * State content rows are unscoped. stateContentMasterChangeSeqNum and
     * stateContentLastChangedBy are checked against StateContentEntity_trk on stateContentUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM StateContentEntity) AS StateContentEntity WHERE ((  :clientId = 0 
            OR StateContentEntity.stateContentMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM StateContentEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                StateContentEntity.stateContentUid 
                AND rx
            ), 0) 
            AND 
            StateContentEntity.stateContentLastChangedBy != :clientId
        ))""")
    /**
     * Example: master number 1 is sent to any device that has no rx-flagged tracker row for it and
     * did not change it last.
     */
    abstract override suspend fun _findMasterUnsentStateContentEntity(clientId: Int): List<StateContentEntity>


    /**
     * Local candidates need stateContentLastChangedBy equal to nodeClientId and
     * stateContentLocalChangeSeqNum above the csn for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM StateContentEntity ) AS StateContentEntity WHERE stateContentLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (StateContentEntity.stateContentLocalChangeSeqNum > COALESCE((SELECT csn FROM StateContentEntity_trk WHERE epk = StateContentEntity.stateContentUid AND clientId = :destClientId), 0)) LIMIT :limit) AS StateContentEntity WHERE (( :clientId = 0 
            OR StateContentEntity.stateContentMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM StateContentEntity_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                StateContentEntity.stateContentUid 
                AND rx
            ), 0) 
            AND 
            StateContentEntity.stateContentLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit rows, in no defined order.
     */
    abstract override suspend fun _findLocalUnsentStateContentEntity(destClientId: Int, limit: Int, clientId: Int): List<StateContentEntity>


    /**
     * Language map entries are unscoped. statementLangMapMasterCsn and statementLangMapLcb are
     * checked against XLangMapEntry_trk on statementLangMapUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM XLangMapEntry) AS XLangMapEntry WHERE ((  :clientId = 0 
            OR XLangMapEntry.statementLangMapMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM XLangMapEntry_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                XLangMapEntry.statementLangMapUid 
                AND rx
            ), 0) 
            AND 
            XLangMapEntry.statementLangMapLcb != :clientId
        ))""")
    /**
     * Example: statementLangMapLcb equal to clientId 11 holds the entry back from device 11 even
     * when its master number is new.
     */
    abstract override suspend fun _findMasterUnsentXLangMapEntry(clientId: Int): List<XLangMapEntry>


    /**
     * Local candidates compare statementLangMapLcb with nodeClientId and statementLangMapLocalCsn
     * with the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM XLangMapEntry ) AS XLangMapEntry WHERE statementLangMapLcb = (SELECT nodeClientId FROM SyncNode) AND (XLangMapEntry.statementLangMapLocalCsn > COALESCE((SELECT csn FROM XLangMapEntry_trk WHERE epk = XLangMapEntry.statementLangMapUid AND clientId = :destClientId), 0)) LIMIT :limit) AS XLangMapEntry WHERE (( :clientId = 0 
            OR XLangMapEntry.statementLangMapMasterCsn > COALESCE((
                SELECT 
                MAX(csn) FROM XLangMapEntry_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                XLangMapEntry.statementLangMapUid 
                AND rx
            ), 0) 
            AND 
            XLangMapEntry.statementLangMapLcb != :clientId
        ))""")
    /**
     * Returns up to limit entries.
     */
    abstract override suspend fun _findLocalUnsentXLangMapEntry(destClientId: Int, limit: Int, clientId: Int): List<XLangMapEntry>


    /**
     * The school subquery reads Person without an alias, so its admin test runs over every person
     * in the table. Any admin's uid is in the set, and so is anyone whose group holds an
     * EntityRole with ertableId 164 on this school and a Role with bit 536870912. Only direct
     * school roles count here; class-level roles do not reach the school.
     */
    @Query("""SELECT * FROM (SELECT School.* FROM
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS School WHERE ((  :clientId = 0 
            OR School.schoolMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM School_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                School.schoolUid 
                AND rx
            ), 0) 
            AND 
            School.schoolLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses schoolMasterChangeSeqNum and schoolLastChangedBy against School_trk
     * on schoolUid. A school repeats once for each qualifying session person on the device.
     */
    abstract override suspend fun _findMasterUnsentSchool(clientId: Int): List<School>


    /**
     * Local school candidates need schoolLastChangedBy equal to nodeClientId and
     * schoolLocalChangeSeqNum above the csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM School ) AS School WHERE schoolLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (School.schoolLocalChangeSeqNum > COALESCE((SELECT csn FROM School_trk WHERE epk = School.schoolUid AND clientId = :destClientId), 0)) LIMIT :limit) AS School WHERE (( :clientId = 0 
            OR School.schoolMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM School_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                School.schoolUid 
                AND rx
            ), 0) 
            AND 
            School.schoolLastChangedBy != :clientId
        ))""")
    /**
     * Example: local number 3 with tracked csn 1 qualifies; it is returned if the outer filter
     * also passes.
     */
    abstract override suspend fun _findLocalUnsentSchool(destClientId: Int, limit: Int, clientId: Int): List<School>


    /**
     * School memberships are scoped by schoolMemberPersonUid through the bit-64 subject-based
     * permission subquery, so the member, any admin, or holders of a bit-64 role on that member's
     * person, classes or schools can see them.
     */
    @Query("""SELECT * FROM (SELECT SchoolMember.* FROM
            SchoolMember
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
            WHERE DeviceSession.dsDeviceId = :clientId) AS SchoolMember WHERE ((  :clientId = 0 
            OR SchoolMember.schoolMemberMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM SchoolMember_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                SchoolMember.schoolMemberUid 
                AND rx
            ), 0) 
            AND 
            SchoolMember.schoolMemberLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses schoolMemberMasterChangeSeqNum and schoolMemberLastChangedBy against
     * SchoolMember_trk.
     */
    abstract override suspend fun _findMasterUnsentSchoolMember(clientId: Int): List<SchoolMember>


    /**
     * Local membership candidates compare schoolMemberLastChangedBy with nodeClientId and
     * schoolMemberLocalChangeSeqNum with the csn for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM SchoolMember ) AS SchoolMember WHERE schoolMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SchoolMember.schoolMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM SchoolMember_trk WHERE epk = SchoolMember.schoolMemberUid AND clientId = :destClientId), 0)) LIMIT :limit) AS SchoolMember WHERE (( :clientId = 0 
            OR SchoolMember.schoolMemberMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM SchoolMember_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                SchoolMember.schoolMemberUid 
                AND rx
            ), 0) 
            AND 
            SchoolMember.schoolMemberLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit memberships in no defined order.
     */
    abstract override suspend fun _findLocalUnsentSchoolMember(destClientId: Int, limit: Int, clientId: Int): List<SchoolMember>


    /**
     * Class work is scoped through clazzWorkClazzUid to its class, using the class-or-school role
     * test with bit 8388608. Work pointing at a missing class is dropped by the inner join.
     */
    @Query("""SELECT * FROM (SELECT ClazzWork.* FROM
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS ClazzWork WHERE ((  :clientId = 0 
            OR ClazzWork.clazzWorkMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWork_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWork.clazzWorkUid 
                AND rx
            ), 0) 
            AND 
            ClazzWork.clazzWorkLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses clazzWorkMasterChangeSeqNum and clazzWorkLastChangedBy against
     * ClazzWork_trk. Example: rolePermissions 8388608 + 1 gives a non-zero result against the
     * mask, so the role passes.
     */
    abstract override suspend fun _findMasterUnsentClazzWork(clientId: Int): List<ClazzWork>


    /**
     * Local class-work candidates need clazzWorkLastChangedBy equal to nodeClientId and
     * clazzWorkLocalChangeSeqNum above the csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWork ) AS ClazzWork WHERE clazzWorkLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWork.clazzWorkLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWork_trk WHERE epk = ClazzWork.clazzWorkUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ClazzWork WHERE (( :clientId = 0 
            OR ClazzWork.clazzWorkMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWork_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWork.clazzWorkUid 
                AND rx
            ), 0) 
            AND 
            ClazzWork.clazzWorkLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit rows, and a short batch does not by itself show the backlog is empty.
     */
    abstract override suspend fun _findLocalUnsentClazzWork(destClientId: Int, limit: Int, clientId: Int): List<ClazzWork>


    /**
     * Content links are scoped through their ClazzWork to its class, with the same bit-8388608
     * role test. A link whose clazzWorkContentJoinClazzWorkUid has no ClazzWork row is never
     * returned.
     */
    @Query("""SELECT * FROM (SELECT ClazzWorkContentJoin.* FROM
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS ClazzWorkContentJoin WHERE ((  :clientId = 0 
            OR ClazzWorkContentJoin.clazzWorkContentJoinMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWorkContentJoin_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWorkContentJoin.clazzWorkContentJoinUid 
                AND rx
            ), 0) 
            AND 
            ClazzWorkContentJoin.clazzWorkContentJoinLCB != :clientId
        ))""")
    /**
     * The change filter uses clazzWorkContentJoinMCSN and clazzWorkContentJoinLCB against
     * ClazzWorkContentJoin_trk.
     */
    abstract override suspend fun _findMasterUnsentClazzWorkContentJoin(clientId: Int): List<ClazzWorkContentJoin>


    /**
     * Local candidates compare clazzWorkContentJoinLCB with nodeClientId and
     * clazzWorkContentJoinLCSN with the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkContentJoin ) AS ClazzWorkContentJoin WHERE clazzWorkContentJoinLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkContentJoin.clazzWorkContentJoinLCSN > COALESCE((SELECT csn FROM ClazzWorkContentJoin_trk WHERE epk = ClazzWorkContentJoin.clazzWorkContentJoinUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ClazzWorkContentJoin WHERE (( :clientId = 0 
            OR ClazzWorkContentJoin.clazzWorkContentJoinMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWorkContentJoin_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWorkContentJoin.clazzWorkContentJoinUid 
                AND rx
            ), 0) 
            AND 
            ClazzWorkContentJoin.clazzWorkContentJoinLCB != :clientId
        ))""")
    /**
     * Example: LCSN 2 with no tracker row for the destination qualifies.
     */
    abstract override suspend fun _findLocalUnsentClazzWorkContentJoin(destClientId: Int, limit: Int, clientId: Int): List<ClazzWorkContentJoin>


    /**
     * Only comments with commentsEntityType 201 whose commentsEntityUid names a ClazzWork are
     * considered, and they are scoped through that work's class with bit 8388608. Comments of any
     * other type never come through this master query.
     */
    @Query("""SELECT * FROM (SELECT Comments.* FROM
        Comments
        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS Comments WHERE ((  :clientId = 0 
            OR Comments.commentsMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM Comments_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Comments.commentsUid 
                AND rx
            ), 0) 
            AND 
            Comments.commentsLCB != :clientId
        ))""")
    /**
     * The change filter uses commentsMCSN and commentsLCB against Comments_trk on commentsUid.
     */
    abstract override suspend fun _findMasterUnsentComments(clientId: Int): List<Comments>


    /**
     * The local side has no type or class join. Any comment whose commentsLCB equals nodeClientId
     * and whose commentsLCSN is above the csn for the destination is a candidate, whatever its
     * commentsEntityType.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM Comments ) AS Comments WHERE commentsLCB = (SELECT nodeClientId FROM SyncNode) AND (Comments.commentsLCSN > COALESCE((SELECT csn FROM Comments_trk WHERE epk = Comments.commentsUid AND clientId = :destClientId), 0)) LIMIT :limit) AS Comments WHERE (( :clientId = 0 
            OR Comments.commentsMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM Comments_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Comments.commentsUid 
                AND rx
            ), 0) 
            AND 
            Comments.commentsLCB != :clientId
        ))""")
    /**
     * Example: a comment of another type changed on this node is returned here, although the
     * master query would never pick it.
     */
    abstract override suspend fun _findLocalUnsentComments(destClientId: Int, limit: Int, clientId: Int): List<Comments>


    /**
     * Questions are scoped through clazzWorkQuestionClazzWorkUid to the work and then to its
     * class, with the bit-8388608 role test.
     */
    @Query("""SELECT * FROM (SELECT ClazzWorkQuestion.* FROM
            ClazzWorkQuestion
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
            WHERE DeviceSession.dsDeviceId = :clientId) AS ClazzWorkQuestion WHERE ((  :clientId = 0 
            OR ClazzWorkQuestion.clazzWorkQuestionMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWorkQuestion_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWorkQuestion.clazzWorkQuestionUid 
                AND rx
            ), 0) 
            AND 
            ClazzWorkQuestion.clazzWorkQuestionLCB != :clientId
        ))""")
    /**
     * The change filter uses clazzWorkQuestionMCSN and clazzWorkQuestionLCB against
     * ClazzWorkQuestion_trk.
     */
    abstract override suspend fun _findMasterUnsentClazzWorkQuestion(clientId: Int): List<ClazzWorkQuestion>


    /**
     * Local question candidates need clazzWorkQuestionLCB equal to nodeClientId and
     * clazzWorkQuestionLCSN above the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQuestion ) AS ClazzWorkQuestion WHERE clazzWorkQuestionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestion.clazzWorkQuestionLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestion_trk WHERE epk = ClazzWorkQuestion.clazzWorkQuestionUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ClazzWorkQuestion WHERE (( :clientId = 0 
            OR ClazzWorkQuestion.clazzWorkQuestionMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWorkQuestion_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWorkQuestion.clazzWorkQuestionUid 
                AND rx
            ), 0) 
            AND 
            ClazzWorkQuestion.clazzWorkQuestionLCB != :clientId
        ))""")
    /**
     * Returns up to limit questions.
     */
    abstract override suspend fun _findLocalUnsentClazzWorkQuestion(destClientId: Int, limit: Int, clientId: Int): List<ClazzWorkQuestion>


    /**
     * Options reach their class through question and then work. The unqualified
     * clazzWorkQuestionOptionQuestionUid resolves to the option table, because the other joined
     * tables have no such column. The same bit-8388608 role test then applies.
     */
    @Query("""SELECT * FROM (SELECT ClazzWorkQuestionOption.* FROM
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS ClazzWorkQuestionOption WHERE ((  :clientId = 0 
            OR ClazzWorkQuestionOption.clazzWorkQuestionOptionMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWorkQuestionOption_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWorkQuestionOption.clazzWorkQuestionOptionUid 
                AND rx
            ), 0) 
            AND 
            ClazzWorkQuestionOption.clazzWorkQuestionOptionLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses clazzWorkQuestionOptionMasterChangeSeqNum and
     * clazzWorkQuestionOptionLastChangedBy against ClazzWorkQuestionOption_trk.
     */
    abstract override suspend fun _findMasterUnsentClazzWorkQuestionOption(clientId: Int): List<ClazzWorkQuestionOption>


    /**
     * Local option candidates compare clazzWorkQuestionOptionLastChangedBy with nodeClientId and
     * clazzWorkQuestionOptionLocalChangeSeqNum with the csn for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQuestionOption ) AS ClazzWorkQuestionOption WHERE clazzWorkQuestionOptionLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionOption.clazzWorkQuestionOptionLocalChangeSeqNum > COALESCE((SELECT csn FROM ClazzWorkQuestionOption_trk WHERE epk = ClazzWorkQuestionOption.clazzWorkQuestionOptionUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ClazzWorkQuestionOption WHERE (( :clientId = 0 
            OR ClazzWorkQuestionOption.clazzWorkQuestionOptionMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWorkQuestionOption_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWorkQuestionOption.clazzWorkQuestionOptionUid 
                AND rx
            ), 0) 
            AND 
            ClazzWorkQuestionOption.clazzWorkQuestionOptionLastChangedBy != :clientId
        ))""")
    /**
     * Example: local number 5, tracked 5 means no send.
     */
    abstract override suspend fun _findLocalUnsentClazzWorkQuestionOption(destClientId: Int, limit: Int, clientId: Int): List<ClazzWorkQuestionOption>


    /**
     * Submissions are scoped by clazzWorkSubmissionPersonUid through the subject-based permission
     * subquery with bit 33554432, so the submitter, any admin, or holders of that bit on the
     * submitter's person, classes or schools can see them.
     */
    @Query("""SELECT * FROM (SELECT ClazzWorkSubmission.* FROM
        ClazzWorkSubmission
        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS ClazzWorkSubmission WHERE ((  :clientId = 0 
            OR ClazzWorkSubmission.clazzWorkSubmissionMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWorkSubmission_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWorkSubmission.clazzWorkSubmissionUid 
                AND rx
            ), 0) 
            AND 
            ClazzWorkSubmission.clazzWorkSubmissionLCB != :clientId
        ))""")
    /**
     * The change filter uses clazzWorkSubmissionMCSN and clazzWorkSubmissionLCB against
     * ClazzWorkSubmission_trk.
     */
    abstract override suspend fun _findMasterUnsentClazzWorkSubmission(clientId: Int): List<ClazzWorkSubmission>


    /**
     * Local submission candidates need clazzWorkSubmissionLCB equal to nodeClientId and
     * clazzWorkSubmissionLCSN above the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkSubmission ) AS ClazzWorkSubmission WHERE clazzWorkSubmissionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkSubmission.clazzWorkSubmissionLCSN > COALESCE((SELECT csn FROM ClazzWorkSubmission_trk WHERE epk = ClazzWorkSubmission.clazzWorkSubmissionUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ClazzWorkSubmission WHERE (( :clientId = 0 
            OR ClazzWorkSubmission.clazzWorkSubmissionMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWorkSubmission_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWorkSubmission.clazzWorkSubmissionUid 
                AND rx
            ), 0) 
            AND 
            ClazzWorkSubmission.clazzWorkSubmissionLCB != :clientId
        ))""")
    /**
     * Returns up to limit submissions in no defined order.
     */
    abstract override suspend fun _findLocalUnsentClazzWorkSubmission(destClientId: Int, limit: Int, clientId: Int): List<ClazzWorkSubmission>


    /**
     * Responses are scoped by clazzWorkQuestionResponsePersonUid, with the same bit-33554432
     * subject test as submissions.
     */
    @Query("""SELECT * FROM (SELECT ClazzWorkQuestionResponse.* FROM
        ClazzWorkQuestionResponse
        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS ClazzWorkQuestionResponse WHERE ((  :clientId = 0 
            OR ClazzWorkQuestionResponse.clazzWorkQuestionResponseMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWorkQuestionResponse_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid 
                AND rx
            ), 0) 
            AND 
            ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCB != :clientId
        ))""")
    /**
     * The change filter uses clazzWorkQuestionResponseMCSN and clazzWorkQuestionResponseLCB
     * against ClazzWorkQuestionResponse_trk. A response repeats once for each permitted session
     * person on the device.
     */
    abstract override suspend fun _findMasterUnsentClazzWorkQuestionResponse(
        clientId: Int,
    ): List<ClazzWorkQuestionResponse>


    /**
     * Local response candidates compare clazzWorkQuestionResponseLCB with nodeClientId and
     * clazzWorkQuestionResponseLCSN with the csn for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse ) AS ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestionResponse_trk WHERE epk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ClazzWorkQuestionResponse WHERE (( :clientId = 0 
            OR ClazzWorkQuestionResponse.clazzWorkQuestionResponseMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM ClazzWorkQuestionResponse_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid 
                AND rx
            ), 0) 
            AND 
            ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCB != :clientId
        ))""")
    /**
     * Example: limit 30 with 10 candidates returns at most 10.
     */
    abstract override suspend fun _findLocalUnsentClazzWorkQuestionResponse(destClientId: Int, limit: Int, clientId: Int): List<ClazzWorkQuestionResponse>


    /**
     * Progress rows are scoped by contentEntryProgressPersonUid through the bit-33554432
     * subject-based permission subquery.
     */
    @Query("""SELECT * FROM (SELECT ContentEntryProgress.* FROM
        ContentEntryProgress
        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS ContentEntryProgress WHERE ((  :clientId = 0 
            OR ContentEntryProgress.contentEntryProgressMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentEntryProgress_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentEntryProgress.contentEntryProgressUid 
                AND rx
            ), 0) 
            AND 
            ContentEntryProgress.contentEntryProgressLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses contentEntryProgressMasterChangeSeqNum and
     * contentEntryProgressLastChangedBy against ContentEntryProgress_trk.
     */
    abstract override suspend fun _findMasterUnsentContentEntryProgress(clientId: Int): List<ContentEntryProgress>


    /**
     * Local progress candidates need contentEntryProgressLastChangedBy equal to nodeClientId and
     * contentEntryProgressLocalChangeSeqNum above the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryProgress ) AS ContentEntryProgress WHERE contentEntryProgressLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryProgress.contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryProgress_trk WHERE epk = ContentEntryProgress.contentEntryProgressUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ContentEntryProgress WHERE (( :clientId = 0 
            OR ContentEntryProgress.contentEntryProgressMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ContentEntryProgress_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ContentEntryProgress.contentEntryProgressUid 
                AND rx
            ), 0) 
            AND 
            ContentEntryProgress.contentEntryProgressLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit progress rows.
     */
    abstract override suspend fun _findLocalUnsentContentEntryProgress(destClientId: Int, limit: Int, clientId: Int): List<ContentEntryProgress>


    /**
     * Reports use no role test. A report is returned only when its reportOwnerUid is a person with
     * a DeviceSession on :clientId, so admins do not receive other owners' reports through this
     * query.
     */
    @Query("""SELECT * FROM (SELECT Report.* FROM
        Report
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = :clientId) AS Report WHERE ((  :clientId = 0 
            OR Report.reportMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM Report_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Report.reportUid 
                AND rx
            ), 0) 
            AND 
            Report.reportLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses reportMasterChangeSeqNum and reportLastChangedBy against Report_trk.
     * Example: an owner with two session rows on the device gets each report twice.
     */
    abstract override suspend fun _findMasterUnsentReport(clientId: Int): List<Report>


    /**
     * Local report candidates compare reportLastChangedBy with nodeClientId and
     * reportLocalChangeSeqNum with the csn for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM Report ) AS Report WHERE reportLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (Report.reportLocalChangeSeqNum > COALESCE((SELECT csn FROM Report_trk WHERE epk = Report.reportUid AND clientId = :destClientId), 0)) LIMIT :limit) AS Report WHERE (( :clientId = 0 
            OR Report.reportMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM Report_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Report.reportUid 
                AND rx
            ), 0) 
            AND 
            Report.reportLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit reports, with no owner check on this side.
     */
    abstract override suspend fun _findLocalUnsentReport(destClientId: Int, limit: Int, clientId: Int): List<Report>


    /**
     * Report filters follow their Report to its owner and are returned only when that owner has a
     * session on :clientId. A filter whose reportFilterReportUid has no Report row is never
     * returned.
     */
    @Query("""SELECT * FROM (SELECT ReportFilter.* FROM
        ReportFilter
        JOIN Report ON ReportFilter.reportFilterReportUid = Report.reportUid
        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid
        WHERE DeviceSession.dsDeviceId = :clientId) AS ReportFilter WHERE ((  :clientId = 0 
            OR ReportFilter.reportFilterMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ReportFilter_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ReportFilter.reportFilterUid 
                AND rx
            ), 0) 
            AND 
            ReportFilter.reportFilterLastChangedBy != :clientId
        ))""")
    /**
     * The change filter uses reportFilterMasterChangeSeqNum and reportFilterLastChangedBy against
     * ReportFilter_trk.
     */
    abstract override suspend fun _findMasterUnsentReportFilter(clientId: Int): List<ReportFilter>


    /**
     * Local filter candidates need reportFilterLastChangedBy equal to nodeClientId and
     * reportFilterLocalChangeSeqNum above the csn for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM ReportFilter ) AS ReportFilter WHERE reportFilterLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ReportFilter.reportFilterLocalChangeSeqNum > COALESCE((SELECT csn FROM ReportFilter_trk WHERE epk = ReportFilter.reportFilterUid AND clientId = :destClientId), 0)) LIMIT :limit) AS ReportFilter WHERE (( :clientId = 0 
            OR ReportFilter.reportFilterMasterChangeSeqNum > COALESCE((
                SELECT 
                MAX(csn) FROM ReportFilter_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                ReportFilter.reportFilterUid 
                AND rx
            ), 0) 
            AND 
            ReportFilter.reportFilterLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit filters.
     */
    abstract override suspend fun _findLocalUnsentReportFilter(destClientId: Int, limit: Int, clientId: Int): List<ReportFilter>


    /**
     * Site rows are unscoped. sitePcsn and siteLcb drive the filter against Site_trk on siteUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM Site) AS Site WHERE ((  :clientId = 0 
            OR Site.sitePcsn > COALESCE((
                SELECT 
                MAX(csn) FROM Site_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Site.siteUid 
                AND rx
            ), 0) 
            AND 
            Site.siteLcb != :clientId
        ))""")
    /**
     * Example: sitePcsn 4, tracked 3, siteLcb different from clientId means the site is sent.
     */
    abstract override suspend fun _findMasterUnsentSite(clientId: Int): List<Site>


    /**
     * Local site candidates compare siteLcb with nodeClientId and siteLcsn with the csn tracked
     * for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM Site ) AS Site WHERE siteLcb = (SELECT nodeClientId FROM SyncNode) AND (Site.siteLcsn > COALESCE((SELECT csn FROM Site_trk WHERE epk = Site.siteUid AND clientId = :destClientId), 0)) LIMIT :limit) AS Site WHERE (( :clientId = 0 
            OR Site.sitePcsn > COALESCE((
                SELECT 
                MAX(csn) FROM Site_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                Site.siteUid 
                AND rx
            ), 0) 
            AND 
            Site.siteLcb != :clientId
        ))""")
    /**
     * Returns up to limit site rows.
     */
    abstract override suspend fun _findLocalUnsentSite(destClientId: Int, limit: Int, clientId: Int): List<Site>


    /**
     * Learner groups are scoped through each LearnerGroupMember's person with the bit-64 subject
     * test. A group with no members is never returned, and a group repeats once for each
     * qualifying member.
     */
    @Query("""SELECT * FROM (SELECT LearnerGroup.* FROM 
        LearnerGroup
        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS LearnerGroup WHERE ((  :clientId = 0 
            OR LearnerGroup.learnerGroupMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM LearnerGroup_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                LearnerGroup.learnerGroupUid 
                AND rx
            ), 0) 
            AND 
            LearnerGroup.learnerGroupLCB != :clientId
        ))""")
    /**
     * The change filter uses learnerGroupMCSN and learnerGroupLCB against LearnerGroup_trk.
     */
    abstract override suspend fun _findMasterUnsentLearnerGroup(clientId: Int): List<LearnerGroup>


    /**
     * Local learner-group candidates need learnerGroupLCB equal to nodeClientId and
     * learnerGroupCSN above the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM LearnerGroup ) AS LearnerGroup WHERE learnerGroupLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroup.learnerGroupCSN > COALESCE((SELECT csn FROM LearnerGroup_trk WHERE epk = LearnerGroup.learnerGroupUid AND clientId = :destClientId), 0)) LIMIT :limit) AS LearnerGroup WHERE (( :clientId = 0 
            OR LearnerGroup.learnerGroupMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM LearnerGroup_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                LearnerGroup.learnerGroupUid 
                AND rx
            ), 0) 
            AND 
            LearnerGroup.learnerGroupLCB != :clientId
        ))""")
    /**
     * Example: learnerGroupCSN 6, tracked 2 means the group is a candidate, even with no members.
     */
    abstract override suspend fun _findLocalUnsentLearnerGroup(destClientId: Int, limit: Int, clientId: Int): List<LearnerGroup>


    /**
     * Learner-group memberships are scoped by learnerGroupMemberPersonUid with the bit-64
     * subject-based permission subquery.
     */
    @Query("""SELECT * FROM (SELECT LearnerGroupMember.* FROM 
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS LearnerGroupMember WHERE ((  :clientId = 0 
            OR LearnerGroupMember.learnerGroupMemberMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM LearnerGroupMember_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                LearnerGroupMember.learnerGroupMemberUid 
                AND rx
            ), 0) 
            AND 
            LearnerGroupMember.learnerGroupMemberLCB != :clientId
        ))""")
    /**
     * The change filter uses learnerGroupMemberMCSN and learnerGroupMemberLCB against
     * LearnerGroupMember_trk.
     */
    abstract override suspend fun _findMasterUnsentLearnerGroupMember(clientId: Int): List<LearnerGroupMember>


    /**
     * Local membership candidates compare learnerGroupMemberLCB with nodeClientId and
     * learnerGroupMemberCSN with the csn for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM LearnerGroupMember ) AS LearnerGroupMember WHERE learnerGroupMemberLCB = (SELECT nodeClientId FROM SyncNode) AND (LearnerGroupMember.learnerGroupMemberCSN > COALESCE((SELECT csn FROM LearnerGroupMember_trk WHERE epk = LearnerGroupMember.learnerGroupMemberUid AND clientId = :destClientId), 0)) LIMIT :limit) AS LearnerGroupMember WHERE (( :clientId = 0 
            OR LearnerGroupMember.learnerGroupMemberMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM LearnerGroupMember_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                LearnerGroupMember.learnerGroupMemberUid 
                AND rx
            ), 0) 
            AND 
            LearnerGroupMember.learnerGroupMemberLCB != :clientId
        ))""")
    /**
     * Returns up to limit memberships.
     */
    abstract override suspend fun _findLocalUnsentLearnerGroupMember(destClientId: Int, limit: Int, clientId: Int): List<LearnerGroupMember>


    /**
     * Sessions reach people through their LearnerGroup and its members, with the bit-64 subject
     * test. A session whose group has no members is never returned, and a session repeats once for
     * each qualifying member.
     */
    @Query("""SELECT * FROM (SELECT GroupLearningSession.* FROM 
        GroupLearningSession
        JOIN LearnerGroup ON LearnerGroup.learnerGroupUid = GroupLearningSession.groupLearningSessionLearnerGroupUid
        JOIN LearnerGroupMember ON LearnerGroupMember.learnerGroupMemberLgUid = LearnerGroup.learnerGroupUid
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
        WHERE DeviceSession.dsDeviceId = :clientId) AS GroupLearningSession WHERE ((  :clientId = 0 
            OR GroupLearningSession.groupLearningSessionMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM GroupLearningSession_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                GroupLearningSession.groupLearningSessionUid 
                AND rx
            ), 0) 
            AND 
            GroupLearningSession.groupLearningSessionLCB != :clientId
        ))""")
    /**
     * The change filter uses groupLearningSessionMCSN and groupLearningSessionLCB against
     * GroupLearningSession_trk.
     */
    abstract override suspend fun _findMasterUnsentGroupLearningSession(clientId: Int): List<GroupLearningSession>


    /**
     * Local session candidates need groupLearningSessionLCB equal to nodeClientId and
     * groupLearningSessionCSN above the csn tracked for :destClientId.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM GroupLearningSession ) AS GroupLearningSession WHERE groupLearningSessionLCB = (SELECT nodeClientId FROM SyncNode) AND (GroupLearningSession.groupLearningSessionCSN > COALESCE((SELECT csn FROM GroupLearningSession_trk WHERE epk = GroupLearningSession.groupLearningSessionUid AND clientId = :destClientId), 0)) LIMIT :limit) AS GroupLearningSession WHERE (( :clientId = 0 
            OR GroupLearningSession.groupLearningSessionMCSN > COALESCE((
                SELECT 
                MAX(csn) FROM GroupLearningSession_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                GroupLearningSession.groupLearningSessionUid 
                AND rx
            ), 0) 
            AND 
            GroupLearningSession.groupLearningSessionLCB != :clientId
        ))""")
    /**
     * Returns up to limit sessions in no defined order.
     */
    abstract override suspend fun _findLocalUnsentGroupLearningSession(destClientId: Int, limit: Int, clientId: Int): List<GroupLearningSession>


    /**
     * Site terms are unscoped. sTermsPrimaryCsn and sTermsLastChangedBy are checked against
     * SiteTerms_trk on sTermsUid.
     */
    @Query("""SELECT * FROM (SELECT * FROM SiteTerms) AS SiteTerms WHERE ((  :clientId = 0 
            OR SiteTerms.sTermsPrimaryCsn > COALESCE((
                SELECT 
                MAX(csn) FROM SiteTerms_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                SiteTerms.sTermsUid 
                AND rx
            ), 0) 
            AND 
            SiteTerms.sTermsLastChangedBy != :clientId
        ))""")
    /**
     * Example: sTermsPrimaryCsn 1 with no tracker row for the device is sent, unless the device
     * changed it last.
     */
    abstract override suspend fun _findMasterUnsentSiteTerms(clientId: Int): List<SiteTerms>


    /**
     * Local terms candidates compare sTermsLastChangedBy with nodeClientId and sTermsLocalCsn with
     * the csn tracked for the destination.
     */
    @Query("""SELECT * FROM (SELECT * FROM (SELECT * FROM SiteTerms ) AS SiteTerms WHERE sTermsLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SiteTerms.sTermsLocalCsn > COALESCE((SELECT csn FROM SiteTerms_trk WHERE epk = SiteTerms.sTermsUid AND clientId = :destClientId), 0)) LIMIT :limit) AS SiteTerms WHERE (( :clientId = 0 
            OR SiteTerms.sTermsPrimaryCsn > COALESCE((
                SELECT 
                MAX(csn) FROM SiteTerms_trk  
                WHERE  clientId = :clientId 
                AND epk = 
                SiteTerms.sTermsUid 
                AND rx
            ), 0) 
            AND 
            SiteTerms.sTermsLastChangedBy != :clientId
        ))""")
    /**
     * Returns up to limit rows; SQLite returns none for limit 0, and a negative limit lifts the
     * cap.
     */
    abstract override suspend fun _findLocalUnsentSiteTerms(destClientId: Int, limit: Int, clientId: Int): List<SiteTerms>

}
