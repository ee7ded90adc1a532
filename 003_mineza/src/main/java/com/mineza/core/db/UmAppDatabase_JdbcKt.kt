/*
 * Implements the app database over a JDBC DataSource. The constructor stores the data source and
 * master flag, then hands control to the inherited setupFromDataSource(). Each DAO is built lazily
 * on first use and receives this database object. It is cached for the life of the instance and
 * exposed through an override typed as the base DAO, while a public underscored field keeps the
 * concrete _JdbcKt type. clearAllTables uses one connection and statement to empty each listed
 * table; for SQLite or PostgreSQL it then stores a random node id in SyncNode and moves each
 * listed table's id counter to that id shifted left 32 bits, and finally inserts fresh
 * TableSyncStatus rows.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.PersonDao
import com.mineza.core.db.dao.PersonDao_JdbcKt
import com.mineza.core.db.dao.ClazzDao
import com.mineza.core.db.dao.ClazzDao_JdbcKt
import com.mineza.core.db.dao.ClazzMemberDao
import com.mineza.core.db.dao.ClazzMemberDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryDao
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_JdbcKt
import com.mineza.core.db.dao.CommentsDao
import com.mineza.core.db.dao.CommentsDao_JdbcKt
import com.mineza.core.db.dao.ContentCategorySchemaDao
import com.mineza.core.db.dao.ContentCategorySchemaDao_JdbcKt
import com.mineza.core.db.dao.ContentCategoryDao
import com.mineza.core.db.dao.ContentCategoryDao_JdbcKt
import com.mineza.core.db.dao.LanguageDao
import com.mineza.core.db.dao.LanguageDao_JdbcKt
import com.mineza.core.db.dao.LanguageVariantDao
import com.mineza.core.db.dao.LanguageVariantDao_JdbcKt
import com.mineza.core.db.dao.PersonAuthDao
import com.mineza.core.db.dao.PersonAuthDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupDao
import com.mineza.core.db.dao.PersonGroupDao_JdbcKt
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.EntityRoleDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryStatusDao
import com.mineza.core.db.dao.ContentEntryStatusDao_JdbcKt
import com.mineza.core.db.dao.ContainerEntryFileDao
import com.mineza.core.db.dao.ContainerEntryFileDao_JdbcKt
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.VerbDao_JdbcKt
import com.mineza.core.db.dao.XObjectDao
import com.mineza.core.db.dao.XObjectDao_JdbcKt
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ReportDao_JdbcKt
import com.mineza.core.db.dao.ContainerImportJobDao
import com.mineza.core.db.dao.ContainerImportJobDao_JdbcKt
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.StatementDao_JdbcKt
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcKt
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StateContentDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.LearnerGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryProgressDao
import com.mineza.core.db.dao.ContentEntryProgressDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ClazzLogDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueOptionDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao_JdbcKt
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.ScheduledCheckDao_JdbcKt
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayCalendarDao_JdbcKt
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayDao_JdbcKt
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SchoolDao_JdbcKt
import com.mineza.core.db.dao.ClazzWorkSubmissionDao
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_JdbcKt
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
import com.mineza.core.db.dao.DeviceSessionDao
import com.mineza.core.db.dao.DeviceSessionDao_JdbcKt
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.SiteDao_JdbcKt
import com.mineza.core.db.dao.NetworkNodeDao
import com.mineza.core.db.dao.NetworkNodeDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobDao
import com.mineza.core.db.dao.DownloadJobDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemHistoryDao
import com.mineza.core.db.dao.DownloadJobItemHistoryDao_JdbcKt
import com.mineza.core.db.dao.LeavingReasonDao
import com.mineza.core.db.dao.LeavingReasonDao_JdbcKt
import com.mineza.core.db.dao.ClazzContentJoinDao
import com.mineza.core.db.dao.ClazzContentJoinDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.PersonPictureDao_JdbcKt
import com.mineza.core.db.dao.ContainerDao
import com.mineza.core.db.dao.ContainerDao_JdbcKt
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.GroupLearningSessionDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.CustomFieldValueDao_JdbcKt
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.ScheduleDao_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.SchoolMemberDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemDao
import com.mineza.core.db.dao.DownloadJobItemDao_JdbcKt
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.ScrapeQueueItemDao_JdbcKt
import com.mineza.core.db.dao.AccessTokenDao
import com.mineza.core.db.dao.AccessTokenDao_JdbcKt
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.ScrapeRunDao_JdbcKt
import com.mineza.core.db.dao.ConnectivityStatusDao
import com.mineza.core.db.dao.ConnectivityStatusDao_JdbcKt
import com.mineza.core.db.dao.ContainerEntryDao
import com.mineza.core.db.dao.ContainerEntryDao_JdbcKt
import com.mineza.core.db.dao.ContainerETagDao
import com.mineza.core.db.dao.ContainerETagDao_JdbcKt
import com.mineza.core.db.dao.SyncResultDao
import com.mineza.core.db.dao.SyncResultDao_JdbcKt
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.LocallyAvailableContainerDao_JdbcKt
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.SyncNodeDao_JdbcKt
import com.mineza.core.db.dao.ClazzEnrolmentDao
import com.mineza.core.db.dao.ClazzEnrolmentDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentDao
import com.mineza.core.db.dao.ClazzAssignmentDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao_JdbcKt
import com.mineza.core.db.dao.ScopedGrantDao
import com.mineza.core.db.dao.ScopedGrantDao_JdbcKt
import com.mineza.core.db.dao.ErrorReportDao
import com.mineza.core.db.dao.ErrorReportDao_JdbcKt
import com.mineza.core.db.dao.PersonAuth2Dao
import com.mineza.core.db.dao.PersonAuth2Dao_JdbcKt
import com.mineza.core.db.dao.SaleDao
import com.mineza.core.db.dao.SaleDao_JdbcKt
import com.mineza.core.db.dao.SaleItemDao
import com.mineza.core.db.dao.SaleItemDao_JdbcKt
import com.mineza.core.db.dao.SaleDeliveryDao
import com.mineza.core.db.dao.SaleDeliveryDao_JdbcKt
import com.mineza.core.db.dao.InventoryItemDao
import com.mineza.core.db.dao.InventoryItemDao_JdbcKt
import com.mineza.core.db.dao.ProductDao
import com.mineza.core.db.dao.ProductDao_JdbcKt
import com.mineza.core.db.dao.ProductCategoryJoinDao
import com.mineza.core.db.dao.ProductCategoryJoinDao_JdbcKt
import com.mineza.core.db.dao.SalePaymentDao
import com.mineza.core.db.dao.SalePaymentDao_JdbcKt
import com.mineza.core.db.dao.LocationDao
import com.mineza.core.db.dao.LocationDao_JdbcKt
import com.mineza.core.db.dao.CategoryDao
import com.mineza.core.db.dao.CategoryDao_JdbcKt
import com.mineza.core.db.dao.ProductPictureDao
import com.mineza.core.db.dao.ProductPictureDao_JdbcKt
import com.mineza.core.db.dao.PersonParentJoinDao
import com.mineza.core.db.dao.PersonParentJoinDao_JdbcKt
import com.mineza.core.db.dao.UserSessionDao
import com.mineza.core.db.dao.UserSessionDao_JdbcKt
import com.mineza.core.db.dao.RoleDao
import com.mineza.core.db.dao.RoleDao_JdbcKt
import com.mineza.core.db.dao.ReportFilterDao
import com.mineza.core.db.dao.ReportFilterDao_JdbcKt
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.StateDao_JdbcKt
import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.AgentDao_JdbcKt
import com.mineza.door.DoorDatabase
import com.mineza.door.util.systemTimeInMillis
import java.sql.SQLException
import javax.sql.DataSource
import kotlin.random.Random

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "USELESS_CAST", "LocalVariableName",
        "RedundantVisibilityModifier","UNUSED_PARAMETER", "RemoveRedundantQualifierName",
        "UNUSED_ANONYMOUS_PARAMETER", "CanBeVal", "RemoveExplicitTypeArguments",
        "RedundantExplicitType", "ImplicitThis","LocalVariableName", "PropertyName", "LocalVariableName", "FunctionName", "RemoveRedundantBackticks", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "ConvertSecondaryConstructorToPrimary")

public class UmAppDatabase_JdbcKt: UmAppDatabase {
    /**
     * Declares SQLException for Java callers, since Kotlin has no checked exceptions; Java code
     * constructing this class must catch or rethrow it. master defaults to false, so a Kotlin
     * caller that passes only a DataSource gets a non-master database. super() takes no arguments,
     * so the base class gets both values only through the property assignments below.
     */
    @Throws(SQLException::class)
    public constructor(dataSource: DataSource, master: Boolean = false ) : super(){
        // master is a val with no initializer, so Kotlin requires this one assignment in the
        // constructor before any read. It cannot change afterwards, and every later call to
        // clearAllTables writes this same value into SyncNode.
        this.master = master
        // Keep this assignment and the one above ahead of setupFromDataSource(). That call is the
        // first point where the constructor runs inherited code that may read them, and moving it
        // earlier would let it see unset properties.
        this.dataSource = dataSource
        // The inherited setup runs last and may throw the SQLException declared above; in that
        // case construction fails and no instance reaches the caller.
        setupFromDataSource()
    }

  /**
   * Overrides the base property with a value assigned once in the constructor rather than with a
   * getter. In clearAllTables the SQLite branch writes it as 1 or 0, and the PostgreSQL branch
   * interpolates it as the text true or false.
   */
  override val master: Boolean

    /**
     * Computed on each read with no backing field. It always returns 54 for this class, whatever
     * the data source or the connected database actually contains.
     */
    override val dbVersion: Int
        get() = 54

    /**
     * Each DAO from here on uses the same two parts: a public lazy field of the concrete _JdbcKt
     * type, built on first access by passing this database, and an override that returns it.
     * Kotlin's default lazy is synchronized, so when several threads reach personDao at once, only
     * one PersonDao_JdbcKt is built and all of them get it. Nothing is created at construction, so
     * a DAO no caller uses is never built.
     */
    val _PersonDao: PersonDao_JdbcKt by lazy { PersonDao_JdbcKt(this) }

    /**
     * The getter has no backing field of its own: it reads the lazy delegate on each call, which
     * after the first call just returns the cached instance. Callers typed as UmAppDatabase see
     * only the PersonDao type here.
     */
    override val personDao: PersonDao
        get() = _PersonDao

    /**
     * If a DAO constructor throws inside a lazy initializer, Kotlin does not mark the value as
     * initialized. The next read of _ClazzDao or clazzDao runs ClazzDao_JdbcKt(this) again instead
     * of caching the failure.
     */
    val _ClazzDao: ClazzDao_JdbcKt by lazy { ClazzDao_JdbcKt(this) }

    override val clazzDao: ClazzDao
        get() = _ClazzDao

    /**
     * Each DAO receives the database object itself, not a connection or the DataSource, so all
     * DAOs of one instance share whatever connection handling the database provides.
     */
    val _ClazzMemberDao: ClazzMemberDao_JdbcKt by lazy { ClazzMemberDao_JdbcKt(this) }

    override val clazzMemberDao: ClazzMemberDao
        get() = _ClazzMemberDao

    /**
     * Once created, a DAO instance lives as long as this database object. clearAllTables removes
     * rows but rebuilds no DAO, so DAOs used before a clear are the same objects afterwards.
     */
    val _ContentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao_JdbcKt by lazy { ContentEntryContentCategoryJoinDao_JdbcKt(this) }

    override val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao
        get() = _ContentEntryContentCategoryJoinDao

    val _ContentEntryParentChildJoinDao: ContentEntryParentChildJoinDao_JdbcKt by lazy { ContentEntryParentChildJoinDao_JdbcKt(this) }

    override val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao
        get() = _ContentEntryParentChildJoinDao

    /**
     * Adding a DAO takes both parts: the lazy concrete field and the override. The override's name
     * and type must match the base declaration exactly, while the field name is free; with the
     * underscore-plus-type convention, code holding this class can still reach the concrete
     * _JdbcKt type.
     */
    val _ContentEntryDao: ContentEntryDao_JdbcKt by lazy { ContentEntryDao_JdbcKt(this) }

    override val contentEntryDao: ContentEntryDao
        get() = _ContentEntryDao

    val _ContentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao_JdbcKt by lazy { ContentEntryRelatedEntryJoinDao_JdbcKt(this) }

    override val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao
        get() = _ContentEntryRelatedEntryJoinDao

    /**
     * This block-bodied lazy works the same as the one-line form above: the lambda's last
     * expression becomes the cached value, so switching between the two styles changes nothing.
     */
    val _CommentsDao: CommentsDao_JdbcKt by lazy {
        CommentsDao_JdbcKt(this)
    }


    override val commentsDao: CommentsDao
        get() = _CommentsDao

    val _ContentCategorySchemaDao: ContentCategorySchemaDao_JdbcKt by lazy { ContentCategorySchemaDao_JdbcKt(this) }

    override val contentCategorySchemaDao: ContentCategorySchemaDao
        get() = _ContentCategorySchemaDao

    val _ContentCategoryDao: ContentCategoryDao_JdbcKt by lazy { ContentCategoryDao_JdbcKt(this) }

    override val contentCategoryDao: ContentCategoryDao
        get() = _ContentCategoryDao

    /**
     * The lazy delegate belongs to each instance. Two UmAppDatabase_JdbcKt objects over the same
     * DataSource each build their own LanguageDao_JdbcKt, and this class shares no DAO between
     * database instances.
     */
    val _LanguageDao: LanguageDao_JdbcKt by lazy { LanguageDao_JdbcKt(this) }

    override val languageDao: LanguageDao
        get() = _LanguageDao

    val _LanguageVariantDao: LanguageVariantDao_JdbcKt by lazy { LanguageVariantDao_JdbcKt(this) }

    override val languageVariantDao: LanguageVariantDao
        get() = _LanguageVariantDao

    /**
     * The field is public and typed as the concrete class. Being a val, it has no setter, so once
     * built the DAO cannot be swapped for another object through this class.
     */
    val _PersonAuthDao: PersonAuthDao_JdbcKt by lazy { PersonAuthDao_JdbcKt(this) }

    override val personAuthDao: PersonAuthDao
        get() = _PersonAuthDao

    val _PersonGroupDao: PersonGroupDao_JdbcKt by lazy { PersonGroupDao_JdbcKt(this) }

    override val personGroupDao: PersonGroupDao
        get() = _PersonGroupDao

    val _EntityRoleDao: EntityRoleDao_JdbcKt by lazy { EntityRoleDao_JdbcKt(this) }

    override val entityRoleDao: EntityRoleDao
        get() = _EntityRoleDao

    val _ContentEntryStatusDao: ContentEntryStatusDao_JdbcKt by lazy { ContentEntryStatusDao_JdbcKt(this) }

    override val contentEntryStatusDao: ContentEntryStatusDao
        get() = _ContentEntryStatusDao

    val _ContainerEntryFileDao: ContainerEntryFileDao_JdbcKt by lazy { ContainerEntryFileDao_JdbcKt(this) }

    override val containerEntryFileDao: ContainerEntryFileDao
        get() = _ContainerEntryFileDao

    val _VerbDao: VerbDao_JdbcKt by lazy { VerbDao_JdbcKt(this) }

    override val verbDao: VerbDao
        get() = _VerbDao

    val _XObjectDao: XObjectDao_JdbcKt by lazy { XObjectDao_JdbcKt(this) }

    override val xObjectDao: XObjectDao
        get() = _XObjectDao

    /**
     * Whichever of _ReportDao or reportDao is read first builds the instance. The other then
     * returns that same object, since the override only delegates to the field.
     */
    val _ReportDao: ReportDao_JdbcKt by lazy { ReportDao_JdbcKt(this) }

    override val reportDao: ReportDao
        get() = _ReportDao

    val _ContainerImportJobDao: ContainerImportJobDao_JdbcKt by lazy { ContainerImportJobDao_JdbcKt(this) }

    override val containerImportJobDao: ContainerImportJobDao
        get() = _ContainerImportJobDao

    val _StatementDao: StatementDao_JdbcKt by lazy { StatementDao_JdbcKt(this) }

    override val statementDao: StatementDao
        get() = _StatementDao

    val _ContextXObjectStatementJoinDao: ContextXObjectStatementJoinDao_JdbcKt by lazy { ContextXObjectStatementJoinDao_JdbcKt(this) }

    override val contextXObjectStatementJoinDao: ContextXObjectStatementJoinDao
        get() = _ContextXObjectStatementJoinDao

    val _StateContentDao: StateContentDao_JdbcKt by lazy { StateContentDao_JdbcKt(this) }

    override val stateContentDao: StateContentDao
        get() = _StateContentDao

    val _LearnerGroupDao: LearnerGroupDao_JdbcKt by lazy { LearnerGroupDao_JdbcKt(this) }

    override val learnerGroupDao: LearnerGroupDao
        get() = _LearnerGroupDao

    val _LearnerGroupMemberDao: LearnerGroupMemberDao_JdbcKt by lazy { LearnerGroupMemberDao_JdbcKt(this) }

    override val learnerGroupMemberDao: LearnerGroupMemberDao
        get() = _LearnerGroupMemberDao

    val _ContentEntryProgressDao: ContentEntryProgressDao_JdbcKt by lazy { ContentEntryProgressDao_JdbcKt(this) }

    override val contentEntryProgressDao: ContentEntryProgressDao
        get() = _ContentEntryProgressDao

    val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao_JdbcKt by lazy {
        ClazzLogAttendanceRecordDao_JdbcKt(this)
    }


    override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
        get() = _ClazzLogAttendanceRecordDao

    /**
     * The order of these declarations does not set the order in which DAOs are created. Lazy
     * fields are built only when callers first reach them, so a DAO constructor cannot assume that
     * another DAO already exists.
     */
    val _ClazzLogDao: ClazzLogDao_JdbcKt by lazy {
        ClazzLogDao_JdbcKt(this)
    }


    override val clazzLogDao: ClazzLogDao
        get() = _ClazzLogDao

    val _CustomFieldDao: CustomFieldDao_JdbcKt by lazy {
        CustomFieldDao_JdbcKt(this)
    }


    override val customFieldDao: CustomFieldDao
        get() = _CustomFieldDao

    val _CustomFieldValueOptionDao: CustomFieldValueOptionDao_JdbcKt by lazy {
        CustomFieldValueOptionDao_JdbcKt(this)
    }


    override val customFieldValueOptionDao: CustomFieldValueOptionDao
        get() = _CustomFieldValueOptionDao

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

    val _ClazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao_JdbcKt by lazy {
        ClazzWorkQuestionOptionDao_JdbcKt(this)
    }


    override val clazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao
        get() = _ClazzWorkQuestionOptionDao

    val _ClazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao_JdbcKt by lazy {
        ClazzWorkQuestionResponseDao_JdbcKt(this)
    }


    override val clazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao
        get() = _ClazzWorkQuestionResponseDao

    val _ClazzWorkDao: ClazzWorkDao_JdbcKt by lazy {
        ClazzWorkDao_JdbcKt(this)
    }


    override val clazzWorkDao: ClazzWorkDao
        get() = _ClazzWorkDao

    val _ClazzWorkQuestionDao: ClazzWorkQuestionDao_JdbcKt by lazy {
        ClazzWorkQuestionDao_JdbcKt(this)
    }


    override val clazzWorkQuestionDao: ClazzWorkQuestionDao
        get() = _ClazzWorkQuestionDao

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

    val _NetworkNodeDao: NetworkNodeDao_JdbcKt by lazy {
        NetworkNodeDao_JdbcKt(this)
    }


    override val networkNodeDao: NetworkNodeDao
        get() = _NetworkNodeDao

    val _DownloadJobDao: DownloadJobDao_JdbcKt by lazy {
        DownloadJobDao_JdbcKt(this)
    }


    override val downloadJobDao: DownloadJobDao
        get() = _DownloadJobDao

    val _DownloadJobItemParentChildJoinDao: DownloadJobItemParentChildJoinDao_JdbcKt by lazy {
        DownloadJobItemParentChildJoinDao_JdbcKt(this)
    }


    override val downloadJobItemParentChildJoinDao: DownloadJobItemParentChildJoinDao
        get() = _DownloadJobItemParentChildJoinDao

    val _DownloadJobItemHistoryDao: DownloadJobItemHistoryDao_JdbcKt by lazy {
        DownloadJobItemHistoryDao_JdbcKt(this)
    }


    override val downloadJobItemHistoryDao: DownloadJobItemHistoryDao
        get() = _DownloadJobItemHistoryDao

    val _LeavingReasonDao: LeavingReasonDao_JdbcKt by lazy {
        LeavingReasonDao_JdbcKt(this)
    }


    override val leavingReasonDao: LeavingReasonDao
        get() = _LeavingReasonDao

    val _ClazzContentJoinDao: ClazzContentJoinDao_JdbcKt by lazy {
        ClazzContentJoinDao_JdbcKt(this)
    }


    override val clazzContentJoinDao: ClazzContentJoinDao
        get() = _ClazzContentJoinDao

    val _PersonGroupMemberDao: PersonGroupMemberDao_JdbcKt by lazy {
        PersonGroupMemberDao_JdbcKt(this)
    }


    override val personGroupMemberDao: PersonGroupMemberDao
        get() = _PersonGroupMemberDao

    val _PersonPictureDao: PersonPictureDao_JdbcKt by lazy {
        PersonPictureDao_JdbcKt(this)
    }


    override val personPictureDao: PersonPictureDao
        get() = _PersonPictureDao

    val _ContainerDao: ContainerDao_JdbcKt by lazy {
        ContainerDao_JdbcKt(this)
    }


    override val containerDao: ContainerDao
        get() = _ContainerDao

    val _GroupLearningSessionDao: GroupLearningSessionDao_JdbcKt by lazy {
        GroupLearningSessionDao_JdbcKt(this)
    }


    override val groupLearningSessionDao: GroupLearningSessionDao
        get() = _GroupLearningSessionDao

    val _CustomFieldValueDao: CustomFieldValueDao_JdbcKt by lazy {
        CustomFieldValueDao_JdbcKt(this)
    }


    override val customFieldValueDao: CustomFieldValueDao
        get() = _CustomFieldValueDao

    val _ScheduleDao: ScheduleDao_JdbcKt by lazy {
        ScheduleDao_JdbcKt(this)
    }


    override val scheduleDao: ScheduleDao
        get() = _ScheduleDao

    val _XLangMapEntryDao: XLangMapEntryDao_JdbcKt by lazy {
        XLangMapEntryDao_JdbcKt(this)
    }


    override val xLangMapEntryDao: XLangMapEntryDao
        get() = _XLangMapEntryDao

    val _SchoolMemberDao: SchoolMemberDao_JdbcKt by lazy {
        SchoolMemberDao_JdbcKt(this)
    }


    override val schoolMemberDao: SchoolMemberDao
        get() = _SchoolMemberDao

    val _ClazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao_JdbcKt by lazy {
        ClazzAssignmentContentJoinDao_JdbcKt(this)
    }


    override val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
        get() = _ClazzAssignmentContentJoinDao

    val _DownloadJobItemDao: DownloadJobItemDao_JdbcKt by lazy { DownloadJobItemDao_JdbcKt(this) }

    override val downloadJobItemDao: DownloadJobItemDao
        get() = _DownloadJobItemDao

    val _ScrapeQueueItemDao: ScrapeQueueItemDao_JdbcKt by lazy { ScrapeQueueItemDao_JdbcKt(this) }

    override val scrapeQueueItemDao: ScrapeQueueItemDao
        get() = _ScrapeQueueItemDao

    val _AccessTokenDao: AccessTokenDao_JdbcKt by lazy { AccessTokenDao_JdbcKt(this) }

    override val accessTokenDao: AccessTokenDao
        get() = _AccessTokenDao

    val _ScrapeRunDao: ScrapeRunDao_JdbcKt by lazy {
        ScrapeRunDao_JdbcKt(this)
    }

    override val scrapeRunDao: ScrapeRunDao
        get() = _ScrapeRunDao

    val _ConnectivityStatusDao: ConnectivityStatusDao_JdbcKt by lazy {
        ConnectivityStatusDao_JdbcKt(this)
    }

    override val connectivityStatusDao: ConnectivityStatusDao
        get() = _ConnectivityStatusDao

    val _ContainerEntryDao: ContainerEntryDao_JdbcKt by lazy {
        ContainerEntryDao_JdbcKt(this)
    }

    override val containerEntryDao: ContainerEntryDao
        get() = _ContainerEntryDao

    val _ContainerETagDao: ContainerETagDao_JdbcKt by lazy {
        ContainerETagDao_JdbcKt(this)
    }

    override val containerETagDao: ContainerETagDao
        get() = _ContainerETagDao

    val _SyncResultDao: SyncResultDao_JdbcKt by lazy {
        SyncResultDao_JdbcKt(this)
    }


    /**
     * The property is named syncresultDao, with a lower-case r, and must keep that exact spelling
     * to override the base declaration. Callers use this name even though the field and type spell
     * SyncResult.
     */
    override val syncresultDao: SyncResultDao
        get() = _SyncResultDao


    val _LocallyAvailableContainerDao: LocallyAvailableContainerDao_JdbcKt by lazy {
        LocallyAvailableContainerDao_JdbcKt(this)
    }


    override val locallyAvailableContainerDao: LocallyAvailableContainerDao
        get() = _LocallyAvailableContainerDao


    val _SyncNodeDao: SyncNodeDao_JdbcKt by lazy {
        SyncNodeDao_JdbcKt(this)
    }


    override val syncNodeDao: SyncNodeDao
        get() = _SyncNodeDao

    val _ClazzEnrolmentDao: ClazzEnrolmentDao_JdbcKt by lazy { ClazzEnrolmentDao_JdbcKt(this) }

    override val clazzEnrolmentDao: ClazzEnrolmentDao
        get() = _ClazzEnrolmentDao

    val _ClazzAssignmentDao: ClazzAssignmentDao_JdbcKt by lazy { ClazzAssignmentDao_JdbcKt(this) }


    override val clazzAssignmentDao: ClazzAssignmentDao
        get() = _ClazzAssignmentDao

    /**
     * The roll-up DAO receives only _db and no sibling DAOs, so building it does not force the
     * assignment or content-join DAOs above to be created.
     */
    val _ClazzAssignmentRollUpDao: ClazzAssignmentRollUpDao_JdbcKt by lazy { ClazzAssignmentRollUpDao_JdbcKt(this) }


    override val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao
        get() = _ClazzAssignmentRollUpDao

    /**
     * The override narrows the exposed type to ScopedGrantDao, so code holding only UmAppDatabase
     * sees the base API, while this field exposes the full JDBC type.
     */
    val _ScopedGrantDao: ScopedGrantDao_JdbcKt by lazy { ScopedGrantDao_JdbcKt(this) }


    override val scopedGrantDao: ScopedGrantDao
        get() = _ScopedGrantDao

    val _ErrorReportDao: ErrorReportDao_JdbcKt by lazy { ErrorReportDao_JdbcKt(this) }


    override val errorReportDao: ErrorReportDao
        get() = _ErrorReportDao

    val _PersonAuth2Dao: PersonAuth2Dao_JdbcKt by lazy { PersonAuth2Dao_JdbcKt(this) }


    override val personAuth2Dao: PersonAuth2Dao
        get() = _PersonAuth2Dao

    val _SaleDao: SaleDao_JdbcKt by lazy {
        SaleDao_JdbcKt(this)
    }


    override val saleDao: SaleDao
        get() = _SaleDao

    val _SaleItemDao: SaleItemDao_JdbcKt by lazy {
        SaleItemDao_JdbcKt(this)
    }


    override val saleItemDao: SaleItemDao
        get() = _SaleItemDao

    val _SaleDeliveryDao: SaleDeliveryDao_JdbcKt by lazy {
        SaleDeliveryDao_JdbcKt(this)
    }


    override val saleDeliveryDao: SaleDeliveryDao
        get() = _SaleDeliveryDao

    val _InventoryItemDao: InventoryItemDao_JdbcKt by lazy {
        InventoryItemDao_JdbcKt(this)
    }


    override val inventoryItemDao: InventoryItemDao
        get() = _InventoryItemDao

    val _ProductDao: ProductDao_JdbcKt by lazy {
        ProductDao_JdbcKt(this)
    }


    override val productDao: ProductDao
        get() = _ProductDao

    val _ProductCategoryJoinDao: ProductCategoryJoinDao_JdbcKt by lazy {
        ProductCategoryJoinDao_JdbcKt(this)
    }


    override val productCategoryJoinDao: ProductCategoryJoinDao
        get() = _ProductCategoryJoinDao

    val _SalePaymentDao: SalePaymentDao_JdbcKt by lazy {
        SalePaymentDao_JdbcKt(this)
    }


    override val salePaymentDao: SalePaymentDao
        get() = _SalePaymentDao

    val _LocationDao: LocationDao_JdbcKt by lazy {
        LocationDao_JdbcKt(this)
    }


    override val locationDao: LocationDao
        get() = _LocationDao

    val _CategoryDao: CategoryDao_JdbcKt by lazy {
        CategoryDao_JdbcKt(this)
    }


    override val categoryDao: CategoryDao
        get() = _CategoryDao

    val _ProductPictureDao: ProductPictureDao_JdbcKt by lazy {
        ProductPictureDao_JdbcKt(this)
    }


    override val productPictureDao: ProductPictureDao
        get() = _ProductPictureDao

    val _PersonParentJoinDao: PersonParentJoinDao_JdbcKt by lazy {
        PersonParentJoinDao_JdbcKt(this)
    }


    override val personParentJoinDao: PersonParentJoinDao
        get() = _PersonParentJoinDao

    val _UserSessionDao: UserSessionDao_JdbcKt by lazy {
        UserSessionDao_JdbcKt(this)
    }


    override val userSessionDao: UserSessionDao
        get() = _UserSessionDao

    val _RoleDao: RoleDao_JdbcKt by lazy {
        RoleDao_JdbcKt(this)
    }

    override val roleDao: RoleDao
        get() = _RoleDao

    val _ReportFilterDao: ReportFilterDao_JdbcKt by lazy {
        ReportFilterDao_JdbcKt(this)
    }

    override val reportFilterDao: ReportFilterDao
        get() = _ReportFilterDao

    val _StateDao: StateDao_JdbcKt by lazy {
        StateDao_JdbcKt(this)
    }

    override val stateDao: StateDao
        get() = _StateDao

    val _AgentDao: AgentDao_JdbcKt by lazy {
        AgentDao_JdbcKt(this)
    }

    override val agentDao: AgentDao
        get() = _AgentDao

    /**
     * SiteTermsDao_JdbcKt and SiteTermsDao have no import line, so they resolve from this file's
     * own package, com.mineza.core.db, unlike the DAOs imported from the dao package.
     */
    val _SiteTermsDao: SiteTermsDao_JdbcKt by lazy {
        SiteTermsDao_JdbcKt(this)
    }


    override val siteTermsDao: SiteTermsDao
        get() = _SiteTermsDao

    /**
     * Here the lazy delegate sits directly on the override, with no public concrete field. Outside
     * code sees only the UmAppDatabaseSyncDao type, even though the object created is a
     * UmAppDatabaseSyncDao_JdbcKt.
     */
    override val _syncDao: UmAppDatabaseSyncDao by lazy { UmAppDatabaseSyncDao_JdbcKt(this) }

  // Deletes the rows of every table, then seeds the sync node and the sequence bookkeeping
  // for the database type in use.
  override fun clearAllTables() {
    // Opens one connection through the inherited openConnection(), and every statement below runs
    // on it. The outer try/finally closes the connection even when a DELETE, ALTER or INSERT
    // throws, and the exception still reaches the caller.
    val _con = openConnection()
    // The inner try/finally is nested inside the outer one, so on every path, failure included,
    // the Statement is closed before its Connection.
    try {
      // One plain Statement is reused for every update in this method. All SQL here is fixed text
      // or text with integers and booleans spliced in, so no parameters are bound. Each
      // executeUpdate call runs at once, and its row count is discarded.
      val _stmt = _con.createStatement()
      try {
        // Statements run one at a time, with no transaction, commit or rollback in this method. If
        // a DELETE throws, the ones before it have already run, and the remaining deletes, the id
        // reseeding and the TableSyncStatus inserts are all skipped. Each named table must exist,
        // since DELETE on a missing table raises SQLException and ends the method there.
        _stmt.executeUpdate("DELETE FROM NetworkNode")
        _stmt.executeUpdate("DELETE FROM DownloadJobItemHistory")
        _stmt.executeUpdate("DELETE FROM ClazzLog")
        // A table with a _trk companion has it emptied right after the main table, so after a
        // completed run both are empty together. Tables without one, such as NetworkNode and
        // DownloadJobItemHistory above, are deleted alone.
        _stmt.executeUpdate("DELETE FROM ClazzLog_trk")
        _stmt.executeUpdate("DELETE FROM ClazzLogAttendanceRecord")
        _stmt.executeUpdate("DELETE FROM ClazzLogAttendanceRecord_trk")
        _stmt.executeUpdate("DELETE FROM Schedule")
        _stmt.executeUpdate("DELETE FROM Schedule_trk")
        // DateRange, like AuditLog, PersonCustomFieldValue, InventoryTransaction and
        // SaleItemReminder further down, has no DAO property in this class. This method still
        // empties it and resets its id counter in both branches.
        _stmt.executeUpdate("DELETE FROM DateRange")
        _stmt.executeUpdate("DELETE FROM DateRange_trk")
        _stmt.executeUpdate("DELETE FROM HolidayCalendar")
        _stmt.executeUpdate("DELETE FROM HolidayCalendar_trk")
        _stmt.executeUpdate("DELETE FROM Holiday")
        _stmt.executeUpdate("DELETE FROM Holiday_trk")
        _stmt.executeUpdate("DELETE FROM ScheduledCheck")
        _stmt.executeUpdate("DELETE FROM ScheduledCheck_trk")
        _stmt.executeUpdate("DELETE FROM AuditLog")
        _stmt.executeUpdate("DELETE FROM AuditLog_trk")
        _stmt.executeUpdate("DELETE FROM CustomField")
        _stmt.executeUpdate("DELETE FROM CustomField_trk")
        _stmt.executeUpdate("DELETE FROM CustomFieldValue")
        _stmt.executeUpdate("DELETE FROM CustomFieldValue_trk")
        _stmt.executeUpdate("DELETE FROM CustomFieldValueOption")
        _stmt.executeUpdate("DELETE FROM CustomFieldValueOption_trk")
        // DELETE FROM removes rows but not a table's id counter. In SQLite the sqlite_sequence row
        // stays, and in PostgreSQL the sequence keeps its value, so the branches below reset those
        // counters by hand for the tables they list.
        _stmt.executeUpdate("DELETE FROM Person")
        _stmt.executeUpdate("DELETE FROM Person_trk")
        // DownloadJob, DownloadJobItem and DownloadJobItemParentChildJoin have no _trk table here
        // and no id reset in either branch below, so after a clear they keep the numbering they
        // already had.
        _stmt.executeUpdate("DELETE FROM DownloadJob")
        _stmt.executeUpdate("DELETE FROM DownloadJobItem")
        _stmt.executeUpdate("DELETE FROM DownloadJobItemParentChildJoin")
        _stmt.executeUpdate("DELETE FROM Clazz")
        _stmt.executeUpdate("DELETE FROM Clazz_trk")
        _stmt.executeUpdate("DELETE FROM ClazzMember")
        _stmt.executeUpdate("DELETE FROM ClazzMember_trk")
        _stmt.executeUpdate("DELETE FROM PersonCustomFieldValue")
        _stmt.executeUpdate("DELETE FROM PersonCustomFieldValue_trk")
        _stmt.executeUpdate("DELETE FROM ContentEntry")
        _stmt.executeUpdate("DELETE FROM ContentEntry_trk")
        _stmt.executeUpdate("DELETE FROM ContentEntryContentCategoryJoin")
        _stmt.executeUpdate("DELETE FROM ContentEntryContentCategoryJoin_trk")
        _stmt.executeUpdate("DELETE FROM ContentEntryParentChildJoin")
        _stmt.executeUpdate("DELETE FROM ContentEntryParentChildJoin_trk")
        _stmt.executeUpdate("DELETE FROM ContentEntryRelatedEntryJoin")
        _stmt.executeUpdate("DELETE FROM ContentEntryRelatedEntryJoin_trk")
        _stmt.executeUpdate("DELETE FROM ContentCategorySchema")
        _stmt.executeUpdate("DELETE FROM ContentCategorySchema_trk")
        _stmt.executeUpdate("DELETE FROM ContentCategory")
        _stmt.executeUpdate("DELETE FROM ContentCategory_trk")
        _stmt.executeUpdate("DELETE FROM Language")
        _stmt.executeUpdate("DELETE FROM Language_trk")
        _stmt.executeUpdate("DELETE FROM LanguageVariant")
        _stmt.executeUpdate("DELETE FROM LanguageVariant_trk")
        // AccessToken and PersonAuth are cleared with no companion table and no id reset in either
        // branch.
        _stmt.executeUpdate("DELETE FROM AccessToken")
        _stmt.executeUpdate("DELETE FROM PersonAuth")
        _stmt.executeUpdate("DELETE FROM Role")
        _stmt.executeUpdate("DELETE FROM Role_trk")
        _stmt.executeUpdate("DELETE FROM EntityRole")
        _stmt.executeUpdate("DELETE FROM EntityRole_trk")
        _stmt.executeUpdate("DELETE FROM PersonGroup")
        _stmt.executeUpdate("DELETE FROM PersonGroup_trk")
        _stmt.executeUpdate("DELETE FROM PersonGroupMember")
        _stmt.executeUpdate("DELETE FROM PersonGroupMember_trk")
        _stmt.executeUpdate("DELETE FROM PersonPicture")
        _stmt.executeUpdate("DELETE FROM PersonPicture_trk")
        // ScrapeQueueItem, ScrapeRun, ContentEntryStatus, ConnectivityStatus, ContainerEntry and
        // ContainerEntryFile are emptied with no companion. Container, just below, is the
        // exception in this run: it has a _trk table and an id reset in both branches.
        _stmt.executeUpdate("DELETE FROM ScrapeQueueItem")
        _stmt.executeUpdate("DELETE FROM ScrapeRun")
        _stmt.executeUpdate("DELETE FROM ContentEntryStatus")
        _stmt.executeUpdate("DELETE FROM ConnectivityStatus")
        _stmt.executeUpdate("DELETE FROM Container")
        _stmt.executeUpdate("DELETE FROM Container_trk")
        _stmt.executeUpdate("DELETE FROM ContainerEntry")
        _stmt.executeUpdate("DELETE FROM ContainerEntryFile")
        _stmt.executeUpdate("DELETE FROM VerbEntity")
        _stmt.executeUpdate("DELETE FROM VerbEntity_trk")
        _stmt.executeUpdate("DELETE FROM XObjectEntity")
        _stmt.executeUpdate("DELETE FROM XObjectEntity_trk")
        _stmt.executeUpdate("DELETE FROM StatementEntity")
        _stmt.executeUpdate("DELETE FROM StatementEntity_trk")
        _stmt.executeUpdate("DELETE FROM ContextXObjectStatementJoin")
        _stmt.executeUpdate("DELETE FROM ContextXObjectStatementJoin_trk")
        _stmt.executeUpdate("DELETE FROM AgentEntity")
        _stmt.executeUpdate("DELETE FROM AgentEntity_trk")
        _stmt.executeUpdate("DELETE FROM StateEntity")
        _stmt.executeUpdate("DELETE FROM StateEntity_trk")
        _stmt.executeUpdate("DELETE FROM StateContentEntity")
        _stmt.executeUpdate("DELETE FROM StateContentEntity_trk")
        _stmt.executeUpdate("DELETE FROM XLangMapEntry")
        _stmt.executeUpdate("DELETE FROM XLangMapEntry_trk")
        // SyncNode is emptied here, before either branch inserts the new row. The SQLite updates
        // read nodeClientId through a scalar subquery on SyncNode, so this delete ensures the
        // subquery sees only the freshly inserted id. Under the else branch, SyncNode stays empty.
        _stmt.executeUpdate("DELETE FROM SyncNode")
        _stmt.executeUpdate("DELETE FROM LocallyAvailableContainer")
        _stmt.executeUpdate("DELETE FROM ContainerETag")
        _stmt.executeUpdate("DELETE FROM SyncResult")
        _stmt.executeUpdate("DELETE FROM School")
        _stmt.executeUpdate("DELETE FROM School_trk")
        _stmt.executeUpdate("DELETE FROM SchoolMember")
        _stmt.executeUpdate("DELETE FROM SchoolMember_trk")
        _stmt.executeUpdate("DELETE FROM ClazzWork")
        _stmt.executeUpdate("DELETE FROM ClazzWork_trk")
        _stmt.executeUpdate("DELETE FROM ClazzWorkContentJoin")
        _stmt.executeUpdate("DELETE FROM ClazzWorkContentJoin_trk")
        _stmt.executeUpdate("DELETE FROM Comments")
        _stmt.executeUpdate("DELETE FROM Comments_trk")
        _stmt.executeUpdate("DELETE FROM ClazzWorkQuestion")
        _stmt.executeUpdate("DELETE FROM ClazzWorkQuestion_trk")
        _stmt.executeUpdate("DELETE FROM ClazzWorkQuestionOption")
        _stmt.executeUpdate("DELETE FROM ClazzWorkQuestionOption_trk")
        _stmt.executeUpdate("DELETE FROM ClazzWorkSubmission")
        _stmt.executeUpdate("DELETE FROM ClazzWorkSubmission_trk")
        _stmt.executeUpdate("DELETE FROM ClazzWorkQuestionResponse")
        _stmt.executeUpdate("DELETE FROM ClazzWorkQuestionResponse_trk")
        _stmt.executeUpdate("DELETE FROM ContentEntryProgress")
        _stmt.executeUpdate("DELETE FROM ContentEntryProgress_trk")
        _stmt.executeUpdate("DELETE FROM Report")
        _stmt.executeUpdate("DELETE FROM Report_trk")
        _stmt.executeUpdate("DELETE FROM ReportFilter")
        _stmt.executeUpdate("DELETE FROM ReportFilter_trk")
        // DeviceSession has no _trk companion and no reset, while Site right after it has both.
        _stmt.executeUpdate("DELETE FROM DeviceSession")
        _stmt.executeUpdate("DELETE FROM Site")
        _stmt.executeUpdate("DELETE FROM Site_trk")
        _stmt.executeUpdate("DELETE FROM ContainerImportJob")
        _stmt.executeUpdate("DELETE FROM LearnerGroup")
        _stmt.executeUpdate("DELETE FROM LearnerGroup_trk")
        _stmt.executeUpdate("DELETE FROM LearnerGroupMember")
        _stmt.executeUpdate("DELETE FROM LearnerGroupMember_trk")
        _stmt.executeUpdate("DELETE FROM GroupLearningSession")
        _stmt.executeUpdate("DELETE FROM GroupLearningSession_trk")
        _stmt.executeUpdate("DELETE FROM SiteTerms")
        _stmt.executeUpdate("DELETE FROM SiteTerms_trk")
        _stmt.executeUpdate("DELETE FROM ClazzEnrolment")
        _stmt.executeUpdate("DELETE FROM ClazzEnrolment_trk")
        _stmt.executeUpdate("DELETE FROM LeavingReason")
        _stmt.executeUpdate("DELETE FROM LeavingReason_trk")
        _stmt.executeUpdate("DELETE FROM ClazzContentJoin")
        _stmt.executeUpdate("DELETE FROM ClazzContentJoin_trk")
        _stmt.executeUpdate("DELETE FROM PersonParentJoin")
        _stmt.executeUpdate("DELETE FROM PersonParentJoin_trk")
        _stmt.executeUpdate("DELETE FROM ScopedGrant")
        _stmt.executeUpdate("DELETE FROM ScopedGrant_trk")
        _stmt.executeUpdate("DELETE FROM ErrorReport")
        _stmt.executeUpdate("DELETE FROM ErrorReport_trk")
        _stmt.executeUpdate("DELETE FROM ClazzAssignment")
        _stmt.executeUpdate("DELETE FROM ClazzAssignment_trk")
        _stmt.executeUpdate("DELETE FROM ClazzAssignmentContentJoin")
        _stmt.executeUpdate("DELETE FROM ClazzAssignmentContentJoin_trk")
        // ClazzAssignmentRollUp has no _trk table, yet both branches below reset its id counter,
        // so having a companion table does not decide which tables are rebased.
        _stmt.executeUpdate("DELETE FROM ClazzAssignmentRollUp")
        // PersonAuth2 has a _trk companion, but neither branch below resets an id counter for it.
        _stmt.executeUpdate("DELETE FROM PersonAuth2")
        _stmt.executeUpdate("DELETE FROM PersonAuth2_trk")
        _stmt.executeUpdate("DELETE FROM UserSession")
        _stmt.executeUpdate("DELETE FROM UserSession_trk")
        // ZombieAttachmentData and DoorNode are cleared like the rest but get no id reset in
        // either branch.
        _stmt.executeUpdate("DELETE FROM ZombieAttachmentData")
        _stmt.executeUpdate("DELETE FROM DoorNode")
        _stmt.executeUpdate("DELETE FROM Product")
        _stmt.executeUpdate("DELETE FROM Product_trk")
        _stmt.executeUpdate("DELETE FROM InventoryItem")
        _stmt.executeUpdate("DELETE FROM InventoryItem_trk")
        _stmt.executeUpdate("DELETE FROM InventoryTransaction")
        _stmt.executeUpdate("DELETE FROM InventoryTransaction_trk")
        _stmt.executeUpdate("DELETE FROM Sale")
        _stmt.executeUpdate("DELETE FROM Sale_trk")
        _stmt.executeUpdate("DELETE FROM SaleDelivery")
        _stmt.executeUpdate("DELETE FROM SaleDelivery_trk")
        _stmt.executeUpdate("DELETE FROM SaleItem")
        _stmt.executeUpdate("DELETE FROM SaleItem_trk")
        _stmt.executeUpdate("DELETE FROM SaleItemReminder")
        _stmt.executeUpdate("DELETE FROM SaleItemReminder_trk")
        _stmt.executeUpdate("DELETE FROM Location")
        _stmt.executeUpdate("DELETE FROM Location_trk")
        _stmt.executeUpdate("DELETE FROM ProductCategoryJoin")
        _stmt.executeUpdate("DELETE FROM ProductCategoryJoin_trk")
        _stmt.executeUpdate("DELETE FROM Category")
        _stmt.executeUpdate("DELETE FROM Category_trk")
        _stmt.executeUpdate("DELETE FROM SalePayment")
        _stmt.executeUpdate("DELETE FROM SalePayment_trk")
        _stmt.executeUpdate("DELETE FROM ProductPicture")
        _stmt.executeUpdate("DELETE FROM ProductPicture_trk")
        // SqliteChangeSeqNums is emptied for every database type but refilled only in the SQLite
        // branch. After a PostgreSQL run, or one that matches neither branch, it stays empty.
        _stmt.executeUpdate("DELETE FROM SqliteChangeSeqNums")
        // UpdateNotification is emptied, and nothing later in this method writes to it again; the
        // same holds for ChangeLog two lines down.
        _stmt.executeUpdate("DELETE FROM UpdateNotification")
        // TableSyncStatus must be emptied before the plain INSERTs after the when block. Those
        // inserts do not replace existing rows, so without this delete the same tsTableId would be
        // inserted a second time and would either duplicate or break a key, depending on how the
        // table is defined.
        _stmt.executeUpdate("DELETE FROM TableSyncStatus")
        _stmt.executeUpdate("DELETE FROM ChangeLog")
        // jdbcDbType is inherited, and only the values 1 and 2 do anything here. Any other value
        // goes straight to the TableSyncStatus inserts, leaving SyncNode empty,
        // SqliteChangeSeqNums empty and each id counter where the deletes left it.
        when(jdbcDbType) {
          // SQLite
          1 -> {
            // nextInt(1, Int.MAX_VALUE) has an exclusive upper bound, so the id lies in
            // 1..2147483646 and is never zero or negative. A new random id is drawn on each clear,
            // so two clears of the same database normally give different ids and different id
            // ranges.
            val nodeId = Random.Default.nextInt(1, Int.MAX_VALUE)
            // The chosen id goes to standard output through println, not through a logger; apart
            // from the SyncNode row, it is the only record this method keeps of it.
            println("Setting SyncNode nodeClientId = ${nodeId}")
            // master is written as 1 or 0 here. nodeId is an Int, so its spliced text is always a
            // plain integer.
            _stmt.executeUpdate("INSERT INTO SyncNode(nodeClientId,master) VALUES (${nodeId},${if(master) 1 else 0})")
            // SQLite's << works on 64-bit integers, so the shift does not wrap. For nodeClientId 7
            // the stored seq is 7 << 32 = 30064771072, and since ClazzLog was just emptied, the
            // next AUTOINCREMENT id is one more, 30064771073. The UPDATE only changes an existing
            // sqlite_sequence row: if ClazzLog never had a row inserted, SQLite has no entry for
            // it and this statement changes nothing.
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzLog'")
            // REPLACE is SQLite's short form of INSERT OR REPLACE. Since SqliteChangeSeqNums was
            // emptied above, this in effect inserts a row for table id 14 with both counters at 1.
            // In this run, each sqlite_sequence update is followed by one such REPLACE until the
            // list changes form further down.
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(14, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzLogAttendanceRecord'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(15, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Schedule'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(21, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'DateRange'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(17, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'HolidayCalendar'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(28, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Holiday'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(99, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ScheduledCheck'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(173, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'AuditLog'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(53, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'CustomField'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(56, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'CustomFieldValue'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(57, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'CustomFieldValueOption'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(55, 1, 1)")
            // The largest possible id, 2147483646, gives seq = 2147483646 << 32 =
            // 9223372028264841216. That still fits in SQLite's signed 64-bit range and leaves
            // 8589934591 more ids before 9223372036854775807 is reached.
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Person'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(9, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Clazz'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(6, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzMember'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(65, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'PersonCustomFieldValue'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(178, 1, 1)")
            // Each table name in these WHERE clauses is a literal compared with = against
            // sqlite_sequence.name, so case and spelling must match the declared table name. A
            // misspelt name matches no row and changes nothing, without raising any error.
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ContentEntry'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(42, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ContentEntryContentCategoryJoin'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(3, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ContentEntryParentChildJoin'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(7, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ContentEntryRelatedEntryJoin'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(8, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ContentCategorySchema'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(2, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ContentCategory'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(1, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Language'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(13, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'LanguageVariant'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(10, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Role'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(45, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'EntityRole'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(47, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'PersonGroup'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(43, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'PersonGroupMember'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(44, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'PersonPicture'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(50, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Container'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(51, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'VerbEntity'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(62, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'XObjectEntity'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(64, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'StatementEntity'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(60, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ContextXObjectStatementJoin'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(66, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'AgentEntity'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(68, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'StateEntity'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(70, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'StateContentEntity'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(72, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'XLangMapEntry'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(74, 1, 1)")
            // Each update in this branch repeats the subquery instead of using the Kotlin nodeId.
            // The result is the same, because SyncNode holds only the row inserted above, but
            // renaming or dropping nodeClientId would break each of these statements at run time,
            // not at compile time.
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'School'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(164, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'SchoolMember'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(200, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzWork'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(201, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzWorkContentJoin'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(204, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Comments'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(208, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzWorkQuestion'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(202, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzWorkQuestionOption'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(203, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzWorkSubmission'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(206, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzWorkQuestionResponse'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(209, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ContentEntryProgress'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(210, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Report'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(101, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ReportFilter'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(102, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Site'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(189, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'LearnerGroup'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(301, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'LearnerGroupMember'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(300, 1, 1)")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'GroupLearningSession'")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(302, 1, 1)")
            // From SiteTerms through SalePayment, the branch only moves sqlite_sequence, with no
            // REPLACE between the updates. The remaining SqliteChangeSeqNums rows are written as a
            // separate block after SalePayment, and their ids are not paired line by line with
            // these tables.
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'SiteTerms'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzEnrolment'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'LeavingReason'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzContentJoin'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'PersonParentJoin'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ScopedGrant'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ErrorReport'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzAssignment'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzAssignmentContentJoin'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ClazzAssignmentRollUp'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'UserSession'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Product'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'InventoryItem'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'InventoryTransaction'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Sale'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'SaleDelivery'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'SaleItem'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Location'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'Category'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ProductCategoryJoin'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'ProductPicture'")
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'SalePayment'")
            // From here the REPLACE rows form a block of their own. All table ids written to
            // SqliteChangeSeqNums in this branch, taken in order, are the same sequence of ids the
            // TableSyncStatus inserts after the when block use, so an id added to one list belongs
            // in the other too.
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(272, 1, 1)")
            // The sale module's tables and ScopedGrant, ClazzEnrolment, ClazzAssignment, ErrorReport, PersonAuth2
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(335, 1, 1)")
            // Ids in this block are not in numeric order. Only the TableSyncStatus list after the
            // when block follows the same order, and since each REPLACE is keyed by its own id,
            // the order among them does not change the result.
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(48, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(419, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(336, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(337, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(213, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(333, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(331, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(332, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(330, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(315, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(313, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(317, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(334, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(214, 1, 1)")
            // LeavingReason, ClazzContentJoin, PersonParentJoin, ClazzAssignmentContentJoin, UserSession, InventoryTransaction, SaleItemReminder
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(410, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(134, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(512, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(521, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(679, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(338, 1, 1)")
            _stmt.executeUpdate("REPLACE INTO SqliteChangeSeqNums(sCsnTableId, sCsnNextLocal, sCsnNextPrimary) VALUES(339, 1, 1)")
            // SaleItemReminder's sqlite_sequence row is moved last, after all the REPLACE rows; it
            // is the only update in this branch that follows them. The PostgreSQL branch also
            // resets this table's sequence at the end of its list.
            _stmt.executeUpdate("UPDATE sqlite_sequence SET seq = ((SELECT nodeClientId FROM SyncNode) << 32) WHERE name = 'SaleItemReminder'")
          }
          // PostgreSQL
          2 -> {
            // The PostgreSQL branch draws its own id with the same bounds, 1..2147483646, and
            // stores it in the same SyncNode columns; only one branch runs in any call.
            val nodeId = Random.Default.nextInt(1, Int.MAX_VALUE)
            println("Setting SyncNode nodeClientId = ${nodeId}")
            // Kotlin renders the Boolean master as the text true or false, which PostgreSQL
            // accepts as boolean literals in a VALUES list.
            _stmt.executeUpdate("INSERT INTO SyncNode(nodeClientId,master) VALUES (${nodeId},${master})")
            // toLong() must come before shl. On the JVM, shifting an Int uses only the low five
            // bits of the count, so nodeId shl 32 would return nodeId unchanged; as a Long, nodeId
            // 7 becomes 30064771072. RESTART WITH makes the next nextval return exactly that
            // value, so the first new PostgreSQL id is nodeId << 32 itself, one less than the
            // first id the SQLite branch gives for the same nodeId.
            _stmt.executeUpdate("ALTER SEQUENCE ClazzLog_clazzLogUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            // Each statement computes nodeId.toLong() shl 32 again with the same result, so all
            // sequences in this list restart from one shared base. That base differs from node to
            // node but is the same for every table within one node.
            _stmt.executeUpdate("ALTER SEQUENCE ClazzLogAttendanceRecord_clazzLogAttendanceRecordUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Schedule_scheduleUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE DateRange_dateRangeUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE HolidayCalendar_umCalendarUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Holiday_holUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ScheduledCheck_scheduledCheckUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE AuditLog_auditLogUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE CustomField_customFieldUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE CustomFieldValue_customFieldValueUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE CustomFieldValueOption_customFieldValueOptionUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            // Sequence names are unquoted, so PostgreSQL folds them to lower case, for example
            // person_personuid_seq. Each named sequence must exist, or the statement throws and
            // the rest of the reset, including the TableSyncStatus inserts, is skipped.
            _stmt.executeUpdate("ALTER SEQUENCE Person_personUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Clazz_clazzUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzMember_clazzMemberUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE PersonCustomFieldValue_personCustomFieldValueUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ContentEntry_contentEntryUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ContentEntryContentCategoryJoin_ceccjUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ContentEntryParentChildJoin_cepcjUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ContentEntryRelatedEntryJoin_cerejUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ContentCategorySchema_contentCategorySchemaUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ContentCategory_contentCategoryUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Language_langUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE LanguageVariant_langVariantUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Role_roleUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE EntityRole_erUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE PersonGroup_groupUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE PersonGroupMember_groupMemberUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE PersonPicture_personPictureUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Container_containerUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE VerbEntity_verbUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE XObjectEntity_xObjectUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE StatementEntity_statementUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ContextXObjectStatementJoin_contextXObjectStatementJoinUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE AgentEntity_agentUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE StateEntity_stateUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE StateContentEntity_stateContentUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE XLangMapEntry_statementLangMapUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE School_schoolUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE SchoolMember_schoolMemberUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzWork_clazzWorkUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzWorkContentJoin_clazzWorkContentJoinUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Comments_commentsUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzWorkQuestion_clazzWorkQuestionUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzWorkQuestionOption_clazzWorkQuestionOptionUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzWorkSubmission_clazzWorkSubmissionUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzWorkQuestionResponse_clazzWorkQuestionResponseUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ContentEntryProgress_contentEntryProgressUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Report_reportUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ReportFilter_reportFilterUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Site_siteUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE LearnerGroup_learnerGroupUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE LearnerGroupMember_learnerGroupMemberUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE GroupLearningSession_groupLearningSessionUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE SiteTerms_sTermsUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzEnrolment_clazzEnrolmentUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE LeavingReason_leavingReasonUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzContentJoin_ccjUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE PersonParentJoin_ppjUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ScopedGrant_sgUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ErrorReport_errUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzAssignment_caUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzAssignmentContentJoin_cacjUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ClazzAssignmentRollUp_cacheUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE UserSession_usUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Product_productUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE InventoryItem_inventoryItemUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE InventoryTransaction_inventoryTransactionUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Sale_saleUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE SaleDelivery_saleDeliveryUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE SaleItem_saleItemUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Location_locationUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE Category_categoryUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ProductCategoryJoin_productCategoryJoinUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE ProductPicture_productPictureUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE SalePayment_salePaymentUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
            _stmt.executeUpdate("ALTER SEQUENCE SaleItemReminder_saleItemReminderUid_seq RESTART WITH ${nodeId.toLong() shl 32}")
          }
          else -> {
          }
        }
        // These inserts run for every jdbcDbType, the else case included. Each row gets
        // tsLastChanged from systemTimeInMillis(), read afresh for each statement so rows need not
        // share one value, while tsLastSynced is fixed at 0.
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(14, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(15, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(21, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(17, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(28, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(99, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(173, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(53, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(56, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(57, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(55, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(9, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(6, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(65, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(178, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(42, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(3, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(7, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(8, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(2, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(1, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(13, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(10, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(45, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(47, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(43, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(44, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(50, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(51, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(62, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(64, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(60, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(66, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(68, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(70, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(72, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(74, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(164, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(200, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(201, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(204, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(208, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(202, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(203, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(206, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(209, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(210, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(101, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(102, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(189, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(301, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(300, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(302, ${systemTimeInMillis()}, 0)")
        // From 272 on, the ids are the second part of the list that the SQLite branch writes as a
        // separate REPLACE block; here there is no split, and every id is written the same way.
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(272, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(335, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(48, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(419, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(336, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(337, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(213, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(333, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(331, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(332, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(330, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(315, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(313, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(317, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(334, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(214, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(410, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(134, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(512, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(521, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(679, ${systemTimeInMillis()}, 0)")
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(338, ${systemTimeInMillis()}, 0)")
        // This is the last insert. After it the inner finally closes the statement and the outer
        // one closes the connection, with no commit call in between, so whether these writes are
        // durable depends on the commit mode of the connection openConnection() returned.
        _stmt.executeUpdate("INSERT INTO TableSyncStatus(tsTableId, tsLastChanged, tsLastSynced) VALUES(339, ${systemTimeInMillis()}, 0)")
      } finally {
        // This close runs even when an update above threw. An exception thrown by close() itself
        // would replace any earlier one on its way out of the try.
        _stmt.close()
      }
    } finally {
      // This runs on every path once openConnection() has returned. If openConnection() itself
      // throws, this block is never reached, and there is no connection to close.
      _con.close()
    }
  }
}
