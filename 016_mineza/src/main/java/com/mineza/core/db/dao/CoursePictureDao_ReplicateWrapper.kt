/*
 * Wraps a CoursePictureDao so that reads and replication calls pass straight through, while every
 * write first stores the picture's attachment through the shared database. Inserts then give a
 * primary key from the root database's key manager to any entity whose uid is 0. All writes stamp
 * coursePictureLct with the current time before handing the entity to the wrapped DAO. Attachment
 * storage always comes before the delegated write.
 */
package com.mineza.core.db.dao

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.mineza.door.attachments.storeAttachment
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.CoursePicture
import com.mineza.lib.db.entities.asEntityWithAttachment
import kotlinx.coroutines.runBlocking

/**
 *
 * Wrapper for CoursePictureDao that stores attachments, assigns primary keys and sets the
 * last-changed time before delegating to the wrapped DAO.
 *
 */
class CoursePictureDao_ReplicateWrapper(
    private val _db: RoomDatabase,
    private val _dao: CoursePictureDao
): CoursePictureDao() {

    /**
     * Replication calls are forwarded unchanged, with no attachment storage or timestamping.
     */
    public override suspend fun replicateOnNewNode(newNodeId: Long): Unit {
        _dao.replicateOnNewNode(newNodeId)

    }

    public override suspend fun replicateOnChange(): Unit {
        _dao.replicateOnChange()

    }

    public override suspend fun findByClazzUidAsync(clazzUid: Long): CoursePicture? {

        return  _dao.findByClazzUidAsync(clazzUid)
    }

    public override fun findByClazzUidLive(clazzUid: Long): LiveData<CoursePicture> {
        return _dao.findByClazzUidLive(clazzUid)

    }

    /**
     * The attachment is stored first, then the last-changed time is set on the passed object
     * itself, and only then is the row written.
     */
    public override suspend fun updateAsync(coursePicture: CoursePicture): Unit {
        storeAttachment(_db, coursePicture.asEntityWithAttachment())
        coursePicture.coursePictureLct = systemTimeInMillis()
        _dao.updateAsync(coursePicture)

    }

    public override fun insert(entity: CoursePicture): Long {
        // This method does not suspend, so runBlocking holds the calling thread until the
        // suspending storeAttachment finishes, before the row is written.
        runBlocking{
            storeAttachment(_db, entity.asEntityWithAttachment())
        }


        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        // Only a uid of 0 gets a generated key; a nonzero uid is kept as given, so callers can
        // supply their own keys.
        if (entity.coursePictureUid == 0L) {
            val _newPk = _pkManager.nextId(125)
            entity.coursePictureUid=_newPk
        }
        entity.coursePictureLct = systemTimeInMillis()
        _dao.insert(entity)
        // Returns whichever uid the entity now holds: the caller's own, or the newly generated
        // one.
        return entity.coursePictureUid
    }

    public override suspend fun insertAsync(entity: CoursePicture): Long {
        storeAttachment(_db, entity.asEntityWithAttachment())


        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if (entity.coursePictureUid == 0L) {
            // Same steps as insert, but nextIdAsync suspends instead of blocking.
            val _newPk = _pkManager.nextIdAsync(125)
            entity.coursePictureUid=_newPk
        }
        entity.coursePictureLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.coursePictureUid
    }

    public override fun insertList(entityList: List<CoursePicture>): Unit {
        runBlocking{
            // Every attachment in the list is stored before any key is assigned; an empty list
            // just reaches the delegate unchanged.
            entityList.forEach{
                storeAttachment(_db, it.asEntityWithAttachment())
            }
        }

        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf <Long>()
        entityList.forEach{
            if (it.coursePictureUid == 0L) {
                val _newPk = _pkManager.nextId(125)
                it.coursePictureUid=_newPk
                _generatedPks.add(_newPk)
            }
            // systemTimeInMillis is called once per entity, so timestamps within one list can
            // differ.
            it.coursePictureLct = systemTimeInMillis()
        }
        _dao.insertList(entityList)

    }

    /**
     * Updates leave the uid alone and only store attachments and refresh the last-changed time.
     */
    override fun updateList(entityList: List<CoursePicture>) {
        runBlocking{
            entityList.forEach{
                storeAttachment(_db, it.asEntityWithAttachment())
            }
        }

        val _generatedPks = mutableListOf<Long>()
        entityList.forEach{
            it.coursePictureLct = systemTimeInMillis()
        }
        _dao.updateList(entityList)
    }

    public override fun update(entity: CoursePicture): Unit {
        runBlocking{
            storeAttachment(_db, entity.asEntityWithAttachment())
        }
        entity.coursePictureLct = systemTimeInMillis()
        _dao.update(entity)

    }


}
