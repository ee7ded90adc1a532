package com.mineza.core.db

import com.mineza.core.db.dao.ClazzWorkContentJoinDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_KtorRoute
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao_KtorRoute
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_KtorRoute
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_KtorRoute
import com.mineza.core.db.dao.ContentEntryProgressDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ContentEntryProgressDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ContentEntryProgressDao_KtorRoute
import com.mineza.core.db.dao.PersonPictureDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao_KtorRoute
import com.mineza.core.db.dao.XLangMapEntryDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao_KtorRoute
import com.mineza.core.db.dao.AgentDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.AgentDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.AgentDao_KtorRoute
import com.mineza.core.db.dao.ReportFilterDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.ReportFilterDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.ReportFilterDao_KtorRoute
import com.mineza.core.db.dao.RoleDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.RoleDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.RoleDao_KtorRoute
import com.mineza.core.db.dao.StateDao_KtorHelperLocal_JdbcKt
import com.mineza.core.db.dao.StateDao_KtorHelperMaster_JdbcKt
import com.mineza.core.db.dao.StateDao_KtorRoute
import com.mineza.door.DoorDatabase
import com.mineza.door.ktor.UpdateNotificationsRoute
import com.mineza.door.ktor.addDbVersionCheckIntercept
import io.ktor.routing.Route
import io.ktor.routing.route
import org.kodein.type.erased

/**
 * Mounts the HTTP endpoints for every DAO of UmAppDatabase under a single "UmAppDatabase" path
 * segment. _isPrimary does not change which paths exist. It only decides which helper class each
 * DAO route builds: the Master helper when true, the Local helper when false. It defaults to true,
 * so a caller that leaves it out gets Master helpers on every route.
 */
public fun Route.UmAppDatabase_KtorRoute(_isPrimary: Boolean = true): Unit {
    route("UmAppDatabase") {
        // The version check is attached to this enclosing route, not to any single child. It
        // therefore covers the update notification route and every DAO route nested in this block.
        // The literal 28 is the value handed to the check, so changing it changes what every
        // nested route is checked against.
        addDbVersionCheckIntercept(28)
        // erased() builds a Kodein type token from the class alone, without generic arguments. The
        // same token is passed to every route below so that all of them look up the same
        // UmAppDatabase binding. A route given a different token would look up a different
        // binding.
        val db_typeToken = erased(UmAppDatabase::class)
        // Registered once for the whole database rather than once per DAO, under the same path
        // segment as the DAO routes.
        UpdateNotificationsRoute(db_typeToken)
        UmAppDatabaseSyncDao_KtorRoute(db_typeToken, { it._syncDao }, { it._syncDao }) { req ->
            // The primary's form: the local form (UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt) is not built
            UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
        }
        // Every DAO route below follows the same pattern. It takes the shared type token, a getter
        // for the DAO, a getter for the sync DAO, and a lambda that builds a helper from the
        // database object it is given. The helper lambdas capture _isPrimary, so the Master or
        // Local choice is made each time a lambda runs. Because the parameter cannot change, it
        // always gives the same answer for the life of these routes. The argument is cast to
        // DoorDatabase, so an object of any other type fails with ClassCastException when the
        // lambda runs, not when the routes are built.
        // Every DAO that takes a helper lambda uses _syncDao() as its sync getter. A new DAO added
        // in this form needs both a Master and a Local helper class, because the lambda must
        // return one of the two depending on _isPrimary.
        // Only the DAO routes that stand in a V1 file and whose DAO has a built implementation are
        // mounted; README.md ("Server") names the others.
        ContentEntryProgressDao_KtorRoute(db_typeToken, { it.contentEntryProgressDao }, { it._syncDao }) { req ->
            if (_isPrimary) ContentEntryProgressDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ContentEntryProgressDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // PersonPictureDao_KtorRoute takes its getters as lambdas with the database as receiver.
        PersonPictureDao_KtorRoute(db_typeToken, { personPictureDao }, { _syncDao }) {
            if (_isPrimary) PersonPictureDao_KtorHelperMaster_JdbcKt(this as DoorDatabase)
            else PersonPictureDao_KtorHelperLocal_JdbcKt(this as DoorDatabase)
        }
        XLangMapEntryDao_KtorRoute(db_typeToken, { it.xLangMapEntryDao }, { it._syncDao }) { req ->
            if (_isPrimary) XLangMapEntryDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else XLangMapEntryDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ClazzWorkSubmissionDao_KtorRoute(db_typeToken, { it.clazzWorkSubmissionDao }, { it._syncDao }) { req ->
            if (_isPrimary) ClazzWorkSubmissionDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzWorkSubmissionDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ClazzWorkContentJoinDao_KtorRoute(db_typeToken, { it.clazzWorkContentJoinDao }, { it._syncDao }) { req ->
            if (_isPrimary) ClazzWorkContentJoinDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzWorkContentJoinDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        // This route takes only the type token and the DAO getter: no sync DAO getter and no
        // helper lambda, so the Master or Local choice made by _isPrimary does not reach it.
        ClazzWorkQuestionOptionDao_KtorRoute(db_typeToken, { it.clazzWorkQuestionOptionDao })
        ClazzWorkQuestionResponseDao_KtorRoute(db_typeToken, { it.clazzWorkQuestionResponseDao }, { it._syncDao }) { req ->
            if (_isPrimary) ClazzWorkQuestionResponseDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ClazzWorkQuestionResponseDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        RoleDao_KtorRoute(db_typeToken, { it.roleDao }, { it._syncDao() }) { req ->
            if (_isPrimary) RoleDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else RoleDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        ReportFilterDao_KtorRoute(db_typeToken, { it.reportFilterDao }, { it._syncDao() }) { req ->
            if (_isPrimary) ReportFilterDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else ReportFilterDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        StateDao_KtorRoute(db_typeToken, { it.stateDao }, { it._syncDao() }) { req ->
            if (_isPrimary) StateDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else StateDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        AgentDao_KtorRoute(db_typeToken, { it.agentDao }, { it._syncDao() }) { req ->
            if (_isPrimary) AgentDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else AgentDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
        SiteTermsDao_KtorRoute(db_typeToken, { it.siteTermsDao }, { it._syncDao() }) { req ->
            if (_isPrimary) SiteTermsDao_KtorHelperMaster_JdbcKt(req as DoorDatabase)
            else SiteTermsDao_KtorHelperLocal_JdbcKt(req as DoorDatabase)
        }
    }
}
