/*
 * Wraps a local ClazzLogDao so that some reads first ask a remote server over HTTP, while other
 * calls go straight to the local store. findByClazzUidAsync sends a GET with the filters as query
 * parameters and passes the response to RepoHelper.handleHttpResponse. It then returns the local
 * query's rows. The paged factory reuses that method as its callback. Inserts and replacements run
 * inside RepoHelper.runOnTable for the "ClazzLog" table, and hasActiveLogs and countClazzLogsAsync
 * read only locally.
 */
package com.mineza.core.db.dao

import com.mineza.door.AppRepository
import com.mineza.door.database.AppDatabase
import com.mineza.door.ext.RepoHttpUtils
import com.mineza.door.paging.RepositoryDataSourceFactory
import com.mineza.door.repo.RepoHelper
import com.mineza.lib.db.entities.ClazzLog
import io.a.a.a.f
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import kotlinx.serialization.builtins.serializer

class ClazzLogDao_Repo(val dbHelper: AppDatabase, val database: AppRepository,
				val localDao: ClazzLogDao, val httpClient: HttpClient, endpoint: Long, accessToken: String)
		: ClazzLogDao() {

	override fun findByClazzUidAsFactory(clazzUid: Long, excludeStatus: Int): b.e.bC<Int, ClazzLog> {
		// The factory wraps the local paged query; its lambda ignores its argument and calls
		// findByClazzUidAsync with the same clazzUid and excludeStatus.
		return RepositoryDataSourceFactory(database, "ClazzLogDao/findByClazzUidAsFactory", localDao.findByClazzUidAsFactory(clazzUid, excludeStatus)) { _ ->
			findByClazzUidAsync(clazzUid, excludeStatus)
		}

	}

	override suspend fun findByClazzUidAsync(clazzUid: Long, excludeStatus: Int): List<ClazzLog> {
		val repo = database
		val repoPath = "ClazzLogDao/findByClazzUidAsync"
		try {
			val httpResponse = httpClient.get {
				RepoHttpUtils.setRepoUrl(this, database.config, "ClazzLogDao/findByClazzUidAsync")
				RepoHttpUtils.addRepoHeaders(this, database)
				// Tells HTTP caches not to store this response.
				header("cache-control", "no-store")
				// Each value is JSON-encoded with the repository config's Json, so a clazzUid of
				// 42 is sent as the text 42.
				parameter("clazzUid", database.config.json.encodeToString(Long.serializer(), clazzUid))
				parameter("excludeStatus", database.config.json.encodeToString(Int.serializer(), excludeStatus))
			}
			RepoHelper.handleHttpResponse(dbHelper, httpResponse, database.config.json)
		} catch(_e: Exception) {
			// A failed remote request is only logged; the local result is returned below
			f.a(_e, "DoorLog") { "$repo: request to $repoPath failed" }
		}

		// Reached even after a failure caught above, so callers get local data in every case where
		// no error escapes.
		return localDao.findByClazzUidAsync(clazzUid, excludeStatus)
	}

	override fun hasActiveLogs(clazzUid: Long, excludeStatus: Int): kotlinx.coroutines.a.k<Boolean> {
		return localDao.hasActiveLogs(clazzUid, excludeStatus)
	}

	override suspend fun countClazzLogsAsync(clazzUid: Long): Long {
		return localDao.countClazzLogsAsync(clazzUid)
	}

	override suspend fun replaceAllClazzLogs(list: List<ClazzLog>) {
		// The local replace runs inside runOnTable under the table name ClazzLog.
		RepoHelper.runOnTable(database, "ClazzLog") { localDao.replaceAllClazzLogs(list) }

	}

	override suspend fun insertClazzLogAsync(clazzLog: ClazzLog): Long {
		// The block's result is cast to Number and widened with toLong, so the local insert id is
		// returned as a Long.
		return (RepoHelper.runOnTable(database, "ClazzLog") { localDao.insertClazzLogAsync(clazzLog) } as Number).toLong()

	}


}
