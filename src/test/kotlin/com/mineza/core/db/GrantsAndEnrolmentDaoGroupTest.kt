/*
 * Tests DAO queries on a fresh database that openTestDatabase opens in the temporary folder. Rows
 * of tables that the DAOs only read go in through insertRow as raw SQL.
 * classWithTeacherAndStudents builds the shared fixture: class 12, a group granted permissions 6
 * on table id 6 for that class with the teacher as an active member, and three enrolments (one
 * open, one that left at 500 and one inactive). The tests then read assignments with their
 * progress summaries, enrolments at given times, login rows, error reports and container etags,
 * taking pages through firstPage.
 */
package com.mineza.core.db

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.mineza.lib.db.entities.ContainerETag
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonGroup
import com.mineza.lib.db.entities.PersonGroupMember
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The DAOs of scoped grants, assignments, enrolments, credentials, error reports and container
 * etags, on a new SQLite file each time. Rows of tables that these DAOs only read are put in with
 * plain SQL.
 */
class GrantsAndEnrolmentDaoGroupTest {

    @TempDir
    lateinit var dir: Path

    private val db by lazy { openTestDatabase(dir) }

    private fun insertRow(sql: String, vararg values: Any?) {
        // Each call opens and closes its own connection. The values bind to the ? marks by
        // position, starting from 1, so their count must match the marks in sql.
        db.openConnection().use { con ->
            con.prepareStatement(sql).use { stmt ->
                values.forEachIndexed { index, value -> stmt.setObject(index + 1, value) }
                stmt.executeUpdate()
            }
        }
    }

    /**
     * Reads the first page synchronously: the factory's source is cast to PositionalDataSource and
     * loaded from position 0 with 50 rows and no placeholders. Whichever onResult overload runs
     * sets the page. If neither runs before loadInitial returns, the list stays empty.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun <T : Any> DataSource.Factory<Int, T>.firstPage(): List<T> {
        var page = emptyList<T>()
        (create() as PositionalDataSource<T>).loadInitial(PositionalDataSource.LoadInitialParams(0, 50, 50, false),
            object : PositionalDataSource.LoadInitialCallback<T>() {
                override fun onResult(data: List<T>, position: Int, totalCount: Int) { page = data }
                override fun onResult(data: List<T>, position: Int) { page = data }
            })
        return page
    }

    private val clazzUid = 12L

    /** A class with a teacher whose group holds permission bits 2 and 4 on it, and its students. */
    private suspend fun classWithTeacherAndStudents(): Triple<Long, Long, Long> {
        insertRow("INSERT INTO Clazz (clazzUid, clazzName) VALUES (?, ?)", clazzUid, "Algebra")
        val groupUid = db.personDao.insertPersonGroup(PersonGroup().apply { groupName = "Class teachers" })
        val teacherUid = db.personDao.insert(Person().apply { firstNames = "Nadia"; lastName = "T" })
        db.personDao.insertPersonGroupMember(PersonGroupMember().apply {
            groupMemberGroupUid = groupUid; groupMemberPersonUid = teacherUid; groupMemberActive = true
        })
        // Permissions 6 is bits 2 and 4 together, which is the grant the tests check against.
        insertRow("INSERT INTO ScopedGrant (sgTableId, sgEntityUid, sgGroupUid, sgPermissions) VALUES (?, ?, ?, ?)",
            6, clazzUid, groupUid, 6L)
        val enrol = "INSERT INTO ClazzEnrolment (clazzEnrolmentPersonUid, clazzEnrolmentClazzUid, clazzEnrolmentRole, " +
            "clazzEnrolmentActive, clazzEnrolmentDateJoined, clazzEnrolmentDateLeft, clazzEnrolmentOutcome) VALUES (?, ?, ?, ?, ?, ?, ?)"
        val studentUid = db.personDao.insert(Person().apply { firstNames = "Omar"; lastName = "S" })
        val leftUid = db.personDao.insert(Person().apply { firstNames = "Lina"; lastName = "S" })
        val inactiveUid = db.personDao.insert(Person().apply { firstNames = "Ines"; lastName = "S" })
        // Omar is enrolled with no end (Long.MAX_VALUE), Lina left at 500, and Ines has an
        // enrolment that is open but not active.
        insertRow(enrol, studentUid, clazzUid, 1000, true, 0L, Long.MAX_VALUE, 200)
        insertRow(enrol, leftUid, clazzUid, 1000, true, 0L, 500L, 201)
        insertRow(enrol, inactiveUid, clazzUid, 1000, false, 0L, Long.MAX_VALUE, 200)
        // Ines's uid is not returned. Tests use the teacher and Omar for the permission checks and
        // Lina for the ended-enrolment cases.
        return Triple(teacherUid, studentUid, leftUid)
    }

    @Test
    fun scopedGrantOnClassShowsAssignmentMetricsAndMissingGrantHidesThem() = runBlocking {
        val (teacherUid, studentUid, _) = classWithTeacherAndStudents()
        val assignment = "INSERT INTO ClazzAssignment (caUid, caTitle, caClazzUid, caActive, caStartDate, caGracePeriodDate) VALUES (?, ?, ?, ?, ?, ?)"
        insertRow(assignment, 1L, "Fractions", clazzUid, true, 100L, 1000L)
        insertRow(assignment, 2L, "Decimals", clazzUid, true, 5000L, 9000L)
        insertRow(assignment, 3L, "Withdrawn", clazzUid, false, 100L, 1000L)

        val grants = db.scopedGrantDao.findByTableIdAndEntityUid(6, clazzUid)
        assertEquals(listOf("Class teachers" to 6L), grants.map { it.name to it.scopedGrant?.sgPermissions })

        // At time 2000 the teacher gets both active assignments, including Decimals, which starts
        // at 5000. The inactive Withdrawn is dropped.
        val forTeacher = db.clazzAssignmentDao.getAllAssignments(clazzUid, 2000, teacherUid, 7, "%", 4).firstPage()
        assertEquals(listOf("Fractions", "Decimals"), forTeacher.map { it.caTitle })
        val summary = forTeacher.first().progressSummary!!
        assertTrue(summary.hasMetricsPermission)
        // The student who left before the grace period ended and the inactive one are not counted.
        assertEquals(1 to 1, summary.totalStudents to summary.notStartedStudents)

        val forStudent = db.clazzAssignmentDao.getAllAssignments(clazzUid, 2000, studentUid, 7, "%", 4).firstPage()
        // The student gets only Fractions, which started at 100, before 2000.
        assertEquals(listOf("Fractions"), forStudent.map { it.caTitle })
        assertEquals(false to 0, forStudent.single().progressSummary!!.let { it.hasMetricsPermission to it.notStartedStudents })
        // The grant holds bits 2 and 4, not 1: asked for 1, the teacher is refused too.
        assertEquals(1, db.clazzAssignmentDao.getAllAssignments(clazzUid, 2000, teacherUid, 7, "%", 1).firstPage().size)
        assertEquals("Decimals", db.clazzAssignmentDao.findByUidAsync(2)?.caTitle)
    }

    @Test
    fun aStudentWhoCompletedTheActiveContentCountsAsCompleted() = runBlocking {
        val (teacherUid, studentUid, _) = classWithTeacherAndStudents()
        insertRow("INSERT INTO ClazzAssignment (caUid, caTitle, caClazzUid, caActive, caStartDate, caGracePeriodDate) VALUES (?, ?, ?, ?, ?, ?)",
            1L, "Fractions", clazzUid, true, 100L, 1000L)
        val join = "INSERT INTO ClazzAssignmentContentJoin (cacjAssignmentUid, cacjContentUid, cacjActive) VALUES (?, ?, ?)"
        // Content 90 is active on the assignment and 91 is not. The completed root statement on 90
        // at 500 is what makes Omar count.
        insertRow(join, 1L, 90L, true)
        insertRow(join, 1L, 91L, false)
        insertRow("INSERT INTO StatementEntity (statementContentEntryUid, statementPersonUid, contentEntryRoot, resultCompletion, timestamp) VALUES (?, ?, ?, ?, ?)",
            90L, studentUid, true, true, 500L)

        val summary = db.clazzAssignmentDao.getAllAssignments(clazzUid, 2000, teacherUid, 7, "%", 4).firstPage().single().progressSummary!!
        assertEquals(1, summary.completedStudents)
    }

    @Test
    fun enrolmentsLeaveOutInactiveAndEndedOnes() = runBlocking {
        val (_, studentUid, leftUid) = classWithTeacherAndStudents()

        assertEquals(listOf("Algebra"),
            db.clazzEnrolmentDao.findAllClazzesByPersonWithClazzAsListAsync(studentUid).map { it.clazz?.clazzName })
        // At 300 Lina has not yet left (she leaves at 500), so she is listed with Omar. Ines is
        // left out as inactive.
        assertEquals(setOf("Omar", "Lina"),
            db.clazzEnrolmentDao.getAllClazzEnrolledAtTimeAsync(clazzUid, 300, 0, 0).map { it.person?.firstNames }.toSet())
        // At 600 Lina's leave date of 500 has passed, so only Omar remains.
        assertEquals(listOf("Omar"),
            db.clazzEnrolmentDao.getAllClazzEnrolledAtTimeAsync(clazzUid, 600, 1000, 0).map { it.person?.firstNames })
        assertEquals(clazzUid, db.clazzEnrolmentDao.findByPersonUidAndClazzUidAsync(studentUid, clazzUid)?.clazzEnrolmentClazzUid)
        // Lina's enrolment is active but ended at 500, so the lookup gives null.
        assertNull(db.clazzEnrolmentDao.findByPersonUidAndClazzUidAsync(leftUid, clazzUid))
    }

    @Test
    fun personAuth2LoginByUsername() = runBlocking {
        val personUid = db.personDao.insert(Person().apply { username = "farid" })
        // pauthUid is given the person's uid, so findByUsername reaches this row from the username
        // and findByPersonUid from the uid.
        insertRow("INSERT INTO PersonAuth2 (pauthUid, pauthMechanism, pauthAuth) VALUES (?, ?, ?)", personUid, "PBKDF2", "hash2")

        assertEquals("hash2", db.personAuth2Dao.findByUsername("farid")?.pauthAuth)
        assertNull(db.personAuth2Dao.findByUsername("nobody"))
        assertEquals("PBKDF2", db.personAuth2Dao.findByPersonUid(personUid)?.pauthMechanism)
    }

    @Test
    fun errorReportsByCodeAndContainerEtags() = runBlocking {
        val report = "INSERT INTO ErrorReport (errUid, errorCode, message) VALUES (?, ?, ?)"
        insertRow(report, 1L, 404, "not found")
        insertRow(report, 2L, 500, "failed")
        assertEquals(listOf("not found"), db.errorReportDao.findByErrorCode(404).map { it.message })
        assertEquals(500, db.errorReportDao.findByUidAsync(2)?.errorCode)

        db.containerETagDao.insert(ContainerETag(7, "etag-1"))
        // update replaces the etag of container 7. Container 8 has no row, so its lookup is null.
        db.containerETagDao.update(ContainerETag(7, "etag-2"))
        assertEquals("etag-2", db.containerETagDao.getEtagOfContainer(7))
        assertNull(db.containerETagDao.getEtagOfContainer(8))
    }
}
