/*
 * Implements the DAO by handing every call, reads and writes alike, to the wrapped _dao and
 * returning its result unchanged. Unlike the replicate wrapper, no method here assigns keys or
 * sets change times, so callers get exactly what the delegate does.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.lib.db.entities.XLangMapEntry
import io.ktor.client.HttpClient

public class XLangMapEntryDao_Repo(
	public val _db: DoorDatabase,
	public val _repo: DoorDatabaseRepository,
	public val _dao: XLangMapEntryDao,
	public val _httpClient: HttpClient,
	public val _clientId: Long,
	public val _endpoint: String
): XLangMapEntryDao() {
	/**
	 * Replication hooks are forwarded with the same node id and nothing else is done.
	 */
	override suspend fun replicateOnNewNode(newNodeId: Long) {
		_dao.replicateOnNewNode(newNodeId)
	}

	override suspend fun replicateOnChange() {
		_dao.replicateOnChange()
	}

	override suspend fun getValuesWithListOfId(ids: List<Int>): List<XLangMapEntry> {
		val _result = _dao.getValuesWithListOfId(ids)
		return _result
	}

	override fun getXLangMapFromVerb(verbUid: Long, langMapUid: Long): XLangMapEntry? {
		val _result = _dao.getXLangMapFromVerb(verbUid, langMapUid)
		return _result
	}

	override fun getXLangMapFromObject(objectUid: Long, langMapUid: Long): XLangMapEntry? {
		val _result = _dao.getXLangMapFromObject(objectUid, langMapUid)
		return _result
	}

	/**
	 * Returns the id the delegate reports, rather than reading statementLangMapUid from the entity
	 * as the replicate wrapper does.
	 */
	override fun insert(entity: XLangMapEntry): Long {
		val _result = _dao.insert(entity)
		return _result
	}

	override suspend fun insertAsync(entity: XLangMapEntry): Long {
		val _result = _dao.insertAsync(entity)
		return _result
	}

	override fun insertList(entityList: List<XLangMapEntry>) {
		// insertList returns Unit, so _result only passes that Unit back.
		val _result = _dao.insertList(entityList)
		return _result
	}

	override fun updateList(entityList: List<XLangMapEntry>) {
		val _result = _dao.updateList(entityList)
		return _result
	}

	override fun update(entity: XLangMapEntry) {
		val _result = _dao.update(entity)
		return _result
	}

}
