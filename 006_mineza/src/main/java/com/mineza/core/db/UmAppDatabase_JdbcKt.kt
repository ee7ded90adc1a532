/*
 * Declares the state of a JDBC-backed subclass of UmAppDatabase that also implements
 * DoorDatabaseJdbc: a DataSource, configuration values, change-tracking and replication helpers,
 * and one Lazy holder for each DAO type. Members marked override supply properties that the base
 * class or interface requires, while private members stay inside this class. Helpers and DAOs held
 * as Lazy are built only when their value is first read, so declaring many of them does not
 * construct any until a caller asks for a specific one.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.DoorUri
import com.mineza.door.IncomingReplicationListenerHelper
import com.mineza.door.attachments.AttachmentFilter
import com.mineza.door.util.DeleteZombieAttachmentsListener
import com.mineza.door.util.DoorInvalidationTracker
import com.mineza.door.util.TransactionDepthCounter
import javax.sql.DataSource

/**
 * JDBC-backed application database. Holds the replication, attachment and invalidation
 * helpers and the lazily created DAO instances.
 */
public class UmAppDatabase_JdbcKt : UmAppDatabase(), DoorDatabaseJdbc {
  /**
   * Nullable and typed as the general DoorDatabase rather than this class, so any code that reads
   * it has to handle the null case.
   */
  private val doorJdbcSourceDatabase: DoorDatabase?

  private val dataSource: DataSource

  public override val dbName: String

  public override val realAttachmentFilters: List<AttachmentFilter>

  public override val jdbcQueryTimeout: Int

  /**
   * Nullable and private, unlike realAttachmentFilters, which is exposed through an override; code
   * reading it must handle the null case.
   */
  private val realAttachmentStorageUri: DoorUri?

  private val transactionDepthCounter: TransactionDepthCounter

  /**
   * Exposed through an override, so callers outside this class can reach the tracker without
   * knowing the concrete database type.
   */
  public override val invalidationTracker: DoorInvalidationTracker

  /**
   * Held as Lazy, so the dispatcher is constructed on the first read of its value and not when the
   * database object is created.
   */
  private val realReplicationNotificationDispatcher: Lazy<UmAppDatabaseReplicationNotificationDispatcher_JdbcKt>

  /**
   * Nullable, so a database instance can exist with no zombie-attachment listener; readers must
   * check for null first.
   */
  private val _deleteZombieAttachmentsListener: DeleteZombieAttachmentsListener?

  public override val realIncomingReplicationListenerHelper: IncomingReplicationListenerHelper

  /**
   * Private Lazy cache holder; reading its value the first time builds the cache, and later reads
   * return that same instance.
   */
  private val realNodeIdAuthCache: Lazy<NodeIdAuthCache_JdbcKt>

  /**
   * The override exposes the Lazy wrapper itself rather than its value, so callers decide when
   * creation happens by reading value.
   */
  public override val realPrimaryKeyManager: Lazy<SqliteChangeSeqNums>

  /**
   * Each underscore-prefixed DAO field below wraps one DAO implementation in Lazy; reading value
   * builds the DAO once and returns the same instance on later reads, so every caller of this
   * database shares one DAO object per type.
   */
  private val _NetworkNodeDao: Lazy<NetworkNodeDao_JdbcKt>

  private val _PersonDao: Lazy<PersonDao_JdbcKt>

  private val _ClazzDao: Lazy<ClazzDao_JdbcKt>

  private val _CourseBlockDao: Lazy<CourseBlockDao_JdbcKt>

  private val _CourseTerminologyDao: Lazy<CourseTerminologyDao_JdbcKt>

  private val _CourseGroupSetDao: Lazy<CourseGroupSetDao_JdbcKt>

  private val _CourseGroupMemberDao: Lazy<CourseGroupMemberDao_JdbcKt>

  private val _ClazzEnrolmentDao: Lazy<ClazzEnrolmentDao_JdbcKt>

  private val _LeavingReasonDao: Lazy<LeavingReasonDao_JdbcKt>

  private val _ContentEntryDao: Lazy<ContentEntryDao_JdbcKt>

  private val _ContentEntryContentCategoryJoinDao: Lazy<ContentEntryContentCategoryJoinDao_JdbcKt>

  private val _ContentEntryParentChildJoinDao: Lazy<ContentEntryParentChildJoinDao_JdbcKt>

  private val _ContentEntryRelatedEntryJoinDao: Lazy<ContentEntryRelatedEntryJoinDao_JdbcKt>

  private val _ClazzContentJoinDao: Lazy<ClazzContentJoinDao_JdbcKt>

  private val _ContentCategorySchemaDao: Lazy<ContentCategorySchemaDao_JdbcKt>

  private val _ContentCategoryDao: Lazy<ContentCategoryDao_JdbcKt>

  private val _LanguageDao: Lazy<LanguageDao_JdbcKt>

  private val _LanguageVariantDao: Lazy<LanguageVariantDao_JdbcKt>

  private val _ScrapeQueueItemDao: Lazy<ScrapeQueueItemDao_JdbcKt>

  /**
   * Kept separate from _PersonAuth2Dao further down, so the two DAO types are created and cached
   * independently of each other.
   */
  private val _PersonAuthDao: Lazy<PersonAuthDao_JdbcKt>

  private val _PersonGroupDao: Lazy<PersonGroupDao_JdbcKt>

  private val _PersonGroupMemberDao: Lazy<PersonGroupMemberDao_JdbcKt>

  private val _EntityRoleDao: Lazy<EntityRoleDao_JdbcKt>

  private val _PersonPictureDao: Lazy<PersonPictureDao_JdbcKt>

  private val _ScrapeRunDao: Lazy<ScrapeRunDao_JdbcKt>

  private val _ConnectivityStatusDao: Lazy<ConnectivityStatusDao_JdbcKt>

  /**
   * The four container-related holders that start here are independent, so reading one of them
   * does not create the others.
   */
  private val _ContainerDao: Lazy<ContainerDao_JdbcKt>

  private val _ContainerEntryDao: Lazy<ContainerEntryDao_JdbcKt>

  private val _ContainerEntryFileDao: Lazy<ContainerEntryFileDao_JdbcKt>

  private val _ContainerETagDao: Lazy<ContainerETagDao_JdbcKt>

  private val _VerbDao: Lazy<VerbDao_JdbcKt>

  private val _XObjectDao: Lazy<XObjectDao_JdbcKt>

  private val _ReportDao: Lazy<ReportDao_JdbcKt>

  private val _ContainerImportJobDao: Lazy<ContainerImportJobDao_JdbcKt>

  private val _StatementDao: Lazy<StatementDao_JdbcKt>

  private val _ContextXObjectStatementJoinDao: Lazy<ContextXObjectStatementJoinDao_JdbcKt>

  private val _StateDao: Lazy<StateDao_JdbcKt>

  private val _StateContentDao: Lazy<StateContentDao_JdbcKt>

  private val _AgentDao: Lazy<AgentDao_JdbcKt>

  private val _LearnerGroupDao: Lazy<LearnerGroupDao_JdbcKt>

  private val _LearnerGroupMemberDao: Lazy<LearnerGroupMemberDao_JdbcKt>

  private val _GroupLearningSessionDao: Lazy<GroupLearningSessionDao_JdbcKt>

  private val _ClazzLogAttendanceRecordDao: Lazy<ClazzLogAttendanceRecordDao_JdbcKt>

  private val _ClazzLogDao: Lazy<ClazzLogDao_JdbcKt>

  private val _CustomFieldDao: Lazy<CustomFieldDao_JdbcKt>

  private val _CustomFieldValueDao: Lazy<CustomFieldValueDao_JdbcKt>

  private val _CustomFieldValueOptionDao: Lazy<CustomFieldValueOptionDao_JdbcKt>

  private val _ScheduleDao: Lazy<ScheduleDao_JdbcKt>

  private val _ScheduledCheckDao: Lazy<ScheduledCheckDao_JdbcKt>

  private val _HolidayCalendarDao: Lazy<HolidayCalendarDao_JdbcKt>

  private val _HolidayDao: Lazy<HolidayDao_JdbcKt>

  private val _SchoolDao: Lazy<SchoolDao_JdbcKt>

  private val _XLangMapEntryDao: Lazy<XLangMapEntryDao_JdbcKt>

  private val _LocallyAvailableContainerDao: Lazy<LocallyAvailableContainerDao_JdbcKt>

  private val _SchoolMemberDao: Lazy<SchoolMemberDao_JdbcKt>

  private val _ClazzAssignmentDao: Lazy<ClazzAssignmentDao_JdbcKt>

  private val _ClazzAssignmentContentJoinDao: Lazy<ClazzAssignmentContentJoinDao_JdbcKt>

  private val _ClazzAssignmentRollUpDao: Lazy<ClazzAssignmentRollUpDao_JdbcKt>

  private val _CourseAssignmentSubmissionDao: Lazy<CourseAssignmentSubmissionDao_JdbcKt>

  private val _CourseAssignmentSubmissionAttachmentDao: Lazy<CourseAssignmentSubmissionAttachmentDao_JdbcKt>

  private val _CourseAssignmentMarkDao: Lazy<CourseAssignmentMarkDao_JdbcKt>

  private val _CommentsDao: Lazy<CommentsDao_JdbcKt>

  private val _SyncNodeDao: Lazy<SyncNodeDao_JdbcKt>

  private val _SiteDao: Lazy<SiteDao_JdbcKt>

  private val _SiteTermsDao: Lazy<SiteTermsDao_JdbcKt>

  private val _PersonParentJoinDao: Lazy<PersonParentJoinDao_JdbcKt>

  private val _ScopedGrantDao: Lazy<ScopedGrantDao_JdbcKt>

  private val _ErrorReportDao: Lazy<ErrorReportDao_JdbcKt>

  /**
   * Distinct type from PersonAuthDao_JdbcKt, with its own holder; reading either one's value
   * leaves the other uncreated.
   */
  private val _PersonAuth2Dao: Lazy<PersonAuth2Dao_JdbcKt>

  private val _UserSessionDao: Lazy<UserSessionDao_JdbcKt>

  private val _ContentJobItemDao: Lazy<ContentJobItemDao_JdbcKt>

  private val _ContentJobDao: Lazy<ContentJobDao_JdbcKt>

  private val _CoursePictureDao: Lazy<CoursePictureDao_JdbcKt>

  private val _ContentEntryPictureDao: Lazy<ContentEntryPictureDao_JdbcKt>

  private val _ChatDao: Lazy<ChatDao_JdbcKt>

  private val _ChatMemberDao: Lazy<ChatMemberDao_JdbcKt>

  private val _MessageDao: Lazy<MessageDao_JdbcKt>

  private val _MessageReadDao: Lazy<MessageReadDao_JdbcKt>

  private val _CourseDiscussionDao: Lazy<CourseDiscussionDao_JdbcKt>

  private val _DiscussionTopicDao: Lazy<DiscussionTopicDao_JdbcKt>

  /**
   * Every DAO holder follows the same pattern: private, prefixed with an underscore, and typed
   * with the _JdbcKt implementation class rather than an interface type.
   */
  private val _DiscussionPostDao: Lazy<DiscussionPostDao_JdbcKt>
}
