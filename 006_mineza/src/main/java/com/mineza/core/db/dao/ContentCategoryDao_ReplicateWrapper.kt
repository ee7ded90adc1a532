/*
 * Wraps a ContentCategoryDao so that every write sets contentCategoryLct to the current time
 * before delegating to _dao. Inserts also give a primary key from the root database's key manager
 * to any entity whose contentCategoryUid is 0. Queries and replication calls pass straight
 * through.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.getDoorPrimaryKeyManager
import com.mineza.door.ext.getRootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.ContentCategory

public class ContentCategoryDao_ReplicateWrapper(
    private val _db: DoorDatabase,
    private val _dao: ContentCategoryDao
) : ContentCategoryDao() {
    public override suspend fun replicateOnNewNode(newNodeId: Long) {
_dao.replicateOnNewNode(newNodeId)
}

    public override suspend fun replicateOnChange() {
_dao.replicateOnChange()
}

    public override fun publicContentCategories(): List<ContentCategory> =
            _dao.publicContentCategories()


    public override fun findCategoryBySchemaIdAndName(schemaId: Long, name: String):
            ContentCategory? = _dao.findCategoryBySchemaIdAndName(schemaId, name)


    /**
     * The key is drawn only when the uid is 0L. For example, uid 0 becomes the value of nextId(1),
     * while uid 42 is kept. The return value is the entity's uid, not the result of _dao.insert.
     */
    public override fun insert(entity: ContentCategory): Long {
val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
if(entity.contentCategoryUid == 0L) {
val _newPk = _pkManager.nextId(1)
entity.contentCategoryUid = _newPk
}
// This stamp is set after key assignment and overwrites any timestamp the caller set.
entity.contentCategoryLct = systemTimeInMillis()
_dao.insert(entity)
return entity.contentCategoryUid}

    public override suspend fun insertAsync(entity: ContentCategory): Long {
val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
if(entity.contentCategoryUid == 0L) {
// Same rule as insert, but the key comes from the suspending nextIdAsync.
val _newPk = _pkManager.nextIdAsync(1)
entity.contentCategoryUid = _newPk
}
entity.contentCategoryLct = systemTimeInMillis()
_dao.insertAsync(entity)
return entity.contentCategoryUid}

    public override fun insertList(entityList: List<ContentCategory>) {
val _pkManager = _db.getRootDatabase().getDoorPrimaryKeyManager()
val _generatedPks = mutableListOf<Long>()
// Each unkeyed entity gets its own nextId(1) call, so a list with three uid-0 rows draws three
// separate keys. Every entity gets its own timestamp.
entityList.forEach {
if(it.contentCategoryUid == 0L) {
val _newPk = _pkManager.nextId(1)
it.contentCategoryUid = _newPk
_generatedPks += _newPk
}
it.contentCategoryLct = systemTimeInMillis()
}
_dao.insertList(entityList)
}

    /**
     * Updates leave the uid untouched and only restamp the timestamp.
     */
    public override fun updateList(entityList: List<ContentCategory>) {
val _generatedPks = mutableListOf<Long>()
entityList.forEach {
it.contentCategoryLct = systemTimeInMillis()
}
_dao.updateList(entityList)
}

    public override fun update(entity: ContentCategory) {
entity.contentCategoryLct = systemTimeInMillis()
_dao.update(entity)
}
}
