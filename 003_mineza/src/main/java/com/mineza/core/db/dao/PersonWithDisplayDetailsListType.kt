/*
 * Captures the generic List element type for typed Ktor response reads.
 */
package com.mineza.core.db.dao

class PersonWithDisplayDetailsListType: io.ktor.client.call.TypeBase<List<com.mineza.lib.db.entities.PersonWithDisplayDetails>>()
