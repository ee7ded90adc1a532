/*
 * Exercises class and membership queries on a fresh SQLite database for each test. Small helpers
 * insert people, classes and memberships and return the new uids. firstPage turns a paged query's
 * data source factory into a plain list, so paged and list queries are checked alike. The tests
 * cover a class's school, a person's class list, members by role and time, the holiday calendar a
 * class takes from its school, and permission checks through group role grants.
 */
package com.mineza.core.db

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.EntityRole
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonGroupMember
import com.mineza.lib.db.entities.School
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * Classes and their members (ClazzDao, ClazzMemberDao) through [UmAppDatabase_JdbcKt], on a new
 * SQLite file each time.
 */
class ClazzDaoGroupTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because JUnit injects dir after construction; the first use in each test opens the
     * database.
     */
    private val db by lazy { openTestDatabase(dir) }

    /**
     * Casts the factory's data source to PositionalDataSource, so a source of another kind throws.
     * It loads from position 0 with a load and page size of 50 and no placeholders. The list holds
     * only the rows delivered before loadInitial returns, at most one page.
     */
    private fun <T : Any> DataSource.Factory<Int, T>.firstPage(): List<T> {
        val page = mutableListOf<T>()
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        (create() as PositionalDataSource<T>).loadInitial(PositionalDataSource.LoadInitialParams(0, 50, 50, false),
            object : PositionalDataSource.LoadInitialCallback<T>() {
                override fun onResult(data: List<T>, position: Int, totalCount: Int) { page += data }
                override fun onResult(data: List<T>, position: Int) { page += data }
            })
        return page
    }

    /**
     * Returns the uid that insert hands back, which the tests use as the person's key.
     */
    private fun person(first: String, last: String, admin: Boolean = false) = db.personDao.insert(Person().apply {
        firstNames = first
        lastName = last
        this.admin = admin
    })

    private fun clazz(name: String, schoolUid: Long = 0) = db.clazzDao.insert(Clazz().apply {
        clazzName = name
        isClazzActive = true
        clazzSchoolUid = schoolUid
    })

    /**
     * The defaults, joined 0 and left Long.MAX_VALUE, give a membership that is open at every time
     * the tests query.
     */
    private fun member(personUid: Long, clazzUid: Long, role: Int, joined: Long = 0, left: Long = Long.MAX_VALUE) =
        db.clazzMemberDao.insert(ClazzMember().apply {
            clazzMemberPersonUid = personUid
            clazzMemberClazzUid = clazzUid
            clazzMemberRole = role
            clazzMemberActive = true
            clazzMemberDateJoined = joined
            clazzMemberDateLeft = left
        })

    @Test
    fun aClassWithItsMembersAndAPersonsClassList() = runBlocking {
        val schoolUid = db.schoolDao.insert(School().apply { schoolName = "Hill School" })
        val clazzUid = clazz("Maths", schoolUid)
        val studentUid = person("Amina", "Diallo")
        val teacherUid = person("Omar", "Sow")
        // The two members differ only in role value, 1000 and 1001, which the role queries below
        // filter on.
        member(studentUid, clazzUid, 1000)
        member(teacherUid, clazzUid, 1001)

        assertEquals("Hill School", db.clazzDao.getClazzWithSchool(clazzUid)?.school?.schoolName)
        assertEquals(listOf("Maths"), db.clazzMemberDao.findAllClazzesByPersonWithClazzAsListAsync(studentUid, 0)
            .map { it.clazz?.clazzName })
        assertEquals(listOf("Maths"), db.clazzMemberDao.findAllClazzesByPersonWithClazz(studentUid, 0).firstPage()
            .map { it.clazz?.clazzName })
        assertEquals(listOf("Amina"), db.clazzMemberDao.findByClazzUidAndRole(clazzUid, 1000, 1, "%").firstPage()
            .map { it.person?.firstNames })
        // At time 5 both memberships are open, yet only Omar is expected with 1001 as the last
        // argument.
        assertEquals(listOf("Omar"), db.clazzMemberDao.getAllClazzMembersAtTimeAsync(clazzUid, 5, 1001)
            .map { it.person?.firstNames })
    }

    @Test
    fun aClassWithoutItsOwnHolidayCalendarTakesItsSchools() = runBlocking {
        val calendarUid = db.holidayCalendarDao.insert(HolidayCalendar().apply { umCalendarName = "Terms" })
        val schoolUid = db.schoolDao.insert(School().apply { schoolName = "Hill School"; schoolHolidayCalendarUid = calendarUid })
        val clazzUid = clazz("Maths", schoolUid)

        // The class sets no calendar of its own, so the expected Terms comes through its school.
        assertEquals("Terms",
            db.clazzDao.findClazzesWithEffectiveHolidayCalendarAndFilter(clazzUid).single().holidayCalendar?.umCalendarName)
    }

    @Test
    fun aMemberWhoLeftOrIsInactiveIsLeftOutOfTheLists() = runBlocking {
        val clazzUid = clazz("History")
        val leftUid = person("Awa", "Ba")
        val stayedUid = person("Musa", "Kane")
        // Joined at 100 and left at 200, so a query at time 300 must drop this membership.
        val leftMemberUid = member(leftUid, clazzUid, 1000, joined = 100, left = 200)
        member(stayedUid, clazzUid, 1000, joined = 100)

        assertEquals(listOf<String?>(), db.clazzMemberDao.findAllClazzesByPersonWithClazzAsListAsync(leftUid, 300)
            .map { it.clazz?.clazzName })
        // With time 0 the ended membership is still listed.
        assertEquals(listOf("History"), db.clazzMemberDao.findAllClazzesByPersonWithClazzAsListAsync(leftUid, 0)
            .map { it.clazz?.clazzName })
        assertEquals(listOf("Musa"), db.clazzMemberDao.getAllClazzMembersAtTimeAsync(clazzUid, 300, 0)
            .map { it.person?.firstNames })

        // Exactly one row is updated, after which the role list no longer includes Awa.
        assertEquals(1, db.clazzMemberDao.updateClazzMemberActiveForClazzMember(leftMemberUid, 0))
        assertEquals(listOf("Musa"), db.clazzMemberDao.findByClazzUidAndRole(clazzUid, 1000, 1, "%").firstPage()
            .map { it.person?.firstNames })
    }

    @Test
    fun aMissingPermissionDenies() = runBlocking {
        val schoolUid = db.schoolDao.insert(School().apply { schoolName = "Hill School" })
        val ownClazzUid = clazz("Maths")
        val schoolClazzUid = clazz("Art", schoolUid)
        val otherClazzUid = clazz("Music")
        val teacherUid = person("Omar", "Sow")
        val adminUid = person("Ada", "Admin", admin = true)
        db.personGroupMemberDao.insert(PersonGroupMember().apply {
            groupMemberPersonUid = teacherUid
            groupMemberGroupUid = 50
            groupMemberActive = true
        })
        // No V1 DAO writes Role rows (RoleDao is not built with this group)
        db.openConnection().use { con ->
            con.prepareStatement("INSERT INTO Role (roleUid, roleName, rolePermissions) VALUES (?, ?, ?)").use {
                it.setLong(1, 60)
                it.setString(2, "Teacher")
                // 1L or 4L is 5, with bits 1 and 4 set, so checks for permissions 4 and 1 can pass
                // and a check for 2 cannot.
                it.setLong(3, 1L or 4L)
                it.executeUpdate()
            }
        }
        // Both grants go to group 50 with role 60, one on the Maths class and one on the school.
        // The teacher belongs to group 50 through the row inserted above.
        db.entityRoleDao.insert(EntityRole().apply { erGroupUid = 50; erRoleUid = 60; erTableId = 6; erEntityUid = ownClazzUid })
        db.entityRoleDao.insert(EntityRole().apply { erGroupUid = 50; erRoleUid = 60; erTableId = 164; erEntityUid = schoolUid })

        assertTrue(db.clazzDao.personHasPermissionWithClazz(teacherUid, ownClazzUid, 4))
        // Art has no grant of its own, so this check passes through the grant on its school.
        assertTrue(db.clazzDao.personHasPermissionWithClazz(teacherUid, schoolClazzUid, 1))
        assertFalse(db.clazzDao.personHasPermissionWithClazz(teacherUid, ownClazzUid, 2))
        // Music has neither a grant of its own nor a school.
        assertFalse(db.clazzDao.personHasPermissionWithClazz(teacherUid, otherClazzUid, 4))
        // The admin has no group or role rows, so the admin flag alone is expected to grant
        // permission 2.
        assertTrue(db.clazzDao.personHasPermissionWithClazz(adminUid, otherClazzUid, 2))
        // Permission 4 lists Maths and Art but not Music; the result is compared as a set because
        // its order is not asserted.
        assertEquals(setOf("Maths", "Art"), db.clazzDao.findClazzesWithPermission("%", teacherUid, 0, 1, 0, 0, 4)
            .firstPage().map { it.clazzName }.toSet())
    }
}
