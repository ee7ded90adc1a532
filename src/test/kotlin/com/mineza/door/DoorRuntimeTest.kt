/*
 * Each test gets its own temporary directory, so openTestDatabase creates a new SQLite file, or
 * empties the PostgreSQL schema once, and no test sees another's rows. Opening the same directory
 * again reuses that database, which the reopening test depends on.
 */
package com.mineza.door

import com.mineza.core.db.openTestDatabase
import com.mineza.door.daos.SyncHelperEntitiesDao_JdbcKt
import com.mineza.lib.db.entities.ContainerEntryFile
import com.mineza.lib.db.entities.Person
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * The rules the generated DAOs rest on: transactions, IN-list parameters, keys per node and live
 * data, on a new SQLite file each time.
 */
class DoorRuntimeTest {

    /**
     * JUnit fills dir before each test, which is why db is lazy: building it at construction would
     * read an unset lateinit.
     */
    @TempDir
    lateinit var dir: Path

    private val db by lazy { openTestDatabase(dir) }

    @Test
    fun givenTransactionThatThrows_thenNothingItWroteRemains() {
        assertFailsWith<IllegalStateException> {
            db.runInTransaction {
                db.personDao.insert(Person().apply { username = "first" })
                // The test expects this inner call to join the outer transaction, so its row is
                // rolled back with the outer one instead of being committed on its own.
                db.runInTransaction { db.personDao.insert(Person().apply { username = "nested" }) }
                throw IllegalStateException("abort")
            }
        }
        assertFailsWith<IllegalStateException> {
            runBlocking {
                db.doorWithTransaction { txDb ->
                    txDb.personDao.insertAsync(Person().apply { username = "async" })
                    // This write runs on an IO thread but still goes through txDb, and the final
                    // empty check expects it rolled back too, so the transaction follows txDb
                    // rather than the calling thread.
                    withContext(Dispatchers.IO) { txDb.personDao.insert(Person().apply { username = "other thread" }) }
                    throw IllegalStateException("abort")
                }
            }
        }

        assertTrue(db.personDao.getAllPerson().isEmpty())
    }

    @Test
    fun givenTransactionThatReturns_thenEveryWriteIsKept() {
        db.runInTransaction {
            db.personDao.insert(Person().apply { username = "a" })
            db.personDao.insert(Person().apply { username = "b" })
        }

        assertEquals(listOf("a", "b"), db.personDao.getAllPerson().map { it.username })
    }

    @Test
    fun givenWritesInTransaction_thenListenersAreToldOnceItCommitsAndNeverWhenItRollsBack() {
        val told = mutableListOf<List<String>>()
        // The listener names the table in lower case but is told "Person", so table matching
        // ignores case.
        db.addChangeListener(ChangeListenerRequest(listOf("person")) { told.add(it) })

        db.runInTransaction {
            db.personDao.insert(Person().apply { username = "kept" })
            // Inside the transaction nothing has been told yet; the single call comes only at
            // commit.
            assertTrue(told.isEmpty())
        }
        assertEquals(listOf(listOf("Person")), told)
        assertFailsWith<IllegalStateException> {
            db.runInTransaction {
                db.personDao.insert(Person().apply { username = "dropped" })
                throw IllegalStateException("abort")
            }
        }
        // Still one call: the rolled-back write notifies no one.
        assertEquals(1, told.size)
    }

    @Test
    fun givenInListWithSeveralValues_thenEachValueMatches() {
        listOf("m1", "m2", "m3").forEach { md5 ->
            db.containerEntryFileDao.insert(ContainerEntryFile().apply { cefMd5 = md5 })
        }

        // Three rows are stored and two values are listed, so the IN clause must bind each
        // element: m1 and m3 match and m2 does not.
        assertEquals(setOf("m1", "m3"), db.containerEntryFileDao.findEntriesByMd5Sums(listOf("m1", "m3")).map { it.cefMd5 }.toSet())
    }

    @Test
    fun givenDatabaseOpenedAgain_thenItsRowsAndNodeIdStay() {
        val uid = db.personDao.insert(Person().apply { username = "kept" })
        val nodeId = SyncHelperEntitiesDao_JdbcKt(db).findSyncNodeClientId()

        // Same directory, so this opens the same SQLite file, or skips emptying PostgreSQL because
        // the marker file already exists.
        val reopened = openTestDatabase(dir)

        assertEquals("kept", reopened.personDao.findByUsername("kept")?.username)
        assertEquals(uid, reopened.personDao.findByUsername("kept")?.personUid)
        assertEquals(nodeId, SyncHelperEntitiesDao_JdbcKt(reopened).findSyncNodeClientId())
    }

    @Test
    fun givenInsertedRows_thenIdsAreDistinctAndInThisNodesRange() {
        val nodeId = SyncHelperEntitiesDao_JdbcKt(db).findSyncNodeClientId().toLong()
        val ids = (1..3).map { db.personDao.insert(Person().apply { username = "p$it" }) }

        assertEquals(3, ids.toSet().size)
        // The upper 32 bits of each id must equal the node id; for node 5, every id lies between 5
        // shl 32 = 21474836480 and 6 shl 32 minus 1.
        assertTrue(ids.all { it shr 32 == nodeId }, "ids $ids for node $nodeId")
    }

    @Test
    fun givenObservedLiveData_whenRowWritten_thenObserverSeesChange() {
        val uid = db.personDao.insert(Person().apply { firstNames = "Before" })
        val seen = LinkedBlockingQueue<String>()
        val liveData = db.personDao.findByUidLive(uid)
        val observer = DoorObserver<Person?> { seen.add(it?.firstNames ?: "none") }
        liveData.observeForever(observer)
        // observeForever delivers the current value first; poll waits up to five seconds because
        // the value may arrive on another thread.
        assertEquals("Before", seen.poll(5, TimeUnit.SECONDS))

        db.personDao.update(db.personDao.getAllPerson().single().apply { firstNames = "After" })

        assertEquals("After", seen.poll(5, TimeUnit.SECONDS))
        liveData.removeObserver(observer)
        db.personDao.update(db.personDao.getAllPerson().single().apply { firstNames = "Unobserved" })
        // After removeObserver the update must not reach the queue; the test waits 300 ms to see
        // that nothing arrives.
        assertNull(seen.poll(300, TimeUnit.MILLISECONDS))
    }
}
