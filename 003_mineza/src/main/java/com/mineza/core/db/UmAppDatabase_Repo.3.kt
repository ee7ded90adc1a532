/*
 * Wraps a local UmAppDatabase so that each DAO property returns a repository DAO in place of the
 * local one. Each repository DAO is built on first read from the wrapped database, this object and
 * the shared helper, and the same instance is returned on later reads. DAOs with no repository
 * form throw IllegalStateException whenever they are read. Mirror, connectivity-listener and
 * table-change calls go unchanged to the repository helper, and invalidation goes to the optional
 * client sync manager. Creating or clearing all tables throws IllegalAccessException, so those
 * steps must run on the wrapped database.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ClazzLogDao_Repo
import com.mineza.core.db.dao.ClazzWorkContentJoinDao
import com.mineza.core.db.dao.ClazzWorkContentJoinDao_Repo
import com.mineza.core.db.dao.ClazzWorkDao
import com.mineza.core.db.dao.ClazzWorkDao_Repo
import com.mineza.core.db.dao.ClazzWorkQuestionDao
import com.mineza.core.db.dao.ClazzWorkQuestionDao_Repo
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao
import com.mineza.core.db.dao.ClazzWorkQuestionOptionDao_Repo
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_Repo
import com.mineza.core.db.dao.ClazzWorkSubmissionDao
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_Repo
import com.mineza.core.db.dao.CommentsDao
import com.mineza.core.db.dao.CommentsDao_Repo
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao
import com.mineza.core.db.dao.DeviceSessionDao
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayCalendarDao_Repo
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.HolidayDao_Repo
import com.mineza.core.db.dao.LocallyAvailableContainerDao
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.ScheduleDao_Repo
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.SchoolDao_Repo
import com.mineza.core.db.dao.SchoolMemberDao
import com.mineza.core.db.dao.SchoolMemberDao_Repo
import com.mineza.core.db.dao.SiteDao
import com.mineza.core.db.dao.SiteDao_Repo
import com.mineza.core.db.dao.SyncNodeDao
import com.mineza.core.db.dao.XLangMapEntryDao
import com.mineza.core.db.dao.XLangMapEntryDao_Repo
import com.mineza.door.ClientSyncManager
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.MirrorEndpoint
import com.mineza.door.RepositoryConnectivityListener
import com.mineza.door.RepositoryHelper
import com.mineza.door.TableChangeListener

/**
 * Repository implementation of UmAppDatabase. It holds the repository getters for the DAOs, the
 * stubs for DAOs that have no repository, and the mirror, listener and table methods that forward
 * to the repository helper.
 */
class UmAppDatabase_Repo(
    db: UmAppDatabase,
    repositoryHelper: RepositoryHelper,
    clientSyncManager: ClientSyncManager?
) : UmAppDatabase(), DoorDatabaseSyncRepository {
    /**
     * The wrapped database, handed to every repository DAO as its first constructor argument.
     */
    private val _db: UmAppDatabase = db

    /**
     * One helper instance is shared by every repository DAO built here and by all the forwarding
     * methods at the end of the class.
     */
    private val _repositoryHelper: RepositoryHelper = repositoryHelper

    /**
     * May be null; invalidateAllTables then returns without doing anything.
     */
    private val _clientSyncManager: ClientSyncManager? = clientSyncManager

    override fun clearAllTables() {
        // Throws instead of forwarding, so code holding the repository cannot wipe tables through
        // it. Schema-wide operations belong on the wrapped database.
        throw IllegalAccessException(
            "Cannot use a repository to clearAllTables!")
    }

    /**
     * The lazy delegate defers construction until the first read and then caches the object. For
     * example, the first read of clazzLogDao builds one ClazzLogDao_Repo, and every later read
     * returns that same object. The default lazy mode is synchronized, so concurrent first reads
     * still produce a single instance.
     */
    val _ClazzLogDao: ClazzLogDao_Repo by lazy {
        ClazzLogDao_Repo(_db, this, _repositoryHelper)
    }

    /**
     * Exposed as the DAO interface type, while the public backing field above gives the concrete
     * repository type to callers that need it.
     */
    override val clazzLogDao: ClazzLogDao
        get() = _ClazzLogDao

    /**
     * The exception is thrown on each read, not when the repository is built, so the other DAOs
     * stay usable. Custom-field data has to be read through the wrapped database.
     */
    override val customFieldDao: CustomFieldDao
        get() = throw IllegalStateException("CustomFieldDao is not annotated with @Repository")

    override val customFieldValueDao: CustomFieldValueDao
        get() = throw IllegalStateException("CustomFieldValueDao is not annotated with @Repository")

    override val customFieldValueOptionDao: CustomFieldValueOptionDao
        get() = throw IllegalStateException("CustomFieldValueOptionDao is not annotated with @Repository")

    /**
     * Same lazy, build-once pattern as the clazz log DAO, with the same three constructor
     * arguments.
     */
    val _ScheduleDao: ScheduleDao_Repo by lazy {
        ScheduleDao_Repo(_db, this, _repositoryHelper)
    }

    override val scheduleDao: ScheduleDao
        get() = _ScheduleDao

    /**
     * Reading this property always throws.
     */
    override val scheduledCheckDao: ScheduledCheckDao
        get() = throw IllegalStateException("ScheduledCheckDao is not annotated with @Repository")

    val _HolidayCalendarDao: HolidayCalendarDao_Repo by lazy {
        HolidayCalendarDao_Repo(_db, this, _repositoryHelper)
    }

    override val holidayCalendarDao: HolidayCalendarDao
        get() = _HolidayCalendarDao

    val _HolidayDao: HolidayDao_Repo by lazy {
        HolidayDao_Repo(_db, this, _repositoryHelper)
    }

    override val holidayDao: HolidayDao
        get() = _HolidayDao

    val _SchoolDao: SchoolDao_Repo by lazy {
        SchoolDao_Repo(_db, this, _repositoryHelper)
    }

    override val schoolDao: SchoolDao
        get() = _SchoolDao

    val _XLangMapEntryDao: XLangMapEntryDao_Repo by lazy {
        XLangMapEntryDao_Repo(_db, this, _repositoryHelper)
    }

    override val xLangMapEntryDao: XLangMapEntryDao
        get() = _XLangMapEntryDao

    /**
     * Like the other DAOs without a repository form, this one throws on every read instead of
     * returning null.
     */
    override val locallyAvailableContainerDao: LocallyAvailableContainerDao
        get() = throw IllegalStateException("LocallyAvailableContainerDao is not annotated with @Repository")

    val _SchoolMemberDao: SchoolMemberDao_Repo by lazy {
        SchoolMemberDao_Repo(_db, this, _repositoryHelper)
    }

    override val schoolMemberDao: SchoolMemberDao
        get() = _SchoolMemberDao

    /**
     * This starts the clazz work DAO group (work, submission, content join, question, option,
     * response). Each DAO in the group is cached separately, so reading one does not build the
     * others.
     */
    val _ClazzWorkDao: ClazzWorkDao_Repo by lazy {
        ClazzWorkDao_Repo(_db, this, _repositoryHelper)
    }

    override val clazzWorkDao: ClazzWorkDao
        get() = _ClazzWorkDao

    val _ClazzWorkSubmissionDao: ClazzWorkSubmissionDao_Repo by lazy {
        ClazzWorkSubmissionDao_Repo(_db, this, _repositoryHelper)
    }

    override val clazzWorkSubmissionDao: ClazzWorkSubmissionDao
        get() = _ClazzWorkSubmissionDao

    val _ClazzWorkContentJoinDao: ClazzWorkContentJoinDao_Repo by lazy {
        ClazzWorkContentJoinDao_Repo(_db, this, _repositoryHelper)
    }

    override val clazzWorkContentJoinDao: ClazzWorkContentJoinDao
        get() = _ClazzWorkContentJoinDao

    val _ClazzWorkQuestionDao: ClazzWorkQuestionDao_Repo by lazy {
        ClazzWorkQuestionDao_Repo(_db, this, _repositoryHelper)
    }

    override val clazzWorkQuestionDao: ClazzWorkQuestionDao
        get() = _ClazzWorkQuestionDao

    val _ClazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao_Repo by lazy {
        ClazzWorkQuestionOptionDao_Repo(_db, this, _repositoryHelper)
    }

    override val clazzWorkQuestionOptionDao: ClazzWorkQuestionOptionDao
        get() = _ClazzWorkQuestionOptionDao

    val _CommentsDao: CommentsDao_Repo by lazy {
        CommentsDao_Repo(_db, this, _repositoryHelper)
    }

    override val commentsDao: CommentsDao
        get() = _CommentsDao

    val _ClazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao_Repo by
            lazy {
        ClazzWorkQuestionResponseDao_Repo(_db, this, _repositoryHelper)
    }

    override val clazzWorkQuestionResponseDao: ClazzWorkQuestionResponseDao
        get() = _ClazzWorkQuestionResponseDao

    /**
     * The sync node and device session DAOs below both throw when read.
     */
    override val syncNodeDao: SyncNodeDao
        get() = throw IllegalStateException("SyncNodeDao is not annotated with @Repository")

    override val deviceSessionDao: DeviceSessionDao
        get() = throw IllegalStateException("DeviceSessionDao is not annotated with @Repository")

    val _SiteDao: SiteDao_Repo by lazy {
        SiteDao_Repo(_db, this, _repositoryHelper)
    }

    override val siteDao: SiteDao
        get() = _SiteDao

    /**
     * Follows the same pattern: one cached SiteTermsDao_Repo per repository object.
     */
    val _SiteTermsDao: SiteTermsDao_Repo by lazy {
        SiteTermsDao_Repo(_db, this, _repositoryHelper)
    }

    override val siteTermsDao: SiteTermsDao
        get() = _SiteTermsDao

    /**
     * When a sync manager is present, the call is awaited on it. Without one, the method returns
     * Unit, so callers can invoke it without first checking for a manager.
     */
    override suspend fun invalidateAllTables() {
        return if(_clientSyncManager != null) {
            _clientSyncManager.invalidateAllTables()
        } else {
            Unit
        }
    }

    /**
     * The Int result comes back from the helper unchanged, and both arguments pass through as
     * given.
     */
    override suspend fun addMirror(mirrorEndpoint: String, initialPriority: Int): Int =
        _repositoryHelper.addMirror(mirrorEndpoint, initialPriority)

    /**
     * Suspends until the helper finishes removing the mirror; nothing about the mirror is kept in
     * this class.
     */
    override suspend fun removeMirror(mirrorId: Int) {
        _repositoryHelper.removeMirror(mirrorId)
    }

    /**
     * The whole map is handed over in one call, so the helper receives every priority change
     * together.
     */
    override suspend fun updateMirrorPriorities(newPriorities: Map<Int, Int>) {
        _repositoryHelper.updateMirrorPriorities(newPriorities)
    }

    /**
     * The list is whatever the helper returns; this class keeps no mirror state of its own.
     */
    override suspend fun activeMirrors(): List<MirrorEndpoint> =
        _repositoryHelper.activeMirrors()

    /**
     * Listener registration lives in the helper, not here. Removing the listener through the
     * matching method below reaches that same helper.
     */
    override fun addWeakConnectivityListener(listener: RepositoryConnectivityListener) {
        _repositoryHelper.addWeakConnectivityListener(listener)
    }

    override fun removeWeakConnectivityListener(listener: RepositoryConnectivityListener) {
        _repositoryHelper.removeWeakConnectivityListener(listener)
    }

    /**
     * Table-change listeners are stored by the shared helper, the same one that handleTableChanged
     * notifies through.
     */
    override fun addTableChangeListener(listener: TableChangeListener) {
        _repositoryHelper.addTableChangeListener(listener)
    }

    override fun removeTableChangeListener(listener: TableChangeListener) {
        _repositoryHelper.removeTableChangeListener(listener)
    }

    /**
     * Passes the table name unchanged to the helper; which listeners react is decided there.
     */
    override fun handleTableChanged(tableName: String) {
        _repositoryHelper.handleTableChanged(tableName)
    }

    override fun createAllTables() {
        // Refused for the same reason as clearAllTables: table creation must be done on the
        // wrapped database.
        throw IllegalAccessException(
            "Cannot use a repository to createAllTables!")
    }
}
