/*
 * Supplies UmAppDatabase with private DAO holders, each a Kotlin lazy delegate whose initializer
 * builds one *_Jdbc class and passes it this database instance. No DAO exists until its field is
 * first read. That first read runs the constructor, and every later read returns that same object.
 * All DAOs share the single enclosing database, and the fields may be read in any order because no
 * initializer reads another field.
 */
package com.mineza.core.db

/**
 * JDBC implementation of UmAppDatabase. Each DAO is created lazily on first use.
 */
class UmAppDatabase_JdbcKt : UmAppDatabase() {

    private val master: Boolean = false

    /**
     * The lambda captures this but runs only at first read, so the DAO receives a database whose
     * construction has already finished rather than one still running its initializers. Under
     * lazy's default synchronized mode, concurrent first reads build one instance, and the other
     * readers wait and get it.
     */
    private val _NetworkNodeDao by lazy {
        NetworkNodeDao_Jdbc(this)
    }

    /**
     * If a DAO constructor throws, lazy stores nothing, the exception reaches the reader, and the
     * next read tries the construction again; the same holds for every holder here.
     */
    private val _DownloadJobDao by lazy {
        DownloadJobDao_Jdbc(this)
    }

    private val _DownloadJobItemDao by lazy {
        DownloadJobItemDao_Jdbc(this)
    }

    private val _DownloadJobItemParentChildJoinDao by lazy {
        DownloadJobItemParentChildJoinDao_Jdbc(this)
    }

    private val _DownloadJobItemHistoryDao by lazy {
        DownloadJobItemHistoryDao_Jdbc(this)
    }

    /**
     * Each holder is independent: reading _PersonDao builds only PersonDao_Jdbc and leaves every
     * other field unbuilt, so a database that uses three DAOs constructs exactly three objects.
     */
    private val _PersonDao by lazy {
        PersonDao_Jdbc(this)
    }

    private val _ClazzDao by lazy {
        ClazzDao_Jdbc(this)
    }

    private val _ClazzEnrolmentDao by lazy {
        ClazzEnrolmentDao_Jdbc(this)
    }

    private val _LeavingReasonDao by lazy {
        LeavingReasonDao_Jdbc(this)
    }

    private val _ContentEntryDao by lazy {
        ContentEntryDao_Jdbc(this)
    }

    private val _ContentEntryContentCategoryJoinDao by lazy {
        ContentEntryContentCategoryJoinDao_Jdbc(this)
    }

    private val _ContentEntryParentChildJoinDao by lazy {
        ContentEntryParentChildJoinDao_Jdbc(this)
    }

    private val _ContentEntryRelatedEntryJoinDao by lazy {
        ContentEntryRelatedEntryJoinDao_Jdbc(this)
    }

    private val _ClazzContentJoinDao by lazy {
        ClazzContentJoinDao_Jdbc(this)
    }

    private val _ContentCategorySchemaDao by lazy {
        ContentCategorySchemaDao_Jdbc(this)
    }

    private val _ContentCategoryDao by lazy {
        ContentCategoryDao_Jdbc(this)
    }

    private val _LanguageDao by lazy {
        LanguageDao_Jdbc(this)
    }

    private val _LanguageVariantDao by lazy {
        LanguageVariantDao_Jdbc(this)
    }

    private val _ScrapeQueueItemDao by lazy {
        ScrapeQueueItemDao_Jdbc(this)
    }

    /**
     * _PersonAuthDao here and _PersonAuth2Dao further down are separate fields, so each builds its
     * own object, and reading one never initializes the other.
     */
    private val _PersonAuthDao by lazy {
        PersonAuthDao_Jdbc(this)
    }

    private val _AccessTokenDao by lazy {
        AccessTokenDao_Jdbc(this)
    }

    private val _RoleDao by lazy {
        RoleDao_Jdbc(this)
    }

    private val _PersonGroupDao by lazy {
        PersonGroupDao_Jdbc(this)
    }

    private val _PersonGroupMemberDao by lazy {
        PersonGroupMemberDao_Jdbc(this)
    }

    private val _EntityRoleDao by lazy {
        EntityRoleDao_Jdbc(this)
    }

    private val _PersonPictureDao by lazy {
        PersonPictureDao_Jdbc(this)
    }

    private val _ScrapeRunDao by lazy {
        ScrapeRunDao_Jdbc(this)
    }

    private val _ContentEntryStatusDao by lazy {
        ContentEntryStatusDao_Jdbc(this)
    }

    private val _ConnectivityStatusDao by lazy {
        ConnectivityStatusDao_Jdbc(this)
    }

    /**
     * The container holders below build four distinct objects. Work that goes through several of
     * them still reaches the one database passed as this, not a copy per DAO.
     */
    private val _ContainerDao by lazy {
        ContainerDao_Jdbc(this)
    }

    private val _ContainerEntryDao by lazy {
        ContainerEntryDao_Jdbc(this)
    }

    private val _ContainerEntryFileDao by lazy {
        ContainerEntryFileDao_Jdbc(this)
    }

    private val _ContainerETagDao by lazy {
        ContainerETagDao_Jdbc(this)
    }

    private val _VerbDao by lazy {
        VerbDao_Jdbc(this)
    }

    private val _XObjectDao by lazy {
        XObjectDao_Jdbc(this)
    }

    private val _ReportDao by lazy {
        ReportDao_Jdbc(this)
    }

    private val _ContainerImportJobDao by lazy {
        ContainerImportJobDao_Jdbc(this)
    }

    private val _StatementDao by lazy {
        StatementDao_Jdbc(this)
    }

    private val _ContextXObjectStatementJoinDao by lazy {
        ContextXObjectStatementJoinDao_Jdbc(this)
    }

    private val _StateDao by lazy {
        StateDao_Jdbc(this)
    }

    private val _StateContentDao by lazy {
        StateContentDao_Jdbc(this)
    }

    private val _AgentDao by lazy {
        AgentDao_Jdbc(this)
    }

    private val _LearnerGroupDao by lazy {
        LearnerGroupDao_Jdbc(this)
    }

    private val _LearnerGroupMemberDao by lazy {
        LearnerGroupMemberDao_Jdbc(this)
    }

    private val _GroupLearningSessionDao by lazy {
        GroupLearningSessionDao_Jdbc(this)
    }

    /**
     * A holder is a val and its lazy value is never replaced, so one database instance keeps
     * exactly one object per DAO type for its whole life, while a second database instance builds
     * its own separate set.
     */
    private val _SyncResultDao by lazy {
        SyncResultDao_Jdbc(this)
    }

    private val _ClazzLogAttendanceRecordDao by lazy {
        ClazzLogAttendanceRecordDao_Jdbc(this)
    }

    private val _ClazzLogDao by lazy {
        ClazzLogDao_Jdbc(this)
    }

    private val _CustomFieldDao by lazy {
        CustomFieldDao_Jdbc(this)
    }

    private val _CustomFieldValueDao by lazy {
        CustomFieldValueDao_Jdbc(this)
    }

    private val _CustomFieldValueOptionDao by lazy {
        CustomFieldValueOptionDao_Jdbc(this)
    }

    private val _ScheduleDao by lazy {
        ScheduleDao_Jdbc(this)
    }

    private val _ScheduledCheckDao by lazy {
        ScheduledCheckDao_Jdbc(this)
    }

    private val _HolidayCalendarDao by lazy {
        HolidayCalendarDao_Jdbc(this)
    }

    private val _HolidayDao by lazy {
        HolidayDao_Jdbc(this)
    }

    private val _SchoolDao by lazy {
        SchoolDao_Jdbc(this)
    }

    private val _XLangMapEntryDao by lazy {
        XLangMapEntryDao_Jdbc(this)
    }

    private val _LocallyAvailableContainerDao by lazy {
        LocallyAvailableContainerDao_Jdbc(this)
    }

    private val _SchoolMemberDao by lazy {
        SchoolMemberDao_Jdbc(this)
    }

    private val _ClazzAssignmentDao by lazy {
        ClazzAssignmentDao_Jdbc(this)
    }

    private val _ClazzAssignmentContentJoinDao by lazy {
        ClazzAssignmentContentJoinDao_Jdbc(this)
    }

    private val _ClazzAssignmentRollUpDao by lazy {
        ClazzAssignmentRollUpDao_Jdbc(this)
    }

    private val _CommentsDao by lazy {
        CommentsDao_Jdbc(this)
    }

    private val _SyncNodeDao by lazy {
        SyncNodeDao_Jdbc(this)
    }

    private val _SiteDao by lazy {
        SiteDao_Jdbc(this)
    }

    private val _SiteTermsDao by lazy {
        SiteTermsDao_Jdbc(this)
    }

    /**
     * The product and sale holders are as lazy as the rest, so a database that never reads them
     * never constructs those DAOs at all.
     */
    private val _ProductDao by lazy {
        ProductDao_Jdbc(this)
    }

    private val _ProductCategoryJoinDao by lazy {
        ProductCategoryJoinDao_Jdbc(this)
    }

    private val _SaleDao by lazy {
        SaleDao_Jdbc(this)
    }

    private val _SaleItemDao by lazy {
        SaleItemDao_Jdbc(this)
    }

    private val _SaleDeliveryDao by lazy {
        SaleDeliveryDao_Jdbc(this)
    }

    private val _SalePaymentDao by lazy {
        SalePaymentDao_Jdbc(this)
    }

    private val _LocationDao by lazy {
        LocationDao_Jdbc(this)
    }

    private val _InventoryItemDao by lazy {
        InventoryItemDao_Jdbc(this)
    }

    private val _CategoryDao by lazy {
        CategoryDao_Jdbc(this)
    }

    private val _ProductPictureDao by lazy {
        ProductPictureDao_Jdbc(this)
    }

    private val _PersonParentJoinDao by lazy {
        PersonParentJoinDao_Jdbc(this)
    }

    private val _ScopedGrantDao by lazy {
        ScopedGrantDao_Jdbc(this)
    }

    private val _ErrorReportDao by lazy {
        ErrorReportDao_Jdbc(this)
    }

    private val _PersonAuth2Dao by lazy {
        PersonAuth2Dao_Jdbc(this)
    }

    /**
     * The last holder follows the same pattern. A new DAO needs one more lazy field that passes
     * this, with no change to the existing fields or their order, since no initializer depends on
     * another.
     */
    private val _UserSessionDao by lazy {
        UserSessionDao_Jdbc(this)
    }

}
