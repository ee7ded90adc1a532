/*
 * Captures SnackBarDispatcher as a generic type token for Kodein lookups.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.appstate.SnackBarDispatcher

import org.kodein.type.TypeReference

object SnackBarDispatcherBindRef: TypeReference<SnackBarDispatcher>()
