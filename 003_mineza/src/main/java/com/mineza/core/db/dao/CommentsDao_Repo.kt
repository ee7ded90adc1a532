/*
 * Wraps a local CommentsDao so that each call goes through a repository layer that can also reach
 * a remote endpoint. Single-result and list lookups block the caller while a RepositoryLoadHelper
 * requests data for the query, then read the answer from the local DAO, and repeat this while
 * another mirror can be tried. Paged live lookups return the local DataSource.Factory at once and
 * start a remote fetch in the background. Writes stamp each entity with the current client id,
 * then either fill in a generated uid or zero a sequence field. They then pass the entities to the
 * local DAO and report that the Comments table changed.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.getSyncableAndPrimary
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.CommentsWithPerson

import io.ktor.client.HttpClient

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Extends CommentsDao but delegates every override's database work to the separate _dao instance
 * passed in.
 */
class CommentsDao_Repo(
                val _db: DoorDatabase,
                val _repo: DoorDatabaseRepository,
                val _dao: CommentsDao,
                val _httpClient: HttpClient,
                val _clientIdFn: (DoorDatabase)-> Int,
                val _endpoint: String,
                val _dbPath: String,
                val _attachmentsDir: String,
                val _syncHelper: CommentsDao_SyncHelper
                ): CommentsDao() {

    
    /**
     * Computed on every read by calling _clientIdFn with _db and never cached, so insertList calls
     * it once per entity and a new value from the function shows up on the next write.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)
    

    /**
     * At most one row comes back: it must match uid and have commentsInActive cast to 0, so a
     * comment hidden through updateInActiveByCommentUid(uid, true) reads back as null.
     */
    @Query("SELECT * FROM Comments WHERE commentsUid = :uid  AND CAST(commentsInActive AS INTEGER) = 0")
    override fun findByUidAsync(uid: Long): Comments? {
        var _result: Comments? = null
        // Built on each call; its loadFn passes the endpoint chosen by the helper, together with
        // uid, to findByUidAsyncLoadHelper.
        val _loadHelper = RepositoryLoadHelper<Comments?>(
            repository = _repo,
            autoRetryEmptyMirrorResult = false,
            uri = "CommentsDao/findByUidAsync",
            loadFn = { endpoint ->
                findByUidAsyncLoadHelper(endpoint, uid)
            }
        )

        // Load from the remote first, then read the local result; repeat while another mirror can be tried
        do {
            // runBlocking holds the calling thread until doRequest finishes, even though this
            // method is not suspend. Any Exception is caught and printed, so a failed remote
            // attempt still falls through to the local read.
            runBlocking {
                try {
                    _loadHelper.doRequest()
                }catch(_e: Exception) { println("Caught doRequest exception: $_e") }
            }
            // The local read follows every attempt, so the value returned is what the local DAO
            // holds after the last attempt, or null when no active row matches.
            _result = _dao.findByUidAsync(uid)
        }while(_loadHelper.shouldTryAnotherMirror())

        return _result
    }

    /**
     * Lists public, unflagged, active comments on one entity, newest first. The LEFT JOIN keeps a
     * comment even when no Person row matches its author, and the person columns are then null.
     */
    @Query("\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments. commentsPersonUid \n        WHERE Comments.commentsEntityType = :entityType \n        AND Comments.commentsEntityUid = :entityUid\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 1\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ")
    override fun findPublicByEntityTypeAndUidLive(entityType: Int, entityUid: Long): DataSource.Factory<Int, CommentsWithPerson>{
        
        // This factory is returned before the GlobalScope coroutine runs or finishes. That
        // coroutine is not bound to the caller's lifecycle, so it is not cancelled when the caller
        // goes away.
        val _result =  _dao.findPublicByEntityTypeAndUidLive(entityType,entityUid)
        GlobalScope.launch{
            findPublicByEntityTypeAndUidLiveLaunch(entityType,entityUid)
        }

        return _result
    }

    /**
     * Besides the sender-or-recipient test, the closing Person.personUid = :personUid condition
     * keeps only rows whose joined author is personUid. A comment addressed to personUid by
     * someone else is therefore left out.
     */
    @Query("\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = :entityType \n        AND Comments.commentsEntityUid = :entityUid\n        AND (Comments.commentsPersonUid = :personUid OR Comments.commentsToPersonUid = :personUid) \n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND Person.personUid = :personUid\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ")
    override fun findPrivateByEntityTypeAndUidAndForPersonLive(entityType: Int, entityUid: Long, personUid: Long): DataSource.Factory<Int, CommentsWithPerson>{
        
        val _result =  _dao.findPrivateByEntityTypeAndUidAndForPersonLive(entityType,entityUid,personUid)
        GlobalScope.launch{
            findPrivateByEntityTypeAndUidAndForPersonLiveLaunch(entityType,entityUid,personUid)
        }

        return _result
    }

    /**
     * Uses the same filters as findPrivateByEntityTypeAndUidAndForPersonLive but without the check
     * on the joined Person. Private comments either written by or addressed to personUid are
     * listed.
     */
    @Query("\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = :entityType \n        AND Comments.commentsEntityUid = :entityUid\n        AND (Comments.commentsPersonUid = :personUid OR Comments.commentsToPersonUid = :personUid)  \n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ")
    override fun findPrivateByEntityTypeAndUidAndForPersonLive2(entityType: Int, entityUid: Long, personUid: Long): DataSource.Factory<Int, CommentsWithPerson>{
        
        val _result =  _dao.findPrivateByEntityTypeAndUidAndForPersonLive2(entityType,entityUid,personUid)
        GlobalScope.launch{
            findPrivateByEntityTypeAndUidAndForPersonLive2Launch(entityType,entityUid,personUid)
        }

        return _result
    }

    /**
     * Returns private comments on the entity whose joined author row is personUid; the recipient
     * column is not consulted.
     */
    @Query("\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = :entityType \n        AND Comments.commentsEntityUid = :entityUid\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND Person.personUid = :personUid\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ")
    override fun findPrivateByEntityTypeAndUidAndPersonLive(entityType: Int, entityUid: Long, personUid: Long): DataSource.Factory<Int, CommentsWithPerson>{
        
        val _result =  _dao.findPrivateByEntityTypeAndUidAndPersonLive(entityType,entityUid,personUid)
        GlobalScope.launch{
            findPrivateByEntityTypeAndUidAndPersonLiveLaunch(entityType,entityUid,personUid)
        }

        return _result
    }

    /**
     * Returns private comments on the entity where personFrom is either the author or the
     * recipient; personFrom fills both sides of the OR.
     */
    @Query("\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = :entityType \n        AND Comments.commentsEntityUid = :entityUid\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND (Comments.commentsToPersonUid = :personFrom \n         OR Comments.commentsPersonUid = :personFrom)\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ")
    override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType: Int, entityUid: Long, personFrom: Long): DataSource.Factory<Int, CommentsWithPerson>{
        
        val _result =  _dao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType,entityUid,personFrom)
        GlobalScope.launch{
            findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLiveLaunch(entityType,entityUid,personFrom)
        }

        return _result
    }

    /**
     * personTo is only compared with 0. With personTo = 0 the OR is true for every row, so all
     * private comments on the entity come back. With personTo = 7 and personFrom = 3, only rows
     * authored by or addressed to 3 are returned.
     */
    @Query("\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = :entityType \n        AND Comments.commentsEntityUid = :entityUid\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND (Comments.commentsPersonUid = :personFrom \n        OR (:personTo = 0 OR Comments.commentsToPersonUid = :personFrom))\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    ")
    override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType: Int, entityUid: Long, personFrom: Long, personTo: Long): List<CommentsWithPerson> {
        var _result: List<CommentsWithPerson>
        val _loadHelper = RepositoryLoadHelper<List<CommentsWithPerson>?>(
            repository = _repo,
            autoRetryEmptyMirrorResult = false,
            uri = "CommentsDao/findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest",
            loadFn = { endpoint ->
                findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTestLoadHelper(endpoint, entityType, entityUid, personFrom, personTo)
            }
        )

        // Load from the remote first, then read the local result; repeat while another mirror can be tried
        do {
            runBlocking {
                try {
                    _loadHelper.doRequest()
                }catch(_e: Exception) { println("Caught doRequest exception: $_e") }
            }
            // Assigned from the local list query on every pass before the loop condition is
            // checked, so a value is always set by the time it is returned.
            _result = _dao.findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType,entityUid,personFrom,personTo)
        }while(_loadHelper.shouldTryAnotherMirror())

        return _result
    }

    /**
     * Writes only the flag for one uid, without stamping commentsLCB or zeroing a sequence field
     * as update does. Every read query here requires commentsInActive = 0, so passing true hides
     * that comment from all of them.
     */
    @Query("\n        UPDATE Comments SET commentsInActive = :inActive WHERE \n        Comments.commentsUid = :uid\n    ")
    override suspend fun updateInActiveByCommentUid(uid: Long, inActive: Boolean) {
        
        _dao.updateInActiveByCommentUid(uid,inActive)
        // Runs after the local update returns, so the notification follows the stored change.
        _repo.handleTableChanged("Comments")
    }

    
    /**
     * Only a uid of 0 is replaced. An entity with commentsUid 0 gets the value of nextId(208),
     * while one with commentsUid 15 keeps 15 and 15 is returned. Generating a uid requires _repo
     * to be a DoorDatabaseSyncRepository, otherwise the cast throws ClassCastException.
     */
    @Insert
    override fun insert(entity: Comments): Long {
        
        entity.commentsLCB = _clientId

        
        // _result is the same object as entity, so the uid set on it is the one inserted and
        // returned.
        val _result = entity
        if(_result.commentsUid == 0L) {
            _result.commentsUid = (_repo as DoorDatabaseSyncRepository).nextId(208)
        }
        _dao.insert(entity)
        _repo.handleTableChanged("Comments")
         return entity.commentsUid
    }

    
    /**
     * Follows the same steps as insert, except that the uid comes from nextIdAsync, which is
     * awaited inside this suspend function.
     */
    @Insert
    override suspend fun insertAsync(entity: Comments): Long {
        
        entity.commentsLCB = _clientId

        
        val _result = entity
        if(_result.commentsUid == 0L) {
            _result.commentsUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(208)
        }
        _dao.insertAsync(entity)
        _repo.handleTableChanged("Comments")
         return entity.commentsUid
    }

    
    /**
     * Every entity is stamped and given a uid before the single insertList call, and the table
     * change is reported once for the whole list. An empty list still reaches the DAO and still
     * triggers the notification.
     */
    @Insert
    override fun insertList(entityList: List<Comments>) {
        
        entityList.forEach {
         it.commentsLCB = _clientId
            val _result = it
            if(_result.commentsUid == 0L) {
                _result.commentsUid = (_repo as DoorDatabaseSyncRepository).nextId(208)
            }
            
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("Comments")
    }

    
    /**
     * Unlike the inserts, this leaves uids untouched. Each entity is stamped with the client id
     * and has one sequence field zeroed.
     */
    @Update
    override fun updateList(entityList: List<Comments>) {
        
        // Read once before the loop, so every entity in the list takes the same branch.
        // commentsMCSN is zeroed when the database reports syncable and primary, commentsLCSN
        // otherwise, and the other field keeps its value.
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entityList.forEach {
         it.commentsLCB = _clientId
            if (_isSyncablePrimary){
                it.commentsMCSN = 0L
            }else{
                it.commentsLCSN = 0L
            }
            
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("Comments")
    }

    
    /**
     * Single-entity form of updateList, with the same stamping and the same choice of which
     * sequence field to zero.
     */
    @Update
    override fun update(entity: Comments) {
        
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entity.commentsLCB = _clientId
        
        if(_isSyncablePrimary){
            entity.commentsMCSN = 0L
        }else{
            entity.commentsLCSN = 0L
        }
        _dao.update(entity)
        _repo.handleTableChanged("Comments")
    }

    
    /**
     * Follows the same steps as insertList from a suspend function; uids here come from nextId, as
     * in insertList.
     */
    @Insert
    override suspend fun insertListAsync(entityList: List<Comments>) {
        
        entityList.forEach {
         it.commentsLCB = _clientId
            val _result = it
            if(_result.commentsUid == 0L) {
                _result.commentsUid = (_repo as DoorDatabaseSyncRepository).nextId(208)
            }
            
        }
        _dao.insertListAsync(entityList)
        _repo.handleTableChanged("Comments")
    }

    
    /**
     * Suspend form of updateList; it makes the same field changes before the DAO call and sends
     * one table notification.
     */
    @Update
    override suspend fun updateListAsync(entityList: List<Comments>) {
        
        val _isSyncablePrimary = getSyncableAndPrimary(_db)
        entityList.forEach {
         it.commentsLCB = _clientId
            if (_isSyncablePrimary){
                it.commentsMCSN = 0L
            }else{
                it.commentsLCSN = 0L
            }
            
        }
        _dao.updateListAsync(entityList)
        _repo.handleTableChanged("Comments")
    }


}
