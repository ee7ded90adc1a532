/*
 * Supplies the JDBC-backed DAO objects for the app database by pairing each public DAO property
 * with a lazily built JDBC implementation. Each pair works the same way: a public `_Name` property
 * holds the `_JdbcKt` instance, and the overriding `name` getter returns that same object typed as
 * the abstract DAO. Every DAO receives this database instance as its only constructor argument, so
 * all DAOs share one database object. No DAO depends on another being built first, and reading one
 * never forces another to be created.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.AgentDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcKt
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ClazzLogDao_JdbcKt
import com.mineza.core.db.dao.ConnectivityStatusDao
import com.mineza.core.db.dao.ConnectivityStatusDao_JdbcKt
import com.mineza.core.db.dao.ContainerDao
import com.mineza.core.db.dao.ContainerDao_JdbcKt
import com.mineza.core.db.dao.ContainerETagDao
import com.mineza.core.db.dao.ContainerETagDao_JdbcKt
import com.mineza.core.db.dao.ContainerEntryDao
import com.mineza.core.db.dao.ContainerEntryDao_JdbcKt
import com.mineza.core.db.dao.ContainerEntryFileDao
import com.mineza.core.db.dao.ContainerEntryFileDao_JdbcKt
import com.mineza.core.db.dao.ContainerImportJobDao
import com.mineza.core.db.dao.ContainerImportJobDao_JdbcKt
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcKt
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.EntityRoleDao_JdbcKt
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.GroupLearningSessionDao_JdbcKt
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayCalendarDao_JdbcKt
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.LearnerGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.LocallyAvailableContainerDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.PersonPictureDao_JdbcKt
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ReportDao_JdbcKt
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.ScheduleDao_JdbcKt
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SchoolDao_JdbcKt
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StateContentDao_JdbcKt
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.StateDao_JdbcKt
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.StatementDao_JdbcKt
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.VerbDao_JdbcKt
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt
import com.mineza.core.db.dao.XObjectDao
import com.mineza.core.db.dao.XObjectDao_JdbcKt
import com.mineza.door.DoorDatabaseJdbc
import com.mineza.door.room.RoomJdbcImpl

/**
 * JDBC implementation of UmAppDatabase. Each DAO is created lazily on first use
 * and exposed both as its JDBC implementation type and as its public DAO type.
 */
class UmAppDatabase_JdbcKt: UmAppDatabase(), DoorDatabaseJdbc, RoomJdbcImpl {

  /**
   * Kotlin's default `lazy` mode is synchronized, so concurrent first reads from several threads
   * still construct only one PersonGroupMemberDao_JdbcKt. Later reads return the cached object
   * without locking.
   */
  val _PersonGroupMemberDao: PersonGroupMemberDao_JdbcKt by lazy {
      // The lambda runs on the first read, not while this class is being constructed, so the DAO
      // is handed an already-built database object.
      PersonGroupMemberDao_JdbcKt(this)
  }

  /**
   * Re-reads the cached `_PersonGroupMemberDao` on every call. Reading this twice gives the same
   * instance both times: the first read constructs it and the second returns the stored value.
   */
  override val personGroupMemberDao: PersonGroupMemberDao
    get() = _PersonGroupMemberDao

  /**
   * The `_` property stays public and keeps the concrete JDBC type, so callers that need
   * JDBC-specific members can reach them without casting the abstract property.
   */
  val _EntityRoleDao: EntityRoleDao_JdbcKt by lazy {
      EntityRoleDao_JdbcKt(this)
  }

  /**
   * Narrowing to EntityRoleDao here means callers of the abstract database only see the DAO
   * interface, while both properties still share one object.
   */
  override val entityRoleDao: EntityRoleDao
    get() = _EntityRoleDao

  val _PersonPictureDao: PersonPictureDao_JdbcKt by lazy {
      PersonPictureDao_JdbcKt(this)
  }

  override val personPictureDao: PersonPictureDao
    get() = _PersonPictureDao

  val _ConnectivityStatusDao: ConnectivityStatusDao_JdbcKt by lazy {
      ConnectivityStatusDao_JdbcKt(this)
  }

  override val connectivityStatusDao: ConnectivityStatusDao
    get() = _ConnectivityStatusDao

  /**
   * If the ContainerDao_JdbcKt constructor throws, the default `lazy` stores nothing, so the next
   * read tries to construct it again.
   */
  val _ContainerDao: ContainerDao_JdbcKt by lazy {
      ContainerDao_JdbcKt(this)
  }

  /**
   * Since this is a getter without a backing field, overriding it adds no second cache; the lazy
   * delegate above is the only place the instance lives.
   */
  override val containerDao: ContainerDao
    get() = _ContainerDao

  /**
   * Container-related DAOs below are built independently; reading `containerEntryDao` does not
   * create ContainerDao or ContainerEntryFileDao.
   */
  val _ContainerEntryDao: ContainerEntryDao_JdbcKt by lazy {
      ContainerEntryDao_JdbcKt(this)
  }

  override val containerEntryDao: ContainerEntryDao
    get() = _ContainerEntryDao

  val _ContainerEntryFileDao: ContainerEntryFileDao_JdbcKt by lazy {
      ContainerEntryFileDao_JdbcKt(this)
  }

  override val containerEntryFileDao: ContainerEntryFileDao
    get() = _ContainerEntryFileDao

  val _ContainerETagDao: ContainerETagDao_JdbcKt by lazy {
      ContainerETagDao_JdbcKt(this)
  }

  override val containerETagDao: ContainerETagDao
    get() = _ContainerETagDao

  val _VerbDao: VerbDao_JdbcKt by lazy {
      VerbDao_JdbcKt(this)
  }

  override val verbDao: VerbDao
    get() = _VerbDao

  val _XObjectDao: XObjectDao_JdbcKt by lazy {
      XObjectDao_JdbcKt(this)
  }

  override val xObjectDao: XObjectDao
    get() = _XObjectDao

  val _ReportDao: ReportDao_JdbcKt by lazy {
      ReportDao_JdbcKt(this)
  }

  override val reportDao: ReportDao
    get() = _ReportDao

  val _ContainerImportJobDao: ContainerImportJobDao_JdbcKt by lazy {
      ContainerImportJobDao_JdbcKt(this)
  }

  override val containerImportJobDao: ContainerImportJobDao
    get() = _ContainerImportJobDao

  /**
   * The DAO is created with `this`, so it works against the same database instance as every other
   * DAO exposed here.
   */
  val _StatementDao: StatementDao_JdbcKt by lazy {
      StatementDao_JdbcKt(this)
  }

  override val statementDao: StatementDao
    get() = _StatementDao

  /**
   * The join DAO is built separately from StatementDao and XObjectDao, so any code combining them
   * must read each property it needs.
   */
  val _ContextXObjectStatementJoinDao: ContextXObjectStatementJoinDao_JdbcKt by lazy {
      ContextXObjectStatementJoinDao_JdbcKt(this)
  }

  override val contextXObjectStatementJoinDao: ContextXObjectStatementJoinDao
    get() = _ContextXObjectStatementJoinDao

  val _StateDao: StateDao_JdbcKt by lazy {
      StateDao_JdbcKt(this)
  }

  override val stateDao: StateDao
    get() = _StateDao

  val _StateContentDao: StateContentDao_JdbcKt by lazy {
      StateContentDao_JdbcKt(this)
  }

  override val stateContentDao: StateContentDao
    get() = _StateContentDao

  /**
   * Because the value is created once and reused, any state the AgentDao_JdbcKt instance keeps
   * lasts for the lifetime of this database object.
   */
  val _AgentDao: AgentDao_JdbcKt by lazy {
      AgentDao_JdbcKt(this)
  }

  override val agentDao: AgentDao
    get() = _AgentDao

  val _LearnerGroupDao: LearnerGroupDao_JdbcKt by lazy {
      LearnerGroupDao_JdbcKt(this)
  }

  override val learnerGroupDao: LearnerGroupDao
    get() = _LearnerGroupDao

  val _LearnerGroupMemberDao: LearnerGroupMemberDao_JdbcKt by lazy {
      LearnerGroupMemberDao_JdbcKt(this)
  }

  override val learnerGroupMemberDao: LearnerGroupMemberDao
    get() = _LearnerGroupMemberDao

  val _GroupLearningSessionDao: GroupLearningSessionDao_JdbcKt by lazy {
      GroupLearningSessionDao_JdbcKt(this)
  }

  override val groupLearningSessionDao: GroupLearningSessionDao
    get() = _GroupLearningSessionDao

  /**
   * The attendance record DAO is not created by reading `clazzLogDao`, or the other way round;
   * each delegate is triggered only by its own property.
   */
  val _ClazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao_JdbcKt by lazy {
      ClazzLogAttendanceRecordDao_JdbcKt(this)
  }

  override val clazzLogAttendanceRecordDao: ClazzLogAttendanceRecordDao
    get() = _ClazzLogAttendanceRecordDao

  /**
   * The cached instance is never reset, so replacing a DAO requires a new database object.
   */
  val _ClazzLogDao: ClazzLogDao_JdbcKt by lazy {
      ClazzLogDao_JdbcKt(this)
  }

  override val clazzLogDao: ClazzLogDao
    get() = _ClazzLogDao

  val _ScheduleDao: ScheduleDao_JdbcKt by lazy {
      ScheduleDao_JdbcKt(this)
  }

  override val scheduleDao: ScheduleDao
    get() = _ScheduleDao

  /**
   * HolidayCalendarDao and HolidayDao each have their own delegate, so using one leaves the other
   * uncreated.
   */
  val _HolidayCalendarDao: HolidayCalendarDao_JdbcKt by lazy {
      HolidayCalendarDao_JdbcKt(this)
  }

  override val holidayCalendarDao: HolidayCalendarDao
    get() = _HolidayCalendarDao

  val _HolidayDao: HolidayDao_JdbcKt by lazy {
      HolidayDao_JdbcKt(this)
  }

  override val holidayDao: HolidayDao
    get() = _HolidayDao

  val _SchoolDao: SchoolDao_JdbcKt by lazy {
      SchoolDao_JdbcKt(this)
  }

  override val schoolDao: SchoolDao
    get() = _SchoolDao

  val _XLangMapEntryDao: XLangMapEntryDao_JdbcKt by lazy {
      XLangMapEntryDao_JdbcKt(this)
  }

  override val xLangMapEntryDao: XLangMapEntryDao
    get() = _XLangMapEntryDao

  /**
   * Adding a new DAO follows this same shape: a lazily built `_Name` of the JDBC type plus an
   * override that returns it as the public DAO type.
   */
  val _LocallyAvailableContainerDao: LocallyAvailableContainerDao_JdbcKt by lazy {
      LocallyAvailableContainerDao_JdbcKt(this)
  }

  /**
   * Each read of this getter goes through the `_LocallyAvailableContainerDao` delegate, so the
   * value returned is always the single instance created there.
   */
  override val locallyAvailableContainerDao: LocallyAvailableContainerDao
    get() = _LocallyAvailableContainerDao
}
