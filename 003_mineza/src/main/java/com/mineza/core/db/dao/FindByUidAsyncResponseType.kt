/*
 * Subclassing TypeBase keeps the ClazzWorkQuestionResponse type argument available at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionResponse

import io.ktor.client.call.TypeBase

class FindByUidAsyncResponseType : TypeBase<ClazzWorkQuestionResponse>()
