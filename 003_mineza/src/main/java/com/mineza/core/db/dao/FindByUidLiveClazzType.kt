/*
 * Captures Clazz as a Ktor type token for response handling.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz

import io.ktor.client.call.TypeBase

class FindByUidLiveClazzType: TypeBase<Clazz>()
