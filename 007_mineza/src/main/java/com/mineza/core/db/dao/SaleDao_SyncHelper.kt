/*
 * Declares suspend operations that replace whole lists of Person, Location and Sale entities, each
 * paired with a replace call for its _trk tracker rows, plus per-type acknowledgements of received
 * items.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.lib.db.entities.Location
import com.mineza.lib.db.entities.Location_trk
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.Person_trk
import com.mineza.lib.db.entities.Sale
import com.mineza.lib.db.entities.Sale_trk

public interface SaleDao_SyncHelper {

    
    suspend fun _replacePerson(entityList: List<Person>)
    
    suspend fun _replacePerson_trk(entityTrackerList: List<Person_trk>)
    
    suspend fun _replaceLocation(entityList: List<Location>)
    
    suspend fun _replaceLocation_trk(entityTrackerList: List<Location_trk>)
    
    suspend fun _replaceSale(entityList: List<Sale>)
    
    suspend fun _replaceSale_trk(entityTrackerList: List<Sale_trk>)
    

    /**
     * Each ack method takes a list of EntityAck records with the clientId they belong to, one
     * method per entity type.
     */
    suspend fun _ackPersonReceived(entityAckList: List<EntityAck>, clientId: Int)

    suspend fun _ackLocationReceived(entityAckList: List<EntityAck>, clientId: Int)

    suspend fun _ackSaleReceived(entityAckList: List<EntityAck>, clientId: Int)
}
