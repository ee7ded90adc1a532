/*
 * Implements ChatMemberDao by forwarding each overridden replication, insert and update call
 * straight to the wrapped _dao, returning its result unchanged.
 */
package com.mineza.core.db.dao

class ChatMemberDao_Repo(val _db: androidx.room.RoomDatabase, val _repo: com.mineza.door.DoorDatabaseRepository, val _dao: ChatMemberDao, val _httpClient: io.ktor.client.HttpClient, val _clientId: kotlin.Long, val _endpoint: kotlin.String): com.mineza.core.db.dao.ChatMemberDao() {

    /**
     * Replication triggers go to the wrapped DAO with the same node id, and nothing else happens
     * here.
     */
    public override suspend fun replicateOnNewNode(newNodeId: kotlin.Long): kotlin.Unit = _dao.replicateOnNewNode(newNodeId)

    public override suspend fun replicateOnChange(): kotlin.Unit = _dao.replicateOnChange()

    public override fun insert(entity: com.mineza.lib.db.entities.ChatMember): kotlin.Long {
        // The Long from the wrapped DAO's insert is handed back as-is.
        val _result = _dao.insert(entity)
        return _result
    }

    /**
     * Suspends until the wrapped DAO's async insert finishes, then returns its Long.
     */
    public override suspend fun insertAsync(entity: com.mineza.lib.db.entities.ChatMember): kotlin.Long {
        return _dao.insertAsync(entity)
    }

    public override fun insertList(entityList: kotlin.collections.List<com.mineza.lib.db.entities.ChatMember>): kotlin.Unit {
        _dao.insertList(entityList)
    }

    public override fun updateList(entityList: kotlin.collections.List<com.mineza.lib.db.entities.ChatMember>): kotlin.Unit {
        _dao.updateList(entityList)
    }

    public override fun update(entity: com.mineza.lib.db.entities.ChatMember): kotlin.Unit {
        _dao.update(entity)
    }
}
