/*
 * Each test opens its own database in the JUnit temp dir and exercises one group of DAOs.
 * insertRow seeds the tables the DAOs are not used to write. Rows then go through DAO inserts and
 * updates that flip active flags or move rows to another group or delivery. The queries' expected
 * lists show which rows count: inactive rows, rows outside a time window and items already taken
 * by a delivery are left out. Two tests build a DAO straight from the database object: a schedule
 * DAO and a sync helper DAO.
 */
package com.mineza.core.db

import com.mineza.door.daos.SyncHelperEntitiesDao_JdbcKt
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
 * One test per group of the DAOs that 007 brings in, on a new SQLite file each time. Rows of
 * tables that no V1 DAO writes (Product, Location, ContentEntry, ClazzEnrolment, ScopedGrant,
 * PersonAuth2) are put in with plain SQL; the rest go through the DAOs.
 */
class SaleForkDaoGroupsTest {

    @TempDir
    lateinit var dir: Path

    /**
     * Lazy because the TempDir field is set only after construction; each test method gets its own
     * directory and so its own file.
     */
    private val db by lazy { openTestDatabase(dir) }

    /**
     * Binds each vararg with setObject to the 1-based parameter at index + 1 and runs one update,
     * closing statement and connection through use.
     */
    private fun insertRow(sql: String, vararg values: Any?) {
        db.openConnection().use { con ->
            con.prepareStatement(sql).use { stmt ->
                values.forEachIndexed { index, value -> stmt.setObject(index + 1, value) }
                stmt.executeUpdate()
            }
        }
    }

    @Test
    fun salesWithItemsDeliveriesCustomersAndLocations() = runBlocking {
        insertRow("INSERT INTO Location (locationUid, locationTitle, locationActive) VALUES (?, ?, ?)", 40L, "Market", true)
        insertRow("INSERT INTO Product (productUid, productName, productActive) VALUES (?, ?, ?)", 50L, "Rug", true)
        val customerUid = db.personDao.insert(Person().apply { firstNames = "Zarina"; active = true })
        val saleUid = db.saleDao.insert(Sale().apply {
            saleTitle = "Spring order"
            saleActive = true
            saleCustomerUid = customerUid
            saleLocationUid = 40
        })
        // No active flag is set, so this sale stays out of the lookup below, which answers null
        // for it.
        val cancelledUid = db.saleDao.insert(Sale().apply { saleTitle = "Old order" })

        val sale = db.saleDao.findWithCustomerAndLocationByUidAsync(saleUid)
        assertEquals("Zarina", sale?.person?.firstNames)
        assertEquals("Market", sale?.location?.locationTitle)
        assertNull(db.saleDao.findWithCustomerAndLocationByUidAsync(cancelledUid))

        db.saleItemDao.insert(SaleItem().apply {
            saleItemSaleUid = saleUid; saleItemProductUid = 50; saleItemQuantity = 4; saleItemPricePerPiece = 2.5f; saleItemActive = true
        })
        db.saleItemDao.insert(SaleItem().apply {
            saleItemSaleUid = saleUid; saleItemProductUid = 50; saleItemQuantity = 3; saleItemPricePerPiece = 1f; saleItemActive = true
        })
        // This third item has no product and no active flag. Only the two active items are listed,
        // in insertion order, with quantities 4 then 3.
        db.saleItemDao.insert(SaleItem().apply {
            saleItemSaleUid = saleUid; saleItemQuantity = 100; saleItemPricePerPiece = 9f
        })
        val items = db.saleItemDao.findAllBySaleListAsList(saleUid)
        assertEquals(listOf(4, 3), items.map { it.saleItemQuantity })
        assertTrue(items.all { it.saleItemProduct?.productName == "Rug" })

        val deliveryUid = db.saleDeliveryDao.insert(SaleDelivery().apply {
            saleDeliverySaleUid = saleUid
            saleDeliveryActive = true
        })
        assertEquals(listOf(deliveryUid), db.saleDeliveryDao.findAllBySaleAsList(saleUid).map { it.saleDeliveryUid })
        // Deactivating the delivery by its uid removes it from the sale's list of deliveries.
        db.saleDeliveryDao.deactivateSaleFromSaleDelivery(deliveryUid)
        assertTrue(db.saleDeliveryDao.findAllBySaleAsList(saleUid).isEmpty())
    }

    @Test
    fun inventoryItemsByWorkerAndDelivery() = runBlocking {
        insertRow("INSERT INTO Product (productUid, productName, productActive) VALUES (?, ?, ?)", 60L, "Scarf", true)
        val groupUid = db.personDao.insertPersonGroup(PersonGroup().apply { groupName = "Weavers" })
        val leUid = db.personDao.insert(Person().apply { firstNames = "Lead"; active = true; personWeGroupUid = groupUid })
        val weUid = db.personDao.insert(Person().apply { firstNames = "Weaver"; active = true; personGoldoziType = 2 })
        db.personDao.insertPersonGroupMember(PersonGroupMember().apply {
            groupMemberGroupUid = groupUid; groupMemberPersonUid = weUid; groupMemberActive = true
        })
        fun item(quantity: Long, dateAdded: Long, active: Boolean) = InventoryItem().apply {
            inventoryItemProductUid = 60; inventoryItemLeUid = leUid; inventoryItemWeUid = weUid
            inventoryItemQuantity = quantity; inventoryItemDateAdded = dateAdded; inventoryItemActive = active
        }
        db.inventoryItemDao.insert(item(5, 1, true))
        db.inventoryItemDao.insert(item(3, 2, true))
        db.inventoryItemDao.insert(item(7, 3, false))

        // The weaver is linked to the lead through the lead's group uid and the weaver's active
        // membership in that group.
        val weavers = db.inventoryItemDao.getAllWeWithNewInventoryItem(leUid, 60)
        assertEquals(listOf(weUid), weavers.map { it.personUid })
        // Stock sums only active items: 5 + 3 = 8, while the inactive 7 is left out.
        assertEquals(8, weavers.single().stock)

        // Two rows change and are attached to delivery 70, so that delivery lists the product
        // twice while stock still sums to 8.
        assertEquals(2, db.inventoryItemDao.updateSaleDeliveryOnInventoryItems(60, leUid, weUid, 70, 80, 2))
        assertEquals(listOf("Scarf", "Scarf"), db.saleDeliveryDao.findAllProductsInThisDelivery(70).map { it.productName })
        assertEquals(8, db.inventoryItemDao.getStockAndDeliveryListByProduct(60, leUid, 70).single().stock)
        // A second delivery takes a new item and leaves the first delivery's items where they are.
        db.inventoryItemDao.insert(item(4, 4, true))
        assertEquals(1, db.inventoryItemDao.updateSaleDeliveryOnInventoryItems(60, leUid, weUid, 71, 80, 1))
        // Pairing both sizes lets one assert show that delivery 70 still holds 2 items and
        // delivery 71 holds 1.
        assertEquals(2 to 1, db.saleDeliveryDao.findAllProductsInThisDelivery(70).size to db.saleDeliveryDao.findAllProductsInThisDelivery(71).size)
    }

    @Test
    fun classEnrolmentAndAssignments() = runBlocking {
        // Archived is inactive in ContentEntry, so only the other two are listed for assignment
        // 300 even though all three joins are active.
        listOf(Triple(90L, "Algebra", false), Triple(91L, "Biology", false), Triple(92L, "Archived", true)).forEach { (uid, title, inactive) ->
            insertRow("INSERT INTO ContentEntry (contentEntryUid, title, publik, ceInactive) VALUES (?, ?, ?, ?)", uid, title, true, inactive)
            db.clazzAssignmentContentJoinDao.insert(ClazzAssignmentContentJoin().apply {
                cacjAssignmentUid = 300; cacjContentUid = uid; cacjActive = true
            })
        }
        assertEquals(listOf("Algebra", "Biology"),
            db.clazzAssignmentContentJoinDao.findAllContentByClazzAssignmentUidAsync(300, 5).map { it.title })
        // The call names content uid 91 and assignment 300 with false, after which Biology no
        // longer lists.
        db.clazzAssignmentContentJoinDao.updateInActiveByClazzAssignmentContentJoinUid(91, false, 300)
        assertEquals(listOf("Algebra"),
            db.clazzAssignmentContentJoinDao.findAllContentByClazzAssignmentUidAsync(300, 5).map { it.title })
        listOf(90L, 91L).forEach { uid ->
            db.clazzContentJoinDao.insert(ClazzContentJoin().apply { ccjClazzUid = 7; ccjContentEntryUid = uid; ccjActive = true })
        }
        // Hiding entry 91 leaves only 90 in class 7's list.
        db.clazzContentJoinDao.toggleVisibilityClazzContent(false, listOf(91L))
        assertEquals(listOf(90L), db.clazzContentJoinDao.listOfEntriesInClazz(7))

        val parentUid = db.personDao.insert(Person().apply { firstNames = "Parent" })
        val minorUid = db.personDao.insert(Person().apply { firstNames = "Minor" })
        db.personParentJoinDao.insertAsync(PersonParentJoin().apply { ppjParentPersonUid = parentUid; ppjMinorPersonUid = minorUid })
        val enrol = "INSERT INTO ClazzEnrolment (clazzEnrolmentPersonUid, clazzEnrolmentClazzUid, clazzEnrolmentRole, clazzEnrolmentActive) VALUES (?, ?, ?, ?)"
        // The minor is enrolled in classes 7 and 8 with role 1000, and the parent only in class 7
        // with role 1003.
        insertRow(enrol, minorUid, 7L, 1000, true)
        insertRow(enrol, minorUid, 8L, 1000, true)
        insertRow(enrol, parentUid, 7L, 1003, true)
        assertTrue(db.personParentJoinDao.isParentOf(parentUid, minorUid))
        // With 0 the parent is answered only for class 8, where the parent has no enrolment. With
        // 7 nothing is answered.
        assertEquals(listOf(parentUid to 8L),
            db.personParentJoinDao.findByMinorPersonUidWhereParentNotEnrolledInClazz(minorUid, 0).map { it.parentPersonUid to it.clazzUid })
        assertTrue(db.personParentJoinDao.findByMinorPersonUidWhereParentNotEnrolledInClazz(minorUid, 7).isEmpty())

        val reasonUid = db.leavingReasonDao.insert(LeavingReason().apply { leavingReasonTitle = "Moved away" })
        // The reason's title comes back in the result's labelName field.
        assertEquals("Moved away", db.leavingReasonDao.getReasonsFromUids(listOf(reasonUid)).single().labelName)
    }

    @Test
    fun scopedGrantsAndPermissions() = runBlocking {
        val groupUid = db.personDao.insertPersonGroup(PersonGroup().apply { groupName = "Managers" })
        val accountUid = db.personDao.insert(Person().apply { firstNames = "Account" })
        val targetUid = db.personDao.insert(Person().apply { firstNames = "Target" })
        val studentUid = db.personDao.insert(Person().apply { firstNames = "Student" })
        db.personDao.insertPersonGroupMember(PersonGroupMember().apply {
            groupMemberGroupUid = groupUid; groupMemberPersonUid = accountUid; groupMemberActive = true
        })
        val grant = "INSERT INTO ScopedGrant (sgTableId, sgEntityUid, sgGroupUid, sgPermissions) VALUES (?, ?, ?, ?)"
        // The grant on table id 9 names only the target person, with permissions 6. Bit 4 is
        // within 6 (6 and 4 = 4) but 1 is not (6 and 1 = 0), and the student, whom this grant does
        // not name, gets nothing.
        insertRow(grant, 9, targetUid, groupUid, 6L)

        assertTrue(db.personDao.personHasPermissionAsync(accountUid, targetUid, 4))
        assertFalse(db.personDao.personHasPermissionAsync(accountUid, targetUid, 1))
        assertFalse(db.personDao.personHasPermissionAsync(accountUid, studentUid, 4))

        // A grant on table id 6 for entity 12, plus the student's active enrolment with clazz uid
        // 12, gives the account's group permission 4 over the student. The target, who is not a
        // member of that group, is still denied.
        insertRow(grant, 6, 12L, groupUid, 4L)
        insertRow("INSERT INTO ClazzEnrolment (clazzEnrolmentPersonUid, clazzEnrolmentClazzUid, clazzEnrolmentActive) VALUES (?, ?, ?)",
            studentUid, 12L, true)
        assertTrue(db.personDao.personHasPermissionAsync(accountUid, studentUid, 4))
        assertFalse(db.personDao.personHasPermissionAsync(targetUid, studentUid, 4))
    }

    @Test
    fun userSessionsAndPersonAuth2() = runBlocking {
        val personUid = db.personDao.insert(Person().apply { username = "farid"; dateOfBirth = 1000 })
        // pauthUid is set to the person's uid, which lets the lookup below pair the hash with the
        // username.
        insertRow("INSERT INTO PersonAuth2 (pauthUid, pauthAuth) VALUES (?, ?)", personUid, "hash2")
        assertEquals(personUid, db.personDao.findByUsernameAndPasswordHash2("farid", "hash2")?.personUid)
        assertNull(db.personDao.findByUsernameAndPasswordHash2("farid", "other"))

        // The node id comes from a sync helper DAO over the same database. One session uses it and
        // the other uses nodeId + 1, so only the first counts as local.
        val nodeId = SyncHelperEntitiesDao_JdbcKt(db).findSyncNodeClientId()
        val localUid = db.userSessionDao.insertSession(UserSession().apply {
            usPersonUid = personUid; usClientNodeId = nodeId; usStatus = 1; usAuth = "token"
        })
        val remoteUid = db.userSessionDao.insertSession(UserSession().apply {
            usPersonUid = personUid; usClientNodeId = nodeId + 1; usStatus = 1
        })
        assertEquals(listOf(localUid), db.userSessionDao.findAllLocalSessionsAsync().map { it.userSession?.usUid })
        assertEquals("farid", db.userSessionDao.findAllLocalSessionsAsync().single().person?.username)
        // The local session is counted with an argument of 0 and not with 500.
        assertEquals(1, db.userSessionDao.countAllLocalSessionsAsync(0))
        assertEquals(0, db.userSessionDao.countAllLocalSessionsAsync(500))

        // Only the session on nodeId + 1 is moved to status 2; the one on this node keeps status
        // 1.
        db.userSessionDao.endOtherSessions(personUid, nodeId.toLong(), 2, 3)
        val statusByUid = db.userSessionDao.findSessionsByPerson(personUid).associate { it.usUid to it.usStatus }
        assertEquals(mapOf(localUid to 1, remoteUid to 2), statusByUid)
        // Once the local session is ended with status 2, it no longer appears among local
        // sessions.
        db.userSessionDao.endSession(localUid, 2, 1)
        assertTrue(db.userSessionDao.findAllLocalSessionsAsync().isEmpty())
    }

    @Test
    fun downloadJobsAndNetworkNodes() = runBlocking {
        val olderUid = db.downloadJobDao.insert(DownloadJob().apply { timeCreated = 1 })
        val newerUid = db.downloadJobDao.insert(DownloadJob().apply { timeCreated = 2 })
        // The job with the later timeCreated is the last one. djUid is widened to Long to match
        // what insert answers, while updateStatus and findByUid take an Int.
        assertEquals(newerUid, db.downloadJobDao.lastJob()?.djUid?.toLong())
        db.downloadJobDao.updateStatus(olderUid.toInt(), 24)
        assertEquals(24, db.downloadJobDao.findByUid(olderUid.toInt())?.djStatus)

        fun node(ip: String, lastSeen: Long, failures: Int) = NetworkNode().apply {
            ipAddress = ip; lastUpdateTimeStamp = lastSeen; numFailureCount = failures
        }
        db.networkNodeDao.insertAsync(node("10.0.0.1", 1000, 0))
        db.networkNodeDao.insertAsync(node("10.0.0.2", 100, 0))
        db.networkNodeDao.insertAsync(node("10.0.0.3", 1000, 5))
        // With 500 and 3, only the node seen at 1000 with 0 failures is listed; the node at 100
        // and the node with 5 failures are not. deleteOldAndBadNode then removes those same two.
        assertEquals(listOf("10.0.0.1"), db.networkNodeDao.findAllActiveNodes(500, 3).map { it.ipAddress })
        db.networkNodeDao.deleteOldAndBadNode(500, 3)
        assertEquals(listOf("10.0.0.1"), db.networkNodeDao.all().map { it.ipAddress })

        val nodeUid = db.networkNodeDao.findNodeByIpAddress("10.0.0.1")!!.nodeId
        db.downloadJobItemHistoryDao.insert(DownloadJobItemHistory().apply { networkNode = nodeUid; startTime = 50 })
        db.downloadJobItemHistoryDao.insert(DownloadJobItemHistory().apply { networkNode = nodeUid; startTime = 5 })
        // Only the history item with startTime 50 is listed for a since value of 10; the one at 5
        // is left out.
        assertEquals(listOf(50L), db.downloadJobItemHistoryDao.findHistoryItemsByNetworkNodeSince(nodeUid, 10).map { it.startTime })
    }

    @Test
    fun schedulesSchoolMembersGroupMembersAndPictures() = runBlocking {
        // The schedule DAO is built straight from the database object, while the update below goes
        // through db.scheduleDao; both work on the same rows.
        val scheduleDao = UmAppDatabaseToScheduleDao(db)
        val scheduleUid = scheduleDao.insert(Schedule().apply { scheduleClazzUid = 3; scheduleActive = true })
        assertEquals(listOf(scheduleUid), scheduleDao.findAllSchedulesByClazzUidAsync(3).map { it.scheduleUid })
        db.scheduleDao.updateScheduleActivated(scheduleUid, false)
        assertTrue(db.scheduleDao.findAllSchedulesByClazzUidAsync(3).isEmpty())

        db.schoolMemberDao.insert(SchoolMember().apply {
            schoolMemberSchoolUid = 20; schoolMemberPersonUid = 21; schoolMemberRole = 2
            schoolMemberJoinDate = 1000; schoolMemberLeftDate = 2000; schoolMemberActive = true
        })
        // A time of 1500 lies between join 1000 and left 2000 and finds the row; 2500 is past the
        // left date and finds none.
        assertEquals(1, db.schoolMemberDao.findBySchoolAndPersonAndRole(20, 21, 0, 1500).size)
        assertTrue(db.schoolMemberDao.findBySchoolAndPersonAndRole(20, 21, 0, 2500).isEmpty())
        assertTrue(db.schoolMemberDao.findBySchoolAndPersonAndRole(20, 21, 3, 0).isEmpty())

        db.personGroupMemberDao.insert(PersonGroupMember().apply {
            groupMemberGroupUid = 30; groupMemberPersonUid = 31; groupMemberActive = true
        })
        // One row changes: person 31 leaves group 30 for group 32, as the two membership checks
        // then show.
        assertEquals(1, db.personGroupMemberDao.moveGroupAsync(31, 32, 30))
        assertEquals(0, db.personGroupMemberDao.checkPersonBelongsToGroup(30, 31)?.size)
        assertEquals(1, db.personGroupMemberDao.checkPersonBelongsToGroup(32, 31)?.size)

        db.personPictureDao.insert(PersonPicture().apply {
            personPicturePersonUid = 31; picTimestamp = 1; personPictureActive = true; personPictureUri = "old.png"
        })
        db.personPictureDao.insert(PersonPicture().apply {
            personPicturePersonUid = 31; picTimestamp = 2; personPictureUri = "removed.png"
        })
        // The second picture is newer but not active, so the lookup answers the older, active one.
        assertEquals("old.png", db.personPictureDao.findByPersonUidAsync(31)?.personPictureUri)
    }
}
