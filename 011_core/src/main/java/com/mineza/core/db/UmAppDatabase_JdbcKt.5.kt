/*
 * Supplies the JDBC-backed database class with its data access objects by pairing each abstract
 * DAO property of UmAppDatabase with a concrete `_JdbcKt` implementation. Each implementation
 * lives in a public lazy backing property that builds it from this database instance on first
 * read. The overriding property then returns that backing value, typed as the abstract DAO. Code
 * reading the abstract property and code reading the underscore property therefore share one
 * object per database instance. No DAO is built at construction time, so unused DAOs cost nothing
 * and the first read of each one pays for its construction.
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
import com.mineza.core.db.dao.SiteTermsDao
import com.mineza.core.db.dao.SiteTermsDao_JdbcKt
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.SyncNodeDao_JdbcKt
import com.mineza.core.db.dao.UserSessionDao
import com.mineza.core.db.dao.UserSessionDao_JdbcKt
import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.room.RoomJdbcImpl

/**
 * Extends UmAppDatabase and also implements DoorDatabaseJdbc and RoomJdbcImpl, so the `this`
 * handed to each DAO constructor below is usable as any of these types. Kotlin sets up these lazy
 * delegates only after the superclass constructor returns. Read the DAO properties only once
 * construction has finished, never from inside UmAppDatabase's own initialization.
 */
public class UmAppDatabase_JdbcKt : UmAppDatabase(), DoorDatabaseJdbc, RoomJdbcImpl {
  /**
   * Kotlin's default lazy mode is synchronized, so when two threads read this at the same moment
   * the constructor still runs once and both threads get the same SchoolMemberDao_JdbcKt.
   */
  public val _SchoolMemberDao: SchoolMemberDao_JdbcKt by lazy {
    SchoolMemberDao_JdbcKt(this)
  }

  /**
   * Overrides the abstract property by returning the backing value, so each read goes through the
   * lazy delegate and yields the one cached instance rather than a new DAO per access.
   */
  public override val schoolMemberDao: SchoolMemberDao
    get()  = _SchoolMemberDao

  /**
   * The public underscore property keeps the concrete JDBC type for code that needs it, while the
   * override below exposes only the ClazzAssignmentDao type.
   */
  public val _ClazzAssignmentDao: ClazzAssignmentDao_JdbcKt by lazy {
    ClazzAssignmentDao_JdbcKt(this)
  }

  /**
   * Callers of the abstract database see only ClazzAssignmentDao, so swapping the implementation
   * means changing the lazy initializer above, not this getter.
   */
  public override val clazzAssignmentDao: ClazzAssignmentDao
    get()  = _ClazzAssignmentDao

  public val _ClazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao_JdbcKt by lazy {
    ClazzAssignmentContentJoinDao_JdbcKt(this)
  }

  public override val clazzAssignmentContentJoinDao: ClazzAssignmentContentJoinDao
    get()  = _ClazzAssignmentContentJoinDao

  /**
   * Because construction waits for first access, an exception from the
   * ClazzAssignmentRollUpDao_JdbcKt constructor surfaces at the first read of either property. A
   * synchronized lazy that fails stays uninitialized, so the next read tries the constructor
   * again.
   */
  public val _ClazzAssignmentRollUpDao: ClazzAssignmentRollUpDao_JdbcKt by lazy {
    ClazzAssignmentRollUpDao_JdbcKt(this)
  }

  public override val clazzAssignmentRollUpDao: ClazzAssignmentRollUpDao
    get()  = _ClazzAssignmentRollUpDao

  public val _CourseAssignmentSubmissionDao: CourseAssignmentSubmissionDao_JdbcKt by lazy {
    CourseAssignmentSubmissionDao_JdbcKt(this)
  }

  public override val courseAssignmentSubmissionDao: CourseAssignmentSubmissionDao
    get()  = _CourseAssignmentSubmissionDao

  /**
   * The type wraps onto the next line only for length, and the lazy delegate still applies to this
   * single property.
   */
  public val _CourseAssignmentSubmissionAttachmentDao:
      CourseAssignmentSubmissionAttachmentDao_JdbcKt by lazy {
    CourseAssignmentSubmissionAttachmentDao_JdbcKt(this)
  }

  public override val courseAssignmentSubmissionAttachmentDao: CourseAssignmentSubmissionAttachmentDao
    get()  = _CourseAssignmentSubmissionAttachmentDao

  /**
   * The backing property and the override must name the same implementation; pointing the override
   * elsewhere would give callers a different instance from code reading _CourseAssignmentMarkDao.
   */
  public val _CourseAssignmentMarkDao: CourseAssignmentMarkDao_JdbcKt by lazy {
    CourseAssignmentMarkDao_JdbcKt(this)
  }

  public override val courseAssignmentMarkDao: CourseAssignmentMarkDao
    get()  = _CourseAssignmentMarkDao

  public val _CommentsDao: CommentsDao_JdbcKt by lazy {
    CommentsDao_JdbcKt(this)
  }

  public override val commentsDao: CommentsDao
    get()  = _CommentsDao

  /**
   * The DAO takes this database object as its only constructor argument, so each
   * UmAppDatabase_JdbcKt gets its own SyncNodeDao_JdbcKt instead of sharing one across databases.
   */
  public val _SyncNodeDao: SyncNodeDao_JdbcKt by lazy {
    SyncNodeDao_JdbcKt(this)
  }

  public override val syncNodeDao: SyncNodeDao
    get()  = _SyncNodeDao

  public val _SiteDao: SiteDao_JdbcKt by lazy {
    SiteDao_JdbcKt(this)
  }

  public override val siteDao: SiteDao
    get()  = _SiteDao

  public val _SiteTermsDao: SiteTermsDao_JdbcKt by lazy {
    SiteTermsDao_JdbcKt(this)
  }

  public override val siteTermsDao: SiteTermsDao
    get()  = _SiteTermsDao

  public val _PersonParentJoinDao: PersonParentJoinDao_JdbcKt by lazy {
    PersonParentJoinDao_JdbcKt(this)
  }

  public override val personParentJoinDao: PersonParentJoinDao
    get()  = _PersonParentJoinDao

  public val _ScopedGrantDao: ScopedGrantDao_JdbcKt by lazy {
    ScopedGrantDao_JdbcKt(this)
  }

  public override val scopedGrantDao: ScopedGrantDao
    get()  = _ScopedGrantDao

  public val _ErrorReportDao: ErrorReportDao_JdbcKt by lazy {
    ErrorReportDao_JdbcKt(this)
  }

  public override val errorReportDao: ErrorReportDao
    get()  = _ErrorReportDao

  public val _PersonAuth2Dao: PersonAuth2Dao_JdbcKt by lazy {
    PersonAuth2Dao_JdbcKt(this)
  }

  public override val personAuth2Dao: PersonAuth2Dao
    get()  = _PersonAuth2Dao

  public val _UserSessionDao: UserSessionDao_JdbcKt by lazy {
    UserSessionDao_JdbcKt(this)
  }

  public override val userSessionDao: UserSessionDao
    get()  = _UserSessionDao

  /**
   * ContentJobItemDao and ContentJobDao below are independent lazies, so reading one never
   * constructs the other.
   */
  public val _ContentJobItemDao: ContentJobItemDao_JdbcKt by lazy {
    ContentJobItemDao_JdbcKt(this)
  }

  public override val contentJobItemDao: ContentJobItemDao
    get()  = _ContentJobItemDao

  public val _ContentJobDao: ContentJobDao_JdbcKt by lazy {
    ContentJobDao_JdbcKt(this)
  }

  public override val contentJobDao: ContentJobDao
    get()  = _ContentJobDao

  public val _CoursePictureDao: CoursePictureDao_JdbcKt by lazy {
    CoursePictureDao_JdbcKt(this)
  }

  public override val coursePictureDao: CoursePictureDao
    get()  = _CoursePictureDao

  public val _ContentEntryPictureDao: ContentEntryPictureDao_JdbcKt by lazy {
    ContentEntryPictureDao_JdbcKt(this)
  }

  public override val contentEntryPictureDao: ContentEntryPictureDao
    get()  = _ContentEntryPictureDao

  /**
   * A new DAO property declared abstract in UmAppDatabase must get a matching override in this
   * class, or it will not compile, because this class is not abstract. The lazy-plus-override pair
   * used here is the shape to copy.
   */
  public val _ChatDao: ChatDao_JdbcKt by lazy {
    ChatDao_JdbcKt(this)
  }

  public override val chatDao: ChatDao
    get()  = _ChatDao

  public val _ChatMemberDao: ChatMemberDao_JdbcKt by lazy {
    ChatMemberDao_JdbcKt(this)
  }

  public override val chatMemberDao: ChatMemberDao
    get()  = _ChatMemberDao

  public val _MessageDao: MessageDao_JdbcKt by lazy {
    MessageDao_JdbcKt(this)
  }

  public override val messageDao: MessageDao
    get()  = _MessageDao

  public val _MessageReadDao: MessageReadDao_JdbcKt by lazy {
    MessageReadDao_JdbcKt(this)
  }

  public override val messageReadDao: MessageReadDao
    get()  = _MessageReadDao

  /**
   * Like the other initializers, this runs at most once per database instance after a successful
   * construction. Later reads return the stored CourseDiscussionDao_JdbcKt.
   */
  public val _CourseDiscussionDao: CourseDiscussionDao_JdbcKt by lazy {
    CourseDiscussionDao_JdbcKt(this)
  }

  public override val courseDiscussionDao: CourseDiscussionDao
    get()  = _CourseDiscussionDao

  public val _DiscussionTopicDao: DiscussionTopicDao_JdbcKt by lazy {
    DiscussionTopicDao_JdbcKt(this)
  }

  public override val discussionTopicDao: DiscussionTopicDao
    get()  = _DiscussionTopicDao

  public val _DiscussionPostDao: DiscussionPostDao_JdbcKt by lazy {
    DiscussionPostDao_JdbcKt(this)
  }

  /**
   * Like the other overrides, this getter returns the backing value with no null check. A lazy
   * initializer that returns the result of a constructor call can never store null.
   */
  public override val discussionPostDao: DiscussionPostDao
    get()  = _DiscussionPostDao
}
