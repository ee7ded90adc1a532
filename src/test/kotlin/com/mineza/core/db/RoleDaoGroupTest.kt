/*
 * Each test writes rows through DAOs on a fresh database, opened lazily in the JUnit temp dir, and
 * asserts on query results. firstValue subscribes to a live query, takes its first emission within
 * five seconds and unsubscribes. firstPage builds one data source from a paging factory and loads
 * a first page of up to 20 rows synchronously through loadInitial, collecting whatever either
 * onResult overload delivers. Several tests flip active flags and query again, so the expected
 * lists also show which queries leave inactive rows out.
 */
package com.mineza.core.db

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.mineza.lib.db.entities.*
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorObserver
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The role, report filter, xAPI state and agent, and site terms DAOs on a new SQLite file: each
 * group's rows written through its DAO and read back through its queries, then the rules those
 * queries hold.
 */
class RoleDaoGroupTest {

    @TempDir
    lateinit var dir: Path

    private val db by lazy { openTestDatabase(dir) }

    /**
     * A one-element list lets a null emission be queued, since LinkedBlockingQueue rejects null.
     * On timeout poll answers null and the !! fails the test.
     */
    private fun <T> firstValue(liveData: DoorLiveData<T>): T {
        val seen = LinkedBlockingQueue<List<T>>()
        val observer = DoorObserver<T> { seen.add(listOf(it)) }
        liveData.observeForever(observer)
        try {
            return seen.poll(5, TimeUnit.SECONDS)!!.single()
        } finally {
            liveData.removeObserver(observer)
        }
    }

    @Suppress("DEPRECATION")
    private fun <T : Any> firstPage(factory: DataSource.Factory<Int, T>): List<T> {
        val rows = mutableListOf<T>()
        (factory.create() as PositionalDataSource<T>).loadInitial(
            PositionalDataSource.LoadInitialParams(0, 20, 20, false),
            object : PositionalDataSource.LoadInitialCallback<T>() {
                // Both overloads append, because a data source picks the one with or without a
                // total count.
                override fun onResult(data: List<T>, position: Int, totalCount: Int) { rows += data }
                override fun onResult(data: List<T>, position: Int) { rows += data }
            })
        return rows
    }

    /**
     * Every role built here starts active; tests that need an inactive role deactivate it through
     * the DAO.
     */
    private fun role(name: String, permissions: Long) = Role().apply {
        roleName = name
        rolePermissions = permissions
        roleActive = true
    }

    @Test
    fun rolesWithEntityRolesAndAPermissionCheck() = runBlocking {
        val teacherUid = db.roleDao.insert(role("Teacher", 6))
        val personUid = db.personDao.insert(Person().apply { username = "ama" })
        val groupUid = db.personGroupDao.insert(PersonGroup().apply { groupName = "Ama's group" })
        db.personGroupMemberDao.insert(PersonGroupMember().apply {
            groupMemberPersonUid = personUid
            groupMemberGroupUid = groupUid
            groupMemberActive = true
        })
        db.entityRoleDao.insert(EntityRole().apply {
            erGroupUid = groupUid
            erRoleUid = teacherUid
            erTableId = 6
            erEntityUid = 10
            erActive = true
        })

        assertEquals(teacherUid, db.roleDao.findByName("Teacher")?.roleUid)
        assertEquals(6L, db.roleDao.findByUidAsync(teacherUid)?.rolePermissions)
        assertEquals(listOf("Teacher"), firstValue(db.roleDao.findAllActiveRolesLive()).map { it.roleName })
        // Permission 4 is granted because the Teacher role's 6 contains that bit (6 and 4 = 4),
        // reached through the person's active group membership and the entity role on that group.
        assertTrue(db.entityRoleDao.userHasTableLevelPermission(personUid, 4))
    }

    @Test
    fun aPermissionTheRolesLackIsDenied() = runBlocking {
        val roleUid = db.roleDao.insert(role("Teacher", 6))
        val personUid = db.personDao.insert(Person().apply { username = "kofi" })
        val groupUid = db.personGroupDao.insert(PersonGroup().apply { groupName = "Kofi's group" })
        db.personGroupMemberDao.insert(PersonGroupMember().apply {
            groupMemberPersonUid = personUid
            groupMemberGroupUid = groupUid
        })
        db.entityRoleDao.insert(EntityRole().apply { erGroupUid = groupUid; erRoleUid = roleUid })

        // 8 is not within 6 (6 and 8 = 0), so the check fails even though the person's group holds
        // the role.
        assertFalse(db.entityRoleDao.userHasTableLevelPermission(personUid, 8))
        // A role is found by its permissions only when they are exactly the ones asked for.
        assertEquals(listOf(roleUid), db.roleDao.findByPermissionAndNameAsync(6, "Teacher").map { it.roleUid })
        assertTrue(db.roleDao.findByPermissionAndNameAsync(4, "Teacher").isEmpty())
    }

    @Test
    fun anInactiveRoleIsLeftOutOfTheActiveRoles() = runBlocking {
        val principalUid = db.roleDao.insert(role("Principal", 1))
        db.roleDao.insert(role("Assistant", 1))
        db.roleDao.insert(role("Parent", 1))

        // inactiveRoleAsync answers the number of rows it changed: one for an existing uid, zero
        // for a uid with no row.
        assertEquals(1, db.roleDao.inactiveRoleAsync(principalUid))
        assertEquals(0, db.roleDao.inactiveRoleAsync(-1))

        // With Principal deactivated, only two roles remain. A first argument of 2 lists them by
        // name descending and 1 ascending. The second argument acts as a LIKE pattern, so P% keeps
        // only Parent.
        assertEquals(listOf("Parent", "Assistant"), firstPage(db.roleDao.findAllActiveRolesSorted(2, "%")).map { it.roleName })
        assertEquals(listOf("Assistant", "Parent"), firstPage(db.roleDao.findAllActiveRolesSorted(1, "%")).map { it.roleName })
        assertEquals(listOf("Parent"), firstPage(db.roleDao.findAllActiveRolesSorted(1, "P%")).map { it.roleName })
        assertEquals(2, firstPage(db.roleDao.findAllActiveRoles()).size)
        // The deactivated role is still found by uid, now with its active flag cleared.
        assertFalse(db.roleDao.findByUidAsync(principalUid)!!.roleActive)
    }

    @Test
    fun reportFiltersOfAReport() = runBlocking {
        val personUid = db.personDao.insert(Person().apply { firstNames = "Esi" })
        val filterUid = db.reportFilterDao.insert(ReportFilter().apply {
            reportFilterReportUid = 3
            entityType = 50
            entityUid = personUid
        })
        db.reportFilterDao.insert(ReportFilter().apply { reportFilterReportUid = 4; entityType = 50; entityUid = personUid })

        // The filter on report 4 is left out by report uid. This one refers to a person by
        // entityType 50, so person is filled while verb and content entry stay null.
        val filter = db.reportFilterDao.findByReportUid(3).single()
        assertEquals(filterUid, filter.reportFilterUid)
        assertEquals("Esi", filter.person?.firstNames)
        assertNull(filter.verb)
        assertNull(filter.contentEntry)
        assertEquals(3L, firstValue(db.reportFilterDao.findByUidLive(filterUid))?.reportFilterReportUid)
    }

    @Test
    fun aDeactivatedReportFilterIsLeftOutOfItsReport() = runBlocking {
        val filterUid = db.reportFilterDao.insert(ReportFilter().apply { reportFilterReportUid = 3; entityType = 70 })

        db.reportFilterDao.updateActiveByUid(filterUid, false)

        // Deactivation hides the filter from findByReportUid while findAllLive still counts it;
        // setting it active again brings it back.
        assertTrue(db.reportFilterDao.findByReportUid(3).isEmpty())
        assertEquals(1, firstValue(db.reportFilterDao.findAllLive()).size)
        db.reportFilterDao.updateActiveByUid(filterUid, true)
        assertEquals(filterUid, db.reportFilterDao.findByReportUid(3).single().reportFilterUid)
    }

    @Test
    fun xapiStateAndAgent() {
        val agentUid = db.agentDao.insert(AgentEntity().apply {
            agentMbox = "mailto:yaw@example.org"
            agentAccountName = "yaw"
            agentHomePage = "https://lms.example.org"
        })
        val stateUid = db.stateDao.insert(StateEntity().apply {
            stateId = "bookmark"
            this.agentUid = agentUid
            activityId = "https://example.org/activity/1"
            registration = "reg-1"
            timestamp = 2000
            isIsactive = true
        })

        // An agent is found by mbox alone, or by account name together with home page, with every
        // other argument null.
        assertEquals(agentUid, db.agentDao.getAgentByAnyId(null, "mailto:yaw@example.org", null, null, null)?.agentUid)
        assertEquals(agentUid, db.agentDao.getAgentByAnyId(null, null, "yaw", "https://lms.example.org", null)?.agentUid)
        assertEquals(stateUid, db.stateDao.findByStateId("bookmark", agentUid, "https://example.org/activity/1", "reg-1")?.stateUid)
    }

    @Test
    fun anAgentAccountNeedsItsHomePage() {
        db.agentDao.insert(AgentEntity().apply { agentAccountName = "yaw"; agentHomePage = "https://lms.example.org" })

        // An account name matches only with its stored home page; a different home page, or none,
        // gives null.
        assertNull(db.agentDao.getAgentByAnyId(null, null, "yaw", "https://other.example.org", null))
        assertNull(db.agentDao.getAgentByAnyId(null, null, "yaw", null, null))
    }

    @Test
    fun statesSinceATimeAndInactiveStatesAreLeftOut() {
        fun state(id: String, time: Long) = db.stateDao.insert(StateEntity().apply {
            stateId = id; agentUid = 5; activityId = "act"; registration = "reg"; timestamp = time; isIsactive = true
        })
        state("early", 1000)
        state("late", 3000)

        // Of the timestamps 1000 and 3000, only the state at 3000 is listed for a since value of
        // "2000".
        assertEquals(listOf("late"), db.stateDao.findStateIdByAgentAndActivity(5, "act", "reg", "2000").map { it.stateId })
        // Passing false hides that one state from findByStateId.
        db.stateDao.setStateInActive("late", 5, "act", "reg", false)
        assertNull(db.stateDao.findByStateId("late", 5, "act", "reg"))
        // This clears every state of the agent, activity and registration, so even a since value
        // of "0" lists none.
        db.stateDao.updateStateToInActive(5, "act", "reg", false)
        assertTrue(db.stateDao.findStateIdByAgentAndActivity(5, "act", "reg", "0").isEmpty())
    }

    @Test
    fun siteTermsByLanguage() = runBlocking {
        val frenchUid = db.languageDao.insert(Language().apply { name = "Français"; iso_639_1_standard = "fr" })
        db.siteTermsDao.insertAsync(SiteTerms().apply { sTermsLang = "en"; termsHtml = "Terms"; sTermsActive = true })
        val frUid = db.siteTermsDao.insertAsync(SiteTerms().apply {
            sTermsLang = "fr"; sTermsLangUid = frenchUid; termsHtml = "Conditions"; sTermsActive = true
        })

        // Terms are found by language code. The list pairs each row with its Language, and the
        // English row has no sTermsLangUid, so its language is null.
        assertEquals("Conditions", db.siteTermsDao.findSiteTerms("fr")?.termsHtml)
        assertEquals("fr", db.siteTermsDao.findByUidAsync(frUid)?.sTermsLang)
        val withLanguage = db.siteTermsDao.findAllWithLanguageAsList()!!.associateBy { it.sTermsLang }
        assertEquals("Français", withLanguage.getValue("fr").stLanguage?.name)
        assertNull(withLanguage.getValue("en").stLanguage)
        // firstPage collects both active rows from the paging factory.
        assertEquals(2, firstPage(db.siteTermsDao.findAllTermsAsFactory()).size)
    }

    @Test
    fun siteTermsFallBackToEnglishAndInactiveTermsAreNotListed() = runBlocking {
        val enUid = db.siteTermsDao.insertAsync(SiteTerms().apply { sTermsLang = "en"; termsHtml = "Terms"; sTermsActive = true })

        // A code with no terms of its own falls back to the English row. Once that row is
        // deactivated, the list with languages is empty.
        assertEquals("Terms", db.siteTermsDao.findSiteTerms("de")?.termsHtml)
        db.siteTermsDao.updateActiveByUid(enUid, false)
        assertTrue(db.siteTermsDao.findAllWithLanguageAsList()!!.isEmpty())
    }
}
