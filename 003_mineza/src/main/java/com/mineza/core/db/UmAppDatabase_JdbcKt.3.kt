/*
 * Connects the abstract database's DAO properties to JDBC-backed implementations that are built
 * only when first requested. Each DAO has a public backing property, typed as its concrete JDBC
 * class and held by a Kotlin lazy delegate. Each also has an override of the base property that
 * returns that object as the DAO's own type. The JDBC class receives this database instance when
 * built, so no DAO is created until something reads its backing property or its override. Every
 * later read returns that same object.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ClazzLogDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkContentJoinDao
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkDao
import com.mineza.core.db.dao.ClazzWorkDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionDao
import com.mineza.core.db.dao.ClazzWorkQuestionDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkSubmissionDao
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_JdbcKt
import com.mineza.core.db.dao.CommentsDao
import com.mineza.core.db.dao.CommentsDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.CustomFieldValueDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueOptionDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao_JdbcKt
import com.mineza.core.db.dao.DeviceSessionDao
import com.mineza.core.db.dao.DeviceSessionDao_JdbcKt
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayCalendarDao_JdbcKt
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayDao_JdbcKt
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.LocallyAvailableContainerDao_JdbcKt
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.ScheduleDao_JdbcKt
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.ScheduledCheckDao_JdbcKt
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SchoolDao_JdbcKt
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.SchoolMemberDao_JdbcKt
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.SiteDao_JdbcKt
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.SyncNodeDao_JdbcKt
import com.mineza.core.db.dao.SyncResultDao
import com.mineza.core.db.dao.SyncResultDao_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt

/**
 * Holds the lazily created JDBC DAO implementations and exposes them
 * through the base database's DAO properties.
 */
class UmAppDatabase_JdbcKt: UmAppDatabase() {

    /**
     * The lazy block runs once, on the first read. Kotlin's default lazy mode synchronizes that
     * first read, so two threads racing on it still get a single SyncResultDao_JdbcKt.
     */
    val _SyncResultDao: SyncResultDao_JdbcKt by lazy {
        // The constructor gets this database, so the DAO is tied to the instance that created it;
        // another UmAppDatabase_JdbcKt builds its own separate DAO objects.
        SyncResultDao_JdbcKt(this)
    }


    /**
     * Reading syncresultDao goes through this getter to _SyncResultDao, so the base property and
     * the backing property name one object.
     */
    override val syncresultDao: SyncResultDao
        get() = _SyncResultDao


    val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao_JdbcKt by lazy {
        ClazzLogAttendanceRecordDao_JdbcKt(this)
    }


    override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get() = _ClazzLogAttendanceRecordDao


    val _ClazzLogDao: ClazzLogDao_JdbcKt by lazy {
        ClazzLogDao_JdbcKt(this)
    }


    /**
     * For example, the first read of clazzLogDao builds ClazzLogDao_JdbcKt(this) through
     * _ClazzLogDao. A second read skips construction and returns the same object, so any state it
     * keeps lasts for the life of this database.
     */
    override val clazzLogDao: ClazzLogDao
        get() = _ClazzLogDao


    val _CustomFieldDao: CustomFieldDao_JdbcKt by lazy {
        CustomFieldDao_JdbcKt(this)
    }


    override val customFieldDao: CustomFieldDao
        get() = _CustomFieldDao


    val _CustomFieldValueDao: CustomFieldValueDao_JdbcKt by lazy {
        CustomFieldValueDao_JdbcKt(this)
    }


    override val customFieldValueDao: CustomFieldValueDao
        get() = _CustomFieldValueDao


    val _CustomFieldValueOptionDao: CustomFieldValueOptionDao_JdbcKt by lazy {
        CustomFieldValueOptionDao_JdbcKt(this)
    }


    override val customFieldValueOptionDao: CustomFieldValueOptionDao
        get() = _CustomFieldValueOptionDao


    val _ScheduleDao: ScheduleDao_JdbcKt by lazy {
        ScheduleDao_JdbcKt(this)
    }


    /**
     * Callers holding only UmAppDatabase see a ScheduleDao. Code that needs members of
     * ScheduleDao_JdbcKt can read _ScheduleDao directly, because it is public and keeps the
     * concrete type.
     */
    override val scheduleDao: ScheduleDao
        get() = _ScheduleDao


    val _ScheduledCheckDao: ScheduledCheckDao_JdbcKt by lazy {
        ScheduledCheckDao_JdbcKt(this)
    }


    override val scheduledCheckDao: ScheduledCheckDao
        get() = _ScheduledCheckDao


    val _HolidayCalendarDao: HolidayCalendarDao_JdbcKt by lazy {
        HolidayCalendarDao_JdbcKt(this)
    }


    override val holidayCalendarDao: HolidayCalendarDao
        get() = _HolidayCalendarDao


    val _HolidayDao: HolidayDao_JdbcKt by lazy {
        HolidayDao_JdbcKt(this)
    }


    override val holidayDao: HolidayDao
        get() = _HolidayDao


    val _SchoolDao: SchoolDao_JdbcKt by lazy {
        SchoolDao_JdbcKt(this)
    }


    override val schoolDao: SchoolDao
        get() = _SchoolDao


    val _XLangMapEntryDao: XLangMapEntryDao_JdbcKt by lazy {
        XLangMapEntryDao_JdbcKt(this)
    }


    override val xLangMapEntryDao: XLangMapEntryDao
        get() = _XLangMapEntryDao


    val _LocallyAvailableContainerDao: LocallyAvailableContainerDao_JdbcKt by lazy {
        LocallyAvailableContainerDao_JdbcKt(this)
    }


    override val locallyAvailableContainerDao: LocallyAvailableContainerDao
        get() = _LocallyAvailableContainerDao


    val _SchoolMemberDao: SchoolMemberDao_JdbcKt by lazy {
        SchoolMemberDao_JdbcKt(this)
    }


    override val schoolMemberDao: SchoolMemberDao
        get() = _SchoolMemberDao


    /**
     * Reading _ClazzWorkDao and clazzWorkDao in either order yields one instance, because the
     * override only forwards to the backing property and never builds its own.
     */
    val _ClazzWorkDao: ClazzWorkDao_JdbcKt by lazy {
        ClazzWorkDao_JdbcKt(this)
    }


    override val clazzWorkDao: ClazzWorkDao
        get() = _ClazzWorkDao


    val _ClazzWorkSubmissionDao: ClazzWorkSubmissionDao_JdbcKt by lazy {
        ClazzWorkSubmissionDao_JdbcKt(this)
    }


    override val clazzWorkSubmissionDao: ClazzWorkSubmissionDao
        get() = _ClazzWorkSubmissionDao


    val _ClazzWorkContentJoinDao: ClazzWorkContentJoinDao_JdbcKt by lazy {
        ClazzWorkContentJoinDao_JdbcKt(this)
    }


    override val clazzWorkContentJoinDao: ClazzWorkContentJoinDao
        get() = _ClazzWorkContentJoinDao


    val _ClazzWorkQuestionDao: ClazzWorkQuestionDao_JdbcKt by lazy {
        ClazzWorkQuestionDao_JdbcKt(this)
    }


    override val clazzWorkQuestionDao: ClazzWorkQuestionDao
        get() = _ClazzWorkQuestionDao


    val _ClazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao_JdbcKt by lazy {
        ClazzWorkQuestionOptionDao_JdbcKt(this)
    }


    override val clazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao
        get() = _ClazzWorkQuestionOptionDao


    val _CommentsDao: CommentsDao_JdbcKt by lazy {
        CommentsDao_JdbcKt(this)
    }


    override val commentsDao: CommentsDao
        get() = _CommentsDao


    /**
     * If the DAO constructor throws, the lazy delegate stores nothing, and the next read of
     * _ClazzWorkQuestionResponseDao runs the block again.
     */
    val _ClazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao_JdbcKt by lazy {
        ClazzWorkQuestionResponseDao_JdbcKt(this)
    }


    override val clazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao
        get() = _ClazzWorkQuestionResponseDao


    val _SyncNodeDao: SyncNodeDao_JdbcKt by lazy {
        SyncNodeDao_JdbcKt(this)
    }


    override val syncNodeDao: SyncNodeDao
        get() = _SyncNodeDao


    val _DeviceSessionDao: DeviceSessionDao_JdbcKt by lazy {
        DeviceSessionDao_JdbcKt(this)
    }


    override val deviceSessionDao: DeviceSessionDao
        get() = _DeviceSessionDao


    val _SiteDao: SiteDao_JdbcKt by lazy {
        SiteDao_JdbcKt(this)
    }


    override val siteDao: SiteDao
        get() = _SiteDao


    /**
     * Site terms follow the same pairing: SiteTermsDao_JdbcKt is built with this database on first
     * read and returned through siteTermsDao as a SiteTermsDao.
     */
    val _SiteTermsDao: SiteTermsDao_JdbcKt by lazy {
        SiteTermsDao_JdbcKt(this)
    }


    /**
     * This is a get() with no backing field of its own, so siteTermsDao stores nothing; all state
     * stays in the delegate behind _SiteTermsDao.
     */
    override val siteTermsDao: SiteTermsDao
        get() = _SiteTermsDao


}
