/*
 * Holds the List<Clazz> type as a Ktor type token for decoding.
 */
package com.mineza.core.db.dao

class ClazzDao_RepoFindAllClazzesBySchoolClazzListType : io.ktor.client.call.TypeBase<kotlin.collections.List<com.mineza.lib.db.entities.Clazz>>()
