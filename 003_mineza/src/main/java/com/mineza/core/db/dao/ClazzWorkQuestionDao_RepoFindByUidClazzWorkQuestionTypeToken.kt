/*
 * Type token that lets a response body deserialize as a single ClazzWorkQuestion.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestion

import io.ktor.client.call.TypeBase

class ClazzWorkQuestionDao_RepoFindByUidClazzWorkQuestionTypeToken : TypeBase<ClazzWorkQuestion>()
