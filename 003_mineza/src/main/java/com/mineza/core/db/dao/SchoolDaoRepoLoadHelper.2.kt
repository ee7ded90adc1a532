package com.mineza.core.db.dao

import com.mineza.door.EntityAck
import com.mineza.door.ext.dbVersionHeader
import com.mineza.door.ext.doorWithTransaction
import com.mineza.door.ext.getOrNull
import com.mineza.door.ext.postEntityAck
import com.mineza.lib.db.entities.School

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom

// Loads a school by uid from the given endpoint, stores it locally and acknowledges receipt
class SchoolDaoRepoLoadHelper (val repo : SchoolDao_Repo , private val schoolUid: Long)  {
	 suspend operator fun invoke (endpointToTry: String) : School? {
 
		 val httpResult: School? = repo._httpClient.getOrNull<School> {
			 url {
				 takeFrom(endpointToTry)
				 // Assigning encodedPath replaces any path already carried by endpointToTry.
				 encodedPath = repo._dbPath + "/SchoolDao/_findByUidAsync"
			 }
			 dbVersionHeader(repo._db )
			 header("x-nid" , repo._clientId )
			 parameter("schoolUid" , schoolUid)
		 }
	
		 // The row is stored before the acknowledgement below, so only stored data is
		 // acknowledged; a null result skips both.
		 repo._db.doorWithTransaction {
			 if(httpResult != null)
				 repo._syncHelper._replaceSchool(listOf(httpResult) )
		 }
 
		 if(httpResult != null) {
			 val removelater = listOf(httpResult).map {
				 EntityAck(it.schoolUid,
						 it.schoolMasterChangeSeqNum.toInt())}
			 // The ack goes to repo._endpoint, not to endpointToTry.
			 repo._httpClient.postEntityAck(removelater,repo._endpoint,
					 repo._dbPath + "/SchoolDao/_ackSchoolReceived" , repo._repo)
		 }
 
		 return httpResult
	 }
 }
