/*
 * Supplies the JDBC implementations behind the database's abstract DAO getters, one per DAO type.
 * Each DAO follows the same three-step path: a private lazy delegate that builds the JDBC class
 * from db on first demand, a public underscore property that reads the delegate and exposes the
 * concrete JDBC type, and an override that returns that same object under the abstract DAO
 * interface. Every DAO is handed the same db value, so they all work against one shared handle. No
 * call order is required among the getters, but db must be usable by the time any DAO is first
 * read, because that read is when construction happens.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.AgentDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ClazzLogDao_JdbcKt
import com.mineza.core.db.dao.ConnectivityStatusDao
import com.mineza.core.db.dao.ConnectivityStatusDao_JdbcKt
import com.mineza.core.db.dao.ContainerDao
import com.mineza.core.db.dao.ContainerDao_JdbcKt
import com.mineza.core.db.dao.ContainerETagDao
import com.mineza.core.db.dao.ContainerETagDao_JdbcKt
import com.mineza.core.db.dao.ContainerEntryDao
import com.mineza.core.db.dao.ContainerEntryDao_JdbcKt
import com.mineza.core.db.dao.ContainerEntryFileDao
import com.mineza.core.db.dao.ContainerEntryFileDao_JdbcKt
import com.mineza.core.db.dao.ContainerImportJobDao
import com.mineza.core.db.dao.ContainerImportJobDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryStatusDao
import com.mineza.core.db.dao.ContentEntryStatusDao_JdbcKt
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.CustomFieldValueDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueOptionDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao_JdbcKt
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.GroupLearningSessionDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.LearnerGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.PersonPictureDao_JdbcKt
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ReportDao_JdbcKt
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.ScheduleDao_JdbcKt
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.ScheduledCheckDao_JdbcKt
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.ScrapeRunDao_JdbcKt
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StateContentDao_JdbcKt
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.StateDao_JdbcKt
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.StatementDao_JdbcKt
import com.mineza.core.db.dao.SyncResultDao
import com.mineza.core.db.dao.SyncResultDao_JdbcKt
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.VerbDao_JdbcKt
import com.mineza.core.db.dao.XObjectDao
import com.mineza.core.db.dao.XObjectDao_JdbcKt

// Each DAO is created lazily on first access and exposed through its abstract getter.
class UmAppDatabase_JdbcKt : UmAppDatabase() {

    /**
     * Kotlin's lazy() defaults to synchronized mode, so if two threads read this DAO for the first
     * time at once, only one ScrapeRunDao_JdbcKt is built and both receive it; the same holds for
     * every delegate below.
     */
    private val _ScrapeRunDaoDelegate =
            lazy { ScrapeRunDao_JdbcKt(db) }

    private val _ContentEntryStatusDaoDelegate =
            lazy { ContentEntryStatusDao_JdbcKt(db) }

    private val _ConnectivityStatusDaoDelegate =
            lazy { ConnectivityStatusDao_JdbcKt(db) }

    /**
     * Nothing is built until containerDao or _ContainerDao is first read, so unused DAOs cost no
     * work. If the constructor throws, lazy stores no value, so the exception reaches that reader
     * and the next read tries the construction again.
     */
    private val _ContainerDaoDelegate =
            lazy { ContainerDao_JdbcKt(db) }

    private val _ContainerEntryDaoDelegate =
            lazy { ContainerEntryDao_JdbcKt(db) }

    private val _ContainerEntryFileDaoDelegate =
            lazy { ContainerEntryFileDao_JdbcKt(db) }

    private val _ContainerETagDaoDelegate =
            lazy { ContainerETagDao_JdbcKt(db) }

    private val _VerbDaoDelegate =
            lazy { VerbDao_JdbcKt(db) }

    private val _XObjectDaoDelegate =
            lazy { XObjectDao_JdbcKt(db) }

    private val _ReportDaoDelegate =
            lazy { ReportDao_JdbcKt(db) }

    private val _ContainerImportJobDaoDelegate =
            lazy { ContainerImportJobDao_JdbcKt(db) }

    /**
     * Like every delegate here, this one caches a single StatementDao_JdbcKt for the life of this
     * database object; any state the DAO holds lives as long as the database does.
     */
    private val _StatementDaoDelegate =
            lazy { StatementDao_JdbcKt(db) }

    private val _ContextXObjectStatementJoinDaoDelegate =
            lazy { ContextXObjectStatementJoinDao_JdbcKt(db) }

    private val _StateDaoDelegate =
            lazy { StateDao_JdbcKt(db) }

    private val _StateContentDaoDelegate =
            lazy { StateContentDao_JdbcKt(db) }

    private val _AgentDaoDelegate =
            lazy { AgentDao_JdbcKt(db) }

    private val _LearnerGroupDaoDelegate =
            lazy { LearnerGroupDao_JdbcKt(db) }

    private val _LearnerGroupMemberDaoDelegate =
            lazy { LearnerGroupMemberDao_JdbcKt(db) }

    private val _GroupLearningSessionDaoDelegate =
            lazy { GroupLearningSessionDao_JdbcKt(db) }

    private val _SyncResultDaoDelegate =
            lazy { SyncResultDao_JdbcKt(db) }

    private val _ClazzLogAttendanceRecordDaoDelegate =
            lazy { ClazzLogAttendanceRecordDao_JdbcKt(db) }

    private val _ClazzLogDaoDelegate =
            lazy { ClazzLogDao_JdbcKt(db) }

    private val _CustomFieldDaoDelegate =
            lazy { CustomFieldDao_JdbcKt(db) }

    private val _CustomFieldValueDaoDelegate =
            lazy { CustomFieldValueDao_JdbcKt(db) }

    private val _CustomFieldValueOptionDaoDelegate =
            lazy { CustomFieldValueOptionDao_JdbcKt(db) }

    private val _ScheduleDaoDelegate =
            lazy { ScheduleDao_JdbcKt(db) }

    private val _PersonPictureDaoDelegate =
            lazy { PersonPictureDao_JdbcKt(db) }

    /**
     * This is the last delegate. A DAO added to the base class needs a delegate, an underscore
     * property and an override following this same pattern.
     */
    private val _ScheduledCheckDaoDelegate =
            lazy { ScheduledCheckDao_JdbcKt(db) }

    val _PersonPictureDao:
            PersonPictureDao_JdbcKt
        get() = _PersonPictureDaoDelegate.value

    override val personPictureDao: PersonPictureDao
        get() = _PersonPictureDao

    /**
     * Reading this property goes straight to the delegate's value, so the first read on any thread
     * triggers the build. The declared type is the concrete ScrapeRunDao_JdbcKt, so code holding
     * this class can use that type's public members directly, not only those of ScrapeRunDao.
     */
    val _ScrapeRunDao:
            ScrapeRunDao_JdbcKt
        get() = _ScrapeRunDaoDelegate.value

    /**
     * No new object is made here. The override returns the cached instance, typed as the abstract
     * ScrapeRunDao, so two reads of scrapeRunDao yield the same reference.
     */
    override val scrapeRunDao: ScrapeRunDao
        get() = _ScrapeRunDao

    val _ContentEntryStatusDao:
            ContentEntryStatusDao_JdbcKt
        get() = _ContentEntryStatusDaoDelegate.value

    override val contentEntryStatusDao: ContentEntryStatusDao
        get() = _ContentEntryStatusDao

    val _ConnectivityStatusDao:
            ConnectivityStatusDao_JdbcKt
        get() = _ConnectivityStatusDaoDelegate.value

    override val connectivityStatusDao: ConnectivityStatusDao
        get() = _ConnectivityStatusDao

    val _ContainerDao:
            ContainerDao_JdbcKt
        get() = _ContainerDaoDelegate.value

    /**
     * Trace of a first call: containerDao reads _ContainerDao, which reads
     * _ContainerDaoDelegate.value, which runs ContainerDao_JdbcKt(db) once; a second call follows
     * the same path but gets the stored object back.
     */
    override val containerDao: ContainerDao
        get() = _ContainerDao

    val _ContainerEntryDao:
            ContainerEntryDao_JdbcKt
        get() = _ContainerEntryDaoDelegate.value

    override val containerEntryDao: ContainerEntryDao
        get() = _ContainerEntryDao

    val _ContainerEntryFileDao:
            ContainerEntryFileDao_JdbcKt
        get() = _ContainerEntryFileDaoDelegate.value

    override val containerEntryFileDao: ContainerEntryFileDao
        get() = _ContainerEntryFileDao

    val _ContainerETagDao:
            ContainerETagDao_JdbcKt
        get() = _ContainerETagDaoDelegate.value

    override val containerETagDao: ContainerETagDao
        get() = _ContainerETagDao

    val _VerbDao:
            VerbDao_JdbcKt
        get() = _VerbDaoDelegate.value

    override val verbDao: VerbDao
        get() = _VerbDao

    /**
     * Like the other underscore properties, this one is public, so outside code can reach the
     * XObjectDao_JdbcKt directly. That access shares the one cached instance with the xObjectDao
     * override and does not build a second one.
     */
    val _XObjectDao:
            XObjectDao_JdbcKt
        get() = _XObjectDaoDelegate.value

    override val xObjectDao: XObjectDao
        get() = _XObjectDao

    val _ReportDao:
            ReportDao_JdbcKt
        get() = _ReportDaoDelegate.value

    override val reportDao: ReportDao
        get() = _ReportDao

    val _ContainerImportJobDao:
            ContainerImportJobDao_JdbcKt
        get() = _ContainerImportJobDaoDelegate.value

    override val containerImportJobDao: ContainerImportJobDao
        get() = _ContainerImportJobDao

    val _StatementDao:
            StatementDao_JdbcKt
        get() = _StatementDaoDelegate.value

    /**
     * Callers typed against the base database class get statementDao as a StatementDao, whichever
     * DAO they touched first; the order in which DAOs are read does not matter, since each
     * delegate is independent.
     */
    override val statementDao: StatementDao
        get() = _StatementDao

    val _ContextXObjectStatementJoinDao:
            ContextXObjectStatementJoinDao_JdbcKt
        get() = _ContextXObjectStatementJoinDaoDelegate.value

    override val contextXObjectStatementJoinDao: ContextXObjectStatementJoinDao
        get() = _ContextXObjectStatementJoinDao

    val _StateDao:
            StateDao_JdbcKt
        get() = _StateDaoDelegate.value

    override val stateDao: StateDao
        get() = _StateDao

    val _StateContentDao:
            StateContentDao_JdbcKt
        get() = _StateContentDaoDelegate.value

    override val stateContentDao: StateContentDao
        get() = _StateContentDao

    val _AgentDao:
            AgentDao_JdbcKt
        get() = _AgentDaoDelegate.value

    /**
     * agentDao and the other overrides never check whether db is ready. A read before db can be
     * used fails inside the JDBC constructor, not here.
     */
    override val agentDao: AgentDao
        get() = _AgentDao

    val _LearnerGroupDao:
            LearnerGroupDao_JdbcKt
        get() = _LearnerGroupDaoDelegate.value

    override val learnerGroupDao: LearnerGroupDao
        get() = _LearnerGroupDao

    val _LearnerGroupMemberDao:
            LearnerGroupMemberDao_JdbcKt
        get() = _LearnerGroupMemberDaoDelegate.value

    override val learnerGroupMemberDao: LearnerGroupMemberDao
        get() = _LearnerGroupMemberDao

    val _GroupLearningSessionDao:
            GroupLearningSessionDao_JdbcKt
        get() = _GroupLearningSessionDaoDelegate.value

    override val groupLearningSessionDao: GroupLearningSessionDao
        get() = _GroupLearningSessionDao

    val _SyncResultDao:
            SyncResultDao_JdbcKt
        get() = _SyncResultDaoDelegate.value

    /**
     * The property name syncresultDao, with a lowercase r, has to match the base class's spelling
     * exactly for override to compile. Renaming only this declaration would break the build.
     */
    override val syncresultDao: SyncResultDao
        get() = _SyncResultDao

    val _ClazzLogAttendanceRecordDao:
            ClazzLogAttendanceRecordDao_JdbcKt
        get() = _ClazzLogAttendanceRecordDaoDelegate.value

    override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get() = _ClazzLogAttendanceRecordDao

    val _ClazzLogDao:
            ClazzLogDao_JdbcKt
        get() = _ClazzLogDaoDelegate.value

    /**
     * clazzLogDao and clazzLogAttendanceRecordDao come from separate delegates. Reading one does
     * not build the other, even though both are handed the same db.
     */
    override val clazzLogDao: ClazzLogDao
        get() = _ClazzLogDao

    val _CustomFieldDao:
            CustomFieldDao_JdbcKt
        get() = _CustomFieldDaoDelegate.value

    override val customFieldDao: CustomFieldDao
        get() = _CustomFieldDao

    val _CustomFieldValueDao:
            CustomFieldValueDao_JdbcKt
        get() = _CustomFieldValueDaoDelegate.value

    override val customFieldValueDao: CustomFieldValueDao
        get() = _CustomFieldValueDao

    val _CustomFieldValueOptionDao:
            CustomFieldValueOptionDao_JdbcKt
        get() = _CustomFieldValueOptionDaoDelegate.value

    /**
     * customFieldValueOptionDao, customFieldValueDao and customFieldDao each build their own JDBC
     * object on demand, so a screen that reads only one of them creates only that one.
     */
    override val customFieldValueOptionDao: CustomFieldValueOptionDao
        get() = _CustomFieldValueOptionDao

    val _ScheduleDao:
            ScheduleDao_JdbcKt
        get() = _ScheduleDaoDelegate.value

    override val scheduleDao: ScheduleDao
        get() = _ScheduleDao

    val _ScheduledCheckDao:
            ScheduledCheckDao_JdbcKt
        get() = _ScheduledCheckDaoDelegate.value

    /**
     * The final override follows the same path as the others: scheduledCheckDao reads
     * _ScheduledCheckDao, which reads _ScheduledCheckDaoDelegate.value and builds
     * ScheduledCheckDao_JdbcKt(db) on the first call only.
     */
    override val scheduledCheckDao: ScheduledCheckDao
        get() = _ScheduledCheckDao

}
