/*
 * Defines a module-internal no-argument lambda whose body is empty, returning Unit.
 */
package com.mineza.libuicompose.view.person.detail

internal val QuickActionBarAction2 = {}
