/*
 * Serves ContentEntryDao over HTTP to client nodes. Each GET handler resolves the database for the
 * call and reads the client id from the x-nid header. It parses its query parameters with
 * fallbacks, runs the matching method of the helper from _ktorHelperDaoFn, and sends the result.
 * Write handlers decode a JSON body with a Gson taken from the Kodein container, zero the change
 * sequence numbers and hand the entities to the DAO from _daoFn. The _ack handlers turn each
 * acknowledged change sequence number into a tracking row for the sync helper from _syncHelperFn:
 * rows of the kind the helper's query filter reads back. A nullable result that is null is
 * answered with 204 No Content.
 */
package com.mineza.core.db.dao

import com.google.gson.Gson
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityAck
import com.mineza.door.ext.unwrappedDbOnCall
import com.mineza.lib.db.entities.Container_trk
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin_trk
import com.mineza.lib.db.entities.ContentEntryProgress_trk
import com.mineza.lib.db.entities.ContentEntry_trk
import com.mineza.lib.db.entities.Language_trk
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.http.HttpStatusCode
import io.ktor.request.header
import io.ktor.request.receiveOrNull
import io.ktor.response.respond
import io.ktor.routing.Route
import io.ktor.routing.get
import io.ktor.routing.post
import io.ktor.routing.route
import org.kodein.di.instance
import org.kodein.di.ktor.di
import org.kodein.type.TypeToken

/**
 * The HTTP endpoints of ContentEntryDao: each query the client repository requests
 * (`GET ContentEntryDao/<query>?<parameter>=…`; a list parameter repeats, e.g.
 * `contentEntryUids=1&contentEntryUids=2`), run on the query helper for the client of `x-nid`; the
 * writes (`POST insert` … with a JSON body, change sequence numbers reset); and the
 * acknowledgements of the rows the client received (`POST _ackContentEntryReceived`,
 * `_ackContainerReceived`, `_ackContentEntryParentChildJoinReceived`,
 * `_ackContentEntryProgressReceived`, `_ackLanguageReceived`). A paged query takes `offset` and
 * `limit` (all rows when no limit is given).
 */
fun <T : DoorDatabase> Route.ContentEntryDao_KtorRoute(
    _typeToken: TypeToken<T>,
    _daoFn: (T) -> ContentEntryDao,
    _syncHelperFn: (T) -> ContentEntryDao_SyncHelper,
    _ktorHelperDaoFn: (T) -> ContentEntryDao_KtorHelper
) {
    // Every path sits under ContentEntryDao/, e.g. GET ContentEntryDao/findByUid?entryUid=5 with
    // the header x-nid: 3.
    route("ContentEntryDao") {
        get("downloadedRootItemsAsc") {
            // unwrappedDbOnCall gives the database of type T for this call. The helper, DAO and
            // sync helper are built from it anew on each request by the functions passed in.
            val _db: T = unwrappedDbOnCall(_typeToken)
            // A missing x-nid gives clientId 0, for which the JDBC helpers keep every row. A value
            // that is not a decimal Int makes toInt throw NumberFormatException before any query
            // runs.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing personUid falls back to 0 instead of failing; a non-numeric one throws
            // from toLong.
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            // With ?offset=20 and no limit, limitParam gives Int.MAX_VALUE. The helper still
            // appends LIMIT 2147483647 OFFSET 20 and so returns every filtered row after the first
            // twenty.
            val _result = _ktorHelperDao.downloadedRootItemsAsc(
                _personUid, call.offsetParam(), call.limitParam(), _clientId)
            // A list result is sent as it is, an empty one included; only nullable results take
            // the 204 branch.
            context.respond(_result)
            return@get
        }

        get("downloadedRootItemsDesc") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            // The parameters are parsed exactly as for downloadedRootItemsAsc; only the helper
            // method, and with it the inner query, differs.
            val _result = _ktorHelperDao.downloadedRootItemsDesc(
                _personUid, call.offsetParam(), call.limitParam(), _clientId)
            context.respond(_result)
            return@get
        }

        get("recycledItems") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // String.toBoolean is true only for "true" in any letter case. "1", "yes" or a missing
            // value all give false, and none of them fails.
            val _ceInactive = call.request.queryParameters["ceInactive"]?.toBoolean() ?: false
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            // ceInactive is passed first here, matching the helper's signature; the helper binds
            // personUid first.
            val _result = _ktorHelperDao.recycledItems(
                _ceInactive, _personUid, call.offsetParam(), call.limitParam(), _clientId)
            context.respond(_result)
            return@get
        }

        get("findEntryWithLanguageByEntryIdAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _entryUuid = call.request.queryParameters["entryUuid"]?.toLong() ?: 0L
            // The sync filter runs inside the query. An entry that exists but has nothing new for
            // this client therefore does not reach the reader and can end up as 204.
            val _result = _ktorHelperDao.findEntryWithLanguageByEntryIdAsync(_entryUuid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                // respond needs a non-null message, so a null result is sent as status 204 with an
                // empty string. The client has to check the status before decoding a body.
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findEntryWithContainerByEntryId") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _entryUuid = call.request.queryParameters["entryUuid"]?.toLong() ?: 0L
            // A row drops out only when neither its container nor the entry has changed for this
            // client since its acknowledgement.
            val _result = _ktorHelperDao.findEntryWithContainerByEntryId(_entryUuid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findBySourceUrl") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing sourceUrl is queried as an empty string rather than rejected.
            val _sourceUrl = call.request.queryParameters["sourceUrl"] ?: ""
            val _result = _ktorHelperDao.findBySourceUrl(_sourceUrl, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("getChildrenByParentUid") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A request without parentUid queries the children of uid 0, the same as sending
            // parentUid=0.
            val _parentUid = call.request.queryParameters["parentUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.getChildrenByParentUid(
                _parentUid, call.offsetParam(), call.limitParam(), _clientId)
            context.respond(_result)
            return@get
        }

        get("getChildrenByParentAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _parentUid = call.request.queryParameters["parentUid"]?.toLong() ?: 0L
            // The helper's return type here is a nullable list, so unlike getChildrenByAll this
            // handler can answer 204.
            val _result = _ktorHelperDao.getChildrenByParentAsync(_parentUid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("getContentByUuidAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // The value read as parentUid is used by the helper as the uid of SQL_FIND_BY_UID.
            val _parentUid = call.request.queryParameters["parentUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.getContentByUuidAsync(_parentUid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findAllLanguageRelatedEntriesAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // entryUuid is sent once; the helper binds it twice.
            val _entryUuid = call.request.queryParameters["entryUuid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findAllLanguageRelatedEntriesAsync(_entryUuid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findUniqueLanguagesInListAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // The answer holds Language rows, not entries.
            val _parentUid = call.request.queryParameters["parentUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findUniqueLanguagesInListAsync(_parentUid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findByUidAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // This handler and findByUid run the same query with the same parameter and the same
            // 204 handling.
            val _entryUid = call.request.queryParameters["entryUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUidAsync(_entryUid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findByUid") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _entryUid = call.request.queryParameters["entryUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.findByUid(_entryUid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findByTitle") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing title is queried as an empty string.
            val _title = call.request.queryParameters["title"] ?: ""
            val _result = _ktorHelperDao.findByTitle(_title, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findBySourceUrlWithContentEntryStatusAsync") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _sourceUrl = call.request.queryParameters["sourceUrl"] ?: ""
            // The query is SQL_FIND_BY_SOURCE_URL_WITH_STATUS, but the reply is still a single
            // ContentEntry.
            val _result = _ktorHelperDao.findBySourceUrlWithContentEntryStatusAsync(_sourceUrl, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("getChildrenByParentUidWithCategoryFilterOrderByNameAsc") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _parentUid = call.request.queryParameters["parentUid"]?.toLong() ?: 0L
            // Each filter value falls back on its own: a missing langParam or categoryParam0
            // becomes 0, and a missing showHidden or onlyFolder becomes false.
            val _langParam = call.request.queryParameters["langParam"]?.toLong() ?: 0L
            val _categoryParam0 = call.request.queryParameters["categoryParam0"]?.toLong() ?: 0L
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            val _showHidden = call.request.queryParameters["showHidden"]?.toBoolean() ?: false
            val _onlyFolder = call.request.queryParameters["onlyFolder"]?.toBoolean() ?: false
            // The nine arguments are positional, in the helper's order, with offset and limit just
            // before clientId.
            val _result = _ktorHelperDao.getChildrenByParentUidWithCategoryFilterOrderByNameAsc(
                _parentUid, _langParam, _categoryParam0, _personUid, _showHidden, _onlyFolder, call.offsetParam(),
                call.limitParam(), _clientId)
            context.respond(_result)
            return@get
        }

        get("getChildrenByParentUidWithCategoryFilterOrderByNameDesc") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // Parsing repeats the ascending handler's, so a change to any parameter's name or
            // default has to be made in both handlers.
            val _parentUid = call.request.queryParameters["parentUid"]?.toLong() ?: 0L
            val _langParam = call.request.queryParameters["langParam"]?.toLong() ?: 0L
            val _categoryParam0 = call.request.queryParameters["categoryParam0"]?.toLong() ?: 0L
            val _personUid = call.request.queryParameters["personUid"]?.toLong() ?: 0L
            val _showHidden = call.request.queryParameters["showHidden"]?.toBoolean() ?: false
            val _onlyFolder = call.request.queryParameters["onlyFolder"]?.toBoolean() ?: false
            val _result = _ktorHelperDao.getChildrenByParentUidWithCategoryFilterOrderByNameDesc(
                _parentUid, _langParam, _categoryParam0, _personUid, _showHidden, _onlyFolder, call.offsetParam(),
                call.limitParam(), _clientId)
            context.respond(_result)
            return@get
        }

        get("getChildrenByAll") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _parentUid = call.request.queryParameters["parentUid"]?.toLong() ?: 0L
            // The result is unpaged and non-null, so an empty child list is still sent as a list.
            val _result = _ktorHelperDao.getChildrenByAll(_parentUid, _clientId)
            context.respond(_result)
            return@get
        }

        get("findLiveContentEntry") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _parentUid = call.request.queryParameters["parentUid"]?.toLong() ?: 0L
            // The result is a nullable single entry, answered with 204 when no row passes the
            // inner query and the filter.
            val _result = _ktorHelperDao.findLiveContentEntry(_parentUid, _clientId)
            if(_result != null) {
                context.respond(_result)
            }else {
                call.response.status(HttpStatusCode.NoContent)
                context.respond("")
            }
            return@get
        }

        get("findSimilarIdEntryForKhan") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _sourceUrl = call.request.queryParameters["sourceUrl"] ?: ""
            // sourceUrl is passed unchanged; any matching is done by the helper's inner query.
            val _result = _ktorHelperDao.findSimilarIdEntryForKhan(_sourceUrl, _clientId)
            context.respond(_result)
            return@get
        }

        get("getAllEntriesRecursively") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // A missing contentEntryUid becomes 0.
            val _contentEntryUid = call.request.queryParameters["contentEntryUid"]?.toLong() ?: 0L
            val _result = _ktorHelperDao.getAllEntriesRecursively(
                _contentEntryUid, call.offsetParam(), call.limitParam(), _clientId)
            context.respond(_result)
            return@get
        }

        get("getAllEntriesRecursivelyAsList") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            val _contentEntryUid = call.request.queryParameters["contentEntryUid"]?.toLong() ?: 0L
            // This runs the same query as getAllEntriesRecursively, but the helper gets no limit
            // here, so no LIMIT is added.
            val _result = _ktorHelperDao.getAllEntriesRecursivelyAsList(_contentEntryUid, _clientId)
            context.respond(_result)
            return@get
        }

        get("getContentEntryFromUids") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // Repeated contentEntryUids parameters become the list:
            // contentEntryUids=7&contentEntryUids=9 gives [7, 9]. No parameter gives an empty
            // list, and one non-numeric value fails the whole request.
            val _contentEntryUids = call.request.queryParameters.getAll("contentEntryUids")?.map { it.toLong() } ?: listOf()
            val _result = _ktorHelperDao.getContentEntryFromUids(_contentEntryUids, _clientId)
            context.respond(_result)
            return@get
        }

        get("findAllLive") {
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ktorHelperDao: ContentEntryDao_KtorHelper = _ktorHelperDaoFn(_db)
            // There are no query parameters; only x-nid shapes the result.
            val _result = _ktorHelperDao.findAllLive(_clientId)
            context.respond(_result)
            return@get
        }

        // Writes go straight to the DAO from _daoFn. x-nid is not read, so the client's id plays
        // no part in a write.
        post("insert") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryDao = _daoFn(_db)
            // The by _di.instance() delegate resolves Gson from the call's Kodein container when
            // it is first read, in the next statement.
            val _gson: Gson by _di.instance()
            // receiveOrNull reads the whole body as text. The anonymous TypeToken subclass carries
            // the full generic type to Gson.
            val __entity = _gson.fromJson<ContentEntry>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntry>(){}.type)
            // Both change sequence numbers are zeroed, so the DAO receives 0 for them whatever the
            // JSON held.
            __entity.contentEntryMasterChangeSeqNum = 0L
            __entity.contentEntryLocalChangeSeqNum = 0L
            // The DAO's return value becomes the response body.
            val _result = _dao.insert(__entity)
            context.respond(_result)
            return@post
        }

        post("insertAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ContentEntry>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntry>(){}.type)
            __entity.contentEntryMasterChangeSeqNum = 0L
            __entity.contentEntryLocalChangeSeqNum = 0L
            // As with insert, the DAO's result is sent back.
            val _result = _dao.insertAsync(__entity)
            context.respond(_result)
            return@post
        }

        post("insertList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<ContentEntry>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ContentEntry>>(){}.type)
            // Each entity in the list gets the same reset before the single insertList call.
            __entityList.forEach { it.contentEntryMasterChangeSeqNum = 0L
                    it.contentEntryLocalChangeSeqNum = 0L
                }
            _dao.insertList(__entityList)
            // Nothing comes back from insertList, so the reply is 204 with an empty body.
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post
        }

        post("updateList") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entityList = _gson.fromJson<List<ContentEntry>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<ContentEntry>>(){}.type)
            // Updates are reset like inserts, so the client's sequence values never reach the DAO.
            __entityList.forEach { it.contentEntryMasterChangeSeqNum = 0L
                    it.contentEntryLocalChangeSeqNum = 0L
                }
            _dao.updateList(__entityList)
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post
        }

        post("update") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ContentEntry>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntry>(){}.type)
            __entity.contentEntryMasterChangeSeqNum = 0L
            __entity.contentEntryLocalChangeSeqNum = 0L
            // update returns nothing to send, hence 204.
            _dao.update(__entity)
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
            return@post
        }

        post("updateAsync") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _dao: ContentEntryDao = _daoFn(_db)
            val _gson: Gson by _di.instance()
            val __entity = _gson.fromJson<ContentEntry>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<ContentEntry>(){}.type)
            __entity.contentEntryMasterChangeSeqNum = 0L
            __entity.contentEntryLocalChangeSeqNum = 0L
            // Unlike update, updateAsync's result is sent back.
            val _result = _dao.updateAsync(__entity)
            context.respond(_result)
            return@post
        }

        // Each EntityAck becomes a ContentEntry_trk row holding the entity key, its csn, this
        // client's id and rx = true, and the rows go to the sync helper's replace call. The query
        // filter takes the highest such csn per client and key. After acking csn 7 for entry 42,
        // that entry is sent again only once its sequence number passes 7.
        post("_ackContentEntryReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            // Without x-nid the rows are stored under clientId 0, whose queries skip the filter,
            // so they change nothing that is sent.
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceContentEntry_trk(_ackList.map {
                // rx = true is the condition the query filter matches; a tracking row without it
                // would not count as received.
                ContentEntry_trk(epk = it.epk, clientId = _clientId, csn = it.csn, rx = true)
            })
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
        }

        // The same recording is done for Container, whose rows the helper's filter reads from
        // Container_trk.
        post("_ackContainerReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceContainer_trk(_ackList.map {
                Container_trk(epk = it.epk, clientId = _clientId, csn = it.csn, rx = true)
            })
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
        }

        // This records acknowledgements for ContentEntryParentChildJoin, checked by the DETAILS
        // and RECURSIVE queries.
        post("_ackContentEntryParentChildJoinReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceContentEntryParentChildJoin_trk(_ackList.map {
                ContentEntryParentChildJoin_trk(epk = it.epk, clientId = _clientId, csn = it.csn, rx = true)
            })
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
        }

        // Progress acknowledgements matter only to the DETAILS queries, the only ones that check
        // progress.
        post("_ackContentEntryProgressReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceContentEntryProgress_trk(_ackList.map {
                ContentEntryProgress_trk(epk = it.epk, clientId = _clientId, csn = it.csn, rx = true)
            })
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
        }

        // Language acknowledgements affect the queries that list LANGUAGE among their entities.
        post("_ackLanguageReceived") {
            val _di = di()
            val _db: T = unwrappedDbOnCall(_typeToken)
            val _gson: Gson by _di.instance()
            val _clientId = call.request.header("x-nid")?.toInt() ?: 0
            val _ackList = _gson.fromJson<List<EntityAck>>(context.receiveOrNull<String>(),
                object: com.google.gson.reflect.TypeToken<List<EntityAck>>(){}.type)
            val _syncHelper = _syncHelperFn(_db)
            _syncHelper._replaceLanguage_trk(_ackList.map {
                Language_trk(epk = it.epk, clientId = _clientId, csn = it.csn, rx = true)
            })
            call.response.status(HttpStatusCode.NoContent)
            context.respond("")
        }
    }
}

/**
 * A missing offset starts at the first row. A non-numeric value throws from toInt, and the value
 * is not range-checked.
 */
private fun ApplicationCall.offsetParam(): Int = request.queryParameters["offset"]?.toInt() ?: 0

/** The page size asked for; a client that asks for no page gets every row. */
private fun ApplicationCall.limitParam(): Int = request.queryParameters["limit"]?.toInt() ?: Int.MAX_VALUE
