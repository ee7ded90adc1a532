/*
 * Builds a JDBC-backed UmAppDatabase whose data access objects are created on demand, each one
 * wrapping this database instance. The single constructor takes a javax.sql DataSource and a
 * master flag. It keeps the flag and installs lazy holders for a second group of DAOs in fields it
 * assigns but does not declare. It then passes the DataSource to setDataSource and calls
 * setupFromDataSource. Every DAO holder is a Kotlin Lazy, so no DAO object exists until its value
 * is first read, and every later read returns that same instance; since each holder passes this,
 * all DAOs built from one object refer to the same database.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AccessTokenDao_JdbcKt
import com.mineza.core.db.dao.AgentDao_JdbcKt
import com.mineza.core.db.dao.CategoryDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao_JdbcKt
import com.mineza.core.db.dao.ClazzContentJoinDao_JdbcKt
import com.mineza.core.db.dao.ClazzDao_JdbcKt
import com.mineza.core.db.dao.ClazzEnrolmentDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogDao_JdbcKt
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
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryStatusDao_JdbcKt
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueDao_JdbcKt
import com.mineza.core.db.dao.CustomFieldValueOptionDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemHistoryDao_JdbcKt
import com.mineza.core.db.dao.DownloadJobItemParentChildJoinDao_JdbcKt
import com.mineza.core.db.dao.EntityRoleDao_JdbcKt
import com.mineza.core.db.dao.ErrorReportDao_JdbcKt
import com.mineza.core.db.dao.GroupLearningSessionDao_JdbcKt
import com.mineza.core.db.dao.HolidayCalendarDao_JdbcKt
import com.mineza.core.db.dao.HolidayDao_JdbcKt
import com.mineza.core.db.dao.InventoryItemDao_JdbcKt
import com.mineza.core.db.dao.LanguageDao_JdbcKt
import com.mineza.core.db.dao.LanguageVariantDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.LeavingReasonDao_JdbcKt
import com.mineza.core.db.dao.LocallyAvailableContainerDao_JdbcKt
import com.mineza.core.db.dao.LocationDao_JdbcKt
import com.mineza.core.db.dao.NetworkNodeDao_JdbcKt
import com.mineza.core.db.dao.PersonAuth2Dao_JdbcKt
import com.mineza.core.db.dao.PersonAuthDao_JdbcKt
import com.mineza.core.db.dao.PersonDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.PersonParentJoinDao_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao_JdbcKt
import com.mineza.core.db.dao.ProductCategoryJoinDao_JdbcKt
import com.mineza.core.db.dao.ProductDao_JdbcKt
import com.mineza.core.db.dao.ProductPictureDao_JdbcKt
import com.mineza.core.db.dao.ReportDao_JdbcKt
import com.mineza.core.db.dao.RoleDao_JdbcKt
import com.mineza.core.db.dao.SaleDao_JdbcKt
import com.mineza.core.db.dao.SaleDeliveryDao_JdbcKt
import com.mineza.core.db.dao.SaleItemDao_JdbcKt
import com.mineza.core.db.dao.SalePaymentDao_JdbcKt
import com.mineza.core.db.dao.ScheduleDao_JdbcKt
import com.mineza.core.db.dao.ScheduledCheckDao_JdbcKt
import com.mineza.core.db.dao.SchoolDao_JdbcKt
import com.mineza.core.db.dao.SchoolMemberDao_JdbcKt
import com.mineza.core.db.dao.ScopedGrantDao_JdbcKt
import com.mineza.core.db.dao.ScrapeQueueItemDao_JdbcKt
import com.mineza.core.db.dao.ScrapeRunDao_JdbcKt
import com.mineza.core.db.dao.SiteDao_JdbcKt
import com.mineza.core.db.dao.StateContentDao_JdbcKt
import com.mineza.core.db.dao.StateDao_JdbcKt
import com.mineza.core.db.dao.StatementDao_JdbcKt
import com.mineza.core.db.dao.SyncNodeDao_JdbcKt
import com.mineza.core.db.dao.SyncResultDao_JdbcKt
import com.mineza.core.db.dao.UserSessionDao_JdbcKt
import com.mineza.core.db.dao.VerbDao_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt
import com.mineza.core.db.dao.XObjectDao_JdbcKt
import javax.sql.DataSource

/**
 * Subclasses UmAppDatabase through a secondary constructor that calls its no-argument constructor,
 * so the superclass is initialized before any field below is set.
 */
class UmAppDatabase_JdbcKt : UmAppDatabase {

    /**
     * Holds the constructor's master argument. As a val with no initializer it must be assigned on
     * every constructor path, which the single constructor does before anything else in its body.
     */
    private val master: Boolean

    /**
     * Kotlin's lazy with no mode argument is synchronized, so if two threads read value at once
     * the lambda still runs once and both get the same NetworkNodeDao_JdbcKt. The lambda captures
     * this, but it runs only on first access, not while these initializers execute.
     */
    private val _NetworkNodeDao = lazy {NetworkNodeDao_JdbcKt(this)}

    private val _DownloadJobDao = lazy {DownloadJobDao_JdbcKt(this)}

    private val _DownloadJobItemDao = lazy {DownloadJobItemDao_JdbcKt(this)}

    private val _DownloadJobItemParentChildJoinDao = lazy {DownloadJobItemParentChildJoinDao_JdbcKt(this)}

    private val _DownloadJobItemHistoryDao = lazy {DownloadJobItemHistoryDao_JdbcKt(this)}

    /**
     * For example, the first read of _PersonDao.value constructs one PersonDao_JdbcKt(this); a
     * second read returns that same object without constructing again, so a single
     * PersonDao_JdbcKt serves this database for its whole lifetime.
     */
    private val _PersonDao = lazy {PersonDao_JdbcKt(this)}

    private val _ClazzDao = lazy {ClazzDao_JdbcKt(this)}

    private val _ClazzEnrolmentDao = lazy {ClazzEnrolmentDao_JdbcKt(this)}

    private val _LeavingReasonDao = lazy {LeavingReasonDao_JdbcKt(this)}

    private val _ContentEntryDao = lazy {ContentEntryDao_JdbcKt(this)}

    private val _ContentEntryContentCategoryJoinDao = lazy {ContentEntryContentCategoryJoinDao_JdbcKt(this)}

    private val _ContentEntryParentChildJoinDao = lazy {ContentEntryParentChildJoinDao_JdbcKt(this)}

    private val _ContentEntryRelatedEntryJoinDao = lazy {ContentEntryRelatedEntryJoinDao_JdbcKt(this)}

    private val _ClazzContentJoinDao = lazy {ClazzContentJoinDao_JdbcKt(this)}

    private val _ContentCategorySchemaDao = lazy {ContentCategorySchemaDao_JdbcKt(this)}

    private val _ContentCategoryDao = lazy {ContentCategoryDao_JdbcKt(this)}

    private val _LanguageDao = lazy {LanguageDao_JdbcKt(this)}

    private val _LanguageVariantDao = lazy {LanguageVariantDao_JdbcKt(this)}

    private val _ScrapeQueueItemDao = lazy {ScrapeQueueItemDao_JdbcKt(this)}

    private val _PersonAuthDao = lazy {PersonAuthDao_JdbcKt(this)}

    private val _AccessTokenDao = lazy {AccessTokenDao_JdbcKt(this)}

    private val _RoleDao = lazy {RoleDao_JdbcKt(this)}

    private val _PersonGroupDao = lazy {PersonGroupDao_JdbcKt(this)}

    private val _PersonGroupMemberDao = lazy {PersonGroupMemberDao_JdbcKt(this)}

    private val _EntityRoleDao = lazy {EntityRoleDao_JdbcKt(this)}

    private val _PersonPictureDao = lazy {PersonPictureDao_JdbcKt(this)}

    private val _ScrapeRunDao = lazy {ScrapeRunDao_JdbcKt(this)}

    private val _ContentEntryStatusDao = lazy {ContentEntryStatusDao_JdbcKt(this)}

    private val _ConnectivityStatusDao = lazy {ConnectivityStatusDao_JdbcKt(this)}

    private val _ContainerDao = lazy {ContainerDao_JdbcKt(this)}

    private val _ContainerEntryDao = lazy {ContainerEntryDao_JdbcKt(this)}

    private val _ContainerEntryFileDao = lazy {ContainerEntryFileDao_JdbcKt(this)}

    private val _ContainerETagDao = lazy {ContainerETagDao_JdbcKt(this)}

    private val _VerbDao = lazy {VerbDao_JdbcKt(this)}

    private val _XObjectDao = lazy {XObjectDao_JdbcKt(this)}

    private val _ReportDao = lazy {ReportDao_JdbcKt(this)}

    private val _ContainerImportJobDao = lazy {ContainerImportJobDao_JdbcKt(this)}

    /**
     * Declaration order does not decide construction order. StatementDao_JdbcKt is built when its
     * holder is first read, which may come before or after ContainerImportJobDao_JdbcKt above it,
     * or may never happen.
     */
    private val _StatementDao = lazy {StatementDao_JdbcKt(this)}

    private val _ContextXObjectStatementJoinDao = lazy {ContextXObjectStatementJoinDao_JdbcKt(this)}

    private val _StateDao = lazy {StateDao_JdbcKt(this)}

    private val _StateContentDao = lazy {StateContentDao_JdbcKt(this)}

    private val _AgentDao = lazy {AgentDao_JdbcKt(this)}

    private val _LearnerGroupDao = lazy {LearnerGroupDao_JdbcKt(this)}

    private val _LearnerGroupMemberDao = lazy {LearnerGroupMemberDao_JdbcKt(this)}

    private val _GroupLearningSessionDao = lazy {GroupLearningSessionDao_JdbcKt(this)}

    private val _SyncResultDao = lazy {SyncResultDao_JdbcKt(this)}

    private val _ClazzLogAttendanceRecordDao = lazy {ClazzLogAttendanceRecordDao_JdbcKt(this)}

    private val _ClazzLogDao = lazy {ClazzLogDao_JdbcKt(this)}

    private val _CustomFieldDao = lazy {CustomFieldDao_JdbcKt(this)}

    private val _CustomFieldValueDao = lazy {CustomFieldValueDao_JdbcKt(this)}

    private val _CustomFieldValueOptionDao = lazy {CustomFieldValueOptionDao_JdbcKt(this)}

    private val _ScheduleDao = lazy {ScheduleDao_JdbcKt(this)}

    private val _ScheduledCheckDao = lazy {ScheduledCheckDao_JdbcKt(this)}

    private val _HolidayCalendarDao = lazy {HolidayCalendarDao_JdbcKt(this)}

    private val _HolidayDao = lazy {HolidayDao_JdbcKt(this)}

    private val _SchoolDao = lazy {SchoolDao_JdbcKt(this)}

    private val _XLangMapEntryDao = lazy {XLangMapEntryDao_JdbcKt(this)}

    private val _LocallyAvailableContainerDao = lazy {LocallyAvailableContainerDao_JdbcKt(this)}

    private val _SchoolMemberDao = lazy {SchoolMemberDao_JdbcKt(this)}

    private val _ClazzAssignmentDao = lazy {ClazzAssignmentDao_JdbcKt(this)}

    private val _ClazzAssignmentContentJoinDao = lazy {ClazzAssignmentContentJoinDao_JdbcKt(this)}

    private val _ClazzAssignmentRollUpDao = lazy {ClazzAssignmentRollUpDao_JdbcKt(this)}

    private val _CommentsDao = lazy {CommentsDao_JdbcKt(this)}

    private val _SyncNodeDao = lazy {SyncNodeDao_JdbcKt(this)}

    /**
     * Last of the declared holders. In a Kotlin secondary constructor that delegates to super(),
     * all these property initializers run after the superclass constructor and before the
     * constructor body, so every holder here exists by the time master is assigned.
     */
    private val _SiteDao = lazy {SiteDao_JdbcKt(this)}

    /**
     * Creates the database from a DataSource and a master flag, in a fixed order: the declared
     * holders, then master, then the remaining DAO holders, then setDataSource, then
     * setupFromDataSource. The DataSource is only passed on and is never stored in a field of this
     * class.
     */
    constructor(dataSource: DataSource, master: Boolean) : super() {
        this.master = master
        // These holders are not declared in this class, so they must be writable fields visible to
        // it. They use the same deferred, once-only construction as the private holders above.
        // Assigning them before setDataSource and setupFromDataSource means they are already in
        // place if either call reads one of them.
        _SiteTermsDao = lazy {SiteTermsDao_JdbcKt(this)}
        _ProductDao = lazy {ProductDao_JdbcKt(this)}
        _ProductCategoryJoinDao = lazy {ProductCategoryJoinDao_JdbcKt(this)}
        _SaleDao = lazy {SaleDao_JdbcKt(this)}
        _SaleItemDao = lazy {SaleItemDao_JdbcKt(this)}
        _SaleDeliveryDao = lazy {SaleDeliveryDao_JdbcKt(this)}
        _SalePaymentDao = lazy {SalePaymentDao_JdbcKt(this)}
        _LocationDao = lazy {LocationDao_JdbcKt(this)}
        _InventoryItemDao = lazy {InventoryItemDao_JdbcKt(this)}
        _CategoryDao = lazy {CategoryDao_JdbcKt(this)}
        _ProductPictureDao = lazy {ProductPictureDao_JdbcKt(this)}
        _PersonParentJoinDao = lazy {PersonParentJoinDao_JdbcKt(this)}
        _ScopedGrantDao = lazy {ScopedGrantDao_JdbcKt(this)}
        _ErrorReportDao = lazy {ErrorReportDao_JdbcKt(this)}
        _PersonAuth2Dao = lazy {PersonAuth2Dao_JdbcKt(this)}
        _UserSessionDao = lazy {UserSessionDao_JdbcKt(this)}
        // Passes the DataSource on through setDataSource, which is not declared in this class,
        // only after every DAO holder has been assigned. Because holders build their DAO only when
        // read, no DAO has been constructed at this point unless that call reads one.
        setDataSource(dataSource)
        // Called only after setDataSource has received the DataSource, as the final step of
        // construction. If it throws, the constructor throws too and the caller never gets an
        // instance.
        setupFromDataSource()
    }

}
