/*
 * Gives UmAppDatabase a JDBC-backed form: an instance is built on a javax.sql DataSource and hands
 * out one DAO object per entity kind. The constructor stores the master flag and the DataSource,
 * then calls setupFromDataSource. Each DAO sits behind its own private Lazy holder, whose block
 * builds the DAO with this database passed as a DoorDatabase. The matching get method returns the
 * holder's value. No DAO is created until its getter is first called, and later calls to that
 * getter return the same object for the life of this database.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AccessTokenDao_JdbcKt
import com.mineza.core.db.dao.AgentDao_JdbcKt
import com.mineza.core.db.dao.ClazzDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogDao_JdbcKt
import com.mineza.core.db.dao.ClazzMemberDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_JdbcKt
import com.mineza.core.db.dao.CommentsDao_JdbcKt
import com.mineza.core.db.dao.ConnectivityStatusDao_JdbcKt
import com.mineza.core.db.dao.ContainerDao_JdbcKt
import com.mineza.core.db.dao.ContainerETagDao_JdbcKt
import com.mineza.core.db.dao.ContainerEntryDao_JdbcKt
import com.mineza.core.db.dao.ContainerEntryFileDao_JdbcKt
import com.mineza.core.db.dao.ContainerImportJobDao_JdbcKt
import com.mineza.core.db.dao.ContentCategoryDao_JdbcKt
import com.mineza.core.db.dao.ContentCategorySchemaDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryProgressDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryStatusDao_JdbcKt
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueOptionDao_JdbcKt
import com.mineza.core.db.dao.DeviceSessionDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemHistoryDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao_JdbcKt
import com.mineza.core.db.dao.EntityRoleDao_JdbcKt
import com.mineza.core.db.dao.GroupLearningSessionDao_JdbcKt
import com.mineza.core.db.dao.HolidayCalendarDao_JdbcKt
import com.mineza.core.db.dao.HolidayDao_JdbcKt
import com.mineza.core.db.dao.LanguageDao_JdbcKt
import com.mineza.core.db.dao.LanguageVariantDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.LocallyAvailableContainerDao_JdbcKt
import com.mineza.core.db.dao.NetworkNodeDao_JdbcKt
import com.mineza.core.db.dao.PersonAuthDao_JdbcKt
import com.mineza.core.db.dao.PersonDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao_JdbcKt
import com.mineza.core.db.dao.ReportDao_JdbcKt
import com.mineza.core.db.dao.ReportFilterDao_JdbcKt
import com.mineza.core.db.dao.RoleDao_JdbcKt
import com.mineza.core.db.dao.ScheduleDao_JdbcKt
import com.mineza.core.db.dao.ScheduledCheckDao_JdbcKt
import com.mineza.core.db.dao.SchoolDao_JdbcKt
import com.mineza.core.db.dao.SchoolMemberDao_JdbcKt
import com.mineza.core.db.dao.ScrapeQueueItemDao_JdbcKt
import com.mineza.core.db.dao.ScrapeRunDao_JdbcKt
import com.mineza.core.db.dao.SiteDao_JdbcKt
import com.mineza.core.db.dao.StateContentDao_JdbcKt
import com.mineza.core.db.dao.StateDao_JdbcKt
import com.mineza.core.db.dao.StatementDao_JdbcKt
import com.mineza.core.db.dao.SyncNodeDao_JdbcKt
import com.mineza.core.db.dao.SyncResultDao_JdbcKt
import com.mineza.core.db.dao.VerbDao_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt
import com.mineza.core.db.dao.XObjectDao_JdbcKt
import com.mineza.door.DoorDatabase
import java.sql.SQLException
import javax.sql.DataSource

/**
 * Silences only the listed inspection warnings for the whole class; it changes nothing about what
 * the class does at run time.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "USELESS_CAST", "LocalVariableName",
        "RedundantVisibilityModifier","UNUSED_PARAMETER", "RemoveRedundantQualifierName",
        "UNUSED_ANONYMOUS_PARAMETER", "CanBeVal", "RemoveExplicitTypeArguments",
        "RedundantExplicitType", "ImplicitThis","LocalVariableName", "PropertyName", "LocalVariableName", "FunctionName", "RemoveRedundantBackticks", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "ConvertSecondaryConstructorToPrimary")

/**
 * Subclass of UmAppDatabase with no primary constructor. Kotlin runs every property initializer
 * below after super() returns and before the constructor body. That creates all the Lazy holders,
 * but none of the DAOs, so the holders already exist when setupFromDataSource runs.
 */
public class UmAppDatabase_JdbcKt: UmAppDatabase {
    /**
     * Declares SQLException so that Java callers can catch it from this constructor. If anything
     * in the body throws, construction does not complete and the caller gets no instance.
     */
    @Throws(SQLException::class)
    public constructor(dataSource: DataSource, master: Boolean = false ) : super(){
        // master defaults to false, so a caller that passes only a DataSource gets the non-master
        // form; this class stores the flag here and does not read it again.
        this.master = master
        // Both fields are set before the setup call. Keep any new field assignment above that call
        // if setup is to see it.
        this.dataSource = dataSource
        // Runs as the final constructor step. No DAO exists yet at this point unless
        // setupFromDataSource itself calls one of the getters, which would build that DAO early
        // through its holder.
        setupFromDataSource()
    }

    /**
     * Kotlin's lazy with no mode argument is synchronized. If two threads call the getter at once,
     * one runs this block and the other waits and then receives the same NetworkNodeDao_JdbcKt. If
     * the block throws, nothing is cached and the next call tries again.
     */
    private val _NetworkNodeDao: Lazy<NetworkNodeDao_JdbcKt> = lazy {
        // The cast to DoorDatabase is checked at run time, when this block first runs, not when
        // the holder is created during construction.
        NetworkNodeDao_JdbcKt(this as DoorDatabase)
    }

    /**
     * Reading value the first time runs the block above; every later call returns the stored
     * object, so callers may call the getter repeatedly instead of keeping their own reference.
     * The return type is the concrete _JdbcKt class, so code holding this class reaches its
     * members without a cast.
     */
    public override fun getNetworkNodeDao(): NetworkNodeDao_JdbcKt = _NetworkNodeDao.value
    /**
     * Each DAO has its own holder, so building one DAO builds no other. If a DAO constructor calls
     * another getter of this database, that second DAO is built first, inside the first one's
     * block.
     */
    private val _DownloadJobDao: Lazy<DownloadJobDao_JdbcKt> = lazy {
        DownloadJobDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getDownloadJobDao(): DownloadJobDao_JdbcKt = _DownloadJobDao.value
    /**
     * A DAO constructor must not reach its own getter. The synchronized lock is reentrant and the
     * holder is still empty, so the block would run again and recurse until the stack overflows.
     */
    private val _DownloadJobItemDao: Lazy<DownloadJobItemDao_JdbcKt> = lazy {
        DownloadJobItemDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getDownloadJobItemDao(): DownloadJobItemDao_JdbcKt = _DownloadJobItemDao.value
    /**
     * The same holds for a cycle, where this DAO's constructor reaches a getter whose DAO
     * constructor reaches back here. On one thread the blocks keep re-entering. Across two
     * threads, each can block on the lock the other holds.
     */
    private val _DownloadJobItemParentChildJoinDao: Lazy<DownloadJobItemParentChildJoinDao_JdbcKt> = lazy {
        DownloadJobItemParentChildJoinDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getDownloadJobItemParentChildJoinDao(): DownloadJobItemParentChildJoinDao_JdbcKt = _DownloadJobItemParentChildJoinDao.value
    /**
     * Holders are private vals, so a DAO, once built, is never replaced by another instance; only
     * a new UmAppDatabase_JdbcKt gets fresh DAO objects.
     */
    private val _DownloadJobItemHistoryDao: Lazy<DownloadJobItemHistoryDao_JdbcKt> = lazy {
        DownloadJobItemHistoryDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getDownloadJobItemHistoryDao(): DownloadJobItemHistoryDao_JdbcKt = _DownloadJobItemHistoryDao.value
    /**
     * The cache is per database instance. Two UmAppDatabase_JdbcKt objects built on the same
     * DataSource each build and keep their own PersonDao_JdbcKt.
     */
    private val _PersonDao: Lazy<PersonDao_JdbcKt> = lazy {
        PersonDao_JdbcKt(this as DoorDatabase)
    }

    /**
     * After the first call, this getter only reads the holder's stored value, so calling it in a
     * loop allocates nothing new.
     */
    public override fun getPersonDao(): PersonDao_JdbcKt = _PersonDao.value
    /**
     * Each holder costs one small allocation at construction. The DAO itself, and whatever it
     * allocates, waits for the first getter call.
     */
    private val _ClazzDao: Lazy<ClazzDao_JdbcKt> = lazy {
        ClazzDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getClazzDao(): ClazzDao_JdbcKt = _ClazzDao.value
    private val _ClazzMemberDao: Lazy<ClazzMemberDao_JdbcKt> = lazy {
        ClazzMemberDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getClazzMemberDao(): ClazzMemberDao_JdbcKt = _ClazzMemberDao.value
    /**
     * The order of the holders in this class sets no order of creation. Each DAO is built whenever
     * its getter is first reached, whatever its position here.
     */
    private val _ContentEntryDao: Lazy<ContentEntryDao_JdbcKt> = lazy {
        ContentEntryDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContentEntryDao(): ContentEntryDao_JdbcKt = _ContentEntryDao.value
    private val _ContentEntryContentCategoryJoinDao: Lazy<ContentEntryContentCategoryJoinDao_JdbcKt> = lazy {
        ContentEntryContentCategoryJoinDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContentEntryContentCategoryJoinDao():
            ContentEntryContentCategoryJoinDao_JdbcKt = _ContentEntryContentCategoryJoinDao.value
    private val _ContentEntryParentChildJoinDao: Lazy<ContentEntryParentChildJoinDao_JdbcKt> = lazy {
        ContentEntryParentChildJoinDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContentEntryParentChildJoinDao(): ContentEntryParentChildJoinDao_JdbcKt
            = _ContentEntryParentChildJoinDao.value
    private val _ContentEntryRelatedEntryJoinDao: Lazy<ContentEntryRelatedEntryJoinDao_JdbcKt> = lazy {
        ContentEntryRelatedEntryJoinDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContentEntryRelatedEntryJoinDao(): ContentEntryRelatedEntryJoinDao_JdbcKt =
        _ContentEntryRelatedEntryJoinDao.value
    private val _ContentCategorySchemaDao: Lazy<ContentCategorySchemaDao_JdbcKt> = lazy {
        ContentCategorySchemaDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContentCategorySchemaDao(): ContentCategorySchemaDao_JdbcKt
            = _ContentCategorySchemaDao.value
    private val _ContentCategoryDao: Lazy<ContentCategoryDao_JdbcKt> = lazy {
        ContentCategoryDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContentCategoryDao(): ContentCategoryDao_JdbcKt = _ContentCategoryDao.value
    /**
     * The block runs on the thread of the first caller, so any work a DAO constructor does with
     * the DoorDatabase is paid by that caller, not by the database constructor.
     */
    private val _LanguageDao: Lazy<LanguageDao_JdbcKt> = lazy {
        LanguageDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getLanguageDao(): LanguageDao_JdbcKt = _LanguageDao.value
    private val _LanguageVariantDao: Lazy<LanguageVariantDao_JdbcKt> = lazy {
        LanguageVariantDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getLanguageVariantDao(): LanguageVariantDao_JdbcKt = _LanguageVariantDao.value
    private val _ScrapeQueueItemDao: Lazy<ScrapeQueueItemDao_JdbcKt> = lazy {
        ScrapeQueueItemDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getScrapeQueueItemDao(): ScrapeQueueItemDao_JdbcKt = _ScrapeQueueItemDao.value
    /**
     * A failure in this DAO's constructor surfaces as an exception from the first getPersonAuthDao
     * call, not from the database constructor, since nothing here builds the DAO early.
     */
    private val _PersonAuthDao: Lazy<PersonAuthDao_JdbcKt> = lazy {
        PersonAuthDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getPersonAuthDao(): PersonAuthDao_JdbcKt = _PersonAuthDao.value
    /**
     * Each holder locks on itself, so a slow DAO constructor delays only threads waiting on this
     * getter; getters of other DAOs go on unblocked.
     */
    private val _AccessTokenDao: Lazy<AccessTokenDao_JdbcKt> = lazy {
        AccessTokenDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getAccessTokenDao(): AccessTokenDao_JdbcKt = _AccessTokenDao.value
    private val _RoleDao: Lazy<RoleDao_JdbcKt> = lazy {
        RoleDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getRoleDao(): RoleDao_JdbcKt = _RoleDao.value
    private val _PersonGroupDao: Lazy<PersonGroupDao_JdbcKt> = lazy {
        PersonGroupDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getPersonGroupDao(): PersonGroupDao_JdbcKt = _PersonGroupDao.value
    private val _PersonGroupMemberDao: Lazy<PersonGroupMemberDao_JdbcKt> = lazy {
        PersonGroupMemberDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getPersonGroupMemberDao(): PersonGroupMemberDao_JdbcKt =
        _PersonGroupMemberDao.value
    private val _EntityRoleDao: Lazy<EntityRoleDao_JdbcKt> = lazy {
        EntityRoleDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getEntityRoleDao(): EntityRoleDao_JdbcKt = _EntityRoleDao.value
    private val _PersonPictureDao: Lazy<PersonPictureDao_JdbcKt> = lazy {
        PersonPictureDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getPersonPictureDao(): PersonPictureDao_JdbcKt = _PersonPictureDao.value
    private val _ScrapeRunDao: Lazy<ScrapeRunDao_JdbcKt> = lazy {
        ScrapeRunDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getScrapeRunDao(): ScrapeRunDao_JdbcKt = _ScrapeRunDao.value
    private val _ContentEntryStatusDao: Lazy<ContentEntryStatusDao_JdbcKt> = lazy {
        ContentEntryStatusDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContentEntryStatusDao(): ContentEntryStatusDao_JdbcKt
            = _ContentEntryStatusDao.value
    private val _ConnectivityStatusDao: Lazy<ConnectivityStatusDao_JdbcKt> = lazy {
        ConnectivityStatusDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getConnectivityStatusDao(): ConnectivityStatusDao_JdbcKt
            = _ConnectivityStatusDao.value
    /**
     * value returns the very object the block produced, with no copy or wrapper in between. Any
     * state a DAO keeps in its own fields is therefore shared by every caller of this getter.
     */
    private val _ContainerDao: Lazy<ContainerDao_JdbcKt> = lazy {
        ContainerDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContainerDao(): ContainerDao_JdbcKt = _ContainerDao.value
    private val _ContainerEntryDao: Lazy<ContainerEntryDao_JdbcKt> = lazy {
        ContainerEntryDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContainerEntryDao(): ContainerEntryDao_JdbcKt = _ContainerEntryDao.value
    private val _ContainerEntryFileDao: Lazy<ContainerEntryFileDao_JdbcKt> = lazy {
        ContainerEntryFileDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContainerEntryFileDao(): ContainerEntryFileDao_JdbcKt
            = _ContainerEntryFileDao.value
    private val _ContainerETagDao: Lazy<ContainerETagDao_JdbcKt> = lazy {
        ContainerETagDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContainerETagDao(): ContainerETagDao_JdbcKt = _ContainerETagDao.value
    private val _VerbDao: Lazy<VerbDao_JdbcKt> = lazy {
        VerbDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getVerbDao(): VerbDao_JdbcKt = _VerbDao.value
    private val _XObjectDao: Lazy<XObjectDao_JdbcKt> = lazy {
        XObjectDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getXObjectDao(): XObjectDao_JdbcKt = _XObjectDao.value
    private val _ReportDao: Lazy<ReportDao_JdbcKt> = lazy {
        ReportDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getReportDao(): ReportDao_JdbcKt = _ReportDao.value
    private val _ReportFilterDao: Lazy<ReportFilterDao_JdbcKt> = lazy {
        ReportFilterDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getReportFilterDao(): ReportFilterDao_JdbcKt = _ReportFilterDao.value
    private val _ContainerImportJobDao: Lazy<ContainerImportJobDao_JdbcKt> = lazy {
        ContainerImportJobDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContainerImportJobDao(): ContainerImportJobDao_JdbcKt
            = _ContainerImportJobDao.value
    /**
     * To add a DAO, follow the same two steps. First add a private Lazy holder whose block passes
     * this as DoorDatabase. Then add a getter marked override, matching a getter declared in
     * UmAppDatabase, that returns the holder's value.
     */
    private val _StatementDao: Lazy<StatementDao_JdbcKt> = lazy {
        StatementDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getStatementDao(): StatementDao_JdbcKt = _StatementDao.value
    private val _ContextXObjectStatementJoinDao: Lazy<ContextXObjectStatementJoinDao_JdbcKt> = lazy {
        ContextXObjectStatementJoinDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContextXObjectStatementJoinDao(): ContextXObjectStatementJoinDao_JdbcKt
            = _ContextXObjectStatementJoinDao.value
    private val _StateDao: Lazy<StateDao_JdbcKt> = lazy {
        StateDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getStateDao(): StateDao_JdbcKt = _StateDao.value
    private val _StateContentDao: Lazy<StateContentDao_JdbcKt> = lazy {
        StateContentDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getStateContentDao(): StateContentDao_JdbcKt = _StateContentDao.value
    private val _AgentDao: Lazy<AgentDao_JdbcKt> = lazy {
        AgentDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getAgentDao(): AgentDao_JdbcKt = _AgentDao.value
    private val _LearnerGroupDao: Lazy<LearnerGroupDao_JdbcKt> = lazy {
        LearnerGroupDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getLearnerGroupDao(): LearnerGroupDao_JdbcKt = _LearnerGroupDao.value
    private val _LearnerGroupMemberDao: Lazy<LearnerGroupMemberDao_JdbcKt> = lazy {
        LearnerGroupMemberDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getLearnerGroupMemberDao(): LearnerGroupMemberDao_JdbcKt =
        _LearnerGroupMemberDao.value
    private val _GroupLearningSessionDao: Lazy<GroupLearningSessionDao_JdbcKt> = lazy {
        GroupLearningSessionDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getGroupLearningSessionDao(): GroupLearningSessionDao_JdbcKt
            = _GroupLearningSessionDao.value
    private val _ContentEntryProgressDao: Lazy<ContentEntryProgressDao_JdbcKt> = lazy {
        ContentEntryProgressDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getContentEntryProgressDao(): ContentEntryProgressDao_JdbcKt
            = _ContentEntryProgressDao.value
    private val _SyncResultDao: Lazy<SyncResultDao_JdbcKt> = lazy {
        SyncResultDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getSyncResultDao(): SyncResultDao_JdbcKt = _SyncResultDao.value
    /**
     * Each getter reads only its own holder, so renaming a holder must be matched in exactly one
     * getter; pairing a getter with the wrong holder would still compile only if the types
     * matched.
     */
    private val _ClazzLogAttendanceRecordDao: Lazy<ClazzLogAttendanceRecordDao_JdbcKt> = lazy {
        ClazzLogAttendanceRecordDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getClazzLogAttendanceRecordDao(): ClazzLogAttendanceRecordDao_JdbcKt
            = _ClazzLogAttendanceRecordDao.value
    private val _ClazzLogDao: Lazy<ClazzLogDao_JdbcKt> = lazy {
        ClazzLogDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getClazzLogDao(): ClazzLogDao_JdbcKt = _ClazzLogDao.value
    private val _CustomFieldDao: Lazy<CustomFieldDao_JdbcKt> = lazy {
        CustomFieldDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getCustomFieldDao(): CustomFieldDao_JdbcKt = _CustomFieldDao.value
    private val _CustomFieldValueDao: Lazy<CustomFieldValueDao_JdbcKt> = lazy {
        CustomFieldValueDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getCustomFieldValueDao(): CustomFieldValueDao_JdbcKt
            = _CustomFieldValueDao.value
    private val _CustomFieldValueOptionDao: Lazy<CustomFieldValueOptionDao_JdbcKt> = lazy {
        CustomFieldValueOptionDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getCustomFieldValueOptionDao(): CustomFieldValueOptionDao_JdbcKt =
        _CustomFieldValueOptionDao.value
    /**
     * The holder type and the getter's return type name the same class; changing one without the
     * other breaks the assignment in the getter.
     */
    private val _ScheduleDao: Lazy<ScheduleDao_JdbcKt> = lazy {
        ScheduleDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getScheduleDao(): ScheduleDao_JdbcKt = _ScheduleDao.value
    private val _ScheduledCheckDao: Lazy<ScheduledCheckDao_JdbcKt> = lazy {
        ScheduledCheckDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getScheduledCheckDao(): ScheduledCheckDao_JdbcKt = _ScheduledCheckDao.value
    private val _HolidayCalendarDao: Lazy<HolidayCalendarDao_JdbcKt> = lazy {
        HolidayCalendarDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getHolidayCalendarDao(): HolidayCalendarDao_JdbcKt = _HolidayCalendarDao.value
    private val _HolidayDao: Lazy<HolidayDao_JdbcKt> = lazy {
        HolidayDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getHolidayDao(): HolidayDao_JdbcKt = _HolidayDao.value
    private val _SchoolDao: Lazy<SchoolDao_JdbcKt> = lazy {
        SchoolDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getSchoolDao(): SchoolDao_JdbcKt = _SchoolDao.value
    private val _XLangMapEntryDao: Lazy<XLangMapEntryDao_JdbcKt> = lazy {
        XLangMapEntryDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getXLangMapEntryDao(): XLangMapEntryDao_JdbcKt = _XLangMapEntryDao.value
    /**
     * Like the others, this block receives the whole database rather than the DataSource alone, so
     * the DAO reaches the connection setup through the DoorDatabase it is given.
     */
    private val _LocallyAvailableContainerDao: Lazy<LocallyAvailableContainerDao_JdbcKt> = lazy {
        LocallyAvailableContainerDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getLocallyAvailableContainerDao(): LocallyAvailableContainerDao_JdbcKt =
        _LocallyAvailableContainerDao.value
    private val _SchoolMemberDao: Lazy<SchoolMemberDao_JdbcKt> = lazy {
        SchoolMemberDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getSchoolMemberDao(): SchoolMemberDao_JdbcKt = _SchoolMemberDao.value
    private val _ClazzWorkDao: Lazy<ClazzWorkDao_JdbcKt> = lazy {
        ClazzWorkDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getClazzWorkDao(): ClazzWorkDao_JdbcKt = _ClazzWorkDao.value
    private val _ClazzWorkSubmissionDao: Lazy<ClazzWorkSubmissionDao_JdbcKt> = lazy {
        ClazzWorkSubmissionDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getClazzWorkSubmissionDao(): ClazzWorkSubmissionDao_JdbcKt =
        _ClazzWorkSubmissionDao.value
    private val _ClazzWorkContentJoinDao: Lazy<ClazzWorkContentJoinDao_JdbcKt> = lazy {
        ClazzWorkContentJoinDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getClazzWorkContentJoinDao(): ClazzWorkContentJoinDao_JdbcKt =
        _ClazzWorkContentJoinDao.value
    private val _ClazzWorkQuestionDao: Lazy<ClazzWorkQuestionDao_JdbcKt> = lazy {
        ClazzWorkQuestionDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getClazzWorkQuestionDao(): ClazzWorkQuestionDao_JdbcKt =
        _ClazzWorkQuestionDao.value
    private val _ClazzWorkQuestionOptionDao: Lazy<ClazzWorkQuestionOptionDao_JdbcKt> = lazy {
        ClazzWorkQuestionOptionDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getClazzWorkQuestionOptionDao(): ClazzWorkQuestionOptionDao_JdbcKt =
        _ClazzWorkQuestionOptionDao.value
    private val _CommentsDao: Lazy<CommentsDao_JdbcKt> = lazy {
        CommentsDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getCommentsDao(): CommentsDao_JdbcKt = _CommentsDao.value

    /**
     * Same pattern as above: no DAO exists until the first call to
     * getClazzWorkQuestionResponseDao, and that first call's result is kept for every later call.
     */
    private val _ClazzWorkQuestionResponseDao: Lazy<ClazzWorkQuestionResponseDao_JdbcKt> = lazy {
        ClazzWorkQuestionResponseDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getClazzWorkQuestionResponseDao(): ClazzWorkQuestionResponseDao_JdbcKt =
        _ClazzWorkQuestionResponseDao.value

    /**
     * Written on one line, but it is the same lazy block as the others; the shorter form changes
     * nothing about when or how the DAO is built.
     */
    private val _SyncNodeDao: Lazy<SyncNodeDao_JdbcKt> = lazy { SyncNodeDao_JdbcKt(this as DoorDatabase) }

    public override fun getSyncNodeDao(): SyncNodeDao_JdbcKt = _SyncNodeDao.value

    /**
     * Nothing in this class closes or releases a DAO. Each built DAO stays reachable from its
     * holder for as long as this database object is reachable.
     */
    private val _DeviceSessionDao: Lazy<DeviceSessionDao_JdbcKt> = lazy {
        DeviceSessionDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getDeviceSessionDao(): DeviceSessionDao_JdbcKt = _DeviceSessionDao.value

    private val _SiteDao: Lazy<SiteDao_JdbcKt> = lazy {
        SiteDao_JdbcKt(this as DoorDatabase)
    }

    public override fun getSiteDao(): SiteDao_JdbcKt = _SiteDao.value

    /**
     * Last holder in the class; it follows the same rules of first-call creation, per-holder
     * locking and retry after a thrown exception as every holder above.
     */
    private val _SiteTermsDao: Lazy<SiteTermsDao_JdbcKt> = lazy {
        SiteTermsDao_JdbcKt(this as DoorDatabase)
    }

    /**
     * Apart from the holders, the only state this class touches is the two base-class properties
     * set in the constructor, so every getter's result depends only on which instance it is called
     * on.
     */
    public override fun getSiteTermsDao(): SiteTermsDao_JdbcKt = _SiteTermsDao.value

}
