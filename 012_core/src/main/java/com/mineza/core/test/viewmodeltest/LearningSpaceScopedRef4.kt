/*
 * Captures LearningSpace as a Kodein type token, the same type as LearningSpaceScopedRef1.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.account.LearningSpace

import org.kodein.type.TypeReference

object LearningSpaceScopedRef4: TypeReference<LearningSpace>()
