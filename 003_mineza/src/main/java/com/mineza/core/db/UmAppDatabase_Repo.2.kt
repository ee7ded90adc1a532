/*
 * Presents a UmAppDatabase whose DAO getters hand out repository wrappers instead of the plain
 * DAOs of a wrapped database. Each wrapper is built on first request from three things: the
 * matching DAO taken from the wrapped database, the endpoint string and the shared HTTP client.
 * Later calls return that same wrapper. For some DAO types the getter has no wrapper and throws
 * IllegalStateException instead. The constructor does no work, so nothing is built and no wrapped
 * DAO is touched until a getter or a public wrapper field is first read.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AccessTokenDao
import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.AgentDao_Repo
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_Repo
import com.mineza.core.db.dao.ConnectivityStatusDao
import com.mineza.core.db.dao.ContainerDao
import com.mineza.core.db.dao.ContainerDao_Repo
import com.mineza.core.db.dao.ContainerETagDao
import com.mineza.core.db.dao.ContainerEntryDao
import com.mineza.core.db.dao.ContainerEntryFileDao
import com.mineza.core.db.dao.ContainerImportJobDao
import com.mineza.core.db.dao.ContentCategoryDao
import com.mineza.core.db.dao.ContentCategoryDao_Repo
import com.mineza.core.db.dao.ContentCategorySchemaDao
import com.mineza.core.db.dao.ContentCategorySchemaDao_Repo
import com.mineza.core.db.dao.ContentEntryProgressDao
import com.mineza.core.db.dao.ContentEntryProgressDao_Repo
import com.mineza.core.db.dao.ContentEntryStatusDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_Repo
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.EntityRoleDao_Repo
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.GroupLearningSessionDao_Repo
import com.mineza.core.db.dao.LanguageDao
import com.mineza.core.db.dao.LanguageDao_Repo
import com.mineza.core.db.dao.LanguageVariantDao
import com.mineza.core.db.dao.LanguageVariantDao_Repo
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupDao_Repo
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.LearnerGroupMemberDao_Repo
import com.mineza.core.db.dao.PersonAuthDao
import com.mineza.core.db.dao.PersonGroupDao
import com.mineza.core.db.dao.PersonGroupDao_Repo
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonGroupMemberDao_Repo
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.PersonPictureDao_Repo
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ReportDao_Repo
import com.mineza.core.db.dao.ReportFilterDao
import com.mineza.core.db.dao.ReportFilterDao_Repo
import com.mineza.core.db.dao.RoleDao
import com.mineza.core.db.dao.RoleDao_Repo
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StateContentDao_Repo
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.StateDao_Repo
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.StatementDao_Repo
import com.mineza.core.db.dao.SyncResultDao
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.VerbDao_Repo
import com.mineza.core.db.dao.XObjectDao
import com.mineza.core.db.dao.XObjectDao_Repo
import com.mineza.door.DoorDatabaseSyncRepository
import io.ktor.client.HttpClient

/**
 * The three constructor values are handed unchanged to every wrapper, so they all share one
 * endpoint and one HttpClient. The wrapped database supplies all the DAOs underneath, so this
 * class keeps no DAO state beyond the cached wrappers. Because it also extends UmAppDatabase, it
 * can be passed wherever a database is expected, but callers then hit the throwing getters at run
 * time rather than at compile time.
 */
class UmAppDatabase_Repo(
    private val _db: UmAppDatabase,
    private val _endpoint: String,
    private val _httpClient: HttpClient
) : UmAppDatabase(), DoorDatabaseSyncRepository {

    /**
     * Kotlin's lazy uses synchronized mode by default, so concurrent first reads still build only
     * one wrapper. The _db.contentCategorySchemaDao read sits inside the block, so it runs only on
     * that first access. The field is public and typed as the wrapper class, which lets callers
     * reach wrapper members that the overridden getter below hides behind the base DAO type.
     */
    val _ContentCategorySchemaDao: ContentCategorySchemaDao_Repo by lazy {
      ContentCategorySchemaDao_Repo(_db.contentCategorySchemaDao, _endpoint, _httpClient)
    }

    /**
     * Returns the cached wrapper, so two calls give the identical object. Code that stores the
     * result and code that calls the getter again share one instance.
     */
    override fun getContentCategorySchemaDao(): ContentCategorySchemaDao = _ContentCategorySchemaDao

    val _ContentCategoryDao: ContentCategoryDao_Repo by lazy {
      ContentCategoryDao_Repo(_db.contentCategoryDao, _endpoint, _httpClient)
    }

    override fun getContentCategoryDao(): ContentCategoryDao = _ContentCategoryDao

    val _LanguageDao: LanguageDao_Repo by lazy {
      LanguageDao_Repo(_db.languageDao, _endpoint, _httpClient)
    }

    override fun getLanguageDao(): LanguageDao = _LanguageDao

    val _LanguageVariantDao: LanguageVariantDao_Repo by lazy {
      LanguageVariantDao_Repo(_db.languageVariantDao, _endpoint, _httpClient)
    }

    override fun getLanguageVariantDao(): LanguageVariantDao = _LanguageVariantDao

    /**
     * Throws on every call and creates nothing, so callers that need this DAO must get it from the
     * wrapped database itself. The same pattern applies to each getter below whose body is a
     * throw. No fallback to _db is attempted, so a caller that iterates over all getters will fail
     * at the first such one.
     */
    override fun getScrapeQueueItemDao(): ScrapeQueueItemDao {
        throw IllegalStateException("ScrapeQueueItemDao is not annotated with @Repository")
    }

    override fun getPersonAuthDao(): PersonAuthDao {
        throw IllegalStateException("PersonAuthDao is not annotated with @Repository")
    }

    override fun getAccessTokenDao(): AccessTokenDao {
        throw IllegalStateException("AccessTokenDao is not annotated with @Repository")
    }

    /**
     * Uses the same construction as the wrappers above. The argument is the wrapped database's
     * roleDao, and it is read once, on first access. Later access reuses the stored wrapper, which
     * keeps any state it holds across calls.
     */
    val _RoleDao: RoleDao_Repo by lazy {
      RoleDao_Repo(_db.roleDao, _endpoint, _httpClient)
    }

    override fun getRoleDao(): RoleDao = _RoleDao

    val _PersonGroupDao: PersonGroupDao_Repo by lazy {
      PersonGroupDao_Repo(_db.personGroupDao, _endpoint, _httpClient)
    }

    override fun getPersonGroupDao(): PersonGroupDao = _PersonGroupDao

    val _PersonGroupMemberDao: PersonGroupMemberDao_Repo by lazy {
      PersonGroupMemberDao_Repo(_db.personGroupMemberDao, _endpoint, _httpClient)
    }

    override fun getPersonGroupMemberDao(): PersonGroupMemberDao = _PersonGroupMemberDao

    val _EntityRoleDao: EntityRoleDao_Repo by lazy {
      EntityRoleDao_Repo(_db.entityRoleDao, _endpoint, _httpClient)
    }

    override fun getEntityRoleDao(): EntityRoleDao = _EntityRoleDao

    val _PersonPictureDao: PersonPictureDao_Repo by lazy {
      PersonPictureDao_Repo(_db.personPictureDao, _endpoint, _httpClient)
    }

    override fun getPersonPictureDao(): PersonPictureDao = _PersonPictureDao

    /**
     * Like the other throwing getters, this stops the caller with an exception instead of
     * returning a wrapper. The message names the DAO type, so a stack trace shows which getter was
     * called.
     */
    override fun getScrapeRunDao(): ScrapeRunDao {
        throw IllegalStateException("ScrapeRunDao is not annotated with @Repository")
    }

    override fun getContentEntryStatusDao(): ContentEntryStatusDao {
        throw IllegalStateException("ContentEntryStatusDao is not annotated with @Repository")
    }

    override fun getConnectivityStatusDao(): ConnectivityStatusDao {
        throw IllegalStateException("ConnectivityStatusDao is not annotated with @Repository")
    }

    /**
     * Only ContainerDao has a wrapper among the container-related getters here. The entry,
     * entry-file, ETag and import-job getters further down all throw. Code that walks from
     * containers to their entries therefore cannot use this object for the second step.
     */
    val _ContainerDao: ContainerDao_Repo by lazy {
      ContainerDao_Repo(_db.containerDao, _endpoint, _httpClient)
    }

    override fun getContainerDao(): ContainerDao = _ContainerDao

    override fun getContainerEntryDao(): ContainerEntryDao {
        throw IllegalStateException("ContainerEntryDao is not annotated with @Repository")
    }

    override fun getContainerEntryFileDao(): ContainerEntryFileDao {
        throw IllegalStateException("ContainerEntryFileDao is not annotated with @Repository")
    }

    override fun getContainerETagDao(): ContainerETagDao {
        throw IllegalStateException("ContainerETagDao is not annotated with @Repository")
    }

    val _VerbDao: VerbDao_Repo by lazy {
      VerbDao_Repo(_db.verbDao, _endpoint, _httpClient)
    }

    override fun getVerbDao(): VerbDao = _VerbDao

    val _XObjectDao: XObjectDao_Repo by lazy {
      XObjectDao_Repo(_db.xObjectDao, _endpoint, _httpClient)
    }

    override fun getXObjectDao(): XObjectDao = _XObjectDao

    val _ReportDao: ReportDao_Repo by lazy {
      ReportDao_Repo(_db.reportDao, _endpoint, _httpClient)
    }

    override fun getReportDao(): ReportDao = _ReportDao

    val _ReportFilterDao: ReportFilterDao_Repo by lazy {
      ReportFilterDao_Repo(_db.reportFilterDao, _endpoint, _httpClient)
    }

    override fun getReportFilterDao(): ReportFilterDao = _ReportFilterDao

    override fun getContainerImportJobDao(): ContainerImportJobDao {
        throw IllegalStateException("ContainerImportJobDao is not annotated with @Repository")
    }

    /**
     * StatementDao, ContextXObjectStatementJoinDao, StateDao, StateContentDao, AgentDao, VerbDao
     * and XObjectDao all follow the same lazy pattern. Each one is built independently, so
     * creating one wrapper never forces another to be created.
     */
    val _StatementDao: StatementDao_Repo by lazy {
      StatementDao_Repo(_db.statementDao, _endpoint, _httpClient)
    }

    override fun getStatementDao(): StatementDao = _StatementDao

    val _ContextXObjectStatementJoinDao: ContextXObjectStatementJoinDao_Repo by lazy {
      ContextXObjectStatementJoinDao_Repo(_db.contextXObjectStatementJoinDao, _endpoint, _httpClient)
    }

    override fun getContextXObjectStatementJoinDao(): ContextXObjectStatementJoinDao = _ContextXObjectStatementJoinDao

    val _StateDao: StateDao_Repo by lazy {
      StateDao_Repo(_db.stateDao, _endpoint, _httpClient)
    }

    override fun getStateDao(): StateDao = _StateDao

    val _StateContentDao: StateContentDao_Repo by lazy {
      StateContentDao_Repo(_db.stateContentDao, _endpoint, _httpClient)
    }

    override fun getStateContentDao(): StateContentDao = _StateContentDao

    val _AgentDao: AgentDao_Repo by lazy {
      AgentDao_Repo(_db.agentDao, _endpoint, _httpClient)
    }

    override fun getAgentDao(): AgentDao = _AgentDao

    val _LearnerGroupDao: LearnerGroupDao_Repo by lazy {
      LearnerGroupDao_Repo(_db.learnerGroupDao, _endpoint, _httpClient)
    }

    override fun getLearnerGroupDao(): LearnerGroupDao = _LearnerGroupDao

    val _LearnerGroupMemberDao: LearnerGroupMemberDao_Repo by lazy {
      LearnerGroupMemberDao_Repo(_db.learnerGroupMemberDao, _endpoint, _httpClient)
    }

    override fun getLearnerGroupMemberDao(): LearnerGroupMemberDao = _LearnerGroupMemberDao

    val _GroupLearningSessionDao: GroupLearningSessionDao_Repo by lazy {
      GroupLearningSessionDao_Repo(_db.groupLearningSessionDao, _endpoint, _httpClient)
    }

    override fun getGroupLearningSessionDao(): GroupLearningSessionDao = _GroupLearningSessionDao

    val _ContentEntryProgressDao: ContentEntryProgressDao_Repo by lazy {
      ContentEntryProgressDao_Repo(_db.contentEntryProgressDao, _endpoint, _httpClient)
    }

    override fun getContentEntryProgressDao(): ContentEntryProgressDao = _ContentEntryProgressDao

    /**
     * This is the same throwing pattern, here applied to the getter named getSyncresultDao, whose
     * return type is SyncResultDao.
     */
    override fun getSyncresultDao(): SyncResultDao {
        throw IllegalStateException("SyncResultDao is not annotated with @Repository")
    }

    /**
     * This field is the last wrapper the class defines. It is built like the others, from the
     * wrapped database's clazzLogAttendanceRecordDao plus the shared endpoint and client.
     */
    val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao_Repo by lazy {
      ClazzLogAttendanceRecordDao_Repo(_db.clazzLogAttendanceRecordDao, _endpoint, _httpClient)
    }

    /**
     * Returns the cached attendance-record wrapper through the base DAO type. The instance is the
     * same one held in the public field above.
     */
    override fun getClazzLogAttendanceRecordDao(): ClazzLogAttendanceRecordDao = _ClazzLogAttendanceRecordDao
}
