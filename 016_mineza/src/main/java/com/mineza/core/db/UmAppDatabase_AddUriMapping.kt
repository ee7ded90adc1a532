/*
 * Registers one HTTP route per DAO of UmAppDatabase on a NanoHTTPD router, all under a
 * caller-chosen URL prefix. Each route binds a pattern made of the prefix, the DAO's name and a
 * wildcard to that DAO's responder class. Each route also gets three init parameters in a fixed
 * order: the DI container, a provider lambda that picks the DAO off a database instance, and a
 * Kodein type token for UmAppDatabase. The only value the routes share is the type token, built
 * once and handed to every route. Nothing here touches a database; the routes just have to be
 * added before the server is asked for these paths.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AgentDao_UriResponder
import com.mineza.core.db.dao.ChatDao_UriResponder
import com.mineza.core.db.dao.ChatMemberDao_UriResponder
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao_UriResponder
import com.mineza.core.db.dao.ClazzAssignmentDao_UriResponder
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao_UriResponder
import com.mineza.core.db.dao.ClazzContentJoinDao_UriResponder
import com.mineza.core.db.dao.ClazzDao_UriResponder
import com.mineza.core.db.dao.ClazzEnrolmentDao_UriResponder
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_UriResponder
import com.mineza.core.db.dao.ClazzLogDao_UriResponder
import com.mineza.core.db.dao.CommentsDao_UriResponder
import com.mineza.core.db.dao.ContainerDao_UriResponder
import com.mineza.core.db.dao.ContentCategoryDao_UriResponder
import com.mineza.core.db.dao.ContentCategorySchemaDao_UriResponder
import com.mineza.core.db.dao.ContentEntryContentCategoryJoinDao_UriResponder
import com.mineza.core.db.dao.ContentEntryDao_UriResponder
import com.mineza.core.db.dao.ContentEntryParentChildJoinDao_UriResponder
import com.mineza.core.db.dao.ContentEntryPictureDao_UriResponder
import com.mineza.core.db.dao.ContentEntryRelatedEntryJoinDao_UriResponder
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_UriResponder
import com.mineza.core.db.dao.CourseAssignmentMarkDao_UriResponder
import com.mineza.core.db.dao.CourseAssignmentSubmissionAttachmentDao_UriResponder
import com.mineza.core.db.dao.CourseAssignmentSubmissionDao_UriResponder
import com.mineza.core.db.dao.CourseBlockDao_UriResponder
import com.mineza.core.db.dao.CourseDiscussionDao_UriResponder
import com.mineza.core.db.dao.CourseGroupMemberDao_UriResponder
import com.mineza.core.db.dao.CourseGroupSetDao_UriResponder
import com.mineza.core.db.dao.CoursePictureDao_UriResponder
import com.mineza.core.db.dao.CourseTerminologyDao_UriResponder
import com.mineza.core.db.dao.DiscussionPostDao_UriResponder
import com.mineza.core.db.dao.DiscussionTopicDao_UriResponder
import com.mineza.core.db.dao.EntityRoleDao_UriResponder
import com.mineza.core.db.dao.ErrorReportDao_UriResponder
import com.mineza.core.db.dao.GroupLearningSessionDao_UriResponder
import com.mineza.core.db.dao.HolidayCalendarDao_UriResponder
import com.mineza.core.db.dao.HolidayDao_UriResponder
import com.mineza.core.db.dao.LanguageDao_UriResponder
import com.mineza.core.db.dao.LanguageVariantDao_UriResponder
import com.mineza.core.db.dao.LearnerGroupDao_UriResponder
import com.mineza.core.db.dao.LearnerGroupMemberDao_UriResponder
import com.mineza.core.db.dao.LeavingReasonDao_UriResponder
import com.mineza.core.db.dao.MessageDao_UriResponder
import com.mineza.core.db.dao.MessageReadDao_UriResponder
import com.mineza.core.db.dao.PersonAuth2Dao_UriResponder
import com.mineza.core.db.dao.PersonDao_UriResponder
import com.mineza.core.db.dao.PersonGroupDao_UriResponder
import com.mineza.core.db.dao.PersonGroupMemberDao_UriResponder
import com.mineza.core.db.dao.PersonParentJoinDao_UriResponder
import com.mineza.core.db.dao.PersonPictureDao_UriResponder
import com.mineza.core.db.dao.ReportDao_UriResponder
import com.mineza.core.db.dao.ScheduleDao_UriResponder
import com.mineza.core.db.dao.SchoolDao_UriResponder
import com.mineza.core.db.dao.SchoolMemberDao_UriResponder
import com.mineza.core.db.dao.ScopedGrantDao_UriResponder
import com.mineza.core.db.dao.SiteDao_UriResponder
import com.mineza.core.db.dao.SiteTermsDao_UriResponder
import com.mineza.core.db.dao.StateContentDao_UriResponder
import com.mineza.core.db.dao.StateDao_UriResponder
import com.mineza.core.db.dao.StatementDao_UriResponder
import com.mineza.core.db.dao.UserSessionDao_UriResponder
import com.mineza.core.db.dao.VerbDao_UriResponder
import com.mineza.core.db.dao.XLangMapEntryDao_UriResponder
import com.mineza.core.db.dao.XObjectDao_UriResponder
import com.mineza.door.DoorDaoProvider

import fi.iki.elonen.router.RouterNanoHTTPD

import org.kodein.di.DI
import org.kodein.type.erased

/**
 * An extension on RouterNanoHTTPD, so it is called on a router that already exists, and it only
 * adds routes; it neither creates nor starts a server. _mappingPrefix is joined to each path by
 * plain string concatenation with no slash handling. With a prefix of "/UmAppDatabase" the
 * PersonDao pattern becomes "/UmAppDatabase/PersonDao/.*", while a prefix ending in "/" would put
 * a double slash before every DAO name. _di is passed unchanged to every route.
 */
fun RouterNanoHTTPD.UmAppDatabase_AddUriMapping(_isPrimary: Boolean = false,
        _mappingPrefix: String, _di: DI) {
    // Kodein's erased() builds a TypeToken for UmAppDatabase with no generic arguments. It is
    // created once and the same token object goes into every route below. No database instance is
    // passed to any route, only this token alongside the DI container.
    val _typeToken = erased(UmAppDatabase::class)
    // Every registration has this shape. The trailing ".*" is a regular-expression wildcard, so
    // any path continuing after "/PersonDao/" is routed to this one responder class, including
    // further slash-separated parts such as a method name. The spread operator unpacks the
    // three-element array into addRoute's vararg init parameters. NanoHTTPD keeps init parameters
    // by position, and UriResource.initParameter reads them back by index, so the order DI,
    // provider, token is part of what each responder class receives.
    addRoute(_mappingPrefix + "/PersonDao/.*", PersonDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.personDao }, _typeToken))
    // The DoorDaoProvider lambda is only stored here, never run. It takes a UmAppDatabase instance
    // supplied later and returns that instance's clazzDao property, so registering the route reads
    // no DAO.
    addRoute(_mappingPrefix + "/ClazzDao/.*", ClazzDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.clazzDao }, _typeToken))
    addRoute(_mappingPrefix + "/CourseBlockDao/.*", CourseBlockDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.courseBlockDao }, _typeToken))
    // Calls split over several lines are the same as the single-line ones; only the wrapping
    // differs. In every call the path segment equals the responder class name without
    // "_UriResponder", and the lambda reads the property of the same name in lower camel case.
    // Nothing in the function checks that these three agree; they stay consistent only because
    // each call is written that way.
    addRoute(_mappingPrefix + "/CourseTerminologyDao/.*",
            CourseTerminologyDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.courseTerminologyDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/CourseGroupSetDao/.*", CourseGroupSetDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.courseGroupSetDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/CourseGroupMemberDao/.*",
            CourseGroupMemberDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.courseGroupMemberDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/ClazzEnrolmentDao/.*", ClazzEnrolmentDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.clazzEnrolmentDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/LeavingReasonDao/.*", LeavingReasonDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.leavingReasonDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/ContentEntryDao/.*", ContentEntryDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.contentEntryDao },
                    _typeToken))
    // Join DAOs are registered exactly like entity DAOs. ContentEntryContentCategoryJoinDao is
    // reached only under "/ContentEntryContentCategoryJoinDao/", never under "/ContentEntryDao/",
    // because each pattern requires a slash straight after the full DAO name. Names that share a
    // leading part therefore never share a matching literal path.
    addRoute(_mappingPrefix + "/ContentEntryContentCategoryJoinDao/.*",
            ContentEntryContentCategoryJoinDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase ->
                        db.contentEntryContentCategoryJoinDao }, _typeToken))
    addRoute(_mappingPrefix + "/ContentEntryParentChildJoinDao/.*",
            ContentEntryParentChildJoinDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase ->
                        db.contentEntryParentChildJoinDao }, _typeToken))
    addRoute(_mappingPrefix + "/ContentEntryRelatedEntryJoinDao/.*",
            ContentEntryRelatedEntryJoinDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase ->
                        db.contentEntryRelatedEntryJoinDao }, _typeToken))
    addRoute(_mappingPrefix + "/ClazzContentJoinDao/.*",
            ClazzContentJoinDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.clazzContentJoinDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/ContentCategorySchemaDao/.*",
            ContentCategorySchemaDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.contentCategorySchemaDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/ContentCategoryDao/.*", ContentCategoryDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.contentCategoryDao },
                    _typeToken))
    // LanguageDao and LanguageVariantDao are separate routes. A path such as prefix +
    // "/LanguageVariantDao/x" fails the LanguageDao pattern because "Variant" stands where that
    // pattern needs a slash.
    addRoute(_mappingPrefix + "/LanguageDao/.*", LanguageDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.languageDao }, _typeToken))
    addRoute(_mappingPrefix + "/LanguageVariantDao/.*", LanguageVariantDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.languageVariantDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/PersonGroupDao/.*", PersonGroupDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.personGroupDao }, _typeToken))
    addRoute(_mappingPrefix + "/PersonGroupMemberDao/.*",
            PersonGroupMemberDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.personGroupMemberDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/EntityRoleDao/.*", EntityRoleDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.entityRoleDao }, _typeToken))
    addRoute(_mappingPrefix + "/PersonPictureDao/.*", PersonPictureDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.personPictureDao },
                    _typeToken))
    // Each lambda names a property of UmAppDatabase, so renaming or removing a DAO property makes
    // the matching lambda fail to compile. The path string and the responder class, however, must
    // be changed by hand to match.
    addRoute(_mappingPrefix + "/ContainerDao/.*", ContainerDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.containerDao }, _typeToken))
    addRoute(_mappingPrefix + "/VerbDao/.*", VerbDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.verbDao }, _typeToken))
    addRoute(_mappingPrefix + "/XObjectDao/.*", XObjectDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.xObjectDao }, _typeToken))
    addRoute(_mappingPrefix + "/ReportDao/.*", ReportDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.reportDao }, _typeToken))
    // StatementDao, ContextXObjectStatementJoinDao, StateDao, StateContentDao and AgentDao are
    // registered one after another, but each call is independent. No call reads anything an
    // earlier call produced, so none relies on another having run first.
    addRoute(_mappingPrefix + "/StatementDao/.*", StatementDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.statementDao }, _typeToken))
    addRoute(_mappingPrefix + "/ContextXObjectStatementJoinDao/.*",
            ContextXObjectStatementJoinDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase ->
                        db.contextXObjectStatementJoinDao }, _typeToken))
    addRoute(_mappingPrefix + "/StateDao/.*", StateDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.stateDao }, _typeToken))
    addRoute(_mappingPrefix + "/StateContentDao/.*", StateContentDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.stateContentDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/AgentDao/.*", AgentDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.agentDao }, _typeToken))
    addRoute(_mappingPrefix + "/LearnerGroupDao/.*", LearnerGroupDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.learnerGroupDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/LearnerGroupMemberDao/.*",
            LearnerGroupMemberDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.learnerGroupMemberDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/GroupLearningSessionDao/.*",
            GroupLearningSessionDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.groupLearningSessionDao },
                    _typeToken))
    // Worked example: with prefix "/db", a request for "/db/ClazzLogAttendanceRecordDao/someCall"
    // matches this pattern. It does not match the ClazzLogDao pattern below, which needs
    // "ClazzLogDao/" immediately after the prefix, whereas the request has
    // "ClazzLogAttendanceRecordDao/" there.
    addRoute(_mappingPrefix + "/ClazzLogAttendanceRecordDao/.*",
            ClazzLogAttendanceRecordDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase ->
                        db.clazzLogAttendanceRecordDao }, _typeToken))
    addRoute(_mappingPrefix + "/ClazzLogDao/.*", ClazzLogDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.clazzLogDao }, _typeToken))
    addRoute(_mappingPrefix + "/ScheduleDao/.*", ScheduleDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.scheduleDao }, _typeToken))
    addRoute(_mappingPrefix + "/HolidayCalendarDao/.*", HolidayCalendarDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.holidayCalendarDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/HolidayDao/.*", HolidayDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.holidayDao }, _typeToken))
    addRoute(_mappingPrefix + "/SchoolDao/.*", SchoolDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.schoolDao }, _typeToken))
    addRoute(_mappingPrefix + "/XLangMapEntryDao/.*", XLangMapEntryDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.xLangMapEntryDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/SchoolMemberDao/.*", SchoolMemberDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.schoolMemberDao },
                    _typeToken))
    // ClazzAssignmentDao, ClazzAssignmentContentJoinDao and ClazzAssignmentRollUpDao share a name
    // prefix. As with the other groups, each pattern fixes the whole segment up to its slash, so a
    // request under one of these names reaches only that name's responder.
    addRoute(_mappingPrefix + "/ClazzAssignmentDao/.*", ClazzAssignmentDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.clazzAssignmentDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/ClazzAssignmentContentJoinDao/.*",
            ClazzAssignmentContentJoinDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase ->
                        db.clazzAssignmentContentJoinDao }, _typeToken))
    addRoute(_mappingPrefix + "/ClazzAssignmentRollUpDao/.*",
            ClazzAssignmentRollUpDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.clazzAssignmentRollUpDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/CourseAssignmentSubmissionDao/.*",
            CourseAssignmentSubmissionDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase ->
                        db.courseAssignmentSubmissionDao }, _typeToken))
    // Adding a route for another DAO takes three matching edits. Import its responder class, add a
    // call of this shape with the DAO's name as the path segment, and make sure UmAppDatabase has
    // a property of that name for the lambda to read.
    addRoute(_mappingPrefix + "/CourseAssignmentSubmissionAttachmentDao/.*",
            CourseAssignmentSubmissionAttachmentDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase ->
                        db.courseAssignmentSubmissionAttachmentDao }, _typeToken))
    addRoute(_mappingPrefix + "/CourseAssignmentMarkDao/.*",
            CourseAssignmentMarkDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.courseAssignmentMarkDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/CommentsDao/.*", CommentsDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.commentsDao }, _typeToken))
    // SiteDao and SiteTermsDao are distinct routes with distinct responder classes. The slash
    // after "SiteDao" in its pattern keeps "/SiteTermsDao/" paths from matching it.
    addRoute(_mappingPrefix + "/SiteDao/.*", SiteDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.siteDao }, _typeToken))
    addRoute(_mappingPrefix + "/SiteTermsDao/.*", SiteTermsDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.siteTermsDao }, _typeToken))
    addRoute(_mappingPrefix + "/PersonParentJoinDao/.*",
            PersonParentJoinDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.personParentJoinDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/ScopedGrantDao/.*", ScopedGrantDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.scopedGrantDao }, _typeToken))
    addRoute(_mappingPrefix + "/ErrorReportDao/.*", ErrorReportDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.errorReportDao }, _typeToken))
    // The digit in PersonAuth2Dao has no special meaning in a regular expression, so it is matched
    // literally, and the path must read exactly "/PersonAuth2Dao/".
    addRoute(_mappingPrefix + "/PersonAuth2Dao/.*", PersonAuth2Dao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.personAuth2Dao }, _typeToken))
    addRoute(_mappingPrefix + "/UserSessionDao/.*", UserSessionDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.userSessionDao }, _typeToken))
    addRoute(_mappingPrefix + "/CoursePictureDao/.*", CoursePictureDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.coursePictureDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/ContentEntryPictureDao/.*",
            ContentEntryPictureDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.contentEntryPictureDao },
                    _typeToken))
    // ChatDao, ChatMemberDao, MessageDao and MessageReadDao each get their own responder class.
    // Across the whole function, each responder class is registered for one path and each DAO
    // property is read by one lambda, so no DAO is served by two responders.
    addRoute(_mappingPrefix + "/ChatDao/.*", ChatDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.chatDao }, _typeToken))
    addRoute(_mappingPrefix + "/ChatMemberDao/.*", ChatMemberDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.chatMemberDao }, _typeToken))
    addRoute(_mappingPrefix + "/MessageDao/.*", MessageDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.messageDao }, _typeToken))
    addRoute(_mappingPrefix + "/MessageReadDao/.*", MessageReadDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.messageReadDao }, _typeToken))
    // CourseDiscussionDao, DiscussionTopicDao and DiscussionPostDao follow the same shape as every
    // route above. Each call shares the single DI container and type token, and only the DAO
    // property the lambda reads differs.
    addRoute(_mappingPrefix + "/CourseDiscussionDao/.*",
            CourseDiscussionDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.courseDiscussionDao },
                    _typeToken))
    addRoute(_mappingPrefix + "/DiscussionTopicDao/.*", DiscussionTopicDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.discussionTopicDao },
                    _typeToken))
    // Last registration; the function returns nothing and adds no route for the bare prefix. A
    // request under the prefix whose DAO segment matches none of these patterns is left to the
    // router's not-found handling.
    addRoute(_mappingPrefix + "/DiscussionPostDao/.*", DiscussionPostDao_UriResponder::class.java,
            *arrayOf(_di, DoorDaoProvider { db: UmAppDatabase -> db.discussionPostDao },
                    _typeToken))
}
