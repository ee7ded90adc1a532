/*
 * Declares the two PersonAuth2 lookups as Room queries, with the same SQL as the Local variant
 * except that the tracker comparison uses pauthPcsn instead of pauthLcsn.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.mineza.lib.db.entities.PersonAuth2

@Dao
abstract class PersonAuth2Dao_KtorHelperMaster : PersonAuth2Dao_KtorHelper {
  /**
   * The named :clientId appears three times and takes the same value each time; clientId 0 skips
   * both the tracker and the pauthLcb checks.
   */
  @Query("""SELECT * FROM (

        SELECT PersonAuth2.*
          FROM PersonAuth2
         WHERE PersonAuth2.pauthUid = :personUid 
    
) AS PersonAuth2 WHERE (( :clientId = 0 OR pauthPcsn > COALESCE((SELECT 
MAX(csn) FROM PersonAuth2_trk  
WHERE  clientId = :clientId 
AND epk = 
PersonAuth2.pauthUid 
AND rx), 0) 
AND pauthLcb != :clientId))""")
  abstract override suspend fun findByPersonUid(personUid: Long, clientId: Int): PersonAuth2?

  @Query("""SELECT * FROM (

        SELECT PersonAuth2.*
          FROM PersonAuth2
               JOIN Person ON PersonAuth2.pauthUid = Person.personUid
         WHERE Person.username = :username
    
) AS PersonAuth2 WHERE (( :clientId = 0 OR pauthPcsn > COALESCE((SELECT 
MAX(csn) FROM PersonAuth2_trk  
WHERE  clientId = :clientId 
AND epk = 
PersonAuth2.pauthUid 
AND rx), 0) 
AND pauthLcb != :clientId))""")
  abstract override suspend fun findByUsername(username: String, clientId: Int): PersonAuth2?
}
