/*
 * Fixes ClazzLog as a type token's argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog
import io.ktor.client.call.TypeBase

/**
 * The subclass keeps that argument visible at runtime.
 */
class ClazzLogTypeInfo() : TypeBase<ClazzLog>()
