/*
 * Supplies the JDBC-backed implementation of UmAppDatabase's DAO getters as pairs: a lazily built
 * concrete DAO property and an override that returns it. Each concrete DAO is constructed with
 * this database object and its jdbcDbType, so every DAO from one instance is bound to that
 * database and to the type value in force when it is first requested. Nothing is built when the
 * database object is constructed. A DAO is created on the first call to its getter or first direct
 * read of its property, and that same instance is returned on every later call. Kotlin's default
 * lazy delegate synchronizes that first creation, so concurrent first callers all receive one
 * shared object.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ChatDao
import com.mineza.core.db.dao.ChatDao_JdbcKt
import com.mineza.core.db.dao.ChatMemberDao
import com.mineza.core.db.dao.ChatMemberDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao
import com.mineza.core.db.dao.ClazzAssignmentContentJoinDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentDao
import com.mineza.core.db.dao.ClazzAssignmentDao_JdbcKt
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao
import com.mineza.core.db.dao.ClazzAssignmentRollUpDao_JdbcKt
import com.mineza.core.db.dao.CommentsDao
import com.mineza.core.db.dao.CommentsDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryPictureDao
import com.mineza.core.db.dao.ContentEntryPictureDao_JdbcKt
import com.mineza.core.db.dao.ContentJobDao
import com.mineza.core.db.dao.ContentJobDao_JdbcKt
import com.mineza.core.db.dao.ContentJobItemDao
import com.mineza.core.db.dao.ContentJobItemDao_JdbcKt
import com.mineza.core.db.dao.CourseAssignmentMarkDao
import com.mineza.core.db.dao.CourseAssignmentMarkDao_JdbcKt
import com.mineza.core.db.dao.CourseAssignmentSubmissionAttachmentDao
import com.mineza.core.db.dao.CourseAssignmentSubmissionAttachmentDao_JdbcKt
import com.mineza.core.db.dao.CourseAssignmentSubmissionDao
import com.mineza.core.db.dao.CourseAssignmentSubmissionDao_JdbcKt
import com.mineza.core.db.dao.CourseDiscussionDao
import com.mineza.core.db.dao.CourseDiscussionDao_JdbcKt
import com.mineza.core.db.dao.CoursePictureDao
import com.mineza.core.db.dao.CoursePictureDao_JdbcKt
import com.mineza.core.db.dao.DiscussionPostDao
import com.mineza.core.db.dao.DiscussionPostDao_JdbcKt
import com.mineza.core.db.dao.DiscussionTopicDao
import com.mineza.core.db.dao.DiscussionTopicDao_JdbcKt
import com.mineza.core.db.dao.ErrorReportDao
import com.mineza.core.db.dao.ErrorReportDao_JdbcKt
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.LocallyAvailableContainerDao_JdbcKt
import com.mineza.core.db.dao.MessageDao
import com.mineza.core.db.dao.MessageDao_JdbcKt
import com.mineza.core.db.dao.MessageReadDao
import com.mineza.core.db.dao.MessageReadDao_JdbcKt
import com.mineza.core.db.dao.PersonAuth2Dao
import com.mineza.core.db.dao.PersonAuth2Dao_JdbcKt
import com.mineza.core.db.dao.PersonParentJoinDao
import com.mineza.core.db.dao.PersonParentJoinDao_JdbcKt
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
import com.mineza.door.DoorDatabaseJdbc

/**
 * Silences the naming and unused-symbol inspections that the underscore-bearing class and property
 * names would otherwise raise.
 */
@Suppress("CLASS_NAME_INCORRECT", "unused", "ClassName")
class UmAppDatabase_JdbcKt : UmAppDatabase(), DoorDatabaseJdbc {

    /**
     * Created on first access to this property or to getXLangMapEntryDao, not when the database is
     * built. jdbcDbType is read at that moment, so it must already hold its final value before any
     * DAO is first requested; a later change is not seen by DAOs already created.
     */
    @Suppress("PropertyName")
    val _XLangMapEntryDao: XLangMapEntryDao_JdbcKt by lazy {
         XLangMapEntryDao_JdbcKt(this, jdbcDbType)
    }

    /**
     * Returns the cached property rather than constructing anything, so repeated calls yield the
     * identical object, and any state that object keeps is shared by every caller of this
     * database.
     */
    override fun getXLangMapEntryDao(): XLangMapEntryDao {
         return _XLangMapEntryDao
    }

    /**
     * Typed as the concrete _JdbcKt class while the getter below widens it to the abstract DAO
     * type, so code holding this database class can use the concrete type without a cast.
     */
    @Suppress("PropertyName")
    val _LocallyAvailableContainerDao: LocallyAvailableContainerDao_JdbcKt by lazy {
         LocallyAvailableContainerDao_JdbcKt(this, jdbcDbType)
    }


    override fun getLocallyAvailableContainerDao(): LocallyAvailableContainerDao {
         return _LocallyAvailableContainerDao
    }

    /**
     * If the DAO constructor throws, the lazy delegate stores no value and the next access runs
     * construction again, so a failed first call does not leave a broken instance cached.
     */
    @Suppress("PropertyName")
    val _SchoolMemberDao: SchoolMemberDao_JdbcKt by lazy {
         SchoolMemberDao_JdbcKt(this, jdbcDbType)
    }


    /**
     * Satisfies the abstract declaration in UmAppDatabase, so callers typed against UmAppDatabase
     * receive this JDBC instance without referring to the concrete class.
     */
    override fun getSchoolMemberDao(): SchoolMemberDao {
         return _SchoolMemberDao
    }

    /**
     * Passing this gives the DAO the very database object through which it was reached, so a DAO
     * stays tied to a single UmAppDatabase_JdbcKt instance for its whole life.
     */
    @Suppress("PropertyName")
    val _ClazzAssignmentDao: ClazzAssignmentDao_JdbcKt by lazy {
         ClazzAssignmentDao_JdbcKt(this, jdbcDbType)
    }


    override fun getClazzAssignmentDao(): ClazzAssignmentDao {
         return _ClazzAssignmentDao
    }

    @Suppress("PropertyName")
    val _ClazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao_JdbcKt by lazy {
         ClazzAssignmentContentJoinDao_JdbcKt(this, jdbcDbType)
    }


    override fun getClazzAssignmentContentJoinDao(): ClazzAssignmentContentJoinDao {
         return _ClazzAssignmentContentJoinDao
    }

    @Suppress("PropertyName")
    val _ClazzAssignmentRollUpDao: ClazzAssignmentRollUpDao_JdbcKt by lazy {
         ClazzAssignmentRollUpDao_JdbcKt(this, jdbcDbType)
    }


    override fun getClazzAssignmentRollUpDao(): ClazzAssignmentRollUpDao {
         return _ClazzAssignmentRollUpDao
    }

    /**
     * Each lazy property keeps its own lock, so a slow first construction here does not block the
     * first access to any other DAO in this class.
     */
    @Suppress("PropertyName")
    val _CourseAssignmentSubmissionDao: CourseAssignmentSubmissionDao_JdbcKt by lazy {
         CourseAssignmentSubmissionDao_JdbcKt(this, jdbcDbType)
    }


    override fun getCourseAssignmentSubmissionDao(): CourseAssignmentSubmissionDao {
         return _CourseAssignmentSubmissionDao
    }

    @Suppress("PropertyName")
    val _CourseAssignmentSubmissionAttachmentDao: CourseAssignmentSubmissionAttachmentDao_JdbcKt by lazy {
         CourseAssignmentSubmissionAttachmentDao_JdbcKt(this, jdbcDbType)
    }


    override fun getCourseAssignmentSubmissionAttachmentDao(): CourseAssignmentSubmissionAttachmentDao {
         return _CourseAssignmentSubmissionAttachmentDao
    }

    @Suppress("PropertyName")
    val _CourseAssignmentMarkDao: CourseAssignmentMarkDao_JdbcKt by lazy {
         CourseAssignmentMarkDao_JdbcKt(this, jdbcDbType)
    }


    override fun getCourseAssignmentMarkDao(): CourseAssignmentMarkDao {
         return _CourseAssignmentMarkDao
    }

    @Suppress("PropertyName")
    val _CommentsDao: CommentsDao_JdbcKt by lazy {
         CommentsDao_JdbcKt(this, jdbcDbType)
    }


    override fun getCommentsDao(): CommentsDao {
         return _CommentsDao
    }

    /**
     * Only the first access pays the construction cost; every later access reads the
     * already-stored value.
     */
    @Suppress("PropertyName")
    val _SyncNodeDao: SyncNodeDao_JdbcKt by lazy {
         SyncNodeDao_JdbcKt(this, jdbcDbType)
    }


    override fun getSyncNodeDao(): SyncNodeDao {
         return _SyncNodeDao
    }

    @Suppress("PropertyName")
    val _SiteDao: SiteDao_JdbcKt by lazy {
         SiteDao_JdbcKt(this, jdbcDbType)
    }


    override fun getSiteDao(): SiteDao {
         return _SiteDao
    }

    /**
     * Built the same way as the others, with this database and jdbcDbType, and returned unchanged
     * by getSiteTermsDao.
     */
    @Suppress("PropertyName")
    val _SiteTermsDao: SiteTermsDao_JdbcKt by lazy {
         SiteTermsDao_JdbcKt(this, jdbcDbType)
    }


    override fun getSiteTermsDao(): SiteTermsDao {
         return _SiteTermsDao
    }

    @Suppress("PropertyName")
    val _PersonParentJoinDao: PersonParentJoinDao_JdbcKt by lazy {
         PersonParentJoinDao_JdbcKt(this, jdbcDbType)
    }


    override fun getPersonParentJoinDao(): PersonParentJoinDao {
         return _PersonParentJoinDao
    }

    @Suppress("PropertyName")
    val _ScopedGrantDao: ScopedGrantDao_JdbcKt by lazy {
         ScopedGrantDao_JdbcKt(this, jdbcDbType)
    }


    override fun getScopedGrantDao(): ScopedGrantDao {
         return _ScopedGrantDao
    }

    @Suppress("PropertyName")
    val _ErrorReportDao: ErrorReportDao_JdbcKt by lazy {
         ErrorReportDao_JdbcKt(this, jdbcDbType)
    }


    override fun getErrorReportDao(): ErrorReportDao {
         return _ErrorReportDao
    }

    @Suppress("PropertyName")
    val _PersonAuth2Dao: PersonAuth2Dao_JdbcKt by lazy {
         PersonAuth2Dao_JdbcKt(this, jdbcDbType)
    }


    override fun getPersonAuth2Dao(): PersonAuth2Dao {
         return _PersonAuth2Dao
    }

    /**
     * As a public val this can also be read directly; it yields the same instance as
     * getUserSessionDao, so both routes observe one object.
     */
    @Suppress("PropertyName")
    val _UserSessionDao: UserSessionDao_JdbcKt by lazy {
         UserSessionDao_JdbcKt(this, jdbcDbType)
    }


    override fun getUserSessionDao(): UserSessionDao {
         return _UserSessionDao
    }

    @Suppress("PropertyName")
    val _ContentJobItemDao: ContentJobItemDao_JdbcKt by lazy {
         ContentJobItemDao_JdbcKt(this, jdbcDbType)
    }


    override fun getContentJobItemDao(): ContentJobItemDao {
         return _ContentJobItemDao
    }

    @Suppress("PropertyName")
    val _ContentJobDao: ContentJobDao_JdbcKt by lazy {
         ContentJobDao_JdbcKt(this, jdbcDbType)
    }


    override fun getContentJobDao(): ContentJobDao {
         return _ContentJobDao
    }

    @Suppress("PropertyName")
    val _CoursePictureDao: CoursePictureDao_JdbcKt by lazy {
         CoursePictureDao_JdbcKt(this, jdbcDbType)
    }


    override fun getCoursePictureDao(): CoursePictureDao {
         return _CoursePictureDao
    }

    @Suppress("PropertyName")
    val _ContentEntryPictureDao: ContentEntryPictureDao_JdbcKt by lazy {
         ContentEntryPictureDao_JdbcKt(this, jdbcDbType)
    }


    override fun getContentEntryPictureDao(): ContentEntryPictureDao {
         return _ContentEntryPictureDao
    }

    /**
     * For example, calling getChatDao() twice on one database runs the ChatDao_JdbcKt constructor
     * once, while a second UmAppDatabase_JdbcKt builds its own separate ChatDao_JdbcKt.
     */
    @Suppress("PropertyName")
    val _ChatDao: ChatDao_JdbcKt by lazy {
         ChatDao_JdbcKt(this, jdbcDbType)
    }


    override fun getChatDao(): ChatDao {
         return _ChatDao
    }

    @Suppress("PropertyName")
    val _ChatMemberDao: ChatMemberDao_JdbcKt by lazy {
         ChatMemberDao_JdbcKt(this, jdbcDbType)
    }


    override fun getChatMemberDao(): ChatMemberDao {
         return _ChatMemberDao
    }

    /**
     * Independent of the chat DAOs above: reading _ChatDao does not create this one, and this one
     * is not created until its own property or getter is used.
     */
    @Suppress("PropertyName")
    val _MessageDao: MessageDao_JdbcKt by lazy {
         MessageDao_JdbcKt(this, jdbcDbType)
    }


    override fun getMessageDao(): MessageDao {
         return _MessageDao
    }

    @Suppress("PropertyName")
    val _MessageReadDao: MessageReadDao_JdbcKt by lazy {
         MessageReadDao_JdbcKt(this, jdbcDbType)
    }


    override fun getMessageReadDao(): MessageReadDao {
         return _MessageReadDao
    }

    @Suppress("PropertyName")
    val _CourseDiscussionDao: CourseDiscussionDao_JdbcKt by lazy {
         CourseDiscussionDao_JdbcKt(this, jdbcDbType)
    }


    override fun getCourseDiscussionDao(): CourseDiscussionDao {
         return _CourseDiscussionDao
    }

    @Suppress("PropertyName")
    val _DiscussionTopicDao: DiscussionTopicDao_JdbcKt by lazy {
         DiscussionTopicDao_JdbcKt(this, jdbcDbType)
    }


    override fun getDiscussionTopicDao(): DiscussionTopicDao {
         return _DiscussionTopicDao
    }

    /**
     * A DAO added to UmAppDatabase needs the same two members here: a lazy concrete property built
     * with this and jdbcDbType, and an override that returns it.
     */
    @Suppress("PropertyName")
    val _DiscussionPostDao: DiscussionPostDao_JdbcKt by lazy {
         DiscussionPostDao_JdbcKt(this, jdbcDbType)
    }


    /**
     * Returns the cached DiscussionPostDao_JdbcKt widened to DiscussionPostDao, creating it on the
     * first call.
     */
    override fun getDiscussionPostDao(): DiscussionPostDao {
         return _DiscussionPostDao
    }

}
