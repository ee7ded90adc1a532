/*
 * Tests paged DAO queries that each return a DataSource.Factory, reading the first page through
 * firstPage on a fresh database from openTestDatabase. The helpers person and member insert active
 * people with last name X and active group memberships, and return their uids. All other rows go
 * in through each DAO's insert. Each test puts rows on both sides of a query's rules (active and
 * inactive, owned by someone else, of an excluded status), then checks exactly which rows come
 * back and in what order.
 */
package com.mineza.core.db

import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorQuery
import com.mineza.lib.db.entities.*
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.sql.Connection
import java.sql.PreparedStatement
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/**
 * The paging members of the V1 DAO implementations that ran no query before (one test per group
 * of DAOs), through UmAppDatabase_JdbcKt on a new SQLite file each time: a page of rows put in
 * before, and the rule each query has.
 */
class PagedQueriesTest {

    @TempDir
    lateinit var dir: Path

    private val db by lazy { openTestDatabase(dir) }

    /**
     * Loads from position 0 with 50 rows and no placeholders, synchronously. The last onResult
     * call sets the result, and an empty list comes back if none runs.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private fun <T : Any> DataSource.Factory<Int, T>.firstPage(): List<T> {
        var rows = emptyList<T>()
        (create() as PositionalDataSource<T>).loadInitial(PositionalDataSource.LoadInitialParams(0, 50, 50, false),
            object : PositionalDataSource.LoadInitialCallback<T>() {
                override fun onResult(data: List<T>, position: Int, totalCount: Int) { rows = data }
                override fun onResult(data: List<T>, position: Int) { rows = data }
            })
        return rows
    }

    /**
     * block runs after the defaults are set, so a test can override them or add fields. The helper
     * returns the uid from insert.
     */
    private fun person(name: String, admin: Boolean = false, block: Person.() -> Unit = {}) = db.personDao.insert(
        Person().apply { firstNames = name; lastName = "X"; active = true; this.admin = admin; block() })

    private fun member(personUid: Long, groupUid: Long) = db.personGroupMemberDao.insert(PersonGroupMember().apply {
        groupMemberPersonUid = personUid; groupMemberGroupUid = groupUid; groupMemberActive = true
    })

    @Test
    fun salesAndInventory() {
        // Lead and Weaver share group 50: Lead through personWeGroupUid and Weaver through an
        // active membership. Weaver also has personGoldoziType 2.
        val leUid = person("Lead") { personWeGroupUid = 50 }
        val weUid = person("Weaver") { personGoldoziType = 2 }
        member(weUid, 50)
        val annUid = person("Ann")
        val bobUid = person("Bob")
        val rugUid = db.productDao.insert(Product().apply { productName = "Rug"; productActive = true; productPersonAdded = leUid })
        // Two stock items of 3 and 4 pieces, both by Weaver for Lead, which the stock list adds up
        // to 7.
        listOf(3L, 4L).forEach { quantity ->
            db.inventoryItemDao.insert(InventoryItem().apply {
                inventoryItemProductUid = rugUid; inventoryItemLeUid = leUid; inventoryItemWeUid = weUid
                inventoryItemQuantity = quantity; inventoryItemActive = true
            })
        }
        // Sales are made by Lead unless by is given. Only the third sale is made by Ann, so it is
        // missing from Lead's lists.
        fun sale(title: String, customer: Long, created: Long, paid: Boolean, by: Long = leUid) = db.saleDao.insert(Sale().apply {
            saleTitle = title; saleCustomerUid = customer; saleCreationDate = created; salePaymentDone = paid
            salePersonUid = by; saleActive = true
        })
        val rugSale = sale("Rug sale", annUid, 1000, paid = false)
        sale("Mat sale", bobUid, 2000, paid = true)
        sale("Other sale", bobUid, 3000, paid = false, by = annUid)
        // One active and one inactive sale item and delivery go on the rug sale, to show that the
        // inactive ones are left out.
        listOf(true, false).forEach { active ->
            db.saleItemDao.insert(SaleItem().apply {
                saleItemSaleUid = rugSale; saleItemProductUid = rugUid; saleItemPricePerPiece = 2.5f; saleItemQuantity = 4
                saleItemActive = active
            })
            db.saleDeliveryDao.insert(SaleDelivery().apply { saleDeliverySaleUid = rugSale; saleDeliveryActive = active })
        }

        // The LE's own sales, newest first; filter 1 keeps the unpaid ones
        assertEquals(listOf("Mat sale", "Rug sale"), db.saleDao.findAllSales(leUid, 0, "%").firstPage().map { it.saleTitle })
        // Mat at 2000 comes before Rug at 1000. With filter 1 the paid Mat sale drops out.
        assertEquals(listOf("Rug sale"), db.saleDao.findAllSales(leUid, 1, "%").firstPage().map { it.saleTitle })
        val customers = db.saleDao.findAllPersonWithSaleInfo(leUid, 1, "%").firstPage()
        // Ann's total of 10 is 2.5 per piece times the 4 pieces of the active item alone. Bob is
        // missing because his only sale by Lead is paid and filter 1 is passed here too.
        assertEquals(listOf("Ann" to 10L), customers.map { it.firstNames to it.totalSale })
        val stock = db.inventoryItemDao.getStockListByProduct(rugUid, leUid).firstPage()
        assertEquals(listOf("Weaver" to 7), stock.map { it.firstNames to it.inventoryCount })
        // Only the active item and delivery of the sale
        assertEquals(listOf("Rug"), db.saleItemDao.findAllBySale(rugSale).firstPage().map { it.saleItemProduct?.productName })
        // The count of 1 is the active delivery of the two.
        assertEquals(1, db.saleDeliveryDao.findAllBySale(rugSale).firstPage().size)
    }

    @Test
    fun schedulesSchoolsSchoolMembersAndLeavingReasons() = runBlocking {
        // Class 10 gets two active schedules and one inactive one, and class 11 gets one, so the
        // count for 10 is 2.
        listOf(10L to true, 10L to true, 10L to false, 11L to true).forEach { (clazz, active) ->
            db.scheduleDao.insert(Schedule().apply { scheduleClazzUid = clazz; scheduleActive = active })
        }
        assertEquals(2, db.scheduleDao.findAllSchedulesByClazzUid(10).firstPage().size)

        val schoolUid = db.schoolDao.insert(School().apply { schoolName = "North"; schoolActive = true })
        db.schoolDao.insert(School().apply { schoolName = "South"; schoolActive = true })
        db.schoolDao.insert(School().apply { schoolName = "Closed"; schoolActive = false })
        fun schoolMember(personUid: Long, role: Int, active: Boolean = true) = db.schoolMemberDao.insert(SchoolMember().apply {
            schoolMemberPersonUid = personUid; schoolMemberSchoolUid = schoolUid; schoolMemberRole = role; schoolMemberActive = active
        })
        schoolMember(person("Zed"), 1003)
        schoolMember(person("Amy"), 1003)
        schoolMember(person("Tom"), 1004)
        schoolMember(person("Old"), 1003, active = false)
        // Role 1003 holds Zed and Amy; Tom has another role and Old is inactive. Sort 1 gives the
        // names ascending and sort 2 descending.
        assertEquals(listOf("Amy", "Zed"),
            db.schoolMemberDao.findAllActiveMembersBySchoolAndRoleUid(schoolUid, 1003, 1, "%", 0).firstPage().map { it.person?.firstNames })
        assertEquals(listOf("Zed", "Amy"),
            db.schoolMemberDao.findAllActiveMembersBySchoolAndRoleUid(schoolUid, 1003, 2, "%", 0).firstPage().map { it.person?.firstNames })

        // An admin sees every active school with its active classes counted, a teacher only the one a role of their group is on
        val adminUid = person("Admin", admin = true)
        member(adminUid, 60)
        val teacherUid = person("Teacher")
        member(teacherUid, 61)
        val schoolRoleUid = db.roleDao.insert(Role().apply { roleName = "Teacher"; roleActive = true; rolePermissions = 1 })
        db.entityRoleDao.insert(EntityRole().apply { erGroupUid = 61; erTableId = 164; erEntityUid = schoolUid; erRoleUid = schoolRoleUid; erActive = true })
        listOf(true, true, false).forEach { active -> db.clazzDao.insert(Clazz().apply { clazzSchoolUid = schoolUid; isClazzActive = active }) }
        // North counts Zed and Amy as students, and its two active classes out of three. South has
        // none. The inactive Closed school is absent.
        val schools = db.schoolDao.findAllActiveSchoolWithMemberCountAndLocationName("%", adminUid, 1, 1).firstPage()
        assertEquals(listOf(Triple("North", 2, 2), Triple("South", 0, 0)), schools.map { Triple(it.schoolName, it.numStudents, it.clazzCount) })
        // The teacher's group 61 has a role with permissions 1 on North alone (table id 164), so
        // South is not listed for them.
        assertEquals(listOf("North"),
            db.schoolDao.findAllActiveSchoolWithMemberCountAndLocationName("%", teacherUid, 1, 1).firstPage().map { it.schoolName })
        // A role on the school without permission bit 1 gives no school
        val guestUid = person("Guest")
        member(guestUid, 62)
        val viewerRoleUid = db.roleDao.insert(Role().apply { roleName = "Viewer"; roleActive = true; rolePermissions = 2 })
        // This is the same setup as the teacher's, but with permissions 2 instead of 1.
        db.entityRoleDao.insert(EntityRole().apply { erGroupUid = 62; erTableId = 164; erEntityUid = schoolUid; erRoleUid = viewerRoleUid; erActive = true })
        assertEquals(listOf<String?>(),
            db.schoolDao.findAllActiveSchoolWithMemberCountAndLocationName("%", guestUid, 1, 1).firstPage().map { it.schoolName })

        db.leavingReasonDao.insertList(listOf("Moved", "Graduated").map { LeavingReason().apply { leavingReasonTitle = it } })
        // Compared as a set because the test asserts no order for this query.
        assertEquals(setOf("Moved", "Graduated"), db.leavingReasonDao.findAllReasons().firstPage().map { it.leavingReasonTitle }.toSet())
    }

    @Test
    fun personsRolesAndEntityRoles() {
        val leUid = person("Lead")
        val annUid = person("Ann") { personCreatedBy = leUid }
        person("Bob") { personCreatedBy = leUid; personGoldoziType = 2 }
        val danUid = person("Dan") { personCreatedBy = leUid }
        // Cy is not Lead's, and Dan is passed as excluded, so Lead's list holds only Ann and Bob.
        // Lead is not listed either.
        person("Cy")
        // The LE's own people less the selected ones; filterProducer keeps type 2
        assertEquals(listOf("Ann", "Bob"),
            db.personDao.findPersonsWithPermission(listOf(danUid), 1, "%", 0, 0, 0, leUid).firstPage().map { it.firstNames })
        assertEquals(listOf("Bob"),
            db.personDao.findPersonsWithPermission(listOf(danUid), 1, "%", 0, 1, 0, leUid).firstPage().map { it.firstNames })

        // The class form: an admin reaches everyone, a person without a role only themselves
        val adminUid = person("Admin", admin = true)
        member(adminUid, 70)
        // Group 71 has no entity role yet, so Ann reaches only herself. Admin reaches every person
        // except the excluded Ann and Dan, in name order.
        member(annUid, 71)
        assertEquals(listOf("Admin", "Bob", "Cy", "Lead"),
            db.personDao.findPersonsWithPermission(0, 0, 0, listOf(annUid, danUid), adminUid, 1, "%").firstPage().map { it.firstNames })
        assertEquals(listOf("Ann"), db.personDao.findPersonsWithPermission(0, 0, 0, listOf(), annUid, 1, "%").firstPage().map { it.firstNames })

        val clazzUid = db.clazzDao.insert(Clazz().apply { clazzName = "Maths" })
        val roleUid = db.roleDao.insert(Role().apply { roleName = "Teacher"; roleActive = true; rolePermissions = 64 })
        // Group 71 now gets an active and an inactive Teacher role on Maths with table id 6. Only
        // the active one is listed, with Maths as its scope name.
        listOf(true, false).forEach { active ->
            db.entityRoleDao.insert(EntityRole().apply {
                erGroupUid = 71; erTableId = 6; erEntityUid = clazzUid; erRoleUid = roleUid; erActive = active
            })
        }
        val roles = db.entityRoleDao.filterByPersonWithExtra(71).firstPage()
        assertEquals(listOf("Maths" to "Teacher"), roles.map { it.entityRoleScopeName to it.entityRoleRole?.roleName })
    }

    @Test
    fun reports() {
        fun report(title: String, owner: Long, priority: Int = 1, template: Boolean = false, inactive: Boolean = false) =
            db.reportDao.insert(Report().apply {
                reportTitle = title; reportOwnerUid = owner; this.priority = priority; isTemplate = template; reportInactive = inactive
            })
        // Owner 1 has two reports of priority 1, one of priority 0, a template and an inactive
        // one. Theirs belongs to owner 2.
        report("B report", 1)
        report("A report", 1)
        report("Z first", 1, priority = 0)
        report("Template", 1, template = true)
        report("Gone", 1, inactive = true)
        report("Theirs", 2)
        // Priority first, then the title in the order asked for
        assertEquals(listOf("Z first", "A report", "B report"), db.reportDao.findAllActiveReport("%", 1, 1, false).firstPage().map { it.reportTitle })
        // Sort 2 keeps priority 0 first and puts the titles in descending order.
        assertEquals(listOf("Z first", "B report", "A report"), db.reportDao.findAllActiveReport("%", 1, 2, false).firstPage().map { it.reportTitle })
        // true in the last place lists only the template, instead of the normal reports.
        assertEquals(listOf("Template"), db.reportDao.findAllActiveReport("%", 1, 1, true).firstPage().map { it.reportTitle })
        val ascending = listOf("A report", "B report", "Template", "Z first")
        // The by-user lists order by title alone. They include the template but not the inactive
        // report or owner 2's report.
        assertEquals(ascending, db.reportDao.findAllActiveReportByUserAsc(1).firstPage().map { it.reportTitle })
        assertEquals(ascending.reversed(), db.reportDao.findAllActiveReportByUserDesc(1).firstPage().map { it.reportTitle })
    }

    @Test
    fun xapiStatementsAndVerbs() {
        // Each verb's display text lives in an XLangMapEntry that links to the verb through
        // verbLangMapUid.
        val verbs = listOf("completed", "attempted", "passed").map { display ->
            db.verbDao.insert(VerbEntity().apply { urlId = "http://adlnet.gov/expapi/verbs/$display" }).also { verbUid ->
                db.xLangMapEntryDao.insert(XLangMapEntry().apply { verbLangMapUid = verbUid; valueLangMap = display })
            }
        }
        // The verbs less the listed ones, by their display text
        assertEquals(listOf("attempted", "passed"), db.verbDao.findAllVerbsAsc(listOf(verbs[0])).firstPage().map { it.display })
        // An empty exclusion list keeps all three verbs, sorted by display text in descending
        // order.
        assertEquals(listOf("passed", "completed", "attempted"), db.verbDao.findAllVerbsDesc(listOf()).firstPage().map { it.display })

        val annUid = person("Ann")
        // Each statement's timestamp equals its score, so ordering by timestamp also orders by
        // score.
        listOf(3L, 8L, 9L).forEach { score ->
            db.statementDao.insert(StatementEntity().apply { statementPersonUid = annUid; resultScoreRaw = score; timestamp = score })
        }
        // A raw DoorQuery selects the statements above a bound score together with their person.
        // It binds values to the ? marks by position, starting from 1.
        val query = object : DoorQuery {
            override val sql = "SELECT StatementEntity.*, Person.* FROM StatementEntity " +
                "LEFT JOIN Person ON Person.personUid = StatementEntity.statementPersonUid " +
                "WHERE StatementEntity.resultScoreRaw > ? ORDER BY StatementEntity.timestamp"
            override val values: Array<out Any?> = arrayOf(5L)
            override fun bindToPreparedStmt(stmt: PreparedStatement, db: DoorDatabase, con: Connection) =
                values.forEachIndexed { index, value -> stmt.setObject(index + 1, value) }
        }
        val rows = db.statementDao.getListResults(query).firstPage()
        // Score 3 falls under the bound of 5. Scores 8 and 9 come back, each with Ann joined in.
        assertEquals(listOf(8L to "Ann", 9L to "Ann"), rows.map { it.resultScoreRaw to it.person?.firstNames })
        // The query selects no XLangMapEntry columns, so that part stays null.
        assertNull(rows.first().xlangMapEntry)
    }

    @Test
    fun classLogsAndLanguages() {
        // Class 10 has logs at 100 and 300 with status 1, and at 200 with status 4. The log at 400
        // belongs to class 11.
        listOf(Triple(10L, 100L, 1), Triple(10L, 200L, 4), Triple(10L, 300L, 1), Triple(11L, 400L, 1)).forEach { (clazz, date, status) ->
            db.clazzLogDao.insert(ClazzLog().apply { clazzLogClazzUid = clazz; logDate = date; clazzLogStatusFlag = status })
        }
        // Newest first, less the logs with the excluded status
        assertEquals(listOf(300L, 100L), db.clazzLogDao.findByClazzUidAsFactory(10, 4).firstPage().map { it.logDate })

        listOf("French", "English", "German").forEach { db.languageDao.insert(Language().apply { name = it }) }
        // Sort 1 with a null search gives all three languages by name, ascending.
        assertEquals(listOf("English", "French", "German"), db.languageDao.findLanguagesAsSource(1, null).firstPage().map { it.name })
        // Sort 2 with %r% keeps French and German, the names that hold an r, in descending order.
        // English has none.
        assertEquals(listOf("German", "French"), db.languageDao.findLanguagesAsSource(2, "%r%").firstPage().map { it.name })
    }

    @Test
    fun learnerGroupsOfAnEntry() {
        val groupUid = db.learnerGroupDao.insert(LearnerGroup().apply { learnerGroupName = "Readers" })
        // The Writers session is on entry 6, so for entry 5 only Readers comes back.
        db.learnerGroupDao.insert(LearnerGroup().apply { learnerGroupName = "Writers" }).also { other ->
            db.groupLearningSessionDao.insert(GroupLearningSession().apply { groupLearningSessionLearnerGroupUid = other; groupLearningSessionContentUid = 6 })
        }
        db.groupLearningSessionDao.insert(GroupLearningSession().apply { groupLearningSessionLearnerGroupUid = groupUid; groupLearningSessionContentUid = 5 })
        assertEquals(listOf("Readers"), db.learnerGroupDao.findGroupsForEntryAsync(5).firstPage().map { it.learnerGroupName })

        // Ann has role 2 and Bob role 1, so ordering by role puts Bob first.
        listOf("Ann" to 2, "Bob" to 1).forEach { (name, role) ->
            db.learnerGroupMemberDao.insert(LearnerGroupMember().apply {
                learnerGroupMemberLgUid = groupUid; learnerGroupMemberPersonUid = person(name); learnerGroupMemberRole = role
            })
        }
        // By role, each with their person
        assertEquals(listOf("Bob", "Ann"),
            db.learnerGroupMemberDao.findLearnerGroupMembersByGroupIdAndEntry(groupUid, 5).firstPage().map { it.person?.firstNames })
    }

    @Test
    fun contentOfClassWorkAndAssignments() = runBlocking {
        fun entry(title: String, public: Boolean = true) =
            db.contentEntryDao.insert(ContentEntry().apply { this.title = title; publik = public })
        val algebraUid = entry("Algebra")
        val privateUid = entry("Private notes", public = false)
        val removedUid = entry("Removed")
        // Each entry gets a join on class work 20 and a join on assignment 30. The join for
        // Removed is inactive on both, which the assignment join expresses as cacjActive = false.
        listOf(algebraUid to false, privateUid to false, removedUid to true).forEach { (entryUid, inactive) ->
            db.clazzWorkContentJoinDao.insert(ClazzWorkContentJoin().apply {
                clazzWorkContentJoinClazzWorkUid = 20; clazzWorkContentJoinContentUid = entryUid; clazzWorkContentJoinInactive = inactive
            })
            db.clazzAssignmentContentJoinDao.insert(ClazzAssignmentContentJoin().apply {
                cacjAssignmentUid = 30; cacjContentUid = entryUid; cacjActive = !inactive
            })
        }
        // A person sees the entries that are not public; person 0 sees only the public ones
        assertEquals(listOf("Algebra", "Private notes"), db.clazzWorkContentJoinDao.findAllContentByClazzWorkUidDF(20, 1).firstPage().map { it.title })
        assertEquals(listOf("Algebra"), db.clazzWorkContentJoinDao.findAllContentByClazzWorkUidDF(20, 0).firstPage().map { it.title })
        assertEquals(listOf("Algebra", "Private notes"),
            db.clazzAssignmentContentJoinDao.findAllContentByClazzAssignmentUidDF(30, 1).firstPage().map { it.title })
        assertEquals(listOf("Algebra"), db.clazzAssignmentContentJoinDao.findAllContentByClazzAssignmentUidDF(30, 0).firstPage().map { it.title })
    }
}
