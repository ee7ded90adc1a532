/*
 * Captures the full generic type List<ClazzWorkQuestionAndOptionRow> in a subclass, so Ktor can
 * deserialize a response body into that list.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkQuestionAndOptionRow

import io.ktor.client.call.TypeBase

class ClazzWorkQuestionDao_RepoFindAllActiveQuestionsWithOptionsTypeToken : TypeBase<List<ClazzWorkQuestionAndOptionRow>>()
