/*
 * Marker interface with no members, extended by both helper DAO classes.
 */
package com.mineza.core.db.dao

interface ClazzWorkQuestionOptionDao_KtorHelper
