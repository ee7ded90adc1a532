/*
 * Captures the List of Clazz type as a type token for the ktor client.
 */
package com.mineza.core.db.dao

class ClazzDaoRepoFindAllClazzesBySchoolLiveLoadHelperGet1 :
       io.ktor.client.call.TypeBase<List<com.mineza.lib.db.entities.Clazz>>()
