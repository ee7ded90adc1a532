/*
 * Captures SnackBarDispatcher as a Kodein type token, a separate object from
 * SnackBarDispatcherBindRef.
 */
package com.mineza.core.test.viewmodeltest

import com.mineza.core.impl.appstate.SnackBarDispatcher

import org.kodein.type.TypeReference

object SnackBarDispatcherSingletonRef : TypeReference<SnackBarDispatcher>()
