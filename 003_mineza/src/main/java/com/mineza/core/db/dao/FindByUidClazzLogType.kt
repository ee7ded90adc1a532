/*
 * Subclasses Ktor's TypeBase with ClazzLog so that type argument is kept.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzLog

import io.ktor.client.call.TypeBase

class FindByUidClazzLogType: TypeBase<ClazzLog>()
