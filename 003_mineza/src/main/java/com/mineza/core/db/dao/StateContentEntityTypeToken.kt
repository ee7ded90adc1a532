/*
 * Captures StateContentEntity as a type token by subclassing TypeBase.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StateContentEntity
import io.ktor.client.call.TypeBase

class StateContentEntityTypeToken : TypeBase<StateContentEntity>()
