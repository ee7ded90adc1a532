/*
 * Supplies the JDBC-backed database by overriding each DAO accessor of UmAppDatabase with a getter
 * that reads a matching underscore property and casts it to the plain DAO type. Each underscore
 * property reads its own Kotlin Lazy delegate. The first read builds the JDBC DAO from _db, and
 * from the enclosing database as well for most of them. Later reads return that cached object. The
 * only state the DAOs share is _db and this database instance. Accessors work only after this
 * class's property initializers have run, because before that the delegate fields are still null.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
import com.mineza.core.db.dao.ClazzLogDao
import com.mineza.core.db.dao.ConnectivityStatusDao
import com.mineza.core.db.dao.ContainerDao
import com.mineza.core.db.dao.ContainerETagDao
import com.mineza.core.db.dao.ContainerEntryDao
import com.mineza.core.db.dao.ContainerEntryFileDao
import com.mineza.core.db.dao.ContainerImportJobDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.CustomFieldDao
import com.mineza.core.db.dao.CustomFieldValueDao
import com.mineza.core.db.dao.CustomFieldValueOptionDao
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.HolidayCalendarDao
import com.mineza.core.db.dao.HolidayDao
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ScheduleDao
import com.mineza.core.db.dao.ScheduledCheckDao
import com.mineza.core.db.dao.SchoolDao
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.XObjectDao
import com.mineza.door.DoorDatabaseJdbc

// Each lazily created JDBC DAO is exposed as a property and as its plain DAO type.
@Suppress("ClassName", "REDUNDANT_PROJECTION", "LocalVariableName",
        "RedundantVisibilityModifier","RemoveRedundantBackticks", "ArrayInDataClass",
        "UnnecessaryVariable", "PropertyName", "RemoveExplicitTypeArguments",
        "UNUSED_ANONYMOUS_PARAMETER", "CanBeVal", "RedundantCompanionReference",
        "RemoveRedundantQualifierName", "UnusedImport", "JoinDeclarationAndAssignment",
        "SpellCheckingInspection")
/**
 * Every DAO handed out by an instance is created here. Reading the plain accessor and the
 * underscore property for the same DAO gives back one object for the life of that instance. A new
 * database instance builds a fresh set.
 */
public class UmAppDatabase_JdbcKt : UmAppDatabase(), DoorDatabaseJdbc {

    /**
     * The first read of entityRoleDao forces _EntityRoleDao and so constructs
     * EntityRoleDao_JdbcKt. The cast is checked at run time and would throw ClassCastException if
     * the JDBC class did not extend or implement EntityRoleDao.
     */
    override val entityRoleDao: com.mineza.core.db.dao.EntityRoleDao
        get() = _EntityRoleDao as EntityRoleDao

    /**
     * None of these override getters caches anything itself. Each one re-reads the underscore
     * property on every call, and the cost after the first call is only the Lazy lookup and the
     * cast.
     */
    override val personPictureDao: com.mineza.core.db.dao.PersonPictureDao
        get() = _PersonPictureDao as PersonPictureDao

    override val scrapeRunDao: com.mineza.core.db.dao.ScrapeRunDao
        get() = _ScrapeRunDao as ScrapeRunDao

    override val connectivityStatusDao: com.mineza.core.db.dao.ConnectivityStatusDao
        get() = _ConnectivityStatusDao as ConnectivityStatusDao

    /**
     * containerDao and the three container accessors after it each resolve to a separate Lazy.
     * Using one of them constructs only that DAO, not its neighbours.
     */
    override val containerDao: com.mineza.core.db.dao.ContainerDao
        get() = _ContainerDao as ContainerDao

    override val containerEntryDao: com.mineza.core.db.dao.ContainerEntryDao
        get() = _ContainerEntryDao as ContainerEntryDao

    override val containerEntryFileDao: com.mineza.core.db.dao.ContainerEntryFileDao
        get() = _ContainerEntryFileDao as ContainerEntryFileDao

    override val containerETagDao: com.mineza.core.db.dao.ContainerETagDao
        get() = _ContainerETagDao as ContainerETagDao

    override val verbDao: com.mineza.core.db.dao.VerbDao
        get() = _VerbDao as VerbDao

    override val xObjectDao: com.mineza.core.db.dao.XObjectDao
        get() = _XObjectDao as XObjectDao

    override val reportDao: com.mineza.core.db.dao.ReportDao
        get() = _ReportDao as ReportDao

    override val containerImportJobDao: com.mineza.core.db.dao.ContainerImportJobDao
        get() = _ContainerImportJobDao as ContainerImportJobDao

    /**
     * statementDao and the other accessors below it follow the same read-through pattern. Which
     * DAO gets built first depends only on the order in which callers read them, not on
     * declaration order.
     */
    override val statementDao: com.mineza.core.db.dao.StatementDao
        get() = _StatementDao as StatementDao

    override val contextXObjectStatementJoinDao: com.mineza.core.db.dao.ContextXObjectStatementJoinDao
        get() = _ContextXObjectStatementJoinDao as ContextXObjectStatementJoinDao

    override val stateDao: com.mineza.core.db.dao.StateDao
        get() = _StateDao as StateDao

    override val stateContentDao: com.mineza.core.db.dao.StateContentDao
        get() = _StateContentDao as StateContentDao

    override val agentDao: com.mineza.core.db.dao.AgentDao
        get() = _AgentDao as AgentDao

    override val learnerGroupDao: com.mineza.core.db.dao.LearnerGroupDao
        get() = _LearnerGroupDao as LearnerGroupDao

    override val learnerGroupMemberDao: com.mineza.core.db.dao.LearnerGroupMemberDao
        get() = _LearnerGroupMemberDao as LearnerGroupMemberDao

    override val groupLearningSessionDao: com.mineza.core.db.dao.GroupLearningSessionDao
        get() = _GroupLearningSessionDao as GroupLearningSessionDao

    override val clazzLogAttendanceRecordDao: com.mineza.core.db.dao.ClazzLogAttendanceRecordDao
        get() = _ClazzLogAttendanceRecordDao as ClazzLogAttendanceRecordDao

    override val clazzLogDao: com.mineza.core.db.dao.ClazzLogDao
        get() = _ClazzLogDao as ClazzLogDao

    override val customFieldDao: com.mineza.core.db.dao.CustomFieldDao
        get() = _CustomFieldDao as CustomFieldDao

    override val customFieldValueDao: com.mineza.core.db.dao.CustomFieldValueDao
        get() = _CustomFieldValueDao as CustomFieldValueDao

    override val customFieldValueOptionDao: com.mineza.core.db.dao.CustomFieldValueOptionDao
        get() = _CustomFieldValueOptionDao as CustomFieldValueOptionDao

    override val scheduleDao: com.mineza.core.db.dao.ScheduleDao
        get() = _ScheduleDao as ScheduleDao

    override val scheduledCheckDao: com.mineza.core.db.dao.ScheduledCheckDao
        get() = _ScheduledCheckDao as ScheduledCheckDao

    override val holidayCalendarDao: com.mineza.core.db.dao.HolidayCalendarDao
        get() = _HolidayCalendarDao as HolidayCalendarDao

    override val holidayDao: com.mineza.core.db.dao.HolidayDao
        get() = _HolidayDao as HolidayDao

    /**
     * schoolDao is the last override. The block below pairs each public underscore getter with a
     * private Lazy that holds the real instance.
     */
    override val schoolDao: com.mineza.core.db.dao.SchoolDao
        get() = _SchoolDao as SchoolDao

    /**
     * Kotlin's lazy defaults to synchronized mode. If two threads read personPictureDao at once,
     * the constructor runs once and both get the same object. If the constructor throws, nothing
     * is cached and the next read tries again.
     */
    private val _PersonPictureDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.PersonPictureDao_JdbcKt> = lazy {
        // This DAO and the next two are built from _db alone. Every delegate after them also
        // passes this database instance.
        com.mineza.core.db.dao.PersonPictureDao_JdbcKt(_db)
    }

    /**
     * Public with the concrete JDBC type. The override getter above casts it to PersonPictureDao,
     * and reading it is what triggers construction.
     */
    public val _PersonPictureDao: com.mineza.core.db.dao.PersonPictureDao_JdbcKt
        get() = _PersonPictureDaoDelegate.value

    private val _ScrapeRunDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ScrapeRunDao_JdbcKt> = lazy {
        // As with every delegate here, _db is read inside the lambda. The DAO receives the value
        // _db has at first access, not its value when this class was constructed.
        com.mineza.core.db.dao.ScrapeRunDao_JdbcKt(_db)
    }

    public val _ScrapeRunDao: com.mineza.core.db.dao.ScrapeRunDao_JdbcKt
        get() = _ScrapeRunDaoDelegate.value

    /**
     * This getter comes before its delegate, which is harmless. A computed getter has no backing
     * field, and all delegate fields are assigned while this class is constructed, in the order
     * they are declared.
     */
    public val _ConnectivityStatusDao: com.mineza.core.db.dao.ConnectivityStatusDao_JdbcKt
        get() = _ConnectivityStatusDaoDelegate.value

    /**
     * If anything read this delegate while the UmAppDatabase constructor was still running, the
     * field would still be null. The getter would then fail with a NullPointerException, so no
     * accessor may be used from superclass construction.
     */
    private val _ConnectivityStatusDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ConnectivityStatusDao_JdbcKt> =
            lazy {
        com.mineza.core.db.dao.ConnectivityStatusDao_JdbcKt(_db)
    }

    public val _ContainerDao: com.mineza.core.db.dao.ContainerDao_JdbcKt
        get() = _ContainerDaoDelegate.value

    private val _ContainerDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ContainerDao_JdbcKt> = lazy {
        // Passing this gives ContainerDao_JdbcKt a reference to the enclosing database in addition
        // to _db. Every JDBC DAO from here to the end of the class is built with both arguments.
        com.mineza.core.db.dao.ContainerDao_JdbcKt(_db, this)
    }

    public val _ContainerEntryDao: com.mineza.core.db.dao.ContainerEntryDao_JdbcKt
        get() = _ContainerEntryDaoDelegate.value

    private val _ContainerEntryDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ContainerEntryDao_JdbcKt> = lazy {
        // A separate Lazy per DAO means building ContainerEntryDao_JdbcKt never forces
        // ContainerDao_JdbcKt, even though the two are declared next to each other.
        com.mineza.core.db.dao.ContainerEntryDao_JdbcKt(_db, this)
    }

    public val _ContainerEntryFileDao: com.mineza.core.db.dao.ContainerEntryFileDao_JdbcKt
        get() = _ContainerEntryFileDaoDelegate.value

    private val _ContainerEntryFileDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ContainerEntryFileDao_JdbcKt> =
            lazy {
        com.mineza.core.db.dao.ContainerEntryFileDao_JdbcKt(_db, this)
    }

    public val _ContainerETagDao: com.mineza.core.db.dao.ContainerETagDao_JdbcKt
        get() = _ContainerETagDaoDelegate.value

    private val _ContainerETagDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ContainerETagDao_JdbcKt> = lazy {
        // The this passed here is the fully constructed database, provided the rule above is kept.
        // Any DAO built later receives the same instance.
        com.mineza.core.db.dao.ContainerETagDao_JdbcKt(_db, this)
    }

    public val _VerbDao: com.mineza.core.db.dao.VerbDao_JdbcKt
        get() = _VerbDaoDelegate.value

    private val _VerbDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.VerbDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.VerbDao_JdbcKt(_db, this)
    }

    public val _XObjectDao: com.mineza.core.db.dao.XObjectDao_JdbcKt
        get() = _XObjectDaoDelegate.value

    private val _XObjectDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.XObjectDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.XObjectDao_JdbcKt(_db, this)
    }

    public val _ReportDao: com.mineza.core.db.dao.ReportDao_JdbcKt
        get() = _ReportDaoDelegate.value

    private val _ReportDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ReportDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.ReportDao_JdbcKt(_db, this)
    }

    public val _ContainerImportJobDao: com.mineza.core.db.dao.ContainerImportJobDao_JdbcKt
        get() = _ContainerImportJobDaoDelegate.value

    private val _ContainerImportJobDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ContainerImportJobDao_JdbcKt> =
            lazy {
        // The line break before lazy only splits a long declaration. The delegate behaves exactly
        // like the single-line ones.
        com.mineza.core.db.dao.ContainerImportJobDao_JdbcKt(_db, this)
    }

    public val _StatementDao: com.mineza.core.db.dao.StatementDao_JdbcKt
        get() = _StatementDaoDelegate.value

    private val _StatementDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.StatementDao_JdbcKt> = lazy {
        // The constructor runs once per database instance. After that, statementDao and
        // _StatementDao both keep returning this one object.
        com.mineza.core.db.dao.StatementDao_JdbcKt(_db, this)
    }

    public val _ContextXObjectStatementJoinDao: com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcKt
        get() = _ContextXObjectStatementJoinDaoDelegate.value

    private val _ContextXObjectStatementJoinDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcKt>
            = lazy {
        // Long generic types push the equals sign onto its own line. This is still an ordinary
        // initializer assigned during construction.
        com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcKt(_db, this)
    }

    public val _StateDao: com.mineza.core.db.dao.StateDao_JdbcKt
        get() = _StateDaoDelegate.value

    private val _StateDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.StateDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.StateDao_JdbcKt(_db, this)
    }

    public val _StateContentDao: com.mineza.core.db.dao.StateContentDao_JdbcKt
        get() = _StateContentDaoDelegate.value

    private val _StateContentDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.StateContentDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.StateContentDao_JdbcKt(_db, this)
    }

    public val _AgentDao: com.mineza.core.db.dao.AgentDao_JdbcKt
        get() = _AgentDaoDelegate.value

    private val _AgentDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.AgentDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.AgentDao_JdbcKt(_db, this)
    }

    public val _LearnerGroupDao: com.mineza.core.db.dao.LearnerGroupDao_JdbcKt
        get() = _LearnerGroupDaoDelegate.value

    private val _LearnerGroupDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.LearnerGroupDao_JdbcKt> = lazy {
        // The learner-group DAOs each take _db and this, like their neighbours. Any link between
        // them goes through those shared arguments, not through one DAO holding another.
        com.mineza.core.db.dao.LearnerGroupDao_JdbcKt(_db, this)
    }

    public val _LearnerGroupMemberDao: com.mineza.core.db.dao.LearnerGroupMemberDao_JdbcKt
        get() = _LearnerGroupMemberDaoDelegate.value

    private val _LearnerGroupMemberDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.LearnerGroupMemberDao_JdbcKt> =
            lazy {
        com.mineza.core.db.dao.LearnerGroupMemberDao_JdbcKt(_db, this)
    }

    public val _GroupLearningSessionDao: com.mineza.core.db.dao.GroupLearningSessionDao_JdbcKt
        get() = _GroupLearningSessionDaoDelegate.value

    private val _GroupLearningSessionDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.GroupLearningSessionDao_JdbcKt>
            = lazy {
        com.mineza.core.db.dao.GroupLearningSessionDao_JdbcKt(_db, this)
    }

    public val _ClazzLogAttendanceRecordDao: com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcKt
        get() = _ClazzLogAttendanceRecordDaoDelegate.value

    private val _ClazzLogAttendanceRecordDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcKt>
            = lazy {
        // Built on the first read of clazzLogAttendanceRecordDao or _ClazzLogAttendanceRecordDao,
        // whichever comes first.
        com.mineza.core.db.dao.ClazzLogAttendanceRecordDao_JdbcKt(_db, this)
    }

    public val _ClazzLogDao: com.mineza.core.db.dao.ClazzLogDao_JdbcKt
        get() = _ClazzLogDaoDelegate.value

    private val _ClazzLogDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ClazzLogDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.ClazzLogDao_JdbcKt(_db, this)
    }

    public val _CustomFieldDao: com.mineza.core.db.dao.CustomFieldDao_JdbcKt
        get() = _CustomFieldDaoDelegate.value

    private val _CustomFieldDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.CustomFieldDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.CustomFieldDao_JdbcKt(_db, this)
    }

    public val _CustomFieldValueDao: com.mineza.core.db.dao.CustomFieldValueDao_JdbcKt
        get() = _CustomFieldValueDaoDelegate.value

    private val _CustomFieldValueDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.CustomFieldValueDao_JdbcKt> =
            lazy {
        // Same shape as the custom-field delegates on either side. Each caches its own instance
        // independently, so building one leaves the others unbuilt.
        com.mineza.core.db.dao.CustomFieldValueDao_JdbcKt(_db, this)
    }

    public val _CustomFieldValueOptionDao: com.mineza.core.db.dao.CustomFieldValueOptionDao_JdbcKt
        get() = _CustomFieldValueOptionDaoDelegate.value

    private val _CustomFieldValueOptionDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.CustomFieldValueOptionDao_JdbcKt>
            = lazy {
        com.mineza.core.db.dao.CustomFieldValueOptionDao_JdbcKt(_db, this)
    }

    public val _ScheduleDao: com.mineza.core.db.dao.ScheduleDao_JdbcKt
        get() = _ScheduleDaoDelegate.value

    private val _ScheduleDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ScheduleDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.ScheduleDao_JdbcKt(_db, this)
    }

    public val _ScheduledCheckDao: com.mineza.core.db.dao.ScheduledCheckDao_JdbcKt
        get() = _ScheduledCheckDaoDelegate.value

    private val _ScheduledCheckDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.ScheduledCheckDao_JdbcKt> = lazy {
        // scheduledCheckDao and scheduleDao keep separate caches. Reading one leaves the other's
        // constructor unrun until it is requested too.
        com.mineza.core.db.dao.ScheduledCheckDao_JdbcKt(_db, this)
    }

    public val _HolidayCalendarDao: com.mineza.core.db.dao.HolidayCalendarDao_JdbcKt
        get() = _HolidayCalendarDaoDelegate.value

    private val _HolidayCalendarDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.HolidayCalendarDao_JdbcKt> =
            lazy {
        com.mineza.core.db.dao.HolidayCalendarDao_JdbcKt(_db, this)
    }

    public val _HolidayDao: com.mineza.core.db.dao.HolidayDao_JdbcKt
        get() = _HolidayDaoDelegate.value

    private val _HolidayDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.HolidayDao_JdbcKt> = lazy {
        // holidayDao and holidayCalendarDao are built independently on first use, each with the
        // same _db and this.
        com.mineza.core.db.dao.HolidayDao_JdbcKt(_db, this)
    }

    public val _SchoolDao: com.mineza.core.db.dao.SchoolDao_JdbcKt
        get() = _SchoolDaoDelegate.value

    private val _SchoolDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.SchoolDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.SchoolDao_JdbcKt(_db, this)
    }

    /**
     * _EntityRoleDao is declared near the end even though entityRoleDao is the first override.
     * Declaration order here has no effect on when the DAO is built.
     */
    public val _EntityRoleDao: com.mineza.core.db.dao.EntityRoleDao_JdbcKt
        get() = _EntityRoleDaoDelegate.value

    private val _EntityRoleDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.EntityRoleDao_JdbcKt> = lazy {
        com.mineza.core.db.dao.EntityRoleDao_JdbcKt(_db, this)
    }

    /**
     * No override in this class returns _XLangMapEntryDao. Within this class it is reached only
     * through this public property with its JDBC type XLangMapEntryDao_JdbcKt.
     */
    public val _XLangMapEntryDao: com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt
        get() = _XLangMapEntryDaoDelegate.value

    private val _XLangMapEntryDaoDelegate: kotlin.Lazy<com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt> = lazy {
        // This DAO is created on the first read of _XLangMapEntryDao with _db and this, and is
        // then cached like every other delegate.
        com.mineza.core.db.dao.XLangMapEntryDao_JdbcKt(_db, this)
    }
}
