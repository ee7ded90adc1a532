/*
 * Supplies the database's DAOs by building each JDBC implementation from the shared _db handle on
 * first use. Each DAO has two members: a public field of the concrete _JdbcKt type, backed by
 * Kotlin's lazy delegate, and an override of the property from UmAppDatabase whose getter reads
 * that field. Because of this, the base-typed property and the concrete field always refer to one
 * instance per database object. Nothing is constructed until one of them is read. Each DAO
 * captures whatever _db holds at the moment of its first read. The DAOs depend on nothing but _db,
 * so they can be read in any order.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.CategoryDao
import com.mineza.core.db.dao.CategoryDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentDao
import com.mineza.core.db.dao.ClazzAssignmentDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao_JdbcKt
import com.mineza.core.db.dao.CommentsDao
import com.mineza.core.db.dao.CommentsDao_JdbcKt
import com.mineza.core.db.dao.ErrorReportDao
import com.mineza.core.db.dao.ErrorReportDao_JdbcKt
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayCalendarDao_JdbcKt
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayDao_JdbcKt
import com.mineza.core.db.dao.InventoryItemDao
import com.mineza.core.db.dao.InventoryItemDao_JdbcKt
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.LocallyAvailableContainerDao_JdbcKt
import com.mineza.core.db.dao.LocationDao
import com.mineza.core.db.dao.LocationDao_JdbcKt
import com.mineza.core.db.dao.PersonAuth2Dao
import com.mineza.core.db.dao.PersonAuth2Dao_JdbcKt
import com.mineza.core.db.dao.PersonParentJoinDao
import com.mineza.core.db.dao.PersonParentJoinDao_JdbcKt
import com.mineza.core.db.dao.ProductCategoryJoinDao
import com.mineza.core.db.dao.ProductCategoryJoinDao_JdbcKt
import com.mineza.core.db.dao.ProductDao
import com.mineza.core.db.dao.ProductDao_JdbcKt
import com.mineza.core.db.dao.ProductPictureDao
import com.mineza.core.db.dao.ProductPictureDao_JdbcKt
import com.mineza.core.db.dao.SaleDao
import com.mineza.core.db.dao.SaleDao_JdbcKt
import com.mineza.core.db.dao.SaleDeliveryDao
import com.mineza.core.db.dao.SaleDeliveryDao_JdbcKt
import com.mineza.core.db.dao.SaleItemDao
import com.mineza.core.db.dao.SaleItemDao_JdbcKt
import com.mineza.core.db.dao.SalePaymentDao
import com.mineza.core.db.dao.SalePaymentDao_JdbcKt
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SchoolDao_JdbcKt
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.SchoolMemberDao_JdbcKt
import com.mineza.core.db.dao.ScopedGrantDao
import com.mineza.core.db.dao.ScopedGrantDao_JdbcKt
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.SiteDao_JdbcKt
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.SyncNodeDao_JdbcKt
import com.mineza.core.db.dao.UserSessionDao
import com.mineza.core.db.dao.UserSessionDao_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt

/**
 * JDBC-backed implementation of the database. Each DAO is created lazily and
 * exposed through its base DAO type.
 */
class UmAppDatabase_JdbcKt : UmAppDatabase() {

    /**
     * The default lazy mode is synchronized, so concurrent first reads still build only one
     * HolidayCalendarDao_JdbcKt. If its constructor throws, nothing is cached and the next read
     * tries again.
     */
    val _HolidayCalendarDao: HolidayCalendarDao_JdbcKt by lazy { HolidayCalendarDao_JdbcKt(_db) }


    /**
     * Returning the field rather than a new object means repeated reads of holidayCalendarDao
     * yield the same reference, so state held inside the DAO is shared by every caller.
     */
    override val holidayCalendarDao: HolidayCalendarDao
        get() = _HolidayCalendarDao

    val _HolidayDao: HolidayDao_JdbcKt by lazy { HolidayDao_JdbcKt(_db) }


    override val holidayDao: HolidayDao
        get() = _HolidayDao

    /**
     * Callers that need members found only on SchoolDao_JdbcKt can read this field directly; it is
     * the same object that schoolDao returns.
     */
    val _SchoolDao: SchoolDao_JdbcKt by lazy { SchoolDao_JdbcKt(_db) }


    override val schoolDao: SchoolDao
        get() = _SchoolDao

    val _XLangMapEntryDao: XLangMapEntryDao_JdbcKt by lazy { XLangMapEntryDao_JdbcKt(_db) }


    override val xLangMapEntryDao: XLangMapEntryDao
        get() = _XLangMapEntryDao

    /**
     * Reading either locallyAvailableContainerDao or this field triggers construction. Whichever
     * is read first does the work, and the other then reuses the cached instance.
     */
    val _LocallyAvailableContainerDao: LocallyAvailableContainerDao_JdbcKt by lazy { LocallyAvailableContainerDao_JdbcKt(_db) }


    override val locallyAvailableContainerDao: LocallyAvailableContainerDao
        get() = _LocallyAvailableContainerDao

    val _SchoolMemberDao: SchoolMemberDao_JdbcKt by lazy { SchoolMemberDao_JdbcKt(_db) }


    override val schoolMemberDao: SchoolMemberDao
        get() = _SchoolMemberDao

    val _ClazzAssignmentDao: ClazzAssignmentDao_JdbcKt by lazy { ClazzAssignmentDao_JdbcKt(_db) }


    override val clazzAssignmentDao: ClazzAssignmentDao
        get() = _ClazzAssignmentDao

    val _ClazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao_JdbcKt by lazy { ClazzAssignmentContentJoinDao_JdbcKt(_db) }


    override val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
        get() = _ClazzAssignmentContentJoinDao

    /**
     * The roll-up DAO receives only _db and no sibling DAOs, so building it does not force the
     * assignment or content-join DAOs above to be created.
     */
    val _ClazzAssignmentRollUpDao: ClazzAssignmentRollUpDao_JdbcKt by lazy { ClazzAssignmentRollUpDao_JdbcKt(_db) }


    override val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao
        get() = _ClazzAssignmentRollUpDao

    val _CommentsDao: CommentsDao_JdbcKt by lazy { CommentsDao_JdbcKt(_db) }


    override val commentsDao: CommentsDao
        get() = _CommentsDao

    /**
     * If syncNodeDao is never read during the database object's life, SyncNodeDao_JdbcKt is never
     * constructed.
     */
    val _SyncNodeDao: SyncNodeDao_JdbcKt by lazy { SyncNodeDao_JdbcKt(_db) }


    override val syncNodeDao: SyncNodeDao
        get() = _SyncNodeDao

    val _SiteDao: SiteDao_JdbcKt by lazy { SiteDao_JdbcKt(_db) }


    override val siteDao: SiteDao
        get() = _SiteDao

    /**
     * SiteTermsDao and SiteTermsDao_JdbcKt appear in no import, so Kotlin resolves both names from
     * this package, com.mineza.core.db.
     */
    val _SiteTermsDao: SiteTermsDao_JdbcKt by lazy { SiteTermsDao_JdbcKt(_db) }


    override val siteTermsDao: SiteTermsDao
        get() = _SiteTermsDao

    val _ProductDao: ProductDao_JdbcKt by lazy { ProductDao_JdbcKt(_db) }


    override val productDao: ProductDao
        get() = _ProductDao

    val _ProductCategoryJoinDao: ProductCategoryJoinDao_JdbcKt by lazy { ProductCategoryJoinDao_JdbcKt(_db) }


    override val productCategoryJoinDao: ProductCategoryJoinDao
        get() = _ProductCategoryJoinDao

    /**
     * The sale, sale item, delivery and payment DAOs are separate lazy instances. Using one of
     * them for a sale does not construct the others.
     */
    val _SaleDao: SaleDao_JdbcKt by lazy { SaleDao_JdbcKt(_db) }


    override val saleDao: SaleDao
        get() = _SaleDao

    val _SaleItemDao: SaleItemDao_JdbcKt by lazy { SaleItemDao_JdbcKt(_db) }


    override val saleItemDao: SaleItemDao
        get() = _SaleItemDao

    val _SaleDeliveryDao: SaleDeliveryDao_JdbcKt by lazy { SaleDeliveryDao_JdbcKt(_db) }


    override val saleDeliveryDao: SaleDeliveryDao
        get() = _SaleDeliveryDao

    val _SalePaymentDao: SalePaymentDao_JdbcKt by lazy { SalePaymentDao_JdbcKt(_db) }


    override val salePaymentDao: SalePaymentDao
        get() = _SalePaymentDao

    /**
     * Each DAO is created on its own schedule. For example, reading locationDao and then
     * inventoryItemDao builds LocationDao_JdbcKt first and InventoryItemDao_JdbcKt second.
     */
    val _LocationDao: LocationDao_JdbcKt by lazy { LocationDao_JdbcKt(_db) }


    override val locationDao: LocationDao
        get() = _LocationDao

    val _InventoryItemDao: InventoryItemDao_JdbcKt by lazy { InventoryItemDao_JdbcKt(_db) }


    override val inventoryItemDao: InventoryItemDao
        get() = _InventoryItemDao

    val _CategoryDao: CategoryDao_JdbcKt by lazy { CategoryDao_JdbcKt(_db) }


    override val categoryDao: CategoryDao
        get() = _CategoryDao

    val _ProductPictureDao: ProductPictureDao_JdbcKt by lazy { ProductPictureDao_JdbcKt(_db) }


    override val productPictureDao: ProductPictureDao
        get() = _ProductPictureDao

    val _PersonParentJoinDao: PersonParentJoinDao_JdbcKt by lazy { PersonParentJoinDao_JdbcKt(_db) }


    override val personParentJoinDao: PersonParentJoinDao
        get() = _PersonParentJoinDao

    /**
     * The override narrows the exposed type to ScopedGrantDao, so code holding only UmAppDatabase
     * sees the base API, while this field exposes the full JDBC type.
     */
    val _ScopedGrantDao: ScopedGrantDao_JdbcKt by lazy { ScopedGrantDao_JdbcKt(_db) }


    override val scopedGrantDao: ScopedGrantDao
        get() = _ScopedGrantDao

    val _ErrorReportDao: ErrorReportDao_JdbcKt by lazy { ErrorReportDao_JdbcKt(_db) }


    override val errorReportDao: ErrorReportDao
        get() = _ErrorReportDao

    val _PersonAuth2Dao: PersonAuth2Dao_JdbcKt by lazy { PersonAuth2Dao_JdbcKt(_db) }


    override val personAuth2Dao: PersonAuth2Dao
        get() = _PersonAuth2Dao

    /**
     * To add a DAO, add a lazy field of its _JdbcKt type and an override whose getter returns that
     * field. Building a new instance inside the getter would break the one-instance rule that
     * every pair here keeps.
     */
    val _UserSessionDao: UserSessionDao_JdbcKt by lazy { UserSessionDao_JdbcKt(_db) }


    /**
     * The getter runs on every access, but after the first read it only returns the cached
     * UserSessionDao_JdbcKt.
     */
    override val userSessionDao: UserSessionDao
        get() = _UserSessionDao



}
