/*
 * Mounts the HTTP endpoints for UmAppDatabase on a Ktor route tree. One extension function opens a
 * "UmAppDatabase" path segment, calls addDbVersionCheckIntercept and UpdateNotificationsRoute on
 * it, then registers one route group per DAO. Each DAO route function gets the same Kodein type
 * token and a lambda that picks its DAO out of a database instance. Most also get a lambda
 * returning _syncDao() and a factory that wraps a DoorDatabase in a helper object. The only state
 * these calls share is the _isPrimary flag: every factory captures it and uses it to choose
 * between the Master and the Local helper class.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AgentDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.AgentDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.AgentDao_KtorRoute
import com.mineza.core.db.dao.CategoryDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.CategoryDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.CategoryDao_KtorRoute
import com.mineza.core.db.dao.ClazzDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzDao_KtorRoute
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_KtorRoute
import com.mineza.core.db.dao.ClazzLogDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzLogDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzLogDao_KtorRoute
import com.mineza.core.db.dao.ClazzMemberDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzMemberDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzMemberDao_KtorRoute
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_KtorRoute
import com.mineza.core.db.dao.ClazzWorkDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzWorkDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzWorkDao_KtorRoute
import com.mineza.core.db.dao.ClazzWorkQuestionDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionDao_KtorRoute
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao_KtorRoute
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_KtorRoute
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_KtorRoute
import com.mineza.core.db.dao.CommentsDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.CommentsDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.CommentsDao_KtorRoute
import com.mineza.core.db.dao.ContainerDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ContainerDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ContainerDao_KtorRoute
import com.mineza.core.db.dao.ContentCategoryDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ContentCategoryDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ContentCategoryDao_KtorRoute
import com.mineza.core.db.dao.ContentCategorySchemaDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ContentCategorySchemaDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ContentCategorySchemaDao_KtorRoute
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_KtorRoute
import com.mineza.core.db.dao.ContentEntryDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ContentEntryDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ContentEntryDao_KtorRoute
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_KtorRoute
import com.mineza.core.db.dao.ContentEntryProgressDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ContentEntryProgressDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ContentEntryProgressDao_KtorRoute
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_KtorRoute
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_KtorRoute
import com.mineza.core.db.dao.EntityRoleDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.EntityRoleDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.EntityRoleDao_KtorRoute
import com.mineza.core.db.dao.GroupLearningSessionDao_KtorRoute
import com.mineza.core.db.dao.HolidayCalendarDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.HolidayCalendarDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.HolidayCalendarDao_KtorRoute
import com.mineza.core.db.dao.HolidayDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.HolidayDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.HolidayDao_KtorRoute
import com.mineza.core.db.dao.InventoryItemDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.InventoryItemDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.InventoryItemDao_KtorRoute
import com.mineza.core.db.dao.LanguageDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.LanguageDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.LanguageDao_KtorRoute
import com.mineza.core.db.dao.LanguageVariantDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.LanguageVariantDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.LanguageVariantDao_KtorRoute
import com.mineza.core.db.dao.LearnerGroupDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.LearnerGroupDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.LearnerGroupDao_KtorRoute
import com.mineza.core.db.dao.LearnerGroupMemberDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.LearnerGroupMemberDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.LearnerGroupMemberDao_KtorRoute
import com.mineza.core.db.dao.PersonDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.PersonDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.PersonDao_KtorRoute
import com.mineza.core.db.dao.PersonGroupDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.PersonGroupDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.PersonGroupDao_KtorRoute
import com.mineza.core.db.dao.PersonGroupMemberDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.PersonGroupMemberDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.PersonGroupMemberDao_KtorRoute
import com.mineza.core.db.dao.PersonPictureDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao_KtorRoute
import com.mineza.core.db.dao.ProductCategoryJoinDao_KtorRoute
import com.mineza.core.db.dao.ProductDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ProductDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ProductDao_KtorRoute
import com.mineza.core.db.dao.ProductPictureDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ProductPictureDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ProductPictureDao_KtorRoute
import com.mineza.core.db.dao.ReportDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ReportDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ReportDao_KtorRoute
import com.mineza.core.db.dao.ReportFilterDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ReportFilterDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ReportFilterDao_KtorRoute
import com.mineza.core.db.dao.RoleDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.RoleDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.RoleDao_KtorRoute
import com.mineza.core.db.dao.SaleDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.SaleDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.SaleDao_KtorRoute
import com.mineza.core.db.dao.SaleDeliveryDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.SaleDeliveryDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.SaleDeliveryDao_KtorRoute
import com.mineza.core.db.dao.SaleItemDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.SaleItemDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.SaleItemDao_KtorRoute
import com.mineza.core.db.dao.SalePaymentDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.SalePaymentDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.SalePaymentDao_KtorRoute
import com.mineza.core.db.dao.ScheduleDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ScheduleDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ScheduleDao_KtorRoute
import com.mineza.core.db.dao.SchoolDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.SchoolDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.SchoolDao_KtorRoute
import com.mineza.core.db.dao.SchoolMemberDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.SchoolMemberDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.SchoolMemberDao_KtorRoute
import com.mineza.core.db.dao.SiteDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.SiteDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.SiteDao_KtorRoute
import com.mineza.core.db.dao.StateContentDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.StateContentDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.StateContentDao_KtorRoute
import com.mineza.core.db.dao.StateDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.StateDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.StateDao_KtorRoute
import com.mineza.core.db.dao.StatementDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.StatementDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.StatementDao_KtorRoute
import com.mineza.core.db.dao.VerbDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.VerbDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.VerbDao_KtorRoute
import com.mineza.core.db.dao.XLangMapEntryDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao_KtorRoute
import com.mineza.core.db.dao.XObjectDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.XObjectDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.XObjectDao_KtorRoute
import com.mineza.door.DoorDatabase
import com.mineza.door.ktor.UpdateNotificationsRoute
import com.mineza.door.ktor.addDbVersionCheckIntercept
import io.ktor.routing.Route
import io.ktor.routing.route
import org.kodein.type.erased

/**
 * An extension on Ktor's Route, so it is called from inside a routing or route block, and
 * everything below attaches to that receiver. _isPrimary defaults to true, which makes every
 * factory build its Master helper. Passing false switches all of them to their Local helper at
 * once. The flag is a plain parameter read by each closure, so there is no way for one DAO to be
 * Master while another is Local within a single call of this function.
 */
public fun Route.UmAppDatabase_KtorRoute(_isPrimary: Boolean = true): Unit {
    // Everything registered inside this block is nested under the single path segment
    // "UmAppDatabase". Renaming the string moves the notifications route and every DAO route
    // together, because none of the calls below gives a path of its own here.
    route("UmAppDatabase") {
        // Called on the parent route before anything else, so whatever it attaches is set at the
        // level of the whole UmAppDatabase subtree rather than on one DAO route. The literal 28 is
        // the only argument and is the one value used for the whole block; no DAO route passes its
        // own.
        addDbVersionCheckIntercept(28)
        // erased builds a Kodein TypeToken for the UmAppDatabase class without generic parameters.
        // It is created once, and the same token object goes to the notifications route and to
        // every DAO route call below, so all of them refer to one database type. Replacing it in a
        // single call would make that route name a different type from the rest.
        val db_typeToken = erased(UmAppDatabase::class)
        // Registered before any DAO route, under the same path segment and with the same token as
        // they are. Being a sibling of the DAO routes, it also sits below the intercept added on
        // the parent route.
        UpdateNotificationsRoute(db_typeToken)
        // Unlike the entity DAO routes, this one passes _syncDao() as both the DAO getter and the
        // sync getter. Its factory follows the rule used throughout the file. req is cast with as
        // to DoorDatabase, which throws ClassCastException if the object handed in is of another
        // type. The cast value then goes to UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt when
        // _isPrimary is true, or to the Local class otherwise.
        UmAppDatabaseSyncDao_KtorRoute(db_typeToken, { it._syncDao() }, { it._syncDao() }) { req ->
            if (_isPrimary) UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(req as
                    DoorDatabase) else UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // Worked case of the pattern repeated below. With _isPrimary = false, calling this factory
        // with a database db runs PersonDao_KtorHelperLocal_JdbcKt(db as DoorDatabase). The first
        // lambda maps a database to db.personDao and the second maps it to db._syncDao(). Only the
        // DAO property and the two helper class names change from one DAO route to the next.
        PersonDao_KtorRoute(db_typeToken, { it.personDao }, { it._syncDao() }) { req ->
            if (_isPrimary) PersonDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else PersonDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The same four-argument form as the person route. The factory names both helper classes
        // directly, so adding a DAO route in this style needs its KtorRoute function, its property
        // on the database and a Master and a Local helper class.
        ClazzDao_KtorRoute(db_typeToken, { it.clazzDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ClazzDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ClazzMemberDao_KtorRoute(db_typeToken, { it.clazzMemberDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ClazzMemberDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzMemberDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ContentEntryDao_KtorRoute(db_typeToken, { it.contentEntryDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ContentEntryDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ContentEntryDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The cast is wrapped across lines here, but the if/else is still one expression. Its
        // value, the helper built in whichever branch runs, is what the factory lambda returns.
        ContentEntryContentCategoryJoinDao_KtorRoute(db_typeToken, { it.contentEntryContentCategoryJoinDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ContentEntryContentCategoryJoinDao_KtorHelperMaster_JdbcKt(req as
                    DoorDatabase) else ContentEntryContentCategoryJoinDao_KtorHelperLocal_JdbcKt(req as
                    DoorDatabase)
        }
        ContentEntryParentChildJoinDao_KtorRoute(db_typeToken, { it.contentEntryParentChildJoinDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ContentEntryParentChildJoinDao_KtorHelperMaster_JdbcKt(req as
                    DoorDatabase) else ContentEntryParentChildJoinDao_KtorHelperLocal_JdbcKt(req as
                    DoorDatabase)
        }
        ContentEntryRelatedEntryJoinDao_KtorRoute(db_typeToken, { it.contentEntryRelatedEntryJoinDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ContentEntryRelatedEntryJoinDao_KtorHelperMaster_JdbcKt(req as
                    DoorDatabase) else ContentEntryRelatedEntryJoinDao_KtorHelperLocal_JdbcKt(req as
                    DoorDatabase)
        }
        // Schema and category routes differ only in the DAO property and helper class names. Each
        // reads its DAO from the database it is handed, not from a value captured once here, so
        // nothing about a particular database instance is fixed at registration time.
        ContentCategorySchemaDao_KtorRoute(db_typeToken, { it.contentCategorySchemaDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ContentCategorySchemaDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ContentCategorySchemaDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ContentCategoryDao_KtorRoute(db_typeToken, { it.contentCategoryDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ContentCategoryDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ContentCategoryDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        LanguageDao_KtorRoute(db_typeToken, { it.languageDao }, { it._syncDao() }) { req ->
            if (_isPrimary) LanguageDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else LanguageDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        LanguageVariantDao_KtorRoute(db_typeToken, { it.languageVariantDao }, { it._syncDao() }) { req ->
            if (_isPrimary) LanguageVariantDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else LanguageVariantDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The role route, like its neighbours, passes a sync getter that always resolves to
        // _syncDao() on whatever database it is given. A change to how the sync DAO is obtained
        // has to be made in each of these lambdas separately, because none of them shares a
        // helper.
        RoleDao_KtorRoute(db_typeToken, { it.roleDao }, { it._syncDao() }) { req ->
            if (_isPrimary) RoleDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else RoleDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        PersonGroupDao_KtorRoute(db_typeToken, { it.personGroupDao }, { it._syncDao() }) { req ->
            if (_isPrimary) PersonGroupDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else PersonGroupDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        PersonGroupMemberDao_KtorRoute(db_typeToken, { it.personGroupMemberDao }, { it._syncDao() }) { req ->
            if (_isPrimary) PersonGroupMemberDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else PersonGroupMemberDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        EntityRoleDao_KtorRoute(db_typeToken, { it.entityRoleDao }, { it._syncDao() }) { req ->
            if (_isPrimary) EntityRoleDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else EntityRoleDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // Person pictures and, further down, product pictures are wired exactly like plain entity
        // routes. Neither passes any argument beyond the token, the two getters and the factory.
        PersonPictureDao_KtorRoute(db_typeToken, { it.personPictureDao }, { it._syncDao() }) { req ->
            if (_isPrimary) PersonPictureDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else PersonPictureDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ContainerDao_KtorRoute(db_typeToken, { it.containerDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ContainerDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ContainerDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // Verb, XObject, Report and ReportFilter follow in a run with no variation in argument
        // order. Swapping the two getter lambdas in any of them would hand the route function
        // _syncDao() where it expects the entity DAO.
        VerbDao_KtorRoute(db_typeToken, { it.verbDao }, { it._syncDao() }) { req ->
            if (_isPrimary) VerbDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else VerbDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        XObjectDao_KtorRoute(db_typeToken, { it.xObjectDao }, { it._syncDao() }) { req ->
            if (_isPrimary) XObjectDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else XObjectDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ReportDao_KtorRoute(db_typeToken, { it.reportDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ReportDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ReportDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ReportFilterDao_KtorRoute(db_typeToken, { it.reportFilterDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ReportFilterDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ReportFilterDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // From Statement through StateContent every call keeps the same order of arguments. The
        // Master branch is taken only when _isPrimary is true, and the Local branch in every other
        // case.
        StatementDao_KtorRoute(db_typeToken, { it.statementDao }, { it._syncDao() }) { req ->
            if (_isPrimary) StatementDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else StatementDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ContextXObjectStatementJoinDao_KtorRoute(db_typeToken, { it.contextXObjectStatementJoinDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ContextXObjectStatementJoinDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ContextXObjectStatementJoinDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        StateDao_KtorRoute(db_typeToken, { it.stateDao }, { it._syncDao() }) { req ->
            if (_isPrimary) StateDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else StateDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        StateContentDao_KtorRoute(db_typeToken, { it.stateContentDao }, { it._syncDao() }) { req ->
            if (_isPrimary) StateContentDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else StateContentDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The agent route's factory receives the request-side object as req and casts it. If a
        // route function ever supplied something other than a DoorDatabase, it would fail at the
        // cast, not inside the helper constructor.
        AgentDao_KtorRoute(db_typeToken, { it.agentDao }, { it._syncDao() }) { req ->
            if (_isPrimary) AgentDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else AgentDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        LearnerGroupDao_KtorRoute(db_typeToken, { it.learnerGroupDao }, { it._syncDao() }) { req ->
            if (_isPrimary) LearnerGroupDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else LearnerGroupDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        LearnerGroupMemberDao_KtorRoute(db_typeToken, { it.learnerGroupMemberDao }, { it._syncDao() }) { req ->
            if (_isPrimary) LearnerGroupMemberDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else LearnerGroupMemberDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // Only the type token and the DAO getter are passed here, with no sync lambda and no
        // helper factory. _isPrimary therefore has no effect on this route, and it does not depend
        // on _syncDao().
        GroupLearningSessionDao_KtorRoute(db_typeToken, { it.groupLearningSessionDao })
        ContentEntryProgressDao_KtorRoute(db_typeToken, { it.contentEntryProgressDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ContentEntryProgressDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ContentEntryProgressDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The attendance record route is registered before the ClazzLog route. The two are
        // independent calls that share nothing but the token, the path prefix and the captured
        // _isPrimary flag.
        ClazzLogAttendanceRecordDao_KtorRoute(db_typeToken, { it.clazzLogAttendanceRecordDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ClazzLogAttendanceRecordDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzLogAttendanceRecordDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ClazzLogDao_KtorRoute(db_typeToken, { it.clazzLogDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ClazzLogDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzLogDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ScheduleDao_KtorRoute(db_typeToken, { it.scheduleDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ScheduleDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ScheduleDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        HolidayCalendarDao_KtorRoute(db_typeToken, { it.holidayCalendarDao }, { it._syncDao() }) { req ->
            if (_isPrimary) HolidayCalendarDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else HolidayCalendarDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        HolidayDao_KtorRoute(db_typeToken, { it.holidayDao }, { it._syncDao() }) { req ->
            if (_isPrimary) HolidayDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else HolidayDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // School and the school member route after it use the same factory shape. With _isPrimary
        // true, the school factory yields SchoolDao_KtorHelperMaster_JdbcKt wrapping the cast
        // database.
        SchoolDao_KtorRoute(db_typeToken, { it.schoolDao }, { it._syncDao() }) { req ->
            if (_isPrimary) SchoolDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else SchoolDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        XLangMapEntryDao_KtorRoute(db_typeToken, { it.xLangMapEntryDao }, { it._syncDao() }) { req ->
            if (_isPrimary) XLangMapEntryDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else XLangMapEntryDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        SchoolMemberDao_KtorRoute(db_typeToken, { it.schoolMemberDao }, { it._syncDao() }) { req ->
            if (_isPrimary) SchoolMemberDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else SchoolMemberDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The ClazzWork group (work, submission, content join, question) all use the four-argument
        // form. The question option route that follows them does not.
        ClazzWorkDao_KtorRoute(db_typeToken, { it.clazzWorkDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ClazzWorkDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzWorkDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ClazzWorkSubmissionDao_KtorRoute(db_typeToken, { it.clazzWorkSubmissionDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ClazzWorkSubmissionDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzWorkSubmissionDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ClazzWorkContentJoinDao_KtorRoute(db_typeToken, { it.clazzWorkContentJoinDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ClazzWorkContentJoinDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzWorkContentJoinDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ClazzWorkQuestionDao_KtorRoute(db_typeToken, { it.clazzWorkQuestionDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ClazzWorkQuestionDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzWorkQuestionDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // Like the group learning session route, this one takes just two arguments. Switching
        // between Master and Local helpers does not reach it, and no sync getter is supplied.
        ClazzWorkQuestionOptionDao_KtorRoute(db_typeToken, { it.clazzWorkQuestionOptionDao })
        // The line break falls inside the else branch, but the branch still belongs to the same
        // if/else expression. With _isPrimary true the factory yields
        // CommentsDao_KtorHelperMaster_JdbcKt, and with false it yields the Local class.
        CommentsDao_KtorRoute(db_typeToken, { it.commentsDao }, { it._syncDao() }) { req ->
            if (_isPrimary) CommentsDao_KtorHelperMaster_JdbcKt(req as DoorDatabase) else CommentsDao_KtorHelperLocal_JdbcKt(req as
                    DoorDatabase)
        }
        ClazzWorkQuestionResponseDao_KtorRoute(db_typeToken, { it.clazzWorkQuestionResponseDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ClazzWorkQuestionResponseDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzWorkQuestionResponseDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The site and site terms routes both return _syncDao() from their second lambda, the same
        // as every other four-argument call in this block.
        SiteDao_KtorRoute(db_typeToken, { it.siteDao }, { it._syncDao() }) { req ->
            if (_isPrimary) SiteDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else SiteDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The last registration before the sale-module group. From here on the four-argument form
        // continues, apart from the receiver-style inventory route and the two-argument product
        // category join route.
        SiteTermsDao_KtorRoute(db_typeToken, { it.siteTermsDao }, { it._syncDao() }) { req ->
            if (_isPrimary) SiteTermsDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else SiteTermsDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // 007's routes of the sale module.
        SaleDao_KtorRoute(db_typeToken, { it.saleDao }, { it._syncDao() }) { req ->
            if (_isPrimary) SaleDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else SaleDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The delivery route uses it-style lambdas and a named req parameter, like the sale route
        // just above it, and unlike the inventory route that follows.
        SaleDeliveryDao_KtorRoute(db_typeToken, { it.saleDeliveryDao }, { it._syncDao() }) { req ->
            if (_isPrimary) SaleDeliveryDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else SaleDeliveryDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // InventoryItemDao_KtorRoute takes its getters as lambdas with the database as receiver.
        InventoryItemDao_KtorRoute(db_typeToken, { inventoryItemDao }, { _syncDao() }) {
            // Inside this lambda, this is the object the route function supplies. It is cast to
            // DoorDatabase exactly as req is elsewhere, and a non-DoorDatabase value throws
            // ClassCastException here too. The Master or Local choice still follows _isPrimary.
            if (_isPrimary) InventoryItemDao_KtorHelperMaster_JdbcKt(this as DoorDatabase)
            else InventoryItemDao_KtorHelperLocal_JdbcKt(this as DoorDatabase)
        }
        // The product route goes back to it-style getters and a named req parameter. So within the
        // sale-module group, only the inventory call differs in lambda form.
        ProductDao_KtorRoute(db_typeToken, { it.productDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ProductDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ProductDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        CategoryDao_KtorRoute(db_typeToken, { it.categoryDao }, { it._syncDao() }) { req ->
            if (_isPrimary) CategoryDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else CategoryDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The product picture and product category routes both use their own DAO property as the
        // first getter and _syncDao() as the second, with the usual Master/Local factory.
        ProductPictureDao_KtorRoute(db_typeToken, { it.productPictureDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ProductPictureDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ProductPictureDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // Payments and sale items come after the product routes. Each has its own pair of helper
        // classes chosen by the same captured flag.
        SalePaymentDao_KtorRoute(db_typeToken, { it.salePaymentDao }, { it._syncDao() }) { req ->
            if (_isPrimary) SalePaymentDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else SalePaymentDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        SaleItemDao_KtorRoute(db_typeToken, { it.saleItemDao }, { it._syncDao() }) { req ->
            if (_isPrimary) SaleItemDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else SaleItemDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // The block closes with this two-argument registration, the third of its kind. Like the
        // other two, it receives no factory, so _isPrimary plays no part in it.
        ProductCategoryJoinDao_KtorRoute(db_typeToken, { it.productCategoryJoinDao })
    }
}
