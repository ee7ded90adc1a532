/*
 * Builds a fresh test database with three persons and one parent-to-minor join, then reads the
 * minor's profile through a live query twice: once as the parent and once as an unrelated person.
 * The local helper subscribes, waits for the first emitted value and unsubscribes, so each read is
 * a single snapshot. Both viewers are expected to get the same person row, and the join is filled
 * only when the viewer is the join's parent.
 */
package com.mineza.core.db

import com.mineza.door.DoorObserver
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonWithPersonParentJoin
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** A person's profile as one viewer sees it: 016's PersonWithPersonParentJoin, filled by PersonDao. */
class PersonWithPersonParentJoinTest {

    @TempDir
    lateinit var dir: Path

    @Test
    fun givenMinorWithParent_whenProfileViewed_thenParentJoinIsThereOnlyForThatParent() {
        val db = openTestDatabase(dir)
        val parentUid = db.personDao.insert(Person().apply { firstNames = "Parent" })
        val otherUid = db.personDao.insert(Person().apply { firstNames = "Other" })
        val minorUid = db.personDao.insert(Person().apply { firstNames = "Minor" })
        runBlocking {
            db.personParentJoinDao.insertAsync(PersonParentJoin().apply {
                ppjParentPersonUid = parentUid; ppjMinorPersonUid = minorUid; ppjRelationship = 2
            })
        }

        // Each emission is wrapped in a one-element list because LinkedBlockingQueue rejects null
        // elements and the live query may emit null. poll answers null after five seconds with no
        // value, so the !! then fails the test.
        fun profileSeenBy(viewerUid: Long): PersonWithPersonParentJoin? {
            val seen = LinkedBlockingQueue<List<PersonWithPersonParentJoin?>>()
            val liveData = db.personDao.findByUidWithDisplayDetailsLive(minorUid, viewerUid)
            val observer = DoorObserver<PersonWithPersonParentJoin?> { seen.add(listOf(it)) }
            liveData.observeForever(observer)
            try {
                return seen.poll(5, TimeUnit.SECONDS)!!.single()
            } finally {
                // Removing the observer in finally ends this subscription before the next viewer's
                // read, whether or not a value arrived.
                liveData.removeObserver(observer)
            }
        }

        val byParent = profileSeenBy(parentUid)!!
        assertEquals("Minor", byParent.firstNames)
        assertEquals(parentUid, byParent.parentJoin!!.ppjParentPersonUid)
        assertEquals(2, byParent.parentJoin!!.ppjRelationship)
        val byOther = profileSeenBy(otherUid)!!
        assertEquals("Minor", byOther.firstNames)
        assertNull(byOther.parentJoin)
    }
}
