/*
 * Subclass of Ktor's TypeBase fixed to ClazzWorkSubmission, serving as its type token.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzWorkSubmission

import io.ktor.client.call.TypeBase

public class FindByUidAsyncClazzWorkSubmissionType : TypeBase<ClazzWorkSubmission>()
