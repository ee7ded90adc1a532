/*
 * Captures LearningSpace as a Kodein type token, the first of five such objects.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.account.LearningSpace

import org.kodein.type.TypeReference

object LearningSpaceScopedRef1: TypeReference<LearningSpace>()
