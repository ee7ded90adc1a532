/*
 * Declares the same three submission lookups as Room queries, and Room generates the code that
 * binds parameters and maps rows onto ClazzWorkSubmission. The SQL matches the JDBC class in this
 * package, except that the client filter compares clazzWorkSubmissionMCSN rather than
 * clazzWorkSubmissionLCSN against the newest received csn in ClazzWorkSubmission_trk.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.ClazzWorkSubmission

@Dao
public abstract class ClazzWorkSubmissionDao_KtorHelperMaster : ClazzWorkSubmissionDao_KtorHelper
    {
  // Named parameters let :clientId appear three times with a single binding, unlike the positional
  // slots of the JDBC version. With clientId 0 the first OR branch passes every active row with
  // the given uid, and when no row matches, Room returns null for this nullable single-entity
  // result.
  @Query("SELECT * FROM (SELECT * FROM ClazzWorkSubmission WHERE clazzWorkSubmissionUid = :clazzWorkSubmissionUid  AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0) AS ClazzWorkSubmission WHERE (( :clientId = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != :clientId))")
  public abstract override fun findByUidAsync(clazzWorkSubmissionUid: Long, clientId: Int):
      ClazzWorkSubmission?

  @Query("SELECT * FROM (\n\n            SELECT * FROM ClazzWorkSubmission WHERE clazzWorkSubmissionClazzWorkUid = :clazzWorkUid\n            AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0\n        \n) AS ClazzWorkSubmission WHERE (( :clientId = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != :clientId))")
  public abstract override suspend fun findByClazzWorkUidAsync(clazzWorkUid: Long, clientId: Int):
      List<ClazzWorkSubmission>?

  @Query("SELECT * FROM (\n\n                    SELECT * FROM ClazzWorkSubmission WHERE \n                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = :clazzWorkUid \n                    AND CAST(clazzWorkSubmissionInactive AS INTEGER) = 0\n                    AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked = 0\n                    ORDER BY clazzWorkSubmissionDateTimeFinished DESC\n                \n) AS ClazzWorkSubmission WHERE (( :clientId = 0 OR clazzWorkSubmissionMCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkSubmission_trk  \nWHERE  clientId = :clientId \nAND epk = \nClazzWorkSubmission.clazzWorkSubmissionUid \nAND rx), 0) \nAND clazzWorkSubmissionLCB != :clientId))")
  public abstract override suspend fun findCompletedUnMarkedSubmissionsByClazzWorkUid(clazzWorkUid: Long,
      clientId: Int): List<ClazzWorkSubmission>?
}
