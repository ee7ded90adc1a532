/*
 * Declares the app database as a DoorDatabase subclass that leaves every DAO abstract, so a
 * concrete subclass supplies each instance and this class only names them. _syncDao is offered
 * both as a property and as a function that returns that same property. createAllTables is the one
 * concrete method: it asks UmAppDatabaseSchema for the statements that match jdbcDbType and
 * executes them in list order on one connection.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzDao
import com.mineza.core.db.dao.ClazzMemberDao
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzWorkContentJoinDao
import com.mineza.core.db.dao.ClazzWorkDao
import com.mineza.core.db.dao.ClazzWorkQuestionDao
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao
import com.mineza.core.db.dao.ClazzWorkSubmissionDao
import com.mineza.core.db.dao.ContainerEntryFileDao
import com.mineza.core.db.dao.ContainerImportJobDao
import com.mineza.core.db.dao.ContentCategoryDao
import com.mineza.core.db.dao.ContentCategorySchemaDao
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao
import com.mineza.core.db.dao.ContentEntryProgressDao
import com.mineza.core.db.dao.ContentEntryStatusDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao
import com.mineza.core.db.dao.DeviceSessionDao
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.LanguageDao
import com.mineza.core.db.dao.LanguageVariantDao
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.PersonDao
import com.mineza.core.db.dao.PersonAuthDao
import com.mineza.core.db.dao.PersonGroupDao
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.XObjectDao
import com.mineza.core.db.dao.NetworkNodeDao
import com.mineza.core.db.dao.DownloadJobDao
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao
import com.mineza.core.db.dao.DownloadJobItemHistoryDao
import com.mineza.core.db.dao.LeavingReasonDao
import com.mineza.core.db.dao.ClazzContentJoinDao
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.ContainerDao
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao
import com.mineza.core.db.dao.DownloadJobItemDao
import com.mineza.core.db.dao.ScrapeQueueItemDao
import com.mineza.core.db.dao.AccessTokenDao
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.ConnectivityStatusDao
import com.mineza.core.db.dao.ContainerEntryDao
import com.mineza.core.db.dao.ContainerETagDao
import com.mineza.core.db.dao.SyncResultDao
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.ClazzEnrolmentDao
import com.mineza.core.db.dao.ClazzAssignmentDao
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao
import com.mineza.core.db.dao.ScopedGrantDao
import com.mineza.core.db.dao.ErrorReportDao
import com.mineza.core.db.dao.PersonAuth2Dao
import com.mineza.core.db.dao.SaleDao
import com.mineza.core.db.dao.SaleItemDao
import com.mineza.core.db.dao.SaleDeliveryDao
import com.mineza.core.db.dao.InventoryItemDao
import com.mineza.core.db.dao.ProductDao
import com.mineza.core.db.dao.ProductCategoryJoinDao
import com.mineza.core.db.dao.SalePaymentDao
import com.mineza.core.db.dao.LocationDao
import com.mineza.core.db.dao.CategoryDao
import com.mineza.core.db.dao.ProductPictureDao
import com.mineza.core.db.dao.PersonParentJoinDao
import com.mineza.core.db.dao.UserSessionDao
import com.mineza.core.db.dao.ContentEntryDao
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao
import com.mineza.core.db.dao.CommentsDao
import com.mineza.core.db.dao.RoleDao
import com.mineza.core.db.dao.ReportFilterDao
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.AgentDao
import com.mineza.door.DoorDatabase

/**
 * The app database: its DAOs and its schema ([UmAppDatabaseSchema]), which [createAllTables]
 * creates when the database is first opened. [UmAppDatabase_JdbcKt] is its JDBC implementation.
 */
abstract class UmAppDatabase : DoorDatabase() {

    /**
     * Every DAO property here is abstract with no initializer, so whether repeated reads return
     * the same instance is up to the subclass.
     */
    abstract val personDao: PersonDao

    abstract val clazzDao: ClazzDao

    abstract val clazzMemberDao: ClazzMemberDao

    abstract val contentEntryContentCategoryJoinDao: ContentEntryContentCategoryJoinDao

    abstract val contentEntryParentChildJoinDao: ContentEntryParentChildJoinDao

    abstract val contentCategorySchemaDao: ContentCategorySchemaDao

    abstract val contentCategoryDao: ContentCategoryDao

    abstract val languageDao: LanguageDao

    abstract val languageVariantDao: LanguageVariantDao

    abstract val personAuthDao: PersonAuthDao

    abstract val personGroupDao: PersonGroupDao

    abstract val entityRoleDao: EntityRoleDao

    abstract val contentEntryStatusDao: ContentEntryStatusDao

    abstract val containerEntryFileDao: ContainerEntryFileDao

    abstract val verbDao: VerbDao

    abstract val xObjectDao: XObjectDao

    abstract val reportDao: ReportDao

    abstract val containerImportJobDao: ContainerImportJobDao

    abstract val statementDao: StatementDao

    abstract val contextXObjectStatementJoinDao: ContextXObjectStatementJoinDao

    abstract val stateContentDao: StateContentDao

    abstract val learnerGroupDao: LearnerGroupDao

    abstract val learnerGroupMemberDao: LearnerGroupMemberDao

    abstract val contentEntryProgressDao: ContentEntryProgressDao

    abstract val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao

    abstract val clazzLogDao: ClazzLogDao

    abstract val customFieldDao: CustomFieldDao

    abstract val customFieldValueOptionDao: CustomFieldValueOptionDao

    abstract val scheduledCheckDao: ScheduledCheckDao

    abstract val holidayCalendarDao: HolidayCalendarDao

    abstract val holidayDao: HolidayDao

    abstract val schoolDao: SchoolDao

    abstract val clazzWorkSubmissionDao: ClazzWorkSubmissionDao

    abstract val clazzWorkContentJoinDao: ClazzWorkContentJoinDao

    abstract val clazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao

    abstract val clazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao

    abstract val clazzWorkDao: ClazzWorkDao

    abstract val clazzWorkQuestionDao: ClazzWorkQuestionDao

    abstract val deviceSessionDao: DeviceSessionDao

    abstract val siteDao: SiteDao

    abstract val networkNodeDao: NetworkNodeDao

    abstract val downloadJobDao: DownloadJobDao

    abstract val downloadJobItemParentChildJoinDao: DownloadJobItemParentChildJoinDao

    abstract val downloadJobItemHistoryDao: DownloadJobItemHistoryDao

    abstract val leavingReasonDao: LeavingReasonDao

    abstract val clazzContentJoinDao: ClazzContentJoinDao

    abstract val personGroupMemberDao: PersonGroupMemberDao

    abstract val personPictureDao: PersonPictureDao

    abstract val containerDao: ContainerDao

    abstract val groupLearningSessionDao: GroupLearningSessionDao

    abstract val customFieldValueDao: CustomFieldValueDao

    abstract val scheduleDao: ScheduleDao

    abstract val xLangMapEntryDao: XLangMapEntryDao

    abstract val schoolMemberDao: SchoolMemberDao

    abstract val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao

    abstract val downloadJobItemDao: DownloadJobItemDao

    abstract val scrapeQueueItemDao: ScrapeQueueItemDao

    abstract val accessTokenDao: AccessTokenDao

    abstract val scrapeRunDao: ScrapeRunDao

    abstract val connectivityStatusDao: ConnectivityStatusDao

    abstract val containerEntryDao: ContainerEntryDao

    abstract val containerETagDao: ContainerETagDao

    /**
     * The property is spelled syncresultDao, with a lowercase r, unlike its type SyncResultDao,
     * and callers must use that spelling.
     */
    abstract val syncresultDao: SyncResultDao

    abstract val locallyAvailableContainerDao: LocallyAvailableContainerDao

    abstract val syncNodeDao: SyncNodeDao

    abstract val clazzEnrolmentDao: ClazzEnrolmentDao

    abstract val clazzAssignmentDao: ClazzAssignmentDao

    abstract val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao

    abstract val scopedGrantDao: ScopedGrantDao

    abstract val errorReportDao: ErrorReportDao

    abstract val personAuth2Dao: PersonAuth2Dao

    abstract val saleDao: SaleDao

    abstract val saleItemDao: SaleItemDao

    abstract val saleDeliveryDao: SaleDeliveryDao

    abstract val inventoryItemDao: InventoryItemDao

    abstract val productDao: ProductDao

    abstract val productCategoryJoinDao: ProductCategoryJoinDao

    abstract val salePaymentDao: SalePaymentDao

    abstract val locationDao: LocationDao

    abstract val categoryDao: CategoryDao

    abstract val productPictureDao: ProductPictureDao

    abstract val personParentJoinDao: PersonParentJoinDao

    abstract val userSessionDao: UserSessionDao

    abstract val contentEntryDao: ContentEntryDao

    abstract val contentEntryRelatedEntryJoinDao: ContentEntryRelatedEntryJoinDao

    abstract val commentsDao: CommentsDao

    abstract val roleDao: RoleDao

    abstract val reportFilterDao: ReportFilterDao

    abstract val stateDao: StateDao

    abstract val agentDao: AgentDao

    /**
     * The SiteTermsDao contract declared in this package; SiteTermsDao_JdbcKt implements it over
     * JDBC, and SiteTermsDao_DbSyncableReadOnlyWrapper can wrap an instance of it.
     */
    abstract val siteTermsDao: SiteTermsDao

    /** The sync DAO: writes received rows and tracker rows (acknowledgements). */
    abstract val _syncDao: UmAppDatabaseSyncDao

    /** The sync DAO, in the call form the route mount uses (`{ it._syncDao() }`). */
    fun _syncDao(): UmAppDatabaseSyncDao = _syncDao

    /**
     * jdbcDbType is passed so the schema can give statements for the database in use. They run one
     * by one with executeUpdate; if one throws, the rest are skipped and the exception propagates,
     * so the outcome depends on the order createStatements returns.
     */
    override fun createAllTables() {
        // use closes the statement and then the connection, also when a statement fails.
        openConnection().use { con ->
            con.createStatement().use { stmt ->
                UmAppDatabaseSchema.createStatements(jdbcDbType).forEach { stmt.executeUpdate(it) }
            }
        }
    }
}
