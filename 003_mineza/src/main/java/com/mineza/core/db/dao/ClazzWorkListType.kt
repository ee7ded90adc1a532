/*
 * Subclassing TypeBase keeps the generic type List<ClazzWork> available at runtime.
 */
package com.mineza.core.db.dao

class ClazzWorkListType: io.ktor.client.call.TypeBase<List<com.mineza.lib.db.entities.ClazzWork>>()
