/*
 * Subclassing TypeBase captures the ClazzWork type as a runtime type token.
 */
package com.mineza.core.db.dao

class ClazzWorkType: io.ktor.client.call.TypeBase<com.mineza.lib.db.entities.ClazzWork>()
