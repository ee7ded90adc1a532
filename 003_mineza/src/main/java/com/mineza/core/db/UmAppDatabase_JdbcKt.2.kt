/*
 * Supplies the JDBC-backed version of the app database by answering each abstract DAO getter of
 * UmAppDatabase with a matching _JdbcKt implementation class. Each DAO is created on first request
 * through a Kotlin lazy delegate. It receives this database instance as its constructor argument
 * and is then cached, so a getter returns the same object for the life of the database. Callers go
 * through the getters, which expose only the DAO interface type, while the public
 * underscore-prefixed properties expose the concrete class. No DAO is built until something asks
 * for it, and declaration order implies no construction order.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.AgentDao
import com.mineza.core.db.dao.AgentDao_JdbcKt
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
import com.mineza.core.db.dao.ContentEntryProgressDao
import com.mineza.core.db.dao.ContentEntryProgressDao_JdbcKt
import com.mineza.core.db.dao.ContentEntryStatusDao
import com.mineza.core.db.dao.ContentEntryStatusDao_JdbcKt
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao
import com.mineza.core.db.dao.ContextXObjectStatementJoinDao_JdbcKt
import com.mineza.core.db.dao.EntityRoleDao
import com.mineza.core.db.dao.EntityRoleDao_JdbcKt
import com.mineza.core.db.dao.GroupLearningSessionDao
import com.mineza.core.db.dao.GroupLearningSessionDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupDao
import com.mineza.core.db.dao.LearnerGroupDao_JdbcKt
import com.mineza.core.db.dao.LearnerGroupMemberDao
import com.mineza.core.db.dao.LearnerGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupDao
import com.mineza.core.db.dao.PersonGroupDao_JdbcKt
import com.mineza.core.db.dao.PersonGroupMemberDao
import com.mineza.core.db.dao.PersonGroupMemberDao_JdbcKt
import com.mineza.core.db.dao.PersonPictureDao
import com.mineza.core.db.dao.PersonPictureDao_JdbcKt
import com.mineza.core.db.dao.ReportDao
import com.mineza.core.db.dao.ReportDao_JdbcKt
import com.mineza.core.db.dao.ReportFilterDao
import com.mineza.core.db.dao.ReportFilterDao_JdbcKt
import com.mineza.core.db.dao.RoleDao
import com.mineza.core.db.dao.RoleDao_JdbcKt
import com.mineza.core.db.dao.ScrapeRunDao
import com.mineza.core.db.dao.ScrapeRunDao_JdbcKt
import com.mineza.core.db.dao.StateContentDao
import com.mineza.core.db.dao.StateContentDao_JdbcKt
import com.mineza.core.db.dao.StateDao
import com.mineza.core.db.dao.StateDao_JdbcKt
import com.mineza.core.db.dao.StatementDao
import com.mineza.core.db.dao.StatementDao_JdbcKt
import com.mineza.core.db.dao.VerbDao
import com.mineza.core.db.dao.VerbDao_JdbcKt
import com.mineza.core.db.dao.XObjectDao
import com.mineza.core.db.dao.XObjectDao_JdbcKt

/**
 * The class holds no state of its own beyond the cached DAO delegates, and its constructor creates
 * only those delegates, not the DAOs themselves. Kotlin runs these property initializers after the
 * UmAppDatabase constructor. So none of the overridden getters may be called from that superclass
 * constructor, because the delegate behind the getter would not exist yet.
 */
class UmAppDatabase_JdbcKt : UmAppDatabase() {
    /**
     * The lazy delegate uses Kotlin's default synchronized mode. When several threads ask for the
     * role DAO at once, only one instance is built and all of them receive it. The same holds for
     * every property below.
     */
    val _RoleDao: RoleDao_JdbcKt by lazy {
        RoleDao_JdbcKt(this)
    }

    /**
     * Returns the cached object typed as the RoleDao interface, so callers are not tied to the
     * JDBC class. _RoleDao and this getter always hand out the same instance.
     */
    override fun getRoleDao(): RoleDao {
        return _RoleDao
    }

    val _PersonGroupDao: PersonGroupDao_JdbcKt by lazy {
        PersonGroupDao_JdbcKt(this)
    }

    override fun getPersonGroupDao(): PersonGroupDao {
        return _PersonGroupDao
    }

    val _PersonGroupMemberDao: PersonGroupMemberDao_JdbcKt by lazy {
        PersonGroupMemberDao_JdbcKt(this)
    }

    override fun getPersonGroupMemberDao(): PersonGroupMemberDao {
        return _PersonGroupMemberDao
    }

    val _EntityRoleDao: EntityRoleDao_JdbcKt by lazy {
        EntityRoleDao_JdbcKt(this)
    }

    override fun getEntityRoleDao(): EntityRoleDao {
        return _EntityRoleDao
    }

    val _PersonPictureDao: PersonPictureDao_JdbcKt by lazy {
        PersonPictureDao_JdbcKt(this)
    }

    override fun getPersonPictureDao(): PersonPictureDao {
        return _PersonPictureDao
    }

    /**
     * Passing this ties each DAO to the database object that created it. Two database instances
     * never share a DAO, because each instance has its own set of lazy properties.
     */
    val _ScrapeRunDao: ScrapeRunDao_JdbcKt by lazy {
        ScrapeRunDao_JdbcKt(this)
    }

    override fun getScrapeRunDao(): ScrapeRunDao {
        return _ScrapeRunDao
    }

    val _ContentEntryStatusDao: ContentEntryStatusDao_JdbcKt by lazy {
        ContentEntryStatusDao_JdbcKt(this)
    }

    override fun getContentEntryStatusDao(): ContentEntryStatusDao {
        return _ContentEntryStatusDao
    }

    val _ConnectivityStatusDao: ConnectivityStatusDao_JdbcKt by lazy {
        ConnectivityStatusDao_JdbcKt(this)
    }

    override fun getConnectivityStatusDao(): ConnectivityStatusDao {
        return _ConnectivityStatusDao
    }

    /**
     * The container DAOs below are separate lazy properties. Calling getContainerDao() does not
     * build the entry, entry-file or ETag DAOs; each is constructed only when its own getter or
     * property is first read.
     */
    val _ContainerDao: ContainerDao_JdbcKt by lazy {
        ContainerDao_JdbcKt(this)
    }

    override fun getContainerDao(): ContainerDao {
        return _ContainerDao
    }

    val _ContainerEntryDao: ContainerEntryDao_JdbcKt by lazy {
        ContainerEntryDao_JdbcKt(this)
    }

    override fun getContainerEntryDao(): ContainerEntryDao {
        return _ContainerEntryDao
    }

    val _ContainerEntryFileDao: ContainerEntryFileDao_JdbcKt by lazy {
        ContainerEntryFileDao_JdbcKt(this)
    }

    override fun getContainerEntryFileDao(): ContainerEntryFileDao {
        return _ContainerEntryFileDao
    }

    val _ContainerETagDao: ContainerETagDao_JdbcKt by lazy {
        ContainerETagDao_JdbcKt(this)
    }

    override fun getContainerETagDao(): ContainerETagDao {
        return _ContainerETagDao
    }

    val _VerbDao: VerbDao_JdbcKt by lazy {
        VerbDao_JdbcKt(this)
    }

    override fun getVerbDao(): VerbDao {
        return _VerbDao
    }

    val _XObjectDao: XObjectDao_JdbcKt by lazy {
        XObjectDao_JdbcKt(this)
    }

    override fun getXObjectDao(): XObjectDao {
        return _XObjectDao
    }

    val _ReportDao: ReportDao_JdbcKt by lazy {
        ReportDao_JdbcKt(this)
    }

    override fun getReportDao(): ReportDao {
        return _ReportDao
    }

    val _ReportFilterDao: ReportFilterDao_JdbcKt by lazy {
        ReportFilterDao_JdbcKt(this)
    }

    override fun getReportFilterDao(): ReportFilterDao {
        return _ReportFilterDao
    }

    val _ContainerImportJobDao: ContainerImportJobDao_JdbcKt by lazy {
        ContainerImportJobDao_JdbcKt(this)
    }

    override fun getContainerImportJobDao(): ContainerImportJobDao {
        return _ContainerImportJobDao
    }

    val _StatementDao: StatementDao_JdbcKt by lazy {
        StatementDao_JdbcKt(this)
    }

    override fun getStatementDao(): StatementDao {
        return _StatementDao
    }

    val _ContextXObjectStatementJoinDao: ContextXObjectStatementJoinDao_JdbcKt by lazy {
        ContextXObjectStatementJoinDao_JdbcKt(this)
    }

    override fun getContextXObjectStatementJoinDao(): ContextXObjectStatementJoinDao {
        return _ContextXObjectStatementJoinDao
    }

    val _StateDao: StateDao_JdbcKt by lazy {
        StateDao_JdbcKt(this)
    }

    override fun getStateDao(): StateDao {
        return _StateDao
    }

    val _StateContentDao: StateContentDao_JdbcKt by lazy {
        StateContentDao_JdbcKt(this)
    }

    override fun getStateContentDao(): StateContentDao {
        return _StateContentDao
    }

    val _AgentDao: AgentDao_JdbcKt by lazy {
        AgentDao_JdbcKt(this)
    }

    override fun getAgentDao(): AgentDao {
        return _AgentDao
    }

    val _LearnerGroupDao: LearnerGroupDao_JdbcKt by lazy {
        LearnerGroupDao_JdbcKt(this)
    }

    override fun getLearnerGroupDao(): LearnerGroupDao {
        return _LearnerGroupDao
    }

    val _LearnerGroupMemberDao: LearnerGroupMemberDao_JdbcKt by lazy {
        LearnerGroupMemberDao_JdbcKt(this)
    }

    override fun getLearnerGroupMemberDao(): LearnerGroupMemberDao {
        return _LearnerGroupMemberDao
    }

    /**
     * Construction errors show up at first use, not when the database is created. If the
     * GroupLearningSessionDao_JdbcKt constructor throws, the exception comes out of the first read
     * of this property or its getter. Nothing is cached in that case, so the next read runs the
     * initializer again.
     */
    val _GroupLearningSessionDao: GroupLearningSessionDao_JdbcKt by lazy {
        GroupLearningSessionDao_JdbcKt(this)
    }

    override fun getGroupLearningSessionDao(): GroupLearningSessionDao {
        return _GroupLearningSessionDao
    }

    val _ContentEntryProgressDao: ContentEntryProgressDao_JdbcKt by lazy {
        ContentEntryProgressDao_JdbcKt(this)
    }

    /**
     * This is the last override. Adding a DAO follows the same pairing: a lazy property that
     * constructs its _JdbcKt class with this, plus an override of the matching abstract getter
     * that returns that property.
     */
    override fun getContentEntryProgressDao(): ContentEntryProgressDao {
        return _ContentEntryProgressDao
    }
}
