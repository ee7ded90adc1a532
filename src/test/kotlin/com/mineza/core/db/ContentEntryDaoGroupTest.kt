/*
 * Runs the content DAOs against a new SQLite database for each test. Entries are linked into a
 * tree by parent-child joins and tied to languages, translations, containers and roles; each test
 * then reads them back through the DAO queries. Paged queries are read with firstPage, which takes
 * a single initial load of up to 50 rows. Comments attach to an entity by type and uid alone, and
 * the tests check which persons see public and private comments and how inactive ones drop out.
 * The last test checks a permission granted through a group membership, an entity role and a role
 * row inserted with raw SQL.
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
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The content DAO group (ContentEntryDao, ContentEntryRelatedEntryJoinDao, CommentsDao) through
 * UmAppDatabase_JdbcKt, on a new SQLite file each time.
 */
class ContentEntryDaoGroupTest {

    /**
     * JUnit injects a new directory for each test, so each test gets its own database file.
     */
    @TempDir
    lateinit var dir: Path

    /**
     * This is lazy so that it opens only after JUnit has set dir.
     */
    private val db by lazy { openTestDatabase(dir) }

    /**
     * Reads up to 50 rows from position 0 of the factory's PositionalDataSource. The page stays
     * empty unless loadInitial calls back before it returns.
     */
    @Suppress("DEPRECATION")
    private fun <V : Any> DataSource.Factory<Int, V>.firstPage(): List<V> {
        var page: List<V> = emptyList()
        (create() as PositionalDataSource<V>).loadInitial(PositionalDataSource.LoadInitialParams(0, 50, 50, false),
            object : PositionalDataSource.LoadInitialCallback<V>() {
                override fun onResult(data: List<V>, position: Int, totalCount: Int) { page = data }
                override fun onResult(data: List<V>, position: Int) { page = data }
            })
        return page
    }

    /**
     * Entries are leaves with language uid 0 by default; folders pass leaf = false.
     */
    private fun entry(title: String, leaf: Boolean = true, languageUid: Long = 0) = db.contentEntryDao.insert(ContentEntry().apply {
        this.title = title
        this.leaf = leaf
        primaryLanguageUid = languageUid
    })

    /**
     * childIndex orders children under a parent; the default of 0 is enough when only one child is
     * joined.
     */
    private fun join(parent: Long, child: Long, index: Int = 0) = db.contentEntryParentChildJoinDao.insert(
        ContentEntryParentChildJoin().apply {
            cepcjParentContentEntryUid = parent
            cepcjChildContentEntryUid = child
            childIndex = index
        })

    /**
     * A folder with one lesson, and a French translation linked to the lesson by a related-entry
     * join with relType 1.
     */
    @Test
    fun contentEntriesWithAParentChildJoinAndARelatedEntry() = runBlocking {
        val french = db.languageDao.insert(Language().apply { name = "French" })
        val folder = entry("Maths", leaf = false)
        val lesson = entry("Fractions")
        val translation = entry("Les fractions", languageUid = french)
        val joinUid = join(folder, lesson)
        db.contentEntryRelatedEntryJoinDao.insert(ContentEntryRelatedEntryJoin().apply {
            cerejContentEntryUid = lesson
            cerejRelatedEntryUid = translation
            cerejRelLanguageUid = french
            relType = 1
        })

        assertEquals(listOf(lesson), db.contentEntryDao.getChildrenByParentAsync(folder).map { it.contentEntryUid })
        assertEquals(1, db.contentEntryDao.getCountNumberOfChildrenByParentUUidAsync(folder))
        // Language 0 applies no filter, and single() holds because the folder has exactly one
        // child.
        val child = db.contentEntryDao.getChildrenByParentUidWithCategoryFilterOrderByNameAsc(folder, 0, 0, 0, false, false)
            .firstPage().single()
        assertEquals(joinUid, child.contentEntryParentChildJoin?.cepcjUid)
        // The language is joined through the entry's primaryLanguageUid.
        assertEquals("French", db.contentEntryDao.findEntryWithLanguageByEntryIdAsync(translation)?.language?.name)
        assertEquals(listOf(translation), db.contentEntryDao.findAllLanguageRelatedEntriesAsync(lesson).map { it.contentEntryUid })
        // This reads the join in reverse, from the translation back to the entry it translates.
        assertEquals(lesson, db.contentEntryRelatedEntryJoinDao.findPrimaryByTranslation(translation)?.cerejContentEntryUid)
        assertEquals("French", db.contentEntryRelatedEntryJoinDao.findAllTranslationsWithContentEntryUid(lesson)
            .firstPage().single().language?.name)
        // The recursive list includes the starting folder with no join and the lesson with its
        // join. It is sorted by uid because the query's order is not asserted, and the expected
        // order relies on the folder getting the smaller uid by being inserted first.
        assertEquals(listOf(folder to null, lesson to joinUid),
            db.contentEntryDao.getAllEntriesRecursivelyAsList(folder).sortedBy { it.contentEntryUid }.map { it.contentEntryUid to it.contentEntryParentChildJoin?.cepcjUid })
    }

    /**
     * One public comment by Amina on entity 5 of type 201.
     */
    @Test
    fun commentsOnAnEntity() = runBlocking {
        val author = db.personDao.insert(Person().apply { firstNames = "Amina" })
        val commentUid = db.commentsDao.insert(Comments().apply {
            commentsEntityType = 201
            commentsEntityUid = 5
            commentsPersonUid = author
            commentsPublic = true
            commentsText = "Well done"
        })

        val comments = db.commentsDao.findPublicByEntityTypeAndUidLive(201, 5).firstPage()
        assertEquals(listOf(commentUid), comments.map { it.commentsUid })
        // The author comes back joined as commentsPerson.
        assertEquals("Amina", comments.single().commentsPerson?.firstNames)
        assertEquals("Well done", db.commentsDao.findByUidAsync(commentUid)?.commentsText)
        // Another uid of the same entity type has no comments.
        assertEquals(listOf<CommentsWithPerson>(), db.commentsDao.findPublicByEntityTypeAndUidLive(201, 6).firstPage())
    }

    /**
     * Maths gets three children with indexes 0 to 2: a subfolder, a French lesson, and Decimals,
     * which is then hidden.
     */
    @Test
    fun hiddenEntriesAndLeavesAreLeftOutUnlessAsked() = runBlocking {
        val french = db.languageDao.insert(Language().apply { name = "French" })
        val folder = entry("Maths", leaf = false)
        val subFolder = entry("Algebra", leaf = false)
        val lesson = entry("Fractions", languageUid = french)
        val hidden = entry("Decimals")
        listOf(subFolder, lesson, hidden).forEachIndexed { i, uid -> join(folder, uid, i) }
        db.contentEntryDao.toggleVisibilityContentEntryItems(true, listOf(hidden))

        // Language 0 means no language filter, as the first assertion shows by listing both
        // visible children.
        fun children(showHidden: Boolean, onlyFolder: Boolean, lang: Long = 0) = db.contentEntryDao
            .getChildrenByParentUidWithCategoryFilterOrderByNameAsc(folder, lang, 0, 0, showHidden, onlyFolder)
            .firstPage().map { it.title }

        assertEquals(listOf("Algebra", "Fractions"), children(showHidden = false, onlyFolder = false))
        // showHidden brings Decimals back, and the results stay sorted by title.
        assertEquals(listOf("Algebra", "Decimals", "Fractions"), children(showHidden = true, onlyFolder = false))
        // onlyFolder keeps only entries whose leaf flag is false, which here is Algebra.
        assertEquals(listOf("Algebra"), children(showHidden = true, onlyFolder = true))
        // A language uid keeps only the children whose primary language matches it.
        assertEquals(listOf("Fractions"), children(showHidden = true, onlyFolder = false, lang = french))
        // The hidden entry is what recycledItems returns.
        assertEquals(listOf("Decimals"), db.contentEntryDao.recycledItems(true, 0).firstPage().map { it.title })
    }

    /**
     * Maths holds only Fractions, which has two containers; Geometry and its container lie outside
     * the tree.
     */
    @Test
    fun downloadTotalsCountEveryEntryBelowWithItsNewestContainer() = runBlocking {
        val folder = entry("Maths", leaf = false)
        val lesson = entry("Fractions")
        val other = entry("Geometry")
        join(folder, lesson)
        db.containerDao.insert(Container().apply { containerContentEntryUid = lesson; fileSize = 100; cntLastModified = 1 })
        db.containerDao.insert(Container().apply { containerContentEntryUid = lesson; fileSize = 300; cntLastModified = 2 })
        db.containerDao.insert(Container().apply { containerContentEntryUid = other; fileSize = 50; cntLastModified = 1 })

        val totals = db.contentEntryDao.getRecursiveDownloadTotals(folder)

        // The folder and the lesson are the only entries reached from the folder, which gives 2.
        assertEquals(2, totals.numEntries)
        // Only the lesson's newest container counts, by cntLastModified 2 over 1, so the total is
        // 300 rather than 100 + 300 = 400. Geometry's 50 is outside the folder.
        assertEquals(300L, totals.totalSize)
        // The entry-with-container lookup also picks the newest container.
        assertEquals(300L, db.contentEntryDao.findEntryWithContainerByEntryId(lesson)?.container?.fileSize)
    }

    /**
     * The teacher sends the student a private comment, and the student posts a public comment with
     * recipient 0.
     */
    @Test
    fun privateCommentsReachOnlyTheirTwoPersonsAndInactiveOnesNone() = runBlocking {
        val (teacher, student, other) = listOf("Ana", "Ben", "Cai").map { n -> db.personDao.insert(Person().apply { firstNames = n }) }
        fun comment(from: Long, to: Long, isPublic: Boolean) = db.commentsDao.insert(Comments().apply {
            commentsEntityType = 201
            commentsEntityUid = 5
            commentsPersonUid = from
            commentsToPersonUid = to
            commentsPublic = isPublic
        })
        val privateUid = comment(teacher, student, isPublic = false)
        val publicUid = comment(student, 0, isPublic = true)

        // Lists the private comments on entity 5 in which the given person is the sender or the
        // recipient.
        fun privateFor(person: Long) = db.commentsDao.findPrivateByEntityTypeAndUidAndForPersonLive2(201, 5, person)
            .firstPage().map { it.commentsUid }
        assertEquals(listOf(privateUid), privateFor(teacher))
        assertEquals(listOf(privateUid), privateFor(student))
        // The third person is on neither side of the comment, so sees nothing.
        assertEquals(listOf<Long>(), privateFor(other))
        assertEquals(listOf(publicUid), db.commentsDao.findPublicByEntityTypeAndUidLive(201, 5).firstPage().map { it.commentsUid })

        // Flagging the public comment inactive removes it from the public list and from the lookup
        // by uid.
        db.commentsDao.updateInActiveByCommentUid(publicUid, true)
        assertEquals(listOf<CommentsWithPerson>(), db.commentsDao.findPublicByEntityTypeAndUidLive(201, 5).firstPage())
        assertNull(db.commentsDao.findByUidAsync(publicUid))
    }

    /**
     * Three comments: a private one on entity 5, a public one on 5, and a private one on entity 6,
     * so that each filter has a row to reject.
     */
    @Test
    fun privateListsLeaveOutPublicCommentsAndOtherEntities() = runBlocking {
        val (teacher, student) = listOf("Ana", "Ben").map { n -> db.personDao.insert(Person().apply { firstNames = n }) }
        fun comment(entityUid: Long, from: Long, to: Long, isPublic: Boolean) = db.commentsDao.insert(Comments().apply {
            commentsEntityType = 201; commentsEntityUid = entityUid; commentsPersonUid = from; commentsToPersonUid = to; commentsPublic = isPublic
        })
        val privateUid = comment(5, teacher, student, isPublic = false)
        comment(5, teacher, 0, isPublic = true)
        comment(6, student, teacher, isPublic = false)

        // Only the private comment on entity 5 remains; the public comment and the one on entity 6
        // are left out.
        assertEquals(listOf(privateUid),
            db.commentsDao.findPrivateByEntityTypeAndUidAndForPersonLive(201, 5, teacher).firstPage().map { it.commentsUid })
        assertEquals(listOf(privateUid),
            db.commentsDao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(201, 5, teacher, student).map { it.commentsUid })
    }

    /**
     * Ana belongs to group 3, which holds role 7 (Editor, permissions 4) on the lesson. Root is an
     * admin and has no role.
     */
    @Test
    fun permissionWithAContentEntryNeedsARoleOnThatEntryOrAdmin() = runBlocking {
        val person = db.personDao.insert(Person().apply { firstNames = "Ana" })
        val admin = db.personDao.insert(Person().apply { firstNames = "Root"; this.admin = true })
        val lesson = entry("Fractions")
        val otherLesson = entry("Geometry")
        // The Role row is inserted with raw SQL on its own connection, which use closes.
        db.openConnection().use { con ->
            con.prepareStatement("INSERT INTO Role (roleUid, roleName, rolePermissions) VALUES (?, ?, ?)").use {
                it.setLong(1, 7); it.setString(2, "Editor"); it.setLong(3, 4L); it.executeUpdate()
            }
        }
        db.personGroupMemberDao.insert(PersonGroupMember().apply {
            groupMemberPersonUid = person; groupMemberGroupUid = 3; groupMemberActive = true
        })
        db.entityRoleDao.insert(EntityRole().apply {
            erTableId = 42; erEntityUid = lesson; erGroupUid = 3; erRoleUid = 7; erActive = true
        })

        assertTrue(db.contentEntryDao.personHasPermissionWithContentEntry(person, lesson, 4))
        // Asking for 8 fails because the role carries only 4.
        assertFalse(db.contentEntryDao.personHasPermissionWithContentEntry(person, lesson, 8))
        // A role on one entry does not extend to another entry.
        assertFalse(db.contentEntryDao.personHasPermissionWithContentEntry(person, otherLesson, 4))
        // The admin passes even for 8, on an entry where they hold no role.
        assertTrue(db.contentEntryDao.personHasPermissionWithContentEntry(admin, otherLesson, 8))
    }
}
