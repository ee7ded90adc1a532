/*
 * Declares suspend operations that each take a list of Person, ClazzMember or Clazz entities or of
 * their matching _trk tracker records, for an implementing class to supply.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMember_trk
import com.mineza.lib.db.entities.Clazz_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Person_trk

interface ClazzMemberDao_SyncHelper {

    /**
     * Each entity type has one list method and one matching _trk method, and the interface sets no
     * order between the two.
     */
    suspend fun _replacePerson(entityList: List<Person>)

    suspend fun _replacePerson_trk(entityTrackerList: List<Person_trk>)


    suspend fun _replaceClazzMember(entityList: List<ClazzMember>)

    suspend fun _replaceClazzMember_trk(entityTrackerList: List<ClazzMember_trk>)


    suspend fun _replaceClazz(entityList: List<Clazz>)

    suspend fun _replaceClazz_trk(entityTrackerList: List<Clazz_trk>)


}
