/*
 * Loads at most ten ContainerImportJob rows with cijJobStatus 4, filling a list through
 * FindJobsStatementHandler and returning a copy made by toList.
 */
package com.mineza.core.db.dao

import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.ContainerImportJob
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST", "RemoveExplicitTypeArguments")
internal suspend fun ContainerImportJobDao_JdbcKt.findJobsQuery() : List<ContainerImportJob> {
  // Starting with an empty list lets the row reader append through !! and makes zero matches
  // return an empty list.
  val liveResult = Ref.ObjectRef<MutableList<ContainerImportJob>>()
  liveResult.element = mutableListOf()
  // A job passes when cijImportCompleted is false or connectivityState is 3 or 4; if
  // ConnectivityStatus has no row the subquery gives NULL, so only uncompleted jobs pass. The
  // PostgreSQL text differs only by a trailing newline.
  val _stmtConfig =
      PreparedStatementConfig("\n" +
      "            SELECT * \n" +
      "              FROM ContainerImportJob \n" +
      "             WHERE cijJobStatus = 4\n" +
      "                   AND (NOT cijImportCompleted OR \n" +
      "                   (SELECT connectivityState \n" +
      "                      FROM ConnectivityStatus)\n" +
      "                   IN (3, 4))\n" +
      "             LIMIT 10" +
      "", postgreSql = "\n" +
      "            SELECT * \n" +
      "              FROM ContainerImportJob \n" +
      "             WHERE cijJobStatus = 4\n" +
      "                   AND (NOT cijImportCompleted OR \n" +
      "                   (SELECT connectivityState \n" +
      "                      FROM ConnectivityStatus)\n" +
      "                   IN (3, 4))\n" +
      "             LIMIT 10\n" +
      "")
  val _db = this._db
  _db.prepareAndUseStatementAsync(_stmtConfig, FindJobsStatementHandler(liveResult)::invoke)
  return liveResult.element!!.toList()
}
