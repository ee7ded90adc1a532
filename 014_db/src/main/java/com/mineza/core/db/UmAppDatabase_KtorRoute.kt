/*
 * Builds the Ktor routing tree that serves one database over HTTP: a replication subtree plus one
 * subtree per DAO, each mounted under a path segment equal to the DAO's name. A single
 * KtorCallDbAdapter is shared by every subtree. Each DAO route function gets a lambda that, given
 * a call, asks the adapter for the database and pairs it with the matching DAO taken from that
 * same database instance in a DbAndDao. The server config is passed unchanged to every route
 * function, so all subtrees share it.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzAssignmentDao_KtorRoute
import com.mineza.core.db.dao.ClazzDao_KtorRoute
import com.mineza.core.db.dao.ClazzEnrolmentDao_KtorRoute
import com.mineza.core.db.dao.ClazzInviteDao_KtorRoute
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_KtorRoute
import com.mineza.core.db.dao.ClazzLogDao_KtorRoute
import com.mineza.core.db.dao.CommentsDao_KtorRoute
import com.mineza.core.db.dao.ContentEntryDao_KtorRoute
import com.mineza.core.db.dao.ContentEntryVersionDao_KtorRoute
import com.mineza.core.db.dao.CourseAssignmentMarkDao_KtorRoute
import com.mineza.core.db.dao.CourseAssignmentSubmissionDao_KtorRoute
import com.mineza.core.db.dao.CourseAssignmentSubmissionFileDao_KtorRoute
import com.mineza.core.db.dao.CourseBlockDao_KtorRoute
import com.mineza.core.db.dao.CourseGroupMemberDao_KtorRoute
import com.mineza.core.db.dao.CourseGroupSetDao_KtorRoute
import com.mineza.core.db.dao.CoursePermissionDao_KtorRoute
import com.mineza.core.db.dao.CourseTerminologyDao_KtorRoute
import com.mineza.core.db.dao.DeletedItemDao_KtorRoute
import com.mineza.core.db.dao.DiscussionPostDao_KtorRoute
import com.mineza.core.db.dao.EnrolmentRequestDao_KtorRoute
import com.mineza.core.db.dao.MessageDao_KtorRoute
import com.mineza.core.db.dao.PeerReviewerAllocationDao_KtorRoute
import com.mineza.core.db.dao.PersonDao_KtorRoute
import com.mineza.core.db.dao.PersonParentJoinDao_KtorRoute
import com.mineza.core.db.dao.PersonPictureDao_KtorRoute
import com.mineza.core.db.dao.SiteDao_KtorRoute
import com.mineza.core.db.dao.SiteTermsDao_KtorRoute
import com.mineza.core.db.dao.StudentResultDao_KtorRoute
import com.mineza.core.db.dao.SystemPermissionDao_KtorRoute
import com.mineza.core.db.dao.xapi.StateEntityDao_KtorRoute
import com.mineza.core.db.dao.xapi.StatementDao_KtorRoute
import com.mineza.core.db.dao.xapi.XapiSessionEntityDao_KtorRoute
import com.mineza.door.http.DbAndDao
import com.mineza.door.http.DoorHttpServerConfig
import com.mineza.door.ktor.KtorCallDbAdapter
import com.mineza.door.ktor.routes.ReplicationRoute
import io.ktor.server.routing.Route
import io.ktor.server.routing.route

/**
 * Declared as an extension on Route, so the caller decides where the whole tree is mounted and
 * every path below is relative to that parent. dbCallAdapter turns a call into a UmAppDatabase, so
 * the database is looked up when a call is handled rather than fixed when the routes are built.
 * The function only registers child routes and returns Unit.
 */
fun Route.UmAppDatabase_KtorRoute(serverConfig: DoorHttpServerConfig, dbCallAdapter: KtorCallDbAdapter<UmAppDatabase>) {

    // The replication subtree receives the adapter itself rather than a DbAndDao lambda, so it is
    // not tied to any single DAO and works from whatever database the adapter returns for the
    // call.
    route("replication") {
        ReplicationRoute(serverConfig, dbCallAdapter)
    }
                    // Every block below follows this pattern. The string literal is the URL
                    // segment, and the lambda calls dbCallAdapter once and uses let, so the same
                    // database object fills both halves of DbAndDao. If the adapter were called
                    // twice, the DAO could come from a different instance than the database it is
                    // paired with. For a call under PersonDao, the adapter yields db and the
                    // lambda returns DbAndDao(db, db.personDao()).
                    route("PersonDao") {
                        PersonDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.personDao()) } })
                    }
                    route("ClazzDao") {
                        ClazzDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.clazzDao()) } })
                    }
                    route("CourseBlockDao") {
                        CourseBlockDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.courseBlockDao()) } })
                    }
                    route("CourseTerminologyDao") {
                        CourseTerminologyDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.courseTerminologyDao()) } })
                    }
                    route("CourseGroupSetDao") {
                        CourseGroupSetDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.courseGroupSetDao()) } })
                    }
                    route("CourseGroupMemberDao") {
                        CourseGroupMemberDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.courseGroupMemberDao()) } })
                    }
                    // Nothing ties the segment string to the accessor inside the lambda, so the
                    // two are kept in step by hand. To expose another DAO, add its import and a
                    // block naming it in both the segment and the matching accessor.
                    route("ClazzEnrolmentDao") {
                        ClazzEnrolmentDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.clazzEnrolmentDao()) } })
                    }
                    route("ContentEntryDao") {
                        ContentEntryDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.contentEntryDao()) } })
                    }
                    route("PersonPictureDao") {
                        PersonPictureDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.personPictureDao()) } })
                    }
                    // StatementDao, XapiSessionEntityDao and StateEntityDao are imported from the
                    // xapi subpackage. They are mounted at the same level as the rest, so their
                    // URLs carry no xapi segment.
                    route("StatementDao") {
                        StatementDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.statementDao()) } })
                    }
                    // ClazzLogAttendanceRecordDao and ClazzLogDao share a prefix in their names.
                    // Ktor matches a constant route segment as a whole, so neither subtree catches
                    // the other's requests.
                    route("ClazzLogAttendanceRecordDao") {
                        ClazzLogAttendanceRecordDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.clazzLogAttendanceRecordDao()) } })
                    }
                    route("ClazzLogDao") {
                        ClazzLogDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.clazzLogDao()) } })
                    }
                    route("ClazzAssignmentDao") {
                        ClazzAssignmentDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.clazzAssignmentDao()) } })
                    }
                    route("CourseAssignmentSubmissionDao") {
                        CourseAssignmentSubmissionDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.courseAssignmentSubmissionDao()) } })
                    }
                    // This subtree is a separate segment from CourseAssignmentSubmissionDao above.
                    // It has its own DAO accessor, so submission files and submissions are served
                    // by different route functions against the same database for a given call.
                    route("CourseAssignmentSubmissionFileDao") {
                        CourseAssignmentSubmissionFileDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.courseAssignmentSubmissionFileDao()) } })
                    }
                    route("CourseAssignmentMarkDao") {
                        CourseAssignmentMarkDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.courseAssignmentMarkDao()) } })
                    }
                    route("CommentsDao") {
                        CommentsDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.commentsDao()) } })
                    }
                    // SiteDao and SiteTermsDao are matched as whole segments. A request under
                    // SiteTermsDao therefore never reaches the SiteDao handlers, even though one
                    // name starts with the other.
                    route("SiteDao") {
                        SiteDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.siteDao()) } })
                    }
                    route("SiteTermsDao") {
                        SiteTermsDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.siteTermsDao()) } })
                    }
                    route("PersonParentJoinDao") {
                        PersonParentJoinDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.personParentJoinDao()) } })
                    }
                    route("MessageDao") {
                        MessageDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.messageDao()) } })
                    }
                    route("PeerReviewerAllocationDao") {
                        PeerReviewerAllocationDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.peerReviewerAllocationDao()) } })
                    }
                    route("DiscussionPostDao") {
                        DiscussionPostDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.discussionPostDao()) } })
                    }
                    route("ContentEntryVersionDao") {
                        ContentEntryVersionDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.contentEntryVersionDao()) } })
                    }
                    route("DeletedItemDao") {
                        DeletedItemDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.deletedItemDao()) } })
                    }
                    route("EnrolmentRequestDao") {
                        EnrolmentRequestDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.enrolmentRequestDao()) } })
                    }
                    // CoursePermissionDao and SystemPermissionDao get independent subtrees. Each
                    // lambda fetches its own DAO from the database the adapter returns, so the two
                    // do not share a DAO object across calls through this code.
                    route("CoursePermissionDao") {
                        CoursePermissionDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.coursePermissionDao()) } })
                    }
                    route("SystemPermissionDao") {
                        SystemPermissionDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.systemPermissionDao()) } })
                    }
                    route("StudentResultDao") {
                        StudentResultDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.studentResultDao()) } })
                    }
                    route("XapiSessionEntityDao") {
                        XapiSessionEntityDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.xapiSessionEntityDao()) } })
                    }
                    // StateEntityDao, like the other xapi DAOs, is wrapped the same way as the
                    // rest. Only the accessor name differs, so its route function receives the
                    // same kind of DbAndDao pair.
                    route("StateEntityDao") {
                        StateEntityDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.stateEntityDao()) } })
                    }
                    // Every segment in this function is a distinct constant, so the order of
                    // blocks has no effect on which subtree a request reaches. A new block can go
                    // anywhere inside the function body and is still registered under the same
                    // parent route.
                    route("ClazzInviteDao") {
                        ClazzInviteDao_KtorRoute(serverConfig, { call -> dbCallAdapter(call).let { DbAndDao(it, it.clazzInviteDao()) } })
                    }
}
