/*
 * Runs the class-work DAOs against a new SQLite database for each test. Helpers insert a class
 * member, work, questions, options and submissions, and each test reads them back through the DAO
 * queries to check which rows are kept and which are left out. Clazz and ClazzMember rows go in
 * through raw SQL with insertRow. Paged queries are read with firstPage. The helpers share fixed
 * uids: the class is always 100 and student n gets member uid 200 + n, so tests can name member
 * 201 or 202 directly.
 */
package com.mineza.core.db

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.mineza.lib.db.entities.*
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/**
 * Class work with its questions, options, responses and submissions, through the DAOs of
 * [UmAppDatabase_JdbcKt] on a new SQLite file each time.
 */
class ClazzWorkDaoGroupTest {

    /**
     * JUnit injects a new temporary directory for each test, so no rows carry over between tests.
     */
    @TempDir
    lateinit var dir: Path

    /**
     * This is lazy so that openTestDatabase runs only after dir is injected; reading the lateinit
     * dir earlier would throw.
     */
    private val db by lazy { openTestDatabase(dir) }

    /**
     * Each call uses its own connection, and use closes it even if executeUpdate throws. Values
     * bind in order to placeholders 1, 2, …, so their count must match the question marks.
     */
    private fun insertRow(sql: String, vararg values: Any?) {
        db.openConnection().use { con ->
            con.prepareStatement(sql).use { stmt ->
                values.forEachIndexed { index, value -> stmt.setObject(index + 1, value) }
                stmt.executeUpdate()
            }
        }
    }

    /**
     * Asks the factory's PositionalDataSource for rows from position 0, 50 at a time with no
     * placeholders, so a longer list is cut at 50. The list is filled only if loadInitial calls
     * back before it returns; otherwise an empty list comes back. Both onResult overloads store
     * the data, so it does not matter whether the source reports a total count.
     */
    @Suppress("DEPRECATION")
    private fun <V : Any> DataSource.Factory<Int, V>.firstPage(): List<V> {
        var rows = emptyList<V>()
        (create() as PositionalDataSource<V>).loadInitial(PositionalDataSource.LoadInitialParams(0, 50, 50, false),
            object : PositionalDataSource.LoadInitialCallback<V>() {
                override fun onResult(data: List<V>, position: Int, totalCount: Int) { rows = data }
                override fun onResult(data: List<V>, position: Int) { rows = data }
            })
        return rows
    }

    /** A class (100) with [firstNames] as its student (class member 200 + n); returns the person's uid. */
    private fun student(n: Int, firstNames: String, role: Int = 1000, active: Boolean = true): Long {
        // The person is always active; the active parameter goes to the class member row instead.
        val personUid = db.personDao.insert(Person().apply { this.firstNames = firstNames; lastName = "Diallo"; this.active = true })
        // For n = 1 this inserts member 201 in class 100, which is the member uid the tests give
        // to responses and submissions.
        insertRow("INSERT INTO ClazzMember (clazzMemberUid, clazzMemberPersonUid, clazzMemberClazzUid, clazzMemberRole, clazzMemberActive) VALUES (?, ?, ?, ?, ?)",
            200L + n, personUid, 100L, role, active)
        return personUid
    }

    /**
     * Each work belongs to class 100 and is due 4000 after it starts, so start 1000 gives a due
     * time of 5000.
     */
    private fun work(title: String, start: Long = 1000, active: Boolean = true) = db.clazzWorkDao.insert(ClazzWork().apply {
        clazzWorkTitle = title
        clazzWorkClazzUid = 100
        clazzWorkStartDateTime = start
        clazzWorkDueDateTime = start + 4000
        clazzWorkActive = active
    })

    private fun question(workUid: Long, text: String) = db.clazzWorkQuestionDao.insert(ClazzWorkQuestion().apply {
        clazzWorkQuestionClazzWorkUid = workUid
        clazzWorkQuestionText = text
        clazzWorkQuestionActive = true
    })

    private fun option(questionUid: Long, text: String, active: Boolean = true) = db.clazzWorkQuestionOptionDao.insert(ClazzWorkQuestionOption().apply {
        clazzWorkQuestionOptionQuestionUid = questionUid
        clazzWorkQuestionOptionText = text
        clazzWorkQuestionOptionActive = active
    })

    /**
     * The text records the start time, for example "started at 2000", so a test can tell which of
     * several submissions a query picked.
     */
    private fun submission(workUid: Long, memberUid: Long, personUid: Long, started: Long, inactive: Boolean = false) =
        db.clazzWorkSubmissionDao.insert(ClazzWorkSubmission().apply {
            clazzWorkSubmissionClazzWorkUid = workUid
            clazzWorkSubmissionClazzMemberUid = memberUid
            clazzWorkSubmissionPersonUid = personUid
            clazzWorkSubmissionDateTimeStarted = started
            clazzWorkSubmissionText = "started at $started"
            clazzWorkSubmissionInactive = inactive
        })

    @Test
    fun classWorkWithQuestionsOptionsResponsesAndSubmissions() = runBlocking {
        insertRow("INSERT INTO Clazz (clazzUid, clazzName, clazzTimeZone) VALUES (?, ?, ?)", 100L, "Grade 5", "Africa/Dakar")
        val personUid = student(1, "Amina")
        val workUid = work("Essay")
        val questionUid = question(workUid, "Pick one")
        val yesUid = option(questionUid, "yes")
        option(questionUid, "no")
        // Member 201 is the one that student(1) inserted.
        db.clazzWorkQuestionResponseDao.insert(ClazzWorkQuestionResponse().apply {
            clazzWorkQuestionResponseQuestionUid = questionUid
            clazzWorkQuestionResponseClazzMemberUid = 201
            clazzWorkQuestionResponseOptionSelected = yesUid
        })
        submission(workUid, 201, personUid, started = 2000)

        assertEquals("Essay", db.clazzWorkDao.findByUidAsync(workUid)?.clazzWorkTitle)
        // The query returns one row per option, each carrying its question, so the single question
        // appears twice.
        val rows = db.clazzWorkQuestionDao.findAllActiveQuestionsWithOptionsInClazzWorkAsList(workUid)
        assertEquals(setOf("yes", "no"), rows.map { it.clazzWorkQuestionOption?.clazzWorkQuestionOptionText }.toSet())
        assertEquals(listOf("Pick one", "Pick one"), rows.map { it.clazzWorkQuestion?.clazzWorkQuestionText })
        // The response belongs to the question, so both option rows carry the same selected uid,
        // yes, for member 201.
        assertEquals(listOf(yesUid, yesUid), db.clazzWorkQuestionDao.findAllQuestionsAndOptionsWithResponse(workUid, 201)
            .map { it.clazzWorkQuestionOptionResponse?.clazzWorkQuestionResponseOptionSelected })
        assertEquals("started at 2000",
            db.clazzWorkDao.findWithSubmissionByUidAndPerson(workUid, personUid)?.clazzWorkSubmission?.clazzWorkSubmissionText)
        // One student with one submission gives totals of 1 and 1, and the time zone is read from
        // the Clazz row.
        val metrics = db.clazzWorkDao.findClazzWorkWithMetricsByClazzWorkUidAsync(workUid, 0)!!
        assertEquals(listOf(1, 1, "Africa/Dakar"), listOf(metrics.totalStudents, metrics.submittedStudents, metrics.clazzTimeZone))
        // The pattern % matches every name; single() fails unless Amina's row is the only one.
        val progress = db.clazzWorkDao.findStudentProgressByClazzWorkTest(workUid, 0, "%", 0).single()
        assertEquals("Amina", progress.firstNames)
        assertEquals("started at 2000", progress.mClazzWorkSubmission?.clazzWorkSubmissionText)
    }

    /**
     * No Clazz or member rows exist here, and the only response comes from member 202.
     */
    @Test
    fun inactiveQuestionsOptionsAndOtherMembersResponsesAreLeftOut() = runBlocking {
        val workUid = work("Quiz")
        val keptUid = question(workUid, "kept")
        val droppedUid = question(workUid, "dropped")
        option(keptUid, "live")
        option(keptUid, "withdrawn", active = false)
        db.clazzWorkQuestionResponseDao.insert(ClazzWorkQuestionResponse().apply {
            clazzWorkQuestionResponseQuestionUid = keptUid
            clazzWorkQuestionResponseClazzMemberUid = 202
        })

        // The update reports one changed row. The question is only flagged inactive, as findByUid
        // shows later.
        assertEquals(1, db.clazzWorkQuestionDao.updateActiveByClazzWorkQuestionUid(droppedUid, false))

        val rows = db.clazzWorkQuestionDao.findAllActiveQuestionsWithOptionsInClazzWorkAsList(workUid)
        assertEquals(listOf("kept" to "live"), rows.map { it.clazzWorkQuestion?.clazzWorkQuestionText to it.clazzWorkQuestionOption?.clazzWorkQuestionOptionText })
        assertEquals(false, db.clazzWorkQuestionDao.findByUid(droppedUid)?.clazzWorkQuestionActive)
        // Member 201 gave no response, so the kept question's single row has a null response even
        // though member 202 answered it.
        assertNull(db.clazzWorkQuestionDao.findAllQuestionsAndOptionsWithResponse(workUid, 201).single().clazzWorkQuestionOptionResponse)
    }

    @Test
    fun studentsSeeOnlyStartedActiveWorkTeachersAlsoUpcoming() {
        insertRow("INSERT INTO Clazz (clazzUid, clazzName) VALUES (?, ?)", 100L, "Grade 5")
        work("B started", start = 1000)
        work("A upcoming", start = 3000)
        work("C withdrawn", start = 1000, active = false)
        // The time 2000 falls between the starts of 1000 and 3000. The expected lists are in title
        // order.
        fun titles(role: Int, search: String) = db.clazzWorkDao.findWithMetricsByClazzUidLive(100, role, 2000, 5, search)
            .firstPage().map { it.clazzWorkTitle }

        // Role 1000, the default in student(), sees only work that has started by 2000; the
        // inactive work never appears.
        assertEquals(listOf("B started"), titles(1000, "%"))
        // Role 1001 also sees work that starts after 2000.
        assertEquals(listOf("A upcoming", "B started"), titles(1001, "%"))
        assertEquals(listOf("A upcoming"), titles(1001, "%upcoming"))
    }

    /**
     * Members 201 and 202 have role 1000 and member 203 has role 1001. Amina has submissions
     * started at 2000 and 3000, plus an inactive one at 4000.
     */
    @Test
    fun progressListsActiveStudentsByNameWithTheirLatestActiveSubmission() = runBlocking {
        insertRow("INSERT INTO Clazz (clazzUid, clazzName) VALUES (?, ?)", 100L, "Grade 5")
        val aminaUid = student(1, "Amina")
        student(2, "Bakary")
        student(3, "Teacher", role = 1001)
        val workUid = work("Essay")
        submission(workUid, 201, aminaUid, started = 2000)
        submission(workUid, 201, aminaUid, started = 3000)
        submission(workUid, 201, aminaUid, started = 4000, inactive = true)

        // Only role 1000 members are listed, ordered by first name.
        assertEquals(listOf("Amina", "Bakary"),
            db.clazzWorkDao.findStudentProgressByClazzWork(workUid, 7, "%", 0).firstPage().map { it.firstNames })
        // Here the last argument is left at its default. The pattern Bak% picks only member 202.
        assertEquals(listOf(202L), db.clazzWorkDao.findStudentProgressByClazzWork(workUid, 7, "Bak%").firstPage()
            .map { it.mClazzMember?.clazzMemberUid })
        // The inactive submission started last, at 4000, but it is skipped, so the one started at
        // 3000 is returned.
        val latest = db.clazzWorkDao.findClazzEnrolmentWithAndSubmissionWithPerson(workUid, aminaUid)
        assertEquals("Amina", latest?.firstNames)
        assertEquals("started at 3000", latest?.submission?.clazzWorkSubmissionText)
    }

    @Test
    fun inactiveWorkIsNotFound() = runBlocking {
        val workUid = work("Essay", active = false)

        // Lookups by uid skip inactive work and return null.
        assertNull(db.clazzWorkDao.findByUidAsync(workUid))
        assertNull(db.clazzWorkDao.findClazzEnrolmentWithAndSubmissionWithPerson(workUid, 1))
        // findAllTesting lists the work regardless of its active flag.
        assertEquals(listOf(workUid), db.clazzWorkDao.findAllTesting().map { it.clazzWorkUid })
    }
}
