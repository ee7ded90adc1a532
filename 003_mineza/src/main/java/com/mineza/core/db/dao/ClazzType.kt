/*
 * Captures Clazz as a generic type token for Ktor's type info.
 */
package com.mineza.core.db.dao

class ClazzType : io.ktor.client.call.TypeBase<com.mineza.lib.db.entities.Clazz>() {}
