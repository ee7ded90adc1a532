/*
 * Ktor type token for receiving a single ClazzWorkContentJoin response body.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkContentJoin

import io.ktor.client.call.TypeBase

class FindByUidAsyncJoinTypeToken : TypeBase<ClazzWorkContentJoin>()
